/*
 * Holds one decoded live-game record: Gson fills each private field from the JSON key named in its
 * annotation, and callers read values only through the getters, because the class has no setters
 * or constructor. Every timing and count value stays a string, so any arithmetic is left to the
 * caller; the nested summary carries the numeric totals.
 */
package com.calteto.rajdarbarinfo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Live_Game_Response {
    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("betting_close_time")
    @Expose
    private String betting_close_time;

    @SerializedName("betting_open")
    @Expose
    private String betting_open;

    /**
     * Kept as text, so a countdown must parse it; a missing key leaves it null, which parsing must
     * guard against.
     */
    @SerializedName("remaining_seconds")
    @Expose
    private String remaining_seconds;

    @SerializedName("game_number")
    @Expose
    private String game_number;

    @SerializedName("server_time")
    @Expose
    private String server_time;

    @SerializedName("start_time")
    @Expose
    private String start_time;

    /**
     * Decoded with Live_Summary_Result_Response's own key mapping; null when the JSON lacks a
     * "summary" key.
     */
    @SerializedName("summary")
    @Expose
    private Live_Summary_Result_Response summary;

    public String getStatus() {
        return status;
    }

    public String getBetting_close_time() {
        return betting_close_time;
    }

    public String getBetting_open() {
        return betting_open;
    }

    public String getRemaining_seconds() {
        return remaining_seconds;
    }

    public String getGame_number() {
        return game_number;
    }

    public String getServer_time() {
        return server_time;
    }

    public String getStart_time() {
        return start_time;
    }

    public Live_Summary_Result_Response getSummary() {
        return summary;
    }
}
