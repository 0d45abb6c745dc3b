/*
 * Packs four colour channels into one ARGB int, each masked to its low 8 bits.
 */
package com.zenlerix.framework.graphics;

public class Color {
	/**
	 * red，green，blue，alpha are int from 0 to 255
	 */
	public static int convert(int red, int green, int blue, int alpha) {
		return ((alpha & 0xff) << 24) |
			   ((red & 0xff) << 16) |
			   ((green & 0xff) << 8) |
			   ((blue & 0xff));
	}
}
