package com.bradania.engineer.Models.Models;

/**
 * One step of a drive-test iteration as shown in the details list: a title and its values.
 */
public class DriveTestDetails {
    /**
     * Both values are stored exactly as passed. Null is accepted and returned unchanged.
     */
    private String title;
    private String description;

    public DriveTestDetails(String title, String description) {
        this.title = title;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
