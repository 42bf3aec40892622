/*
 * Holds the values for one decoded VIN: thirty string fields plus an integer manufacturer ID. All
 * fields are package-private, so classes in this package read and write them directly. The
 * constructor and reset put every field in the same state, empty strings and zero, so no string
 * field starts null. copyVinData overwrites all 31 fields of this object from another in place and
 * keeps this object's identity, whereas ManufData.copyVinDecode builds a new instance instead.
 */
package com.bravotro.android.vagvin.library;

public class VinDecode {

	/**
	 * The constructor, reset and copyVinData each list all 31 fields by hand, so a new field must
	 * be added to all three and to ManufData.copyVinDecode, or it will be left out of
	 * initialisation or copying.
	 */
	String vin;
	String manufacturer;
	String manufacturerExtended;
	String manAddressExt1;
	String manAddressExt2;
	String manAddressExt3;
	String manZipExt;
	String manPhoneExt;
	String manProdTypeExt;
	String manCountryExt;
	String country;
	String continent;
	String assemblyPlant;
	String assemblyPlantCountry;
	String town;
	String state;
	String region;
	String currentVehicleProduction;
	String formerVehicleProduction;
	String productsComponents;
	String yearOpened;
	String yearClosed;
	String comments;
	String carModel;
	String modelYear;
	String bodyStyle;
	String engineType;
	String vehicleType;
	String restrain;
	String manufName;
	/**
	 * Zero is the starting value set by both the constructor and reset.
	 */
	int manufID;
	
	public VinDecode()
	{
		vin = "";
		manufacturer = "";
		manufacturerExtended = "";
		manAddressExt1 = "";
		manAddressExt2 = "";
		manAddressExt3 = "";
		manZipExt = "";
		manPhoneExt = "";
		manProdTypeExt = "";
		manCountryExt = "";
		country = "";
		continent = "";
		assemblyPlant = "";
		assemblyPlantCountry = "";
		town = "";
		state = "";
		region = "";
		currentVehicleProduction = "";
		formerVehicleProduction = "";
		productsComponents = "";
		yearOpened = "";
		yearClosed = "";
		comments = "";
		carModel = "";
		modelYear = "";
		bodyStyle = "";
		engineType = "";
		vehicleType = "";
		restrain = "";	
		manufName = "";	
		manufID = 0;
		
	}
	/**
	 * The copy is done by assignment in place, so every existing reference to this object sees the
	 * new values. A null argument throws NullPointerException on the first assignment, before any
	 * field has changed.
	 */
	public void copyVinData(VinDecode copyFromThisData)
	{
		vin = copyFromThisData.vin;
		assemblyPlant = copyFromThisData.assemblyPlant;
		assemblyPlantCountry = copyFromThisData.assemblyPlantCountry;
		bodyStyle = copyFromThisData.bodyStyle;
		carModel = copyFromThisData.carModel;
		comments = copyFromThisData.comments;
		continent = copyFromThisData.continent;
		country = copyFromThisData.country;
		currentVehicleProduction = copyFromThisData.currentVehicleProduction;
		engineType = copyFromThisData.engineType;
		formerVehicleProduction = copyFromThisData.formerVehicleProduction;
		manAddressExt1  = copyFromThisData.manAddressExt1;
		manAddressExt2  = copyFromThisData.manAddressExt2;
		manAddressExt3  = copyFromThisData.manAddressExt3;
		manCountryExt  = copyFromThisData.manCountryExt;
		manPhoneExt  = copyFromThisData.manPhoneExt;
		manProdTypeExt  = copyFromThisData.manProdTypeExt;
		manufacturer  = copyFromThisData.manufacturer;
		manufacturerExtended  = copyFromThisData.manufacturerExtended;
		manufName  = copyFromThisData.manufName;
		manZipExt  = copyFromThisData.manZipExt;
		manufID  = copyFromThisData.manufID;
		modelYear  = copyFromThisData.modelYear;
		productsComponents  = copyFromThisData.productsComponents;
		region  = copyFromThisData.region;
		restrain  = copyFromThisData.restrain;
		state  = copyFromThisData.state;
		town  = copyFromThisData.town;
		vehicleType  = copyFromThisData.vehicleType;
		yearClosed  = copyFromThisData.yearClosed;
		yearOpened  = copyFromThisData.yearOpened;
		
	}
	/**
	 * Returns the object to exactly the constructor's state so it can be reused without allocating
	 * a new one. Calling copyVinData with a freshly constructed VinDecode has the same effect.
	 */
	public void reset()
	{
		vin = "";
		manufacturer = "";
		manufacturerExtended = "";
		manAddressExt1 = "";
		manAddressExt2 = "";
		manAddressExt3 = "";
		manZipExt = "";
		manPhoneExt = "";
		manProdTypeExt = "";
		manCountryExt = "";
		country = "";
		continent = "";
		assemblyPlant = "";
		assemblyPlantCountry = "";
		town = "";
		state = "";
		region = "";
		currentVehicleProduction = "";
		formerVehicleProduction = "";
		productsComponents = "";
		yearOpened = "";
		yearClosed = "";
		comments = "";
		carModel = "";
		modelYear = "";
		bodyStyle = "";
		engineType = "";
		vehicleType = "";
		restrain = "";	
		manufName = "";	
		manufID = 0;
	}
}
