package com.zalmelix.notificationappica.model;

import java.io.Serializable;

/**
 * One entry under "NotificationObjectNode" or "ThoughtObjectNode"; thoughts use only uid, title and
 * createdAt. Serializable so that a list can hand it to its editor as an extra.
 */
public class NotificationNode implements Serializable {
    private String uid;
    private String title;
    private String subtitle;
    private String link;
    private long createdAt;

    public NotificationNode() {
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }
}
