/*
 * Exposes one permission name string as a constant for code that references it.
 */
package com.android.porting.common.newsblast;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE="com.example.android_make_gingerbreadhouse.permission.C2D_MESSAGE";
    }
}
