/*
 * Holds the C2D_MESSAGE permission name as a string constant inside a nested permission class.
 */
package com.android.porting.common.billing;

    public final class Manifest {      
        public final static class permission {      
            public final static String C2D_MESSAGE = "com.example.android_make_gingerbreadhouse.permission.C2D_MESSAGE";      
        }      
    }
