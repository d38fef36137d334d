// Stand-in for Google Play services (com.google.android.gms, base + fitness), which no registry here serves:
// the fitness history: keeps every data set inserted through a connected client.
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.DataSet;

import java.util.ArrayList;
import java.util.List;

public class HistoryApi {
    private final List<DataSet> history = new ArrayList<>();

    HistoryApi() {
    }

    /**
     * Kept in memory only, not sent to Google Fit as the real call is.
     */
    public PendingResult<Status> insertData(GoogleApiClient client, DataSet dataSet) {
        if (!client.isConnected()) {
            return new PendingResult<>(new Status(false));
        }
        synchronized (history) {
            history.add(dataSet);
        }
        return new PendingResult<>(new Status(true));
    }
}
