/*
 * Holds one stored name record with an indexed name and an indexed pid; ChannelNameCursor reads
 * these accessors on put and writes the assigned id back.
 */
package com.player.torlanex.database;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Index;

@Entity
public class ChannelName{
    private @Id long id;
    private @Index String name;
    /**
     * Stored as a plain long; 0 when never set.
     */
    private @Index long pid;

    public final long getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final long getPid() {
        return this.pid;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setPid(long pid) {
        this.pid = pid;
    }
}
