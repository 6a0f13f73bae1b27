/*
 * Three DFS server capability bits, 0x1, 0x2 and 0x4, each exposed through getValue so that any
 * set of them can be ORed into one mask.
 */
package smb.dfs;

import app.enums.FlagEnum;

public enum DfsServerCapability implements FlagEnum {
    ReferralServers(0x00000001),
    StorageServers(0x00000002),
    TargetFailback(0x00000004);

    private long value;

    DfsServerCapability(long value) {
        this.value = value;
    }

    public long getValue() {
        return value;
    }
}
