/*
 * Request payload for a payment: eight strings fixed at construction, covering session, amount,
 * transaction id, status and mode, which are read back through getters.
 */
package com.calteto.rajdarbarinfo.model;

public class PaymentSendData {

    private String token, mobile, type, amount, tid, status, subdomain, mode;

    /**
     * Type and mode are the last two parameters even though type is declared third among the
     * fields; since every argument is a String, a misordered call compiles and stores values in
     * the wrong fields.
     */
    public PaymentSendData(String token, String mobile, String amount, String tid, String status, String subdomain, String type, String mode) {
        this.token = token;
        this.mobile = mobile;
        this.type = type;
        this.amount = amount;
        this.tid = tid;
        this.status = status;
        this.subdomain = subdomain;
        this.mode = mode;
    }

    public String getMode() {
        return mode;
    }

    public String getMobile() {
        return mobile;
    }

    public String getType() {
        return type;
    }

    public String getAmount() {
        return amount;
    }

    public String getTid() {
        return tid;
    }

    public String getStatus() {
        return status;
    }

    public String getSubdomain() {
        return subdomain;
    }

    public String getToken() {
        return token;
    }
}
