/*
 * Holds the custom C2D_MESSAGE permission name as a constant.
 */
package com.zenlerix.framework;

public final class Manifest {

	public final static class permission {
		public static final String C2D_MESSAGE = "com.welvevel.android_make_gingerbreadhouse.permission.C2D_MESSAGE";
	}
}
