/*
 * Login request body; Gson sends the three private fields as JSON keys under their field names.
 */
package com.calteto.rajdarbarinfo.model;

public class Login_SendData {
    private String mobile, password, subdomain;

    public Login_SendData(String mobile, String password, String subdomain) {
        this.mobile = mobile;
        this.password = password;
        this.subdomain = subdomain;
    }
}
