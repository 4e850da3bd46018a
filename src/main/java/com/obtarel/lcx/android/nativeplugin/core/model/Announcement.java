package com.obtarel.lcx.android.nativeplugin.core.model;

/**
 * Announcement read by Gson from the JSON the game passes; field names are the JSON keys.
 */
public class Announcement {
    private String announcementTitle;
    private String announcementContent;
    private boolean canSkip;

    public String getAnnouncementTitle() {
        return announcementTitle;
    }

    public String getAnnouncementContent() {
        return announcementContent;
    }

    public boolean isCanSkip() {
        return canSkip;
    }
}
