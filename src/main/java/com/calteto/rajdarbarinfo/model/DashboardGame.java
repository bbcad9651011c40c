/*
 * Holds one game entry of the dashboard lists: a name in two forms, opening, closing and further
 * time strings, a market status, two result strings, a logo and a chart list. The constructor sets
 * every field except game_logo. DashboardResponse keeps two separate lists of these, game and
 * game2.
 */
package com.calteto.rajdarbarinfo.model;

import java.io.Serializable;
import java.util.List;

public class DashboardGame implements Serializable {
    /**
     * All times and results are stored as text, so comparing open_time with close_time first needs
     * parsing by whoever reads them.
     */
    private String
            game_name,
            game_name_hindi,
            open_time,
            close_time,
            max_time, time,time1,time2,
            market_status,
            result,result2,game_logo;

    /**
     * Serializing a DashboardGame also writes this list, so its elements must be serializable for
     * that to succeed.
     */
    private List<DashboardGameResult> chart;

    public DashboardGame(String game_name, String game_name_hindi, String open_time, String close_time, String max_time, String time, String time1, String time2, String market_status, String result, String result2, List<DashboardGameResult> chart) {
        this.game_name = game_name;
        this.game_name_hindi = game_name_hindi;
        this.open_time = open_time;
        this.close_time = close_time;
        this.max_time = max_time;
        this.time = time;
        this.time1 = time1;
        this.time2 = time2;
        this.market_status = market_status;
        this.result = result;
        this.result2 = result2;
        this.chart = chart;
    }


    public String getMax_time() {
        return max_time;
    }

    public String getResult2() {
        return result2;
    }

    public String getTime1() {
        return time1;
    }

    public String getTime2() {
        return time2;
    }

    public String getTime() {
        return time;
    }

    public String getGame_name() {
        return game_name;
    }

    public String getGame_name_hindi() {
        return game_name_hindi;
    }

    public String getOpen_time() {
        return open_time;
    }

    public String getClose_time() {
        return close_time;
    }

    public String getMarket_status() {
        return market_status;
    }

    public String getGame_logo() {
        return game_logo;
    }

    /**
     * game_logo is the only field outside the constructor; it stays null until this setter runs.
     */
    public void setGame_logo(String game_logo) {
        this.game_logo = game_logo;
    }

    public String getResult() {
        return result;
    }

    public List<DashboardGameResult> getChart() {
        return chart;
    }
}
