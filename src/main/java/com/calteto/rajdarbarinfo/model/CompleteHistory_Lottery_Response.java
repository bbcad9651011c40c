/*
 * Holds one finished game as five strings: its number, its result and three times for start,
 * betting close and completion. The constructor sets all five and they are only read afterwards.
 * Nothing here parses the times or the result into dates or numbers, so they stay exactly as
 * received.
 */
package com.calteto.rajdarbarinfo.model;

public class CompleteHistory_Lottery_Response {


    private String game_number;
    private String result;
    private String betting_close_time;
    private String start_time;
    private String completed_at;

    public CompleteHistory_Lottery_Response(String game_number, String result, String betting_close_time, String start_time, String completed_at) {
        this.game_number = game_number;
        this.result = result;
        this.betting_close_time = betting_close_time;
        this.start_time = start_time;
        this.completed_at = completed_at;
    }

    public String getGame_number() {
        return game_number;
    }

    public String getResult() {
        return result;
    }

    public String getBetting_close_time() {
        return betting_close_time;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getCompleted_at() {
        return completed_at;
    }
}
