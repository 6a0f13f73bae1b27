/*
 * Holds one stored programme entry: channel, start and stop, title, pid and atime, all indexed
 * except title. ProgramsCursor writes it in two calls and sets the assigned id.
 */
package com.player.torlanex.database;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Index;

@Entity
public class Programs{
    private @Id long id;
    /*频道*/
    private @Index String channel;
    /*开始时间*/
    private @Index long start;
    /*结束时间*/
    private @Index long stop;
    /*标题*/
    private String title;
    /*父频道*/
    private @Index long pid;
    /*插入时间*/
    private @Index long atime;

    public final long getAtime() {
        return this.atime;
    }

    public final String getChannel() {
        return this.channel;
    }

    public final long getId() {
        return this.id;
    }

    public final long getPid() {
        return this.pid;
    }

    public final long getStart() {
        return this.start;
    }

    public final long getStop() {
        return this.stop;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setAtime(long atime) {
        this.atime = atime;
    }

    public final void setChannel(String channel) {
        this.channel = channel;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final void setPid(long pid) {
        this.pid = pid;
    }

    public final void setStart(long start) {
        this.start = start;
    }

    public final void setStop(long stop) {
        this.stop = stop;
    }

    public final void setTitle(String title) {
        this.title = title;
    }
}
