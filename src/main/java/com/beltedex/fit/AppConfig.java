/*
 * Uploads step, calorie and distance data to Google Fit's History API through one shared
 * singleton. Each build method wraps a single value in a DataSet spanning a millisecond interval.
 * insert queues the set while the client is missing or disconnected, and otherwise runs it on a
 * five-thread pool. connectClient builds and connects the client lazily, and its onConnected
 * callback drains the queue by calling insert again. Each upload blocks a pool thread for up to a
 * minute and reports failure to the listener if one is set.
 */
package com.beltedex.fit;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.beltedex.App;
import com.beltedex.cocoband.util.DebugLog;
import com.beltedex.common.base.BaseActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class AppConfig {
    private static AppConfig instance;
    /**
     * Runs the blocking uploads so they stay off the caller's thread.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(5);
    private GoogleApiClient client;
    /**
     * Sets waiting for a connected client; onConnected empties it.
     */
    private List<InsertTask> pendingInserts = new ArrayList<>(3);
    private InsertFailedListener listener;

    private AppConfig() {
    }

    /**
     * Double-checked locking creates the single instance on the first call.
     */
    public static AppConfig getInstance() {
        if (instance == null) {
            synchronized (AppConfig.class) {
                if (instance == null) {
                    instance = new AppConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Builds a separate client with empty callbacks, tied to the activity's lifecycle by
     * enableAutoManage. It is not stored in client, so insert() never uses it, and nothing is
     * built when Play services are unavailable.
     */
    public static void connectActivity(BaseActivity activity) {
        int result = com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(App.getContext());
        if (result == ConnectionResult.SUCCESS) {
            new GoogleApiClient.Builder(activity).addApi(Fitness.HISTORY_API)
                    .addScope(new Scope("https://www.googleapis.com/auth/fitness.activity.write"))
                    .addScope(new Scope("https://www.googleapis.com/auth/fitness.location.write"))
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                        @Override
                        public void onConnectionSuspended(int i) {
                        }

                        @Override
                        public void onConnected(Bundle bundle) {
                        }
                    }).enableAutoManage(activity, new GoogleApiClient.OnConnectionFailedListener() {
                @Override
                public void onConnectionFailed(ConnectionResult connectionResult) {
                }
            }).build();
        }
    }

    /**
     * client must be non-null; insert() checks for null first.
     */
    private boolean isConnected() {
        return client.isConnected();
    }

    /**
     * Example: 85.5 calories for one hour become a single data point spanning that hour on a raw
     * source registered to this app.
     */
    public DataSet buildCalorieSet(long startTime, long endTime, float calories, Context context) {

        DataSource dataSource = new DataSource.Builder()
                .setAppPackageName(context.getApplicationContext())
                .setDataType(DataType.TYPE_CALORIES_EXPENDED)
                .setName("fit - calory")
                .setType(DataSource.TYPE_RAW)
                .build();


        DataSet dataSet = DataSet.create(dataSource);

        DataPoint dataPoint =
                dataSet.createDataPoint().setTimeInterval(startTime, endTime, TimeUnit.MILLISECONDS);

        dataPoint.getValue(Field.FIELD_CALORIES).setFloat(calories);

        dataSet.add(dataPoint);
        return dataSet;
    }

    /**
     * Same shape as the calorie set, but with an int step count.
     */
    public DataSet buildStepSet(long startTime, long endTime, int step, Context context) {

        DataSource dataSource = new DataSource.Builder()
                .setAppPackageName(context.getApplicationContext())
                .setDataType(DataType.TYPE_STEP_COUNT_DELTA)
                .setName("fit - step count")
                .setType(DataSource.TYPE_RAW)
                .build();


        DataSet dataSet = DataSet.create(dataSource);

        DataPoint dataPoint =
                dataSet.createDataPoint().setTimeInterval(startTime, endTime, TimeUnit.MILLISECONDS);
        dataPoint.getValue(Field.FIELD_STEPS).setInt(step);
        dataSet.add(dataPoint);
        return dataSet;
    }

    /**
     * Builds the client once and only when Play services are available; a later call with a client
     * present does nothing, so reconnects go through insert().
     */
    public void connectClient(final Context context) {
        int result = com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        if (result == ConnectionResult.SUCCESS) {
            if (client == null) {
                client = new GoogleApiClient.Builder(context)
                        .addApi(Fitness.HISTORY_API)
                        .addScope(new Scope("https://www.googleapis.com/auth/fitness.activity.write"))
                        .addScope(new Scope("https://www.googleapis.com/auth/fitness.location.write"))
                        .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                            @Override
                            public void onConnectionSuspended(int cause) {
                                // Only logs, with no reconnect here; the next insert() finds the
                                // client disconnected and calls connect().
                                if (cause == GoogleApiClient.ConnectionCallbacks.CAUSE_NETWORK_LOST) {
                                    Log.i("fit", "Connection lost.  Cause: Network Lost.");
                                } else if (cause == GoogleApiClient.ConnectionCallbacks.CAUSE_SERVICE_DISCONNECTED) {
                                    Log.i("fit", "Connection lost.  Reason: Service Disconnected");
                                }
                            }

                            @Override
                            public void onConnected(Bundle bundle) {
                                Log.i("fit", "Connected!!!");
                                // Each queued set goes back through insert(), which now finds the
                                // client connected and hands the set to the executor, and the
                                // iterator removes it from the queue.
                                if (!pendingInserts.isEmpty()) {
                                    for (Iterator<InsertTask> iterator = pendingInserts.iterator(); iterator.hasNext(); ) {
                                        InsertTask task = iterator.next();
                                        insert(context, task.dataSet);
                                        iterator.remove();
                                    }
                                }
                            }
                        })
                        .build();
                client.connect();
            }
        }
    }

    /**
     * Has three paths. With no client yet, it queues the set, builds the client and connects it.
     * With a client that is not connected, it queues the set and calls connect() on it. Otherwise it
     * hands the set to the executor.
     */
    public void insert(Context context, DataSet dataSet) {
        // If Play services are unavailable, connectClient builds nothing, so the set stays queued
        // and each later insert queues another.
        if (client == null) {
            pendingInserts.add(new InsertTask(dataSet));
            connectClient(context);
        } else if (!isConnected()) {
            DebugLog.logTag("fit", "GoogleApiClient disconnected");
            pendingInserts.add(new InsertTask(dataSet));
            client.connect();
        } else {
            executor.execute(new InsertTask(dataSet));
        }
    }

    class InsertTask implements Runnable {
        private DataSet dataSet;

        public InsertTask(DataSet dataSet) {
            this.dataSet = dataSet;
        }

        @Override
        public void run() {
            // Blocks this pool thread until the result arrives or one minute passes; a timeout
            // also yields a status that is not a success.
            Status statusResult = Fitness.HistoryApi.insertData(client, dataSet)
                    .await(1L, TimeUnit.MINUTES);
            if (!statusResult.isSuccess()) {
                // Without a listener, a failed set is dropped.
                if (listener != null) {
                    Log.d("fit", "insert failed");
                    listener.onInsertFailed(dataSet);
                }
            }
            Log.d("fit", "insert success");
        }
    }

    public DataSet buildDistanceSet(long startTime, long endTime, float distance, Context context) {

        DataSource dataSource = new DataSource.Builder()
                .setAppPackageName(context.getApplicationContext())
                .setDataType(DataType.TYPE_DISTANCE_DELTA)
                .setName("fit - distance")
                .setType(DataSource.TYPE_RAW)
                .build();


        DataSet dataSet = DataSet.create(dataSource);

        DataPoint dataPoint =
                dataSet.createDataPoint().setTimeInterval(startTime, endTime, TimeUnit.MILLISECONDS);

        dataPoint.getValue(Field.FIELD_DISTANCE).setFloat(distance);

        dataSet.add(dataPoint);
        return dataSet;
    }

    public interface InsertFailedListener {
        void onInsertFailed(DataSet dataSet);
    }

}
