/*
 * Request payload of user name, token and game id, fixed at construction and read back through
 * getters; subdomain has no constructor argument or setter, so it stays null.
 */
package com.calteto.rajdarbarinfo.model;

public class Live_Result_SendData {
    private String username, token, gameid,subdomain;

    public Live_Result_SendData(String username, String token, String gameid) {
        this.username = username;
        this.token = token;
        this.gameid = gameid;
    }

    public String getGameid() {
        return gameid;
    }

    public String getToken() {
        return token;
    }

    public String getUsername() {
        return username;
    }
}
