// Stand-in for Google Play services (com.google.android.gms, base + fitness), which no registry here serves:
// a kind of fitness data and the fields its points carry.
package com.google.android.gms.fitness.data;

import java.util.Arrays;
import java.util.List;

public final class DataType {
    public static final DataType TYPE_STEP_COUNT_DELTA = new DataType("com.google.step_count.delta", Field.FIELD_STEPS);
    public static final DataType TYPE_CALORIES_EXPENDED = new DataType("com.google.calories.expended", Field.FIELD_CALORIES);
    public static final DataType TYPE_DISTANCE_DELTA = new DataType("com.google.distance.delta", Field.FIELD_DISTANCE);

    private final String name;
    final List<Field> fields;

    private DataType(String name, Field... fields) {
        this.name = name;
        this.fields = Arrays.asList(fields);
    }
}
