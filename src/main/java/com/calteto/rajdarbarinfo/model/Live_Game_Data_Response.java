/*
 * Maps a JSON object with keys game_id, game_number, result, wallet_balance and summary onto
 * public fields with different Java names. Code may read the fields directly or through the
 * getters.
 */
package com.calteto.rajdarbarinfo.model;

import com.google.gson.annotations.SerializedName;

public class Live_Game_Data_Response {

    @SerializedName("game_id")
    public String gameid;

    @SerializedName("game_number")
    public String gamenumber;

    /**
     * result is an int: a missing key leaves 0, and a JSON string that is not a whole number makes
     * Gson fail on the reply.
     */
    @SerializedName("result")
    public int result;

    @SerializedName("wallet_balance")
    public String walletbalance;

    @SerializedName("summary")
    public Live_Summary_Result_Response summary;

    public Live_Summary_Result_Response getSummary() {
        return summary;
    }

    public int getResult() {
        return result;
    }

    public String getWalletbalance() {
        return walletbalance;
    }

    public String getGamenumber() {
        return gamenumber;
    }

    public String getGameid() {
        return gameid;
    }
}
