/*
 * Holds one stored record pairing an indexed name with a list of alias strings, read and written
 * by ChannelAliasCursor through these accessors.
 */
package com.player.torlanex.database;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Index;

import java.util.ArrayList;
import java.util.List;

@Entity
public class ChannelAlias{
    private @Id long id;
    private @Index String name;
    /**
     * Starts empty, so a new object's list is non-null until setAlias replaces it.
     */
    private List<String> alias = new ArrayList<String>();

    public final List getAlias() {
        return this.alias;
    }

    public final long getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final void setAlias(List list) {
        this.alias = list;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final void setName(String name) {
        this.name = name;
    }
}
