/*
 * Holds one stored result record: name, url, width, height and a time value, with an id that
 * ChannelResultCursor fills in after a put. No field besides the id carries an index annotation.
 */
package com.player.torlanex.database;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class ChannelResult{
    private @Id long id;
    private int height;
    private String name;
    /**
     * Written to a long slot by ChannelResultCursor, as are width and height.
     */
    private long time;
    /**
     * A null url is sent as absent rather than as an empty string.
     */
    private String url;
    private int width;

    public final int getHeight() {
        return this.height;
    }

    public final long getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final long getTime() {
        return this.time;
    }

    public final String getUrl() {
        return this.url;
    }

    public final int getWidth() {
        return this.width;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setTime(long time) {
        this.time = time;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final void setWidth(int width) {
        this.width = width;
    }
}
