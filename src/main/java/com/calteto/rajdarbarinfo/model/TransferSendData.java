/*
 * Request payload carrying token, mobile, tmobile, amount and subdomain, all strings fixed at
 * construction and read through getters.
 */
package com.calteto.rajdarbarinfo.model;

public class TransferSendData {
    private String token, mobile, tmobile, amount, subdomain;

    /**
     * Mobile precedes tmobile; swapping those two string arguments still compiles but reverses the
     * two numbers.
     */
    public TransferSendData(String token, String mobile, String tmobile, String amount, String subdomain) {
        this.token = token;
        this.mobile = mobile;
        this.tmobile = tmobile;
        this.amount = amount;
        this.subdomain = subdomain;
    }

    public String getToken() {
        return token;
    }

    public String getMobile() {
        return mobile;
    }

    public String getTmobile() {
        return tmobile;
    }

    public String getAmount() {
        return amount;
    }

    public String getSubdomain() {
        return subdomain;
    }
}
