/*
 * Stand-in for the Bugly upgrade SDK's description of a newer release.
 */
package com.tencent.bugly.beta;

public class UpgradeInfo {
    public int versionCode;
    public String versionName;
}
