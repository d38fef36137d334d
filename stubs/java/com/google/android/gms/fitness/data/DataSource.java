// Stand-in for Google Play services (com.google.android.gms, base + fitness), which no registry here serves:
// where a data set comes from.
package com.google.android.gms.fitness.data;

import android.content.Context;

public final class DataSource {
    public static final int TYPE_RAW = 0;

    final DataType dataType;
    private final String packageName;
    private final String name;
    private final int type;

    private DataSource(Builder builder) {
        this.dataType = builder.dataType;
        this.packageName = builder.packageName;
        this.name = builder.name;
        this.type = builder.type;
    }

    public static final class Builder {
        private DataType dataType;
        private String packageName;
        private String name;
        private int type;

        public Builder setAppPackageName(Context context) {
            this.packageName = context.getPackageName();
            return this;
        }

        public Builder setDataType(DataType dataType) {
            this.dataType = dataType;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        /**
         * No check here; the real builder throws IllegalStateException when the data type or
         * source type is unset.
         */
        public DataSource build() {
            return new DataSource(this);
        }
    }
}
