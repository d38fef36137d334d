// Stand-in for Google Play services (com.google.android.gms, base + fitness), which no registry here serves:
// the value of one field of a data point.
package com.google.android.gms.fitness.data;

public final class Value {
    private Number value;

    Value() {
    }

    /**
     * No format check, unlike the real Value.
     */
    public void setFloat(float value) {
        this.value = value;
    }

    public void setInt(int value) {
        this.value = value;
    }
}
