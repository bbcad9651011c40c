/*
 * Registration request body, built by Login; Gson sends each field under its own name, so renaming
 * a field changes the JSON key.
 */
package com.calteto.rajdarbarinfo.model;

public class Registration_SendData {
    private String name, mobile, password, subdomain;

    public Registration_SendData(String name, String mobile, String password, String subdomain) {
        this.name = name;
        this.mobile = mobile;
        this.password = password;
        this.subdomain = subdomain;
    }
}
