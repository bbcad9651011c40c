/*
 * Carries password, mobile, otp and subdomain together as one object. The constructor sets all
 * four, and each has its own setter, so any single value can be replaced after construction
 * without building a new instance.
 */
package com.calteto.rajdarbarinfo.model;

public class Forget_SendData {

    private String password;
    private String mobile;
    private String otp;
    private String subdomain;

    public Forget_SendData(String password, String mobile, String otp, String subdomain) {
        this.password = password;
        this.mobile = mobile;
        this.otp = otp;
        this.subdomain = subdomain;
    }

    public String getPassword() {
        return password;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOtp() {
        return otp;
    }

    public String getSubdomain() {
        return subdomain;
    }

    /**
     * otp is text rather than a number, so leading zeros as in 0123 are kept intact.
     */
    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSubdomain(String subdomain) {
        this.subdomain = subdomain;
    }
}
