package com.bravotro.android.vagvin.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class EulaTest extends AppTestBase {

	@Test
	public void termsShowUntilAccepted() {
		start();
		AlertDialog terms = latestDialog();
		assertEquals("Terms of Service", shadowOf(terms).getTitle().toString());
		assertTrue(message(terms).contains("By tapping Accept you agree to these terms."));
		terms.onBackPressed();
		idle();
		assertTrue(terms.isShowing());

		click(terms, DialogInterface.BUTTON_POSITIVE);
		assertFalse(terms.isShowing());
		int shown = ShadowDialog.getShownDialogs().size();
		start();
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void refuseFinishesAndTheTermsShowAgain() {
		start();
		click(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(activity.isFinishing());

		start();
		assertFalse(activity.isFinishing());
		assertEquals("Terms of Service", shadowOf(latestDialog()).getTitle().toString());
		assertTrue(latestDialog().isShowing());
	}
}
