package com.bravotro.android.vagvin.ads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.EditText;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MenuTest extends AppTestBase {

	@Test
	public void infoDialogsShowTheirAssets() throws Exception {
		startPastEula();
		menu(R.id.itemChangeLog);
		assertEquals("Change Log", shadowOf(latestDialog()).getTitle().toString());
		assertEquals(new String(Files.readAllBytes(Paths.get("src/main/assets/CHANGELOG"))), message(latestDialog()));

		menu(R.id.itemAboutThis);
		TextView about = latestDialog().findViewById(android.R.id.message);
		assertTrue(about.getMovementMethod() instanceof LinkMovementMethod);
		Spanned text = (Spanned) about.getText();
		URLSpan[] links = text.getSpans(0, text.length(), URLSpan.class);
		assertEquals("mailto:support@decoder.example", links[0].getURL());
	}

	private CharSequence[] vinHistory() {
		menu(R.id.itemHistoryVIN);
		return shadowOf(latestDialog()).getItems();
	}

	@Test
	public void historyListsDecodedCodesNewestFirst() throws Exception {
		startServer();
		startPastEula();
		menu(R.id.itemHistoryVIN);
		assertEquals("No VIN check history found.", message(latestDialog()));

		decode(R.id.buttonEnterVIN, R.id.dialogEditTextEnterVin, "TMBDX21Z3AB004310");
		decode(R.id.buttonEnterVIN, R.id.dialogEditTextEnterVin, "WAU");
		decode(R.id.buttonEnterVIN, R.id.dialogEditTextEnterVin, "TMBDX21Z3AB004310");
		assertArrayEquals(new CharSequence[] { "WAU", "TMBDX21Z3AB004310" }, vinHistory());

		shadowOf(latestDialog()).clickOnItem(1);
		idle();
		EditText field = latestDialog().findViewById(R.id.dialogEditTextEnterVin);
		assertEquals("TMBDX21Z3AB004310", field.getText().toString());
		click(latestDialog(), DialogInterface.BUTTON_NEGATIVE);

		vinHistory();
		click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		AlertDialog confirm = latestDialog();
		assertEquals("Clear all history! Are you sure?", message(confirm));
		click(confirm, DialogInterface.BUTTON_POSITIVE);
		assertEquals("History cleared", ShadowToast.getTextOfLatestToast());
		menu(R.id.itemHistoryVIN);
		assertEquals("No VIN check history found.", message(latestDialog()));
	}

	@Test
	public void removeAdsOpensTheProAppsMarketPage() {
		startPastEula();
		menu(R.id.itemRemoveAds);
		assertEquals("market://details?id=com.bravotro.android.vagvin.pro",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}
}
