// Stand-in for Google Play services (com.google.android.gms, base + fitness), which no registry here serves:
// the result codes of a connection attempt.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
