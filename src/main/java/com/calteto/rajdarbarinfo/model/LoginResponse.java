/*
 * Carries a login reply: a success flag, a message, a session token and the account's payment
 * details. Gson can fill the fields from the annotated keys, and the all-argument constructor lets
 * code build an instance directly. Either way, values are only read back through getters. The
 * @Expose marks matter only if the Gson instance is built to exclude unmarked fields.
 */
package com.calteto.rajdarbarinfo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginResponse {
    /**
     * Primitive boolean, so a reply without a "status" key decodes as false, the same as an
     * explicit failure.
     */
    @SerializedName("status")
    @Expose
    private boolean status;

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * A missing key leaves the token null, so code that keeps it for later requests must check for
     * that first.
     */
    @SerializedName("token")
    @Expose
    private String token;

    @SerializedName("account")
    @Expose
    private String account;

    /**
     * The gpay, phonepay and paytm fields each hold one payment handle as plain text, decoded
     * independently of one another; any of them may be null.
     */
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

    /**
     * Ten positional arguments, nine of them strings: swapping two, such as bankname and
     * accountno, still compiles but silently stores each value in the wrong field.
     */
    public LoginResponse(boolean status, String message, String token, String account, String gpay, String phonepay, String paytm, String bankname, String accountno, String ifsc) {
        this.status = status;
        this.message = message;
        this.token = token;
        this.account = account;
        this.gpay = gpay;
        this.phonepay = phonepay;
        this.paytm = paytm;
        this.bankname = bankname;
        this.accountno = accountno;
        this.ifsc = ifsc;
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


    public String getAccount() {
        return account;
    }

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getToken() {
        return token;
    }
}
