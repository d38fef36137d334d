/*
 * Immutable pair in which packageName identifies the app and appName is its display label.
 */
package com.beltedex.cocoband.bean;

/**
 * An app whose notifications go to the band; kept as JSON through Gson.
 */
public class PackageInfoBean {
    /**
     * Gson writes and reads these private fields by name, so renaming them breaks JSON that is
     * already stored.
     */
    private String appName;
    private String packageName;

    public PackageInfoBean(String appName, String packageName) {
        this.appName = appName;
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }
}
