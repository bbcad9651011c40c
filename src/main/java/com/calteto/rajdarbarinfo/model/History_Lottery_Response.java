/*
 * Wraps a success flag and an All_History_Response holding the user's bets and completed game
 * results; both are set only by the constructor.
 */
package com.calteto.rajdarbarinfo.model;

public class History_Lottery_Response {

    private boolean success;
    private All_History_Response data;

    public History_Lottery_Response(boolean success, All_History_Response data) {
        this.success = success;
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public All_History_Response getData() {
        return data;
    }
}
