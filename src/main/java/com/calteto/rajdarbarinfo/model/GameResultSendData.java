/*
 * Groups eleven strings into one object: token, mobile and subdomain, plus eight further values,
 * amount, gtype, game, timetype, two panna values and two digit values. The constructor sets all
 * of them and only getters follow, so changing any value means building a new instance.
 */
package com.calteto.rajdarbarinfo.model;

public class GameResultSendData {

    private String token;
    private String mobile;
    /**
     * amount is kept as text; nothing here checks that it parses as a number or is positive.
     */
    private String amount, gtype, game, timetype, openpanna, closepanna, opendigit, closedigit;
    private String subdomain;

    /**
     * Argument order matters: openpanna and closepanna come before opendigit and closedigit, and
     * subdomain is last. Every parameter is a String, so the compiler cannot catch two swapped
     * positions.
     */
    public GameResultSendData(String token, String mobile, String amount, String gtype, String game, String timetype, String openpanna, String closepanna, String opendigit, String closedigit, String subdomain) {
        this.token = token;
        this.mobile = mobile;
        this.amount = amount;
        this.gtype = gtype;
        this.game = game;
        this.timetype = timetype;
        this.openpanna = openpanna;
        this.closepanna = closepanna;
        this.opendigit = opendigit;
        this.closedigit = closedigit;
        this.subdomain = subdomain;
    }

    public String getToken() {
        return token;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAmount() {
        return amount;
    }

    public String getGtype() {
        return gtype;
    }

    public String getGame() {
        return game;
    }

    public String getTimetype() {
        return timetype;
    }

    public String getOpenpanna() {
        return openpanna;
    }

    public String getClosepanna() {
        return closepanna;
    }

    public String getOpendigit() {
        return opendigit;
    }

    public String getClosedigit() {
        return closedigit;
    }

    public String getSubdomain() {
        return subdomain;
    }
}
