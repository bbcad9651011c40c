/*
 * Request payload that bundles token, mobile and game id with a list of Bet entries, all fixed at
 * construction.
 */
package com.calteto.rajdarbarinfo.model;

import java.util.List;

public class LotteryResultSendData {
    private String token, mobile, game_id;
    /**
     * The list reference is stored as passed, not copied, so later changes to the caller's list
     * show through getBets.
     */
    private List<Bet> bets;

    public LotteryResultSendData(String token, String mobile, String game_id, List<Bet> bets) {
        this.token = token;
        this.mobile = mobile;
        this.game_id = game_id;
        this.bets = bets;
    }

    public String getToken() {
        return token;
    }

    public String getMobile() {
        return mobile;
    }

    public List<Bet> getBets() {
        return bets;
    }

    public String getGame_id() {
        return game_id;
    }
}
