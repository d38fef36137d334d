// Stand-in for Google Play services (com.google.android.gms, base + fitness), which no registry here serves:
// an OAuth scope a client asks for.
package com.google.android.gms.common.api;

public final class Scope {
    private final String uri;

    public Scope(String uri) {
        this.uri = uri;
    }
}
