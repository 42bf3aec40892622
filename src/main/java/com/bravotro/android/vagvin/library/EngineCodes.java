/*
 * A plain record of five string fields, each set to an empty string by the constructor, so none
 * starts null.
 */
package com.bravotro.android.vagvin.library;

public class EngineCodes {

	String engine_code;
	String kw;
	String hp;
	String liters;
	String cylinders;
	
	public EngineCodes()
	{
		engine_code = "";
		kw = "";
		hp = "";
		liters = "";
		cylinders = "";
	}
}
