/*
 * Request payload of eight string values describing a membership transaction, set once through the
 * constructor and read through getters. Amount and status are strings, so no numeric or value
 * check happens here.
 */
package com.calteto.rajdarbarinfo.model;

public class MembershipSendData {
    private String token, mobile, type, amount, tid, status, subdomain, remark;

    /**
     * Parameter order differs from the field order: type and remark come last. For example, new
     * MembershipSendData(tok, mob, "100", tid, st, sub, "T", note) stores "100" in amount and "T"
     * in type; a swapped pair still compiles.
     */
    public MembershipSendData(String token, String mobile, String amount, String tid, String status, String subdomain, String type, String remark) {
        this.token = token;
        this.mobile = mobile;
        this.type = type;
        this.amount = amount;
        this.tid = tid;
        this.status = status;
        this.subdomain = subdomain;
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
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
