package com.calteto.rajdarbarinfo.model;

import java.io.Serializable;

/**
 * One day of a market's chart. The date reads "dd MMM yyyy", e.g. "05 Dec 2026".
 */
public class DashboardGameResult implements Serializable {
    private String date, one, two, three;

    public String getDate() {
        return date;
    }

    public String getOne() {
        return one;
    }

    public String getTwo() {
        return two;
    }

    public String getThree() {
        return three;
    }
}
