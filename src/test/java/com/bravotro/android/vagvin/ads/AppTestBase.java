package com.bravotro.android.vagvin.ads;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import com.bravotro.android.vagvin.library.VagVINActivity;
import com.bravotro.utils.Constants;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts VagVINAdsActivity under Robolectric and drives its screens as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected VagVINAdsActivity activity;
	protected HttpServer server;

	@Before
	public void resetState() {
		VagVINActivity.vin = "";
		VagVINActivity.codeOptionsRequest = "";
		VagVINActivity.engineCode = "";
		Constants.ERROR = 0;
		Constants.DECODING = 0;
	}

	@After
	public void stopServer() {
		if (server != null)
			server.stop(0);
	}

	/** Starts stubs/DecoderServer on a free port and points the app at it. */
	protected void startServer() throws Exception {
		server = (HttpServer) Class.forName("DecoderServer").getMethod("start", int.class).invoke(null, 0);
		Constants.host = "127.0.0.1:" + server.getAddress().getPort();
	}

	protected void start() {
		activity = Robolectric.buildActivity(VagVINAdsActivity.class).setup().get();
		idle();
	}

	/** The first start of a test shows the terms: accept them. */
	protected void startPastEula() {
		start();
		click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static AlertDialog latestDialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	protected static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		idle();
	}

	protected static String message(AlertDialog dialog) {
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	protected void tap(int buttonId) {
		activity.findViewById(buttonId).performClick();
		idle();
	}

	/** Picks an item of the options menu. */
	protected void menu(int itemId) {
		MenuItem item = shadowOf(activity).getOptionsMenu().findItem(itemId);
		assertNotNull(item);
		activity.onOptionsItemSelected(item);
		idle();
	}

	/** Opens an entry dialog, types the code, presses Decode and waits for the answer. */
	protected void decode(int buttonId, int editTextId, String code) throws InterruptedException {
		tap(buttonId);
		AlertDialog dialog = latestDialog();
		((EditText) dialog.findViewById(editTextId)).setText(code);
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		for (int i = 0; i < 500 && activity.decodeVinTask != null; i++) {
			Thread.sleep(20);
			idle();
		}
	}

	/** The text of a view, or null while it is hidden. */
	protected String shown(int id) {
		TextView view = activity.findViewById(id);
		return view.isShown() ? view.getText().toString() : null;
	}
}
