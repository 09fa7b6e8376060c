/*
 * Reads a string from an AIR value and turns every failure, including a null object or a
 * non-string value, into null.
 */
package com.ixranex;

import com.adobe.fre.FREObject;

/** Converts values passed from AIR into Java values. */
public class Conversions {

	/** The FREObject's string, or null when it has none. */
	public static String AirToJava_String(FREObject $obj) {
		try {
			return $obj.getAsString();
		} catch (Exception e) {
			return null;
		}
	}
}
