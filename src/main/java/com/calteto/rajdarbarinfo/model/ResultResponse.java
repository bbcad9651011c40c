/*
 * Decoded result-list reply: a status flag, a message and a list of DashboardGameResult entries,
 * read back through getters. It can also be built directly through the constructor.
 */
package com.calteto.rajdarbarinfo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResultResponse {

    /**
     * Primitive boolean, so an absent key decodes as false.
     */
    @SerializedName("status")
    @Expose
    private boolean status;

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Null when the "data" key is absent; an empty JSON array gives an empty list instead.
     */
    @SerializedName("data")
    @Expose
    private List<DashboardGameResult> data;

    public ResultResponse(boolean status, String message, List<DashboardGameResult> data) {
        this.status = status;
        this.message = message;
        this.data = data;
    }

    public List<DashboardGameResult> getData() {
        return data;
    }

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
