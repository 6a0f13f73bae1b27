/*
 * Two DFS request flags, each a distinct single-bit value returned by getValue, so they can be
 * combined into one mask.
 */
package smb.dfs;

import app.enums.FlagEnum;

public enum DfsRequestFlag implements FlagEnum {
    NameListReferral(0x00000002),
    TargetSetBoundary(0x00000004);

    private long value;

    DfsRequestFlag(long value) {
        this.value = value;
    }

    public long getValue() {
        return value;
    }
}
