/*
 * Maps the two DFS referral types to numeric values, LINK as 0 and ROOT as 1, which getValue
 * returns.
 */
package smb.dfs;

import app.enums.FlagEnum;

public enum DfsReferralType implements FlagEnum {
    LINK(0x00000000),
    ROOT(0x00000001);

    private long value;

    DfsReferralType(long value) {
        this.value = value;
    }

    public long getValue() {
        return value;
    }
}
