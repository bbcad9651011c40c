/*
 * One row of lottery bet history holding seven strings, including the amounts and the creation
 * time. Values are set once by the constructor and read through getters. With no annotations, a
 * Gson conversion would use the field names themselves as JSON keys.
 */
package com.calteto.rajdarbarinfo.model;

public class MyHistory_Lottery_Response {
    private String game_id, bet_number, amount, result, status, win_amount, created_at;

    /**
     * Parameter order matches the field declaration order, so positional arguments line up one to
     * one.
     */
    public MyHistory_Lottery_Response(String game_id, String bet_number, String amount, String result, String status, String win_amount, String created_at) {
        this.game_id = game_id;
        this.bet_number = bet_number;
        this.amount = amount;
        this.result = result;
        this.status = status;
        this.win_amount = win_amount;
        this.created_at = created_at;
    }

    public String getGame_id() {
        return game_id;
    }

    public String getBet_number() {
        return bet_number;
    }

    /**
     * Amounts come back as raw strings, so comparing or summing them needs parsing by the caller.
     */
    public String getAmount() {
        return amount;
    }

    public String getResult() {
        return result;
    }

    public String getStatus() {
        return status;
    }

    public String getWin_amount() {
        return win_amount;
    }

    public String getCreated_at() {
        return created_at;
    }
}
