/*
 * Wraps a single file string for one slider element of DashboardResponse.
 */
package com.calteto.rajdarbarinfo.model;

public class DashboardSlider {
    private String file;

    public DashboardSlider(String file) {
        this.file = file;
    }

    public String getFile() {
        return file;
    }
}
