// Stand-in for Google Play services (com.google.android.gms, base + fitness), which no registry here serves:
// the entry points of the Fitness APIs.
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.Api;

public class Fitness {
    public static final Api HISTORY_API = new Api("Fitness.HISTORY_API");
    public static final HistoryApi HistoryApi = new HistoryApi();
}
