/*
 * Holds a referral summary: a status flag, a message, four count values kept as strings and a list
 * of ReferalDataa rows. Gson can fill it from the annotated keys, or code can build it through the
 * constructor. Unlike the read-only models, it has a setter for every field, so any holder can
 * change it after decoding.
 */
package com.calteto.rajdarbarinfo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReferalData {
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("star")
    @Expose
    private String star;

    @SerializedName("gold")
    @Expose
    private String gold;

    @SerializedName("pending")
    @Expose
    private String pending;

    @SerializedName("total")
    @Expose
    private String total;

    /**
     * Stays null when the JSON has no "data" key, so callers must null-check before iterating.
     */
    @SerializedName("data")
    @Expose
    private List<ReferalDataa> data = null;

    /**
     * Stores the list reference as given, without copying it.
     */
    public ReferalData(Boolean status, String message, String star, String gold, String pending, String total, List<ReferalDataa> data) {
        this.status = status;
        this.message = message;
        this.star = star;
        this.gold = gold;
        this.pending = pending;
        this.total = total;
        this.data = data;
    }

    /**
     * Returns the boxed value; using it directly in a condition unboxes it and throws
     * NullPointerException when it is null.
     */
    public Boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getStar() {
        return star;
    }

    public String getGold() {
        return gold;
    }

    public String getPending() {
        return pending;
    }

    public String getTotal() {
        return total;
    }

    public List<ReferalDataa> getData() {
        return data;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public void setPending(String pending) {
        this.pending = pending;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * Replaces the list reference outright; the old list is not cleared or merged.
     */
    public void setData(List<ReferalDataa> data) {
        this.data = data;
    }
}
