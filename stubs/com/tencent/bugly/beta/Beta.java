/*
 * Stand-in for the Bugly upgrade service (a release server, not rebuilt): it knows of no newer
 * release, so a check finds none.
 */
package com.tencent.bugly.beta;

public final class Beta {

    private Beta() {
    }

    public static UpgradeInfo getAppUpgradeInfo() {
        return null;
    }

    public static void checkAppUpgrade() {
    }
}
