/*
 * A plain record of a manufacturer ID and four strings; the constructor sets zero and empty
 * strings, so no field starts null.
 */
package com.bravotro.android.vagvin.library;

public class PosibbleCars {
int manufID;
String manufacturer;
String model;
String mounting_time;
String remark;
	
	public PosibbleCars()
	{
		manufID = 0;
		manufacturer = "";
		model = "";
		mounting_time = "";
		remark = "";
	}
	
}
