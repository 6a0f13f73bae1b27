/*
 * Holds one stored scan record: a url, a status code, an update value and a message, with url,
 * status and update indexed for queries; ChannelScanCursor writes it and sets the assigned id.
 */
package com.player.torlanex.database;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Index;

@Entity
public class ChannelScan{
    private @Id long id;
    /**
     * Not indexed; a null message is left unwritten.
     */
    private String message;
    /**
     * Widened to long when the cursor writes it.
     */
    private @Index int status;
    private @Index long update;
    private @Index String url;

    public final long getId() {
        return this.id;
    }

    public final String getMessage() {
        return this.message;
    }

    public final int getStatus() {
        return this.status;
    }

    public final long getUpdate() {
        return this.update;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setUpdate(long update) {
        this.update = update;
    }

    public final void setUrl(String url) {
        this.url = url;
    }
}
