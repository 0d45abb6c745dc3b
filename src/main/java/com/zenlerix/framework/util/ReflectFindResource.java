package com.zenlerix.framework.util;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Finds resource ids and names in a generated R class (for example R.array) by reflection.
 */
public class ReflectFindResource {

	/**
	 * @return the value of the int field named fieldName, or -1 when there is none
	 */
	public static int getResourceID(Class<?> rClass, String fieldName) {
		try {
			Field f = rClass.getField(fieldName);
			return f.getInt(null);
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * @return the names of the fields that start with prefix, in name order, so that
	 *         "category_1_…" comes before "category_2_…"
	 */
	public static ArrayList<String> getFieldNamesWithSpecificName(Class<?> rClass, String prefix) {
		ArrayList<String> names = new ArrayList<String>();
		for (Field f : rClass.getFields()) {
			if (f.getName().startsWith(prefix))
				names.add(f.getName());
		}
		Collections.sort(names);
		return names;
	}
}
