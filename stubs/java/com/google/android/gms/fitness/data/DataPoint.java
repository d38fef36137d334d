// Stand-in for Google Play services (com.google.android.gms, base + fitness), which no registry here serves:
// one reading over a time interval, with a value for each field of its data type.
package com.google.android.gms.fitness.data;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class DataPoint {
    private final Map<Field, Value> values = new HashMap<>();
    private long startNanos;
    private long endNanos;

    DataPoint(DataType dataType) {
        for (Field field : dataType.fields) {
            values.put(field, new Value());
        }
    }

    public DataPoint setTimeInterval(long startTime, long endTime, TimeUnit unit) {
        this.startNanos = unit.toNanos(startTime);
        this.endNanos = unit.toNanos(endTime);
        return this;
    }

    /** The value of a field of this point's data type (null for any other field). */
    public Value getValue(Field field) {
        return values.get(field);
    }
}
