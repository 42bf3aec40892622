package com.bravotro.android.vagvin.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.Menu;

import org.junit.Test;

public class VagVINAdsActivityTest extends AppTestBase {

	@Test
	public void opensWithTheThreeButtonsAndTheFreeMenu() {
		startPastEula();
		assertEquals("Decode VIN", shown(R.id.buttonEnterVIN));
		assertEquals("Decode option codes", shown(R.id.buttonEnterOptionCodes));
		assertEquals("Decode engine code", shown(R.id.buttonEnterEngineCode));
		for (int id : new int[] { R.id.TextViewVIN, R.id.textViewCarModel, R.id.textViewManufacturer,
				R.id.textViewAssemblyPlantComments, R.id.textViewOptionsCodesContainer, R.id.textViewEngineCodeContainer })
			assertNull(shown(id));
		Menu menu = shadowOf(activity).getOptionsMenu();
		assertNotNull(menu.findItem(R.id.itemRemoveAds));
		assertNotNull(menu.findItem(R.id.itemHistoryVIN));
	}

	@Test
	public void adBlockerDialogShowsOnlyWithAnAdBlockerInstalled() {
		startPastEula();
		tap(R.id.buttonEnterOptionCodes);
		AlertDialog optionsDialog = latestDialog();
		assertNotNull(optionsDialog.findViewById(R.id.dialogEditTextEnterOptionsCodes));
		click(optionsDialog, DialogInterface.BUTTON_NEGATIVE);

		PackageInfo adBlocker = new PackageInfo();
		adBlocker.packageName = "org.adaway";
		shadowOf(activity.getPackageManager()).installPackage(adBlocker);
		tap(R.id.buttonEnterOptionCodes);
		AlertDialog adBlockerDialog = latestDialog();
		assertEquals("Ad blocker found", shadowOf(adBlockerDialog).getTitle().toString());
		click(adBlockerDialog, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(activity.isFinishing());

		start();
		tap(R.id.buttonEnterOptionCodes);
		click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals("market://details?id=com.bravotro.android.vagvin.pro", market.getDataString());
	}
}
