/*
 * Declares the app's custom C2D_MESSAGE permission name string.
 */
package com.welvevel.android_make_gingerbreadhouse;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.welvevel.android_make_gingerbreadhouse.permission.C2D_MESSAGE";
    }
}
