package com.bravotro.android.vagvin.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class ScanTest extends AppTestBase {

	/** Installs the barcode scanner app, as far as the package manager tells. */
	private void installScanner() {
		ComponentName scanner = new ComponentName("com.google.zxing.client.android",
				"com.google.zxing.client.android.CaptureActivity");
		IntentFilter filter = new IntentFilter("com.google.zxing.client.android.SCAN");
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(scanner);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(scanner, filter);
	}

	/** Presses the scan button of an entry dialog and checks that the scanner is asked. */
	private ShadowActivity.IntentForResult scan(int buttonId) {
		tap(buttonId);
		click(latestDialog(), DialogInterface.BUTTON_NEUTRAL);
		ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("com.google.zxing.client.android.SCAN", scan.intent.getAction());
		assertEquals("com.google.zxing.client.android", scan.intent.getPackage());
		return scan;
	}

	private void scanned(ShadowActivity.IntentForResult scan, int resultCode, String contents) {
		shadowOf(activity).receiveResult(scan.intent, resultCode,
				new Intent().putExtra("SCAN_RESULT", contents));
		idle();
	}

	private String field(int editTextId) {
		return ((EditText) latestDialog().findViewById(editTextId)).getText().toString();
	}

	@Test
	public void scannedCodeReopensItsDialog() {
		startPastEula();
		installScanner();
		scanned(scan(R.id.buttonEnterVIN), Activity.RESULT_OK, "WVWZZZ1KZ6W000001");
		assertEquals("WVWZZZ1KZ6W000001", field(R.id.dialogEditTextEnterVin));

		click(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
		scanned(scan(R.id.buttonEnterEngineCode), Activity.RESULT_OK, "BKD");
		assertEquals("BKD", field(R.id.dialogEditTextEnterEngineCode));
	}

	@Test
	public void cancelledScanSaysSo() {
		startPastEula();
		installScanner();
		scanned(scan(R.id.buttonEnterOptionCodes), Activity.RESULT_CANCELED, null);
		assertEquals("Scan canceled", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutScannerTheInstallPromptShows() {
		startPastEula();
		tap(R.id.buttonEnterVIN);
		click(latestDialog(), DialogInterface.BUTTON_NEUTRAL);
		assertEquals("Install Barcode Scanner?", shadowOf(latestDialog()).getTitle().toString());
		click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("market://details?id=com.google.zxing.client.android",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}
}
