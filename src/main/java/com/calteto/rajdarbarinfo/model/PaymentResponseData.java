/*
 * Holds one payment record as six strings, set at construction and read through getters. It
 * implements Serializable, and since every field is a String it can be written out by Java
 * serialization as a whole.
 */
package com.calteto.rajdarbarinfo.model;

import java.io.Serializable;

public class PaymentResponseData implements Serializable {

    private String amount, remark, mode, date, time, tid;

    /**
     * Mode comes second, ahead of remark, although the fields declare remark first; callers must
     * follow this parameter order.
     */
    public PaymentResponseData(String amount, String mode, String remark, String date, String time, String tid) {
        this.amount = amount;
        this.remark = remark;
        this.mode = mode;
        this.date = date;
        this.time = time;
        this.tid = tid;
    }

    public String getMode() {
        return mode;
    }

    public String getAmount() {
        return amount;
    }

    public String getRemark() {
        return remark;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getTid() {
        return tid;
    }
}
