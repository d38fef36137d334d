/*
 * Read-only Gson target. The field names must match the JSON keys, since there are no annotations,
 * and a missing key leaves the default 0 or null.
 */
package com.beltedex.cocoband.bean;

/**
 * The latest release as the version server's JSON gives it (Gson).
 */
public class LastVersion {
    private int build;
    private String versionShort;
    private String changelog;
    private String installUrl;

    public int getBuild() {
        return build;
    }

    public String getVersionShort() {
        return versionShort;
    }

    public String getChangelog() {
        return changelog;
    }

    public String getInstallUrl() {
        return installUrl;
    }
}
