/*
 * Holds five strings given together: username, token, subdomain, mode and version. The constructor
 * fixes all five, and version alone can be replaced later through setVersion.
 */
package com.calteto.rajdarbarinfo.model;

public class Basic_SendData {

    private String username;
    private String token;
    private String subdomain;


    /**
     * mode and version are declared on one line but are set and read separately.
     */
    private String mode, version;

    public Basic_SendData(String username, String token, String subdomain, String mode, String version) {
        this.username = username;
        this.token = token;
        this.subdomain = subdomain;
        this.mode = mode;
        this.version = version;

    }

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }

    public String getSubdomain() {
        return subdomain;
    }

    public String getMode() {
        return mode;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
