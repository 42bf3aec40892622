/*
 * A plain record of code, group and description strings, all set to empty strings so none is null.
 */
package com.bravotro.android.vagvin.library;

public class OptionsCodes {
	String code;
	String group;
	String description;

	public OptionsCodes()
	{
		code = "";
		group= "";
		description= "";
	}
}
