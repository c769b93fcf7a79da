package com.obdetro.resinity.model;

/**
 * The signed-in user, kept as Gson JSON in the "user" preference (SharedPreference).
 */
public class MDUser {
    /**
     * There are no setters; the fields get their values only from the JSON that is read back.
     */
    private String id;
    private String firstName;
    private String lastName;
    private String siteId;

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getSiteId() {
        return siteId;
    }
}
