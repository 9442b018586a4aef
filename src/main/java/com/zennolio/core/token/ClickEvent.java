/*
 * Holds one click record as stored in the report table: database id, user id, click id, click
 * time, optional extra parameters and a reported flag. Tasks build instances with the no-argument
 * constructor and setters before inserting, while the full constructor is the only way to set the
 * id, which PushTask reads to delete sent rows.
 */
package com.zennolio.core.token;

public class ClickEvent {

    private int id;
    private String userId;
    private String clickId;
    private long clickTime;
    private boolean reported;
    private String additionalParameters;

    public ClickEvent() {
        // New events start unreported, so an insert without setReported is picked up by batch
        // pushes.
        this.reported = false;
    }

    public ClickEvent(int id, String userId, String clickId, long clickTime, String additionalParameters,
                      boolean isReported) {
        this.id = id;
        this.userId = userId;
        this.clickId = clickId;
        this.clickTime = clickTime;
        this.additionalParameters = additionalParameters;
        this.reported = isReported;
    }

    /**
     * Zero unless the full constructor supplied the stored row id.
     */
    public int getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getClickId() {
        return clickId;
    }

    public void setClickId(String clickId) {
        this.clickId = clickId;
    }

    public long getClickTime() {
        return clickTime;
    }

    public void setClickTime(long clickTime) {
        this.clickTime = clickTime;
    }

    public boolean isReported() {
        return reported;
    }

    public void setReported(boolean reported) {
        this.reported = reported;
    }

    public String getAdditionalParameters() {
        return additionalParameters;
    }

    public void setAdditionalParameters(String additionalParameters) {
        this.additionalParameters = additionalParameters;
    }

}
