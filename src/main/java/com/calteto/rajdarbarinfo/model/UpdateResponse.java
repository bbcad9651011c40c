/*
 * Status-and-message server answer whose fields Gson fills from JSON keys of the same names.
 */
package com.calteto.rajdarbarinfo.model;

public class UpdateResponse {
    private boolean status;
    private String message;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
