/*
 * Mutable record of one item, kept entirely in public fields: label, UUID token, ItemSource, type,
 * position, enabled flag and tag set.
 */
package model;

import java.util.Set;
import java.util.UUID;

import source.ItemSource;

public final class ItemRecord {
    //源名称
    public String label;
    public UUID token;
    //源指向
    public ItemSource source;
    public int type;
    public int position;
    //启用状态
    public boolean enabled;
    //分组
    public Set tags;

    public ItemRecord() {}

    public ItemRecord(int i) {}
}
