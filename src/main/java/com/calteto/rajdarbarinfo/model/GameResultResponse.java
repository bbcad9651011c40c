/*
 * Holds a reply with two flags, status and success, a message, a wallet balance kept as text and a
 * nested Live_Game_Response under the JSON key data.
 */
package com.calteto.rajdarbarinfo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GameResultResponse {
    private boolean status;

    private String message;

    private String wallet_balance;

    /**
     * The constructor does not set success and no setter exists; it is true only when binding
     * reads true from a key of that name.
     */
    private boolean success;

    /**
     * Only data carries annotations; the other fields bind to keys equal to their own names.
     */
    @SerializedName("data")
    @Expose
    private Live_Game_Response data;

    public GameResultResponse(boolean status, String message, String wallet_balance) {
        this.status = status;
        this.message = message;
        this.wallet_balance = wallet_balance;
    }

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getWallet_balance() {
        return wallet_balance;
    }

    public boolean isSuccess() {
        return success;
    }

    public Live_Game_Response getData() {
        return data;
    }
}
