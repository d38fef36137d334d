package com.avos.avoscloud;

/**
 * Stands in for LeanCloud's AVInstallation: the installations (class "_Installation") push
 * queries select from.
 */
public class AVInstallation extends AVObject {
    public AVInstallation() {
        super("_Installation");
    }

    public static AVQuery<AVInstallation> getQuery() {
        return new AVQuery<>("_Installation", AVInstallation.class);
    }
}
