/*
 * Pairs two lists from one history reply: the user's own bets and the completed game results. Both
 * are set once in the constructor and returned as the same list objects, with no setters.
 */
package com.calteto.rajdarbarinfo.model;

import java.util.List;

public class All_History_Response {


    private List<MyHistory_Lottery_Response> user_bets;
    private List<CompleteHistory_Lottery_Response> game_results;

    public All_History_Response(List<MyHistory_Lottery_Response> user_bets, List<CompleteHistory_Lottery_Response> game_results) {
        this.user_bets = user_bets;
        this.game_results = game_results;
    }

    public List<MyHistory_Lottery_Response> getUser_bets() {
        return user_bets;
    }

    public List<CompleteHistory_Lottery_Response> getGame_results() {
        return game_results;
    }
}
