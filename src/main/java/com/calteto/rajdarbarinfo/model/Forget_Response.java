/*
 * Server answer to either reset step, read by Login; status decides the next step, and message is
 * shown as given.
 */
package com.calteto.rajdarbarinfo.model;

public class Forget_Response {
    private boolean status;
    private String message;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
