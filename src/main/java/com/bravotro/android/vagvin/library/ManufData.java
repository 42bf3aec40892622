/*
 * Pairs a manufacturer ID and display name with its own VinDecode record. toString returns only
 * the name, so anything that renders the object through toString shows the name. copyVinDecode
 * replaces the held record with a new VinDecode filled field by field from another one, so later
 * changes to the source object's fields do not reach this one. The String values themselves are
 * shared references, which is harmless because Java strings are immutable. The copy leaves this
 * object's own manufName and manufID untouched, even though the record carries its own pair of
 * those fields.
 */
package com.bravotro.android.vagvin.library;

public class ManufData {
	public String manufName;
	public int manufID;

	public ManufData(int inManufID, String inManufName) {

		// These defaults are overwritten by the two assignments below, so a null name argument
		// stays null.
		manufName = "";
		manufID = 0;

		manufName = inManufName;
		manufID = inManufID;

		// Each instance gets its own record; reset sets the same empty strings and zero that the
		// VinDecode constructor already set.
		localVinDecode = new VinDecode();
		localVinDecode.reset();
	}

	@Override
	public String toString() {
		return manufName;
	}

	public void copyVinDecode(VinDecode vinDecodeToBeCopied) {
		// The old record is discarded rather than edited, so any other holder of that old
		// reference keeps its values.
		localVinDecode = null;
		localVinDecode = new VinDecode();
		// All 31 fields of VinDecode are copied. A null argument throws NullPointerException here,
		// after localVinDecode has already been replaced by the new empty record.
		localVinDecode.vin = vinDecodeToBeCopied.vin;
		localVinDecode.assemblyPlant = vinDecodeToBeCopied.assemblyPlant;
		localVinDecode.assemblyPlantCountry = vinDecodeToBeCopied.assemblyPlantCountry;
		localVinDecode.bodyStyle = vinDecodeToBeCopied.bodyStyle;
		localVinDecode.carModel = vinDecodeToBeCopied.carModel;
		localVinDecode.comments = vinDecodeToBeCopied.comments;
		localVinDecode.continent = vinDecodeToBeCopied.continent;
		localVinDecode.country = vinDecodeToBeCopied.country;
		localVinDecode.currentVehicleProduction = vinDecodeToBeCopied.currentVehicleProduction;
		localVinDecode.engineType = vinDecodeToBeCopied.engineType;
		localVinDecode.formerVehicleProduction = vinDecodeToBeCopied.formerVehicleProduction;
		localVinDecode.manAddressExt1 = vinDecodeToBeCopied.manAddressExt1;
		localVinDecode.manAddressExt2 = vinDecodeToBeCopied.manAddressExt2;
		localVinDecode.manAddressExt3 = vinDecodeToBeCopied.manAddressExt3;
		localVinDecode.manCountryExt = vinDecodeToBeCopied.manCountryExt;
		localVinDecode.manPhoneExt = vinDecodeToBeCopied.manPhoneExt;
		localVinDecode.manProdTypeExt = vinDecodeToBeCopied.manProdTypeExt;
		localVinDecode.manufacturer = vinDecodeToBeCopied.manufacturer;
		localVinDecode.manufacturerExtended = vinDecodeToBeCopied.manufacturerExtended;
		localVinDecode.manufName = vinDecodeToBeCopied.manufName;
		localVinDecode.manZipExt = vinDecodeToBeCopied.manZipExt;
		localVinDecode.manufID = vinDecodeToBeCopied.manufID;
		localVinDecode.modelYear = vinDecodeToBeCopied.modelYear;
		localVinDecode.productsComponents = vinDecodeToBeCopied.productsComponents;
		localVinDecode.region = vinDecodeToBeCopied.region;
		localVinDecode.restrain = vinDecodeToBeCopied.restrain;
		localVinDecode.state = vinDecodeToBeCopied.state;
		localVinDecode.town = vinDecodeToBeCopied.town;
		localVinDecode.vehicleType = vinDecodeToBeCopied.vehicleType;
		localVinDecode.yearClosed = vinDecodeToBeCopied.yearClosed;
		localVinDecode.yearOpened = vinDecodeToBeCopied.yearOpened;

	}

	/**
	 * This field is public and is reassigned by copyVinDecode, so a caller that kept the previous
	 * reference does not see the copied values.
	 */
	public VinDecode localVinDecode;
}
