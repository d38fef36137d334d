// Stand-in for Google Play services (com.google.android.gms, base + fitness), which no registry here serves:
// the points of one data source.
package com.google.android.gms.fitness.data;

import java.util.ArrayList;
import java.util.List;

public final class DataSet {
    private final DataSource dataSource;
    private final List<DataPoint> points = new ArrayList<>();

    private DataSet(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public static DataSet create(DataSource dataSource) {
        return new DataSet(dataSource);
    }

    /** A new point of this set's data type; it joins the set only through add(). */
    public DataPoint createDataPoint() {
        return new DataPoint(dataSource.dataType);
    }

    public void add(DataPoint point) {
        points.add(point);
    }
}
