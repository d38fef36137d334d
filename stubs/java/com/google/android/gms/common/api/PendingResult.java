// Stand-in for Google Play services (com.google.android.gms, base + fitness), which no registry here serves:
// the stand-in's calls finish at once, so the result is ready when asked for.
package com.google.android.gms.common.api;

import java.util.concurrent.TimeUnit;

public class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    /**
     * Returns at once and ignores the timeout.
     */
    public R await(long time, TimeUnit unit) {
        return result;
    }
}
