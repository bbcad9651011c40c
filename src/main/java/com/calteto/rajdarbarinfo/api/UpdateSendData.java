/*
 * Request body for the profile update call: Gson writes each field under the key in its
 * @SerializedName, and here each key equals the field name. Values are set only through the
 * constructor and read back through getters, because there are no setters. @Expose matters only
 * when the Gson instance excludes fields without it.
 */
package com.calteto.rajdarbarinfo.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateSendData {
    @SerializedName("mobile")
    @Expose
    private String mobile;

    @SerializedName("token")
    @Expose
    private String token;

    @SerializedName("subdomain")
    @Expose
    private String subdomain;


    @SerializedName("gpay")
    @Expose
    private String gpay;
    @SerializedName("phonepay")
    @Expose
    private String phonepay;

    @SerializedName("paytm")
    @Expose
    private String paytm;
    @SerializedName("bankname")
    @Expose
    private String bankname;
    @SerializedName("accountno")
    @Expose
    private String accountno;

    @SerializedName("ifsc")
    @Expose
    private String ifsc;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("pass")
    @Expose
    private String pass;

    /**
     * Arguments are positional and all strings, so swapping two of them compiles but sends values
     * under the wrong keys.
     */
    public UpdateSendData(String mobile, String token, String subdomain, String gpay, String phonepay,
                          String paytm, String bankname, String accountno, String ifsc, String name,
                          String email, String pass) {
        this.mobile = mobile;
        this.token = token;
        this.subdomain = subdomain;

        // With Gson's default settings, a null argument leaves its key out of the JSON rather than
        // writing null.
        this.gpay = gpay;
        this.phonepay = phonepay;
        this.paytm = paytm;
        this.bankname = bankname;
        this.accountno = accountno;
        this.ifsc = ifsc;
        this.name = name;
        this.email = email;
        this.pass = pass;
    }

    public String getMobile() {
        return mobile;
    }

    public String getToken() {
        return token;
    }

    public String getSubdomain() {
        return subdomain;
    }

    public String getGpay() {
        return gpay;
    }

    public String getPhonepay() {
        return phonepay;
    }

    public String getPaytm() {
        return paytm;
    }

    public String getBankname() {
        return bankname;
    }

    public String getAccountno() {
        return accountno;
    }

    public String getIfsc() {
        return ifsc;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPass() {
        return pass;
    }
}
