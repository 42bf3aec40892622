/*
 * Runs the main screen that takes a VIN, a list of option codes or an engine code, either typed or
 * scanned, and sends it to a remote service over HTTP. It then shows the decoded JSON as labelled
 * rows or HTML text blocks. Each entry dialog stores its input in a static field, prepends it to a
 * dash-separated history in SharedPreferences and passes it to decodeCode. decodeCode runs a
 * single GetHTTPData task whose onPostExecute parses the reply for the mode held in
 * Constants.DECODING. Because the dialogs, the scanner callback, the request and the parser all
 * read the global Constants.DECODING and Constants.ERROR, the mode must be set before each of
 * those steps runs.
 */
package com.bravotro.android.vagvin.library;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravotro.utils.Constants;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses must supply pageView, which is called on start, on each decode and on the upgrade
 * menu item, and checkAdBlocker, which is called when the option-code dialog opens. The main
 * layout must contain every view id looked up in onCreate, or the casts and listener calls there
 * fail.
 */
public abstract class VagVINActivity extends Activity implements View.OnClickListener {
 
	
	/**
	 * Each flag stops a second copy of the same entry dialog from opening while one is on screen.
	 * The dialog method sets it, and every button of that dialog clears it, because the dialogs
	 * are not cancelable and can only close through those buttons.
	 */
	public static boolean isEnterVinDialogOpened = false;
	public static boolean isEnterOptionsCodesDialogOpened = false;
	public static boolean isEnterEngineCodeDialogOpened = false;

	/**
	 * The last entered, scanned or history-picked value for each mode. The dialogs use it to
	 * prefill their input box, and the VIN is copied into the decoded result. Being static, the
	 * values outlive a single activity instance.
	 */
	public static String vin = "";
	public static String codeOptionsRequest = "";
	public static String engineCode = "";

	/**
	 * Opened in onCreate before any dialog can save history. It holds one dash-joined history
	 * string per mode.
	 */
	public SharedPreferences preferences;

	private Button buttonEnterVIN;
	private Button buttonEnterOtionCode;
	private Button buttonEnterEngineCode;

	private TextView textshowVIN = null;

	private LinearLayout layoutCarModelContainer = null;
	private TextView textCarModel = null;

	private LinearLayout layoutModelYearContainer = null;
	private TextView textModelYear = null;

	private LinearLayout layoutVehicleType = null;
	private TextView textVehicleType = null;

	private LinearLayout layoutBodyStyle = null;
	private TextView textBodyStyle = null;

	private LinearLayout layoutEngineType = null;
	private TextView textEngineType = null;

	private LinearLayout layoutManufacturer = null;
	private TextView textManufacturer = null;

	private LinearLayout layoutAddress1 = null;
	private TextView textAddress1 = null;

	private LinearLayout layoutAddress2 = null;
	private TextView textAddress2 = null;

	private LinearLayout layoutAddress3 = null;
	private TextView textAddress3 = null;

	private LinearLayout layoutZIP = null;
	private TextView textZIP = null;

	private LinearLayout layoutPhone = null;
	private TextView textPhone = null;

	private LinearLayout layoutProduction = null;
	private TextView textProduction = null;

	private LinearLayout layoutManCountry = null;
	private TextView textManCountry = null;

	private LinearLayout layoutManContinent = null;
	private TextView textManContinent = null;

	private LinearLayout layoutAssemblyPlant = null;
	private TextView textAssemblyPlant = null;

	private LinearLayout layoutAssemblyPlantCountry = null;
	private TextView textAssemblyPlantCountry = null;

	private LinearLayout layoutAssemblyPlantTown = null;
	private TextView textAssemblyPlantTown = null;

	private LinearLayout layoutAssemblyPlantState = null;
	private TextView textAssemblyPlantState = null;

	private LinearLayout layoutAssemblyPlantRegion = null;
	private TextView textAssemblyPlantRegion = null;

	private LinearLayout layoutAssemblyPlantVehicleProduction = null;
	private TextView textAssemblyPlantVehicleProduction = null;

	private LinearLayout layoutAssemblyPlantVehicleProducts = null;
	private TextView textAssemblyPlantVehicleProducts = null;

	private LinearLayout layoutAssemblyPlantYearOpened = null;
	private TextView textAssemblyPlantYearOpened = null;

	private LinearLayout layoutAssemblyPlantYearClosed = null;
	private TextView textAssemblyPlantYearClosed = null;

	private LinearLayout layoutAssemblyPlantComments = null;
	private TextView textAssemblyPlantComments = null;

	private LinearLayout layoutRestaints = null;
	private TextView textRestaints = null;

	private TextView textDecodeOptionsContainer = null;
	private TextView textEngineCodeContainer = null;

	private ScrollView myScroll = null;

	JSONArray jsonArrayVinDecode = null;

	/**
	 * Holds the only in-flight request. While it is non-null, decodeCode starts nothing new. It
	 * goes back to null when a reply is handled or when the progress dialog is cancelled.
	 */
	public AsyncTask<Void, Void, String> decodeVinTask = null;
	/**
	 * Parsed results of the last decode. Each per-make array of possible cars is null when the
	 * server sent an empty list for that make.
	 */
	public VinDecode vinDecode = null;
	public EngineCodes engineCodes = null;
	public OptionsCodes[] optionsCodes;
	public PosibbleCars[] posCarAudi;
	public PosibbleCars[] posCarVW;
	public PosibbleCars[] posCarSkoda;
	public PosibbleCars[] posCarSeat;

	/**
	 * Reports a page view every time the activity becomes visible, not only on first creation.
	 */
	protected void onStart() {
		super.onStart();
		pageView("/enteringProgram");
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Sets up the screen once: terms dialog, preferences, layout, state reset and view
		// lookups, in that order. Every later method relies on the view fields being non-null.
		super.onCreate(savedInstanceState);
 
 
		eula();

		// Must come before any dialog runs, because saveHistoryPref and viewHistoryPref read this
		// field.
		preferences = this.getSharedPreferences(Constants.PREFERENCES_VAGVIN, MODE_PRIVATE);

		setContentView(R.layout.main);

		// The flags are static, so a dialog that closed with an earlier instance of this activity
		// could have left one true and blocked its button for good.
		isEnterVinDialogOpened = false;
		isEnterOptionsCodesDialogOpened = false;
		isEnterEngineCodeDialogOpened = false;

		// Created here so that reset() and the populate methods always have an object to work on,
		// even before the first reply arrives.
		vinDecode = new VinDecode();
		engineCodes = new EngineCodes();

		textshowVIN = (TextView) findViewById(R.id.TextViewVIN);

		layoutCarModelContainer = (LinearLayout) findViewById(R.id.linearLayoutVINcarModel);
		textCarModel = (TextView) findViewById(R.id.textViewCarModel);

		layoutModelYearContainer = (LinearLayout) findViewById(R.id.linearLayoutVINModelYear);
		textModelYear = (TextView) findViewById(R.id.textViewModelYear);

		layoutVehicleType = (LinearLayout) findViewById(R.id.linearLayoutVINVehicleType);
		textVehicleType = (TextView) findViewById(R.id.textViewVehicleType);

		layoutBodyStyle = (LinearLayout) findViewById(R.id.linearLayoutVINBodyStyle);
		textBodyStyle = (TextView) findViewById(R.id.textViewBodyStyle);

		layoutEngineType = (LinearLayout) findViewById(R.id.linearLayoutVINEngineType);
		textEngineType = (TextView) findViewById(R.id.textViewEngineType);

		layoutManufacturer = (LinearLayout) findViewById(R.id.linearLayoutVINManufacturer);
		textManufacturer = (TextView) findViewById(R.id.textViewManufacturer);

		layoutAddress1 = (LinearLayout) findViewById(R.id.linearLayoutVINAddress1);
		textAddress1 = (TextView) findViewById(R.id.textViewAddress1);

		layoutAddress2 = (LinearLayout) findViewById(R.id.linearLayoutVINAddress2);
		textAddress2 = (TextView) findViewById(R.id.textViewAddress2);

		layoutAddress3 = (LinearLayout) findViewById(R.id.linearLayoutVINAddress3);
		textAddress3 = (TextView) findViewById(R.id.textViewAddress3);

		layoutZIP = (LinearLayout) findViewById(R.id.linearLayoutVINZIP);
		textZIP = (TextView) findViewById(R.id.textViewZIP);

		layoutPhone = (LinearLayout) findViewById(R.id.linearLayoutVINPhone);
		textPhone = (TextView) findViewById(R.id.textViewPhone);

		layoutProduction = (LinearLayout) findViewById(R.id.linearLayoutVINProduction);
		textProduction = (TextView) findViewById(R.id.textViewProduction);

		layoutManCountry = (LinearLayout) findViewById(R.id.linearLayoutVINManCountry);
		textManCountry = (TextView) findViewById(R.id.textViewManCountry);

		layoutManContinent = (LinearLayout) findViewById(R.id.linearLayoutVINManContinent);
		textManContinent = (TextView) findViewById(R.id.textViewManContinent);

		layoutAssemblyPlant = (LinearLayout) findViewById(R.id.linearLayoutVINAssemblyPlant);
		textAssemblyPlant = (TextView) findViewById(R.id.textViewAssemblyPlant);

		layoutAssemblyPlantCountry = (LinearLayout) findViewById(R.id.linearLayoutVINAssemblyPlantCountry);
		textAssemblyPlantCountry = (TextView) findViewById(R.id.textViewAssemblyPlantCountry);

		layoutAssemblyPlantTown = (LinearLayout) findViewById(R.id.linearLayoutVINAssemblyPlantTown);
		textAssemblyPlantTown = (TextView) findViewById(R.id.textViewAssemblyPlantTown);

		layoutAssemblyPlantState = (LinearLayout) findViewById(R.id.linearLayoutVINAssemblyPlantState);
		textAssemblyPlantState = (TextView) findViewById(R.id.textViewAssemblyPlantState);

		layoutAssemblyPlantRegion = (LinearLayout) findViewById(R.id.linearLayoutVINAssemblyPlantRegion);
		textAssemblyPlantRegion = (TextView) findViewById(R.id.textViewAssemblyPlantRegion);

		layoutAssemblyPlantVehicleProduction = (LinearLayout) findViewById(R.id.linearLayoutVINAssemblyPlantVehicleProduction);
		textAssemblyPlantVehicleProduction = (TextView) findViewById(R.id.textViewAssemblyPlantVehicleProduction);

		layoutAssemblyPlantVehicleProducts = (LinearLayout) findViewById(R.id.linearLayoutVINAssemblyPlantVehicleProducts);
		textAssemblyPlantVehicleProducts = (TextView) findViewById(R.id.textViewAssemblyPlantVehicleProducts);

		layoutAssemblyPlantYearOpened = (LinearLayout) findViewById(R.id.linearLayoutVINAssemblyPlantYearOpened);
		textAssemblyPlantYearOpened = (TextView) findViewById(R.id.textViewAssemblyPlantYearOpened);

		layoutAssemblyPlantYearClosed = (LinearLayout) findViewById(R.id.linearLayoutVINAssemblyPlantYearClosed);
		textAssemblyPlantYearClosed = (TextView) findViewById(R.id.textViewAssemblyPlantYearClosed);

		layoutAssemblyPlantComments = (LinearLayout) findViewById(R.id.linearLayoutVINAssemblyPlantComments);
		textAssemblyPlantComments = (TextView) findViewById(R.id.textViewAssemblyPlantComments);
		
		layoutRestaints = (LinearLayout) findViewById(R.id.linearLayoutVINRestrain);
		textRestaints = (TextView) findViewById(R.id.textViewRestrain);

		textDecodeOptionsContainer = (TextView) findViewById(R.id.textViewOptionsCodesContainer);
		textEngineCodeContainer = (TextView) findViewById(R.id.textViewEngineCodeContainer);

		// All three buttons share this activity's onClick, which tells them apart by view id.
		buttonEnterVIN = (Button) findViewById(R.id.buttonEnterVIN);
		buttonEnterVIN.setOnClickListener(this);
		buttonEnterOtionCode = (Button) findViewById(R.id.buttonEnterOptionCodes);
		buttonEnterOtionCode.setOnClickListener(this);

		buttonEnterEngineCode = (Button) findViewById(R.id.buttonEnterEngineCode);
		buttonEnterEngineCode.setOnClickListener(this);

		// Every result area starts hidden and only becomes visible when a decode fills it.
		hideVINLayout();
		textDecodeOptionsContainer.setVisibility(View.GONE);
		textEngineCodeContainer.setVisibility(View.GONE);

		myScroll = (ScrollView) findViewById(R.id.scrollView1);
	}

	/**
	 * Clears the parsed VIN model and every value text, then hides all rows. Without this, rows
	 * from an earlier VIN would stay on screen when the new reply lacks those fields.
	 */
	public void resetVinInterface() {
		// Clear all textview
		vinDecode.reset();
		textshowVIN.setText("");
		textCarModel.setText("");
		textModelYear.setText("");
		textVehicleType.setText("");
		textBodyStyle.setText("");
		textEngineType.setText("");
		textManufacturer.setText("");
		textAddress1.setText("");
		textAddress2.setText("");
		textAddress3.setText("");
		textZIP.setText("");
		textPhone.setText("");
		textManCountry.setText("");
		textProduction.setText("");
		textManContinent.setText("");
		textAssemblyPlant.setText("");
		textAssemblyPlantCountry.setText("");
		textAssemblyPlantTown.setText("");
		textAssemblyPlantRegion.setText("");
		textAssemblyPlantVehicleProduction.setText("");
		textAssemblyPlantVehicleProducts.setText("");
		textAssemblyPlantYearOpened.setText("");
		textAssemblyPlantYearClosed.setText("");
		textAssemblyPlantComments.setText("");
		textRestaints.setText("");
		hideVINLayout();
	}

	/**
	 * Hides the VIN label and every row container. populateVIN makes a row visible again only when
	 * its field is non-empty, so this hide-all step must run before it.
	 */
	public void hideVINLayout() {
		textshowVIN.setText("");
		textshowVIN.setVisibility(View.GONE);
		layoutCarModelContainer.setVisibility(View.GONE);
		layoutModelYearContainer.setVisibility(View.GONE);
		layoutVehicleType.setVisibility(View.GONE);
		layoutBodyStyle.setVisibility(View.GONE);
		layoutEngineType.setVisibility(View.GONE);
		layoutManufacturer.setVisibility(View.GONE);
		layoutAddress1.setVisibility(View.GONE);
		layoutAddress2.setVisibility(View.GONE);
		layoutAddress3.setVisibility(View.GONE);
		layoutZIP.setVisibility(View.GONE);
		layoutPhone.setVisibility(View.GONE);
		layoutProduction.setVisibility(View.GONE);
		layoutManCountry.setVisibility(View.GONE);
		layoutManContinent.setVisibility(View.GONE);
		layoutAssemblyPlant.setVisibility(View.GONE);
		layoutAssemblyPlantCountry.setVisibility(View.GONE);
		layoutAssemblyPlantTown.setVisibility(View.GONE);
		layoutAssemblyPlantState.setVisibility(View.GONE);
		layoutAssemblyPlantRegion.setVisibility(View.GONE);
		layoutAssemblyPlantVehicleProduction.setVisibility(View.GONE);
		layoutAssemblyPlantVehicleProducts.setVisibility(View.GONE);
		layoutAssemblyPlantYearOpened.setVisibility(View.GONE);
		layoutAssemblyPlantYearClosed.setVisibility(View.GONE);
		layoutAssemblyPlantComments.setVisibility(View.GONE);
		layoutRestaints.setVisibility(View.GONE);
	}

	/**
	 * Records the mode in Constants.DECODING before opening the dialog, so that a scan started
	 * from that dialog is routed back to the right input field in onActivityResult. A tap is
	 * ignored while that dialog's flag shows it is already open.
	 */
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.buttonEnterVIN) {
			if (!isEnterVinDialogOpened) {
				Constants.DECODING = Constants.DECODE_VIN;
				vinDecodeDialog();
			}
		} else if (view.getId() == R.id.buttonEnterOptionCodes) {
			if (!isEnterOptionsCodesDialogOpened) {
				Constants.DECODING = Constants.DECODE_OPTIONS_CODES;
				optionsCodeDialog();
				// Only the option-code path asks the subclass to check for an ad blocker.
				checkAdBlocker();
			}
		} else if (view.getId() == R.id.buttonEnterEngineCode) {
			if (!isEnterEngineCodeDialogOpened) {
				Constants.DECODING = Constants.DECODE_ENGINE_CODE;
				engineCodeDialog();
			}
		}
	}

	/**
	 * Launches the barcode scanner through the zxing IntentIntegrator helper. The scanned text
	 * comes back asynchronously through onActivityResult.
	 */
	protected void initiateScanner() {
		new IntentIntegrator(this).initiateScan();
	}

	/**
	 * Any result other than RESULT_OK, including the user backing out of the scanner, only shows a
	 * toast. A null parsed result is ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		if (resultCode == Activity.RESULT_OK) {
			IntentResult scanResult = IntentIntegrator.parseActivityResult(
					requestCode, resultCode, intent);
			if (scanResult != null) {
				// The scanned text goes into the static field of the current mode, and the same
				// entry dialog is reopened prefilled. The user still has to press Decode, so a
				// scan never starts a request by itself.
				switch (Constants.DECODING) {
					case Constants.DECODE_VIN:
						vin = scanResult.getContents();
						vinDecodeDialog();
						break;
					case Constants.DECODE_OPTIONS_CODES:
						codeOptionsRequest = scanResult.getContents();
						optionsCodeDialog();
						break;
					case Constants.DECODE_ENGINE_CODE:
						engineCode = scanResult.getContents();
						engineCodeDialog();
						break;
				}
			}
		} else {
			message("Scan canceled");
		}
	}

	/*
	 * Allows to input VIN code
	 */
	public void vinDecodeDialog() {
		// Builds the VIN entry dialog from its own layout. Its Decode, scan and cancel buttons
		// each clear isEnterVinDialogOpened before doing anything else.
		LayoutInflater factory = LayoutInflater.from(this);
		final View textEntryView = factory.inflate(R.layout.dialogentervin,
				null);
		final AlertDialog.Builder alertEnterData = new AlertDialog.Builder(this);
		alertEnterData.setView(textEntryView);

		final EditText inputName = (EditText) textEntryView
				.findViewById(R.id.dialogEditTextEnterVin);

		// With cancel disabled, back or an outside tap cannot close the dialog without running a
		// button handler. This keeps the open flag accurate.
		alertEnterData.setCancelable(false);

		final Button scan;

		// Debug builds prefill a sample VIN when nothing has been entered yet. Otherwise the last
		// VIN is shown, which may be empty.
		if (Constants.isDebug) {
			if (vin.equals(""))
				inputName.setText("TMBDX21Z3AC004310");
			else
				inputName.setText(vin);
		} else
			inputName.setText(vin);

		alertEnterData.setTitle("Please enter VIN");
		// Three or fewer characters are later announced as a WMI decode in onPreExecute. Longer
		// input is announced as a VIN decode.
		inputName.setHint("17-character VIN or first 3 for WMI decode");		
		
		alertEnterData.setPositiveButton("Decode",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						isEnterVinDialogOpened = false;
						// The old results are cleared before the new request. After a failed or
						// empty reply, the VIN area therefore stays empty rather than showing the
						// previous car.
						resetVinInterface();
						vin = inputName.getText().toString();
						saveHistoryPref(vin, Constants.PREFERENCE_HISTORY_VIN);
						decodeCode(vin, Constants.DECODE_VIN);
					}
				});
		// The blank-labelled neutral button is the scan button. It gets its icon only after the
		// dialog is shown. It re-sets the mode so onActivityResult writes the scan into vin.
		alertEnterData.setNeutralButton(" ",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						isEnterVinDialogOpened = false;
						Constants.DECODING = Constants.DECODE_VIN;
						initiateScanner();
					}
				});
		alertEnterData.setNegativeButton(android.R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						message("Action canceled");
						isEnterVinDialogOpened = false;
					}
				});

		AlertDialog myDialog = alertEnterData.create();
		myDialog.show();

		// AlertDialog creates its buttons only when shown, so the button must be fetched after
		// show() to change its background.
		scan = myDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
		scan.setBackgroundResource(R.drawable.scanbutton);

		isEnterVinDialogOpened = true;
	}

	/**
	 * Same pattern as the VIN dialog, for option codes. Decode hides only the previous option-code
	 * text and leaves any VIN results in place. The input is sent to the server as typed, apart
	 * from URL encoding.
	 */
	public void optionsCodeDialog() {
		LayoutInflater factory = LayoutInflater.from(this);
		final View textEntryView = factory.inflate(
				R.layout.dialogenteroptionscodes, null);
		final AlertDialog.Builder alertEnterData = new AlertDialog.Builder(this);
		alertEnterData.setView(textEntryView);

		final EditText inputName = (EditText) textEntryView
				.findViewById(R.id.dialogEditTextEnterOptionsCodes);

		alertEnterData.setCancelable(false);

		final Button scan;

		if (Constants.isDebug) {
			if (codeOptionsRequest.equals(""))
				inputName.setText("0EB;H3Q;H3Z;MW0;N0G;5AF");
			else
				inputName.setText(codeOptionsRequest);
		} else
			inputName.setText(codeOptionsRequest);

		alertEnterData.setTitle("Please enter option codes");
		inputName.setHint("three letter code: X9X;J0L");
		alertEnterData.setPositiveButton("Decode",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Unlike the VIN dialog, this one sets its open flag before show().
						isEnterOptionsCodesDialogOpened = false;
						textDecodeOptionsContainer.setVisibility(View.GONE);
						codeOptionsRequest = inputName.getText().toString();
						saveHistoryPref(codeOptionsRequest,
								Constants.PREFERENCE_HISTORY_OPTIONS_CODES);
						decodeCode(codeOptionsRequest, Constants.DECODE_OPTIONS_CODES);
					}
				});
		alertEnterData.setNeutralButton(" ",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						isEnterOptionsCodesDialogOpened = false;
						Constants.DECODING = Constants.DECODE_OPTIONS_CODES;
						initiateScanner();
					}
				});

		alertEnterData.setNegativeButton(android.R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						isEnterOptionsCodesDialogOpened = false;
						message("Action canceled");
					}
				});

		isEnterOptionsCodesDialogOpened = true;

		AlertDialog myDialog = alertEnterData.create();
		myDialog.show();
		scan = myDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
		scan.setBackgroundResource(R.drawable.scanbutton);
	}

	/**
	 * Same pattern again, for an engine code. The debug build prefills a sample code when the
	 * field is empty. Decode hides only the previous engine-code block.
	 */
	public void engineCodeDialog() {
		LayoutInflater factory = LayoutInflater.from(this);
		final View textEntryView = factory.inflate(
				R.layout.dialogenterenginecode, null);
		final AlertDialog.Builder alertEnterData = new AlertDialog.Builder(this);
		alertEnterData.setView(textEntryView);

		final EditText inputName = (EditText) textEntryView
				.findViewById(R.id.dialogEditTextEnterEngineCode);

		alertEnterData.setCancelable(false);

		final Button scan;

		alertEnterData.setTitle("Please enter engine code");
		inputName.setHint("engine code: BMN");
		if (Constants.isDebug) {
			if (engineCode.equals(""))
				inputName.setText("BMN");
			else
				inputName.setText(engineCode);
		} else
			inputName.setText(engineCode);
		alertEnterData.setPositiveButton("Decode",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						isEnterEngineCodeDialogOpened = false;
						// The previous engine result is hidden before the request starts, so a
						// failed decode leaves nothing stale on screen.
						textEngineCodeContainer.setVisibility(View.GONE);
						engineCode = inputName.getText().toString();
						saveHistoryPref(engineCode, Constants.PREFERENCE_HISTORY_ENGINE_CODE);
						decodeCode(engineCode, Constants.DECODE_ENGINE_CODE);
					}
				});
		alertEnterData.setNeutralButton(" ",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						isEnterEngineCodeDialogOpened = false;
						Constants.DECODING = Constants.DECODE_ENGINE_CODE;
						initiateScanner();
					}
				});

		alertEnterData.setNegativeButton(android.R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						isEnterEngineCodeDialogOpened = false;
						message("Action canceled");
					}
				});
		isEnterEngineCodeDialogOpened = true;
		AlertDialog myDialog = alertEnterData.create();
		myDialog.show();
		scan = myDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
		scan.setBackgroundResource(R.drawable.scanbutton);
	}

	/**
	 * Shows a blocking message with only a Close button. Used for empty input, "nothing found" and
	 * network or parse errors.
	 */
	public void messageDialog(String theMsg) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("");
		alert.setMessage(theMsg);
		alert.setNegativeButton("Close",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Canceled
					}
				});
		alert.create().show();
	}

	/**
	 * Short toast for non-blocking notices such as cancellations and option or engine parse
	 * errors.
	 */
	public void message(String theMsg) {
		Toast.makeText(this, theMsg, Toast.LENGTH_SHORT).show();
	}

	public abstract void checkAdBlocker();

	/**
	 * An empty input shows a dialog and sends nothing. Otherwise the mode is recorded globally for
	 * the background task and the parser. If a request is already running, the new one is dropped,
	 * with only a debug log.
	 */
	public void decodeCode(String inputCode, int decode) {
		if (inputCode.equals("")) {
			messageDialog("Field is empty!");
		} else {
			Constants.DECODING = decode;
			if (decodeVinTask == null) {

				decodeVinTask = new GetHTTPData(inputCode) {
					@Override
					public void onPostExecute(String result) {
						JSONObject jsonObject = null;
						if (!result.equals("")) {
							if (result.equals("0")) {
								messageDialog("Nothing found. Please try another code.");
							} else {
								try {
									switch (Constants.DECODING) {
										case Constants.DECODE_VIN: {
											// optString returns "" for keys missing from the
											// reply, and optInt returns 0. Missing fields
											// therefore end up empty, which populateVIN treats as
											// "hide this row".
											vinDecode.reset();
											// VIN code result
											vinDecode.vin = vin;
											jsonObject = new JSONObject(result);
											vinDecode.assemblyPlant = jsonObject.optString("assemblyPlant");
											vinDecode.assemblyPlantCountry = jsonObject.optString("assemblyPlantCountry");
											vinDecode.bodyStyle = jsonObject.optString("bodyStyle");
											vinDecode.carModel = jsonObject.optString("carModel");
											vinDecode.comments = jsonObject.optString("comments");
											vinDecode.continent = jsonObject.optString("continent");
											vinDecode.country = jsonObject.optString("country");
											vinDecode.currentVehicleProduction = jsonObject.optString("currentVehicleProduction");
											vinDecode.engineType = jsonObject.optString("engineType");
											vinDecode.formerVehicleProduction = jsonObject.optString("formerVehicleProduction");
											vinDecode.town = jsonObject.optString("town");
											vinDecode.state = jsonObject.optString("state");
											vinDecode.region = jsonObject.optString("region");
											vinDecode.manAddressExt1 = jsonObject.optString("manAddressExt1");
											vinDecode.manAddressExt2 = jsonObject.optString("manAddressExt2");
											vinDecode.manAddressExt3 = jsonObject.optString("manAddressExt3");
											vinDecode.manPhoneExt = jsonObject.optString("manPhoneExt");
											vinDecode.manProdTypeExt = jsonObject.optString("manProdTypeExt");
											vinDecode.manufacturer = jsonObject.optString("manufacturer");
											vinDecode.manufacturerExtended = jsonObject.optString("manufacturerExtended");
											vinDecode.manZipExt = jsonObject.optString("manZipExt");
											vinDecode.modelYear = jsonObject.optString("modelYear");
											vinDecode.productsComponents = jsonObject.optString("productsComponents");
											vinDecode.yearClosed = jsonObject.optString("yearClosed");
											vinDecode.yearOpened = jsonObject.optString("yearOpened");
											vinDecode.vehicleType = jsonObject.optString("vehicleType");
											vinDecode.manCountryExt = jsonObject.optString("manCountryExt");
											vinDecode.restrain = jsonObject.optString("restrain");
											vinDecode.manufID= jsonObject.optInt("manufID");
											vinDecode.manufName= jsonObject.optString("manufName");
											
											populateVIN(vinDecode);
										}
										break;
										// Expects a JSON array of objects with code, description
										// and group keys. Parse errors are caught here and
										// reported by toast, not by the outer dialog.
										case Constants.DECODE_OPTIONS_CODES: {
											try {
												// Options codes result
												JSONArray jsonArray = new JSONArray(result);
												optionsCodes = new OptionsCodes[jsonArray.length()];
												for (int i = 0; i < jsonArray.length(); i++) {
													optionsCodes[i] = new OptionsCodes();
													optionsCodes[i].code = (jsonArray.getJSONObject(i).optString("code"));
													optionsCodes[i].description = (jsonArray.getJSONObject(i).optString("description"));
													optionsCodes[i].group = (jsonArray.getJSONObject(i).optString("group"));
												}
												populateOptionsCodes(optionsCodes);

											} catch (Exception e) {
												e.printStackTrace();
												message("Error decoding options codes");
											}
										}
										break;
										case Constants.DECODE_ENGINE_CODE: {
											// Engine code result
											try {
												// The per-make arrays are cleared before parsing. If
												// parsing fails partway, no stale models from an
												// earlier engine code are kept.
												engineCodes = null;
												posCarAudi = null;
												posCarVW = null;
												posCarSkoda = null;
												posCarSeat = null;
												engineCodes = new EngineCodes();
												JSONObject json = new JSONObject(result);
												JSONObject characteristics = json.optJSONObject("characteristics");
												engineCodes.cylinders = characteristics.optString("cylinders");
												engineCodes.engine_code = characteristics.optString("engine_code");
												engineCodes.hp = characteristics.optString("hp");
												engineCodes.kw = characteristics.optString("kw");
												engineCodes.liters = characteristics.optString("liters");
												// Possible Cars
												JSONArray jsonVWArray = json.getJSONArray("vwArray");
												posCarVW = populatePosCarsArray(jsonVWArray);
												JSONArray jsonAudiArray = json.getJSONArray("audiArray");
												posCarAudi = populatePosCarsArray(jsonAudiArray);
												JSONArray jsonSeatArray = json.getJSONArray("seatArray");
												posCarSeat = populatePosCarsArray(jsonSeatArray);
												JSONArray jsonSkodaArray = json.getJSONArray("skodaArray");
												posCarSkoda = populatePosCarsArray(jsonSkodaArray);

												populateEngineCode();
											} catch (Exception e) {
												e.printStackTrace();
												message("Error decoding engine code");
											}
										}
										break;
									}
								} catch (Exception e) {
									// Decoding error
									switch (Constants.DECODING) {
										case Constants.DECODE_VIN:
											messageDialog("Error decoding VIN");
											break;
										case Constants.DECODE_OPTIONS_CODES:
											messageDialog("Error decoding options codes");
											break;
										case Constants.DECODE_ENGINE_CODE:
											messageDialog("Error decoding engine code");
											break;
									}
									e.printStackTrace();
								}
							}
						}
						// Cleanup runs after every reply: the progress dialog is dismissed and the
						// task field is cleared so that decodeCode can start the next request.
						progressDialog.cancel();
						decodeVinTask.cancel(true);
						decodeVinTask = null;
						// Constants.ERROR was set by doInBackground. ERROR_NO matches neither
						// case, so a successful request adds no dialog here.
						switch (Constants.ERROR) {
							case Constants.ERROR_CLIENTPROTOCOL:
								messageDialog("Error connecting to server");
								break;
							case Constants.ERROR_IO: // Could not connect to server
								messageDialog("Could not connect to server");
								break;
						}
					}
				};
				decodeVinTask.execute();
			} else {
				if (Constants.isDebug)
					Log.w("LICENSE.CHECK#2", "Already checking for license");
			}
		}
	}

	/**
	 * Returns null rather than an empty array when the server list is empty. populateEngineCode
	 * then skips that make's heading entirely. Example: one object with model "A", remark "B" and
	 * mounting_time "C" gives a one-element array, shown later as "A-B ( C )".
	 */
	public PosibbleCars[] populatePosCarsArray(JSONArray jsonCarArray)
			throws JSONException {
		PosibbleCars[] posCarArray = null;
		if (jsonCarArray.length() != 0) {
			posCarArray = new PosibbleCars[jsonCarArray.length()];
			for (int i = 0; i < jsonCarArray.length(); i++) {
				posCarArray[i] = new PosibbleCars();
				posCarArray[i].manufacturer = (jsonCarArray.getJSONObject(i)
						.optString("manufacturer"));
				
				posCarArray[i].manufID = (jsonCarArray.getJSONObject(i)
						.optInt("manufID"));				
				
				posCarArray[i].model = (jsonCarArray.getJSONObject(i)
						.optString("model"));
				posCarArray[i].mounting_time = (jsonCarArray.getJSONObject(i)
						.optString("mounting_time"));
				posCarArray[i].remark = (jsonCarArray.getJSONObject(i)
						.optString("remark"));
			}
			return posCarArray;
		} else
			return posCarArray;
	}

	/**
	 * Builds HTML with one bold "code:" line per entry and skips entries whose description is
	 * empty. Example: code X with description Y adds "<b>X:</b> Y<br>". If every description is
	 * empty, the container stays hidden.
	 */
	public void populateOptionsCodes(OptionsCodes[] optionsCodes) {
		String stringOptionsCodes = "";
		for (int i = 0; i < optionsCodes.length; i++)
			if (!optionsCodes[i].description.equals(""))
				stringOptionsCodes += "<b>" + optionsCodes[i].code + ":</b> "
						+ optionsCodes[i].description + "<br>";
		if (!stringOptionsCodes.equals("")) {
			textDecodeOptionsContainer.setVisibility(View.VISIBLE);
			textDecodeOptionsContainer.setText(Html
					.fromHtml(stringOptionsCodes));
		}
	}

	/**
	 * Builds the engine block only when a non-empty engine code came back. The block holds a
	 * header, the specs and then one section per make that has models. Example: kw "77" and hp
	 * "105" render as "Max Power: 77 KW / 105 HP".
	 */
	public void populateEngineCode() {
		String stringEngineCode = "";
		if (engineCodes != null && !engineCodes.engine_code.equals("")) {
			stringEngineCode += "<i>Results for engine code</i> <b>"
					+ engineCodes.engine_code + "</b>:<br><br>";
			
			stringEngineCode += "<b>Number of cylinders:</b> "
					+ engineCodes.cylinders + "<br>";
			stringEngineCode += "<b>Capacity: </b>" + engineCodes.liters
					+ " litres<br>";
			stringEngineCode += "<b>Max Power: </b>"
					+ engineCodes.kw + " KW / "
					+ engineCodes.hp + " HP<br><br>";
			
			stringEngineCode += "<i>Models fitted</i>:";

			if (posCarAudi != null) {
				stringEngineCode += "<br><b>Audi:</b><br>";
				for (int i = 0; i < posCarAudi.length; i++) {
					stringEngineCode += posCarAudi[i].model
							+ "-"
							+ posCarAudi[i].remark
							+ " ( "
							+ posCarAudi[i].mounting_time + " )<br>";
				}
			}
			if (posCarVW != null) {
				stringEngineCode += "<br><b>Volkswagen:</b><br>";
				for (int i = 0; i < posCarVW.length; i++) {
					stringEngineCode += posCarVW[i].model
							+ "-"
							+ posCarVW[i].remark
							+ " ( "
							+ posCarVW[i].mounting_time + " )<br>";
				}
			}
			
			if (posCarSkoda != null) {
				stringEngineCode += "<br><b>Skoda:</b><br>";
				for (int i = 0; i < posCarSkoda.length; i++) {
					stringEngineCode += posCarSkoda[i].model
							+ "-"
							+ posCarSkoda[i].remark
							+ " ( "
							+ posCarSkoda[i].mounting_time + " )<br>";
				}
			}
			if (posCarSeat != null) {
				stringEngineCode += "<br><b>Seat:</b><br>";
				for (int i = 0; i < posCarSeat.length; i++) {
					stringEngineCode += posCarSeat[i].model
							+ "-"
							+ posCarSeat[i].remark
							+ " ( "
							+ posCarSeat[i].mounting_time + " )<br>";
				}
			}
		}
		
		// The scroll to the bottom is posted so it runs after the new text has been laid out.
		// Otherwise the ScrollView would scroll using the old content height.
		if (!stringEngineCode.equals("")) {
			textEngineCodeContainer.setVisibility(View.VISIBLE);
			textEngineCodeContainer.setText(Html.fromHtml(stringEngineCode));
			myScroll.post(new Runnable() {
				public void run() {
					myScroll.fullScroll(ScrollView.FOCUS_DOWN);
				}
			});
		}
	}

	/**
	 * Shows only the rows whose fields are non-empty. It relies on resetVinInterface having hidden
	 * every row first, because it never hides anything itself.
	 */
	public void populateVIN(VinDecode vinDecode) {
		if (!vinDecode.vin.equals("")) {
			textshowVIN.setVisibility(View.VISIBLE);
			textshowVIN.setText(vinDecode.vin);
		}
		if (!vinDecode.carModel.equals("")) {
			layoutCarModelContainer.setVisibility(View.VISIBLE);
			textCarModel.setText(vinDecode.carModel);
		}
		if (!vinDecode.modelYear.equals("")) {
			layoutModelYearContainer.setVisibility(View.VISIBLE);
			textModelYear.setText(vinDecode.modelYear);
		}
		if (!vinDecode.vehicleType.equals("")) {
			layoutVehicleType.setVisibility(View.VISIBLE);
			textVehicleType.setText(vinDecode.vehicleType);
		}
		if (!vinDecode.bodyStyle.equals("")) {
			layoutBodyStyle.setVisibility(View.VISIBLE);
			textBodyStyle.setText(vinDecode.bodyStyle);
		}

		if (!vinDecode.engineType.equals("")) {
			layoutEngineType.setVisibility(View.VISIBLE);
			textEngineType.setText(vinDecode.engineType);
		}
		// Manufacturer and extended name are joined with "/" when both are present. Example: "M"
		// and "E" give "M/E". The row shows whichever one exists when only one does.
		if (!vinDecode.manufacturer.equals("")) {
			layoutManufacturer.setVisibility(View.VISIBLE);
			if (!vinDecode.manufacturerExtended.equals(""))
				textManufacturer.setText(vinDecode.manufacturer + "/" + vinDecode.manufacturerExtended);
			else
				textManufacturer.setText(vinDecode.manufacturer);
		} else {
			if (!vinDecode.manufacturerExtended.equals("")) {
				layoutManufacturer.setVisibility(View.VISIBLE);
				textManufacturer.setText(vinDecode.manufacturerExtended);
			}
		}

		if (!vinDecode.manAddressExt1.equals("")) {
			layoutAddress1.setVisibility(View.VISIBLE);
			textAddress1.setText(vinDecode.manAddressExt1);
		}
		if (!vinDecode.manAddressExt2.equals("")) {
			layoutAddress2.setVisibility(View.VISIBLE);
			textAddress2.setText(vinDecode.manAddressExt2);
		}
		if (!vinDecode.manAddressExt3.equals("")) {
			layoutAddress3.setVisibility(View.VISIBLE);
			textAddress3.setText(vinDecode.manAddressExt3);
		}
		if (!vinDecode.manZipExt.equals("")) {
			layoutZIP.setVisibility(View.VISIBLE);
			textZIP.setText(vinDecode.manZipExt);
		}
		if (!vinDecode.manPhoneExt.equals("")) {
			layoutPhone.setVisibility(View.VISIBLE);
			textPhone.setText(vinDecode.manPhoneExt);
		}
		if (!vinDecode.manProdTypeExt.equals("")) {
			layoutProduction.setVisibility(View.VISIBLE);
			textProduction.setText(vinDecode.manProdTypeExt);
		}

		// The extended manufacturer country takes priority. The plain country field is used only
		// when the extended one is empty.
		if (!vinDecode.manCountryExt.equals("")) {
			layoutManCountry.setVisibility(View.VISIBLE);
			textManCountry.setText(vinDecode.manCountryExt);
		} else {
			if (!vinDecode.country.equals("")) {
				layoutManCountry.setVisibility(View.VISIBLE);
				textManCountry.setText(vinDecode.country);
			}
		}

		if (!vinDecode.continent.equals("")) {
			layoutManContinent.setVisibility(View.VISIBLE);
			textManContinent.setText(vinDecode.continent);
		}
		if (!vinDecode.assemblyPlant.equals("")) {
			layoutAssemblyPlant.setVisibility(View.VISIBLE);
			textAssemblyPlant.setText(vinDecode.assemblyPlant);
		}

		if (!vinDecode.assemblyPlantCountry.equals("")) {
			layoutAssemblyPlantCountry.setVisibility(View.VISIBLE);
			textAssemblyPlantCountry.setText(vinDecode.assemblyPlantCountry);
		}

		if (!vinDecode.town.equals("")) {
			layoutAssemblyPlantTown.setVisibility(View.VISIBLE);
			textAssemblyPlantTown.setText(vinDecode.town);
		}
		if (!vinDecode.state.equals("")) {
			layoutAssemblyPlantState.setVisibility(View.VISIBLE);
			textAssemblyPlantState.setText(vinDecode.state);
		}
		if (!vinDecode.region.equals("")) {
			layoutAssemblyPlantRegion.setVisibility(View.VISIBLE);
			textAssemblyPlantRegion.setText(vinDecode.region);
		}
		// Current and former production share one row. Both present give "Current: x" and "Former:
		// y" on two lines. Otherwise only the present one is shown, each with a bold label.
		if (!vinDecode.currentVehicleProduction.equals("")) {
			layoutAssemblyPlantVehicleProduction.setVisibility(View.VISIBLE);
			if (!vinDecode.formerVehicleProduction.equals("")) {
				String vehicleProduction = "<b>Current:</b> "
						+ vinDecode.currentVehicleProduction
						+ "<br><b>Former:</b> "
						+ vinDecode.formerVehicleProduction;
				textAssemblyPlantVehicleProduction.setText(Html
						.fromHtml(vehicleProduction));
			} else
				textAssemblyPlantVehicleProduction.setText(Html
						.fromHtml("<b>Current:</b> "
								+ vinDecode.currentVehicleProduction));
		} else {
			if (!vinDecode.formerVehicleProduction.equals("")) {
				layoutAssemblyPlantVehicleProduction.setVisibility(View.VISIBLE);
				textAssemblyPlantVehicleProduction.setText(Html.fromHtml("<b>Former:</b> "
					+ vinDecode.formerVehicleProduction));
			}
		}

		if (!vinDecode.productsComponents.equals("")) {
			layoutAssemblyPlantVehicleProducts.setVisibility(View.VISIBLE);
			textAssemblyPlantVehicleProducts
					.setText(vinDecode.productsComponents);
		}
		if (!vinDecode.yearOpened.equals("")) {
			layoutAssemblyPlantYearOpened.setVisibility(View.VISIBLE);
			textAssemblyPlantYearOpened.setText(vinDecode.yearOpened);
		}

		if (!vinDecode.yearClosed.equals("")) {
			layoutAssemblyPlantYearClosed.setVisibility(View.VISIBLE);
			textAssemblyPlantYearClosed.setText(vinDecode.yearClosed);
		}

		if (!vinDecode.comments.equals("")) {
			layoutAssemblyPlantComments.setVisibility(View.VISIBLE);
			textAssemblyPlantComments.setText(vinDecode.comments);
		}
		
		if (!vinDecode.restrain.equals("")) {
			layoutRestaints.setVisibility(View.VISIBLE);
			textRestaints.setText(vinDecode.restrain);
		}

	}

	/**
	 * Base background request. decodeCode subclasses it anonymously to add onPostExecute. The
	 * progress dialog is built with the activity when the task is constructed.
	 */
	class GetHTTPData extends AsyncTask<Void, Void, String> {
		public String url;
		protected ProgressDialog progressDialog = new ProgressDialog(
				VagVINActivity.this);
		public String inputCode;

		/**
		 * Chooses the page-view path and progress text from the mode. For example, a VIN input of
		 * "ABC" (length 3) shows "Decoding WMI...", while a 17-character VIN shows "Decoding
		 * VIN...".
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			String message = "";

			switch (Constants.DECODING) {
				case Constants.DECODE_VIN:
					pageView("/VINdecoding");
					if (inputCode.length() <= 3)
						message = "Decoding WMI...";
					else
						message = "Decoding VIN...";
					break;
				case Constants.DECODE_OPTIONS_CODES:
					pageView("/OptionsCodesDecoding");
					message = "Decoding Options Codes...";
					break;
				case Constants.DECODE_ENGINE_CODE:
					pageView("/EngineCodeDecoding");
					message = "Decoding Engine Code...";
					break;
			}

			progressDialog.setMessage(message);
			progressDialog.show();
			// If the user cancels the progress dialog, the task is cancelled and cleared right
			// away, so a new decode can start without waiting for the reply.
			progressDialog
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface arg0) {
							if (decodeVinTask != null) {
								decodeVinTask.cancel(true);
								decodeVinTask = null;
							}
						}
					});
		}

		/**
		 * Keeps the raw input. onPreExecute reads its length before doInBackground replaces it
		 * with the URL-encoded form.
		 */
		public GetHTTPData(String inputCode) {
			this.inputCode = inputCode;
		}

		/**
		 * Runs off the UI thread. It sends the encoded input and the app version as query
		 * parameters in a POST with no body, and returns the response body with line breaks
		 * dropped. It returns "" on a non-200 status or a network error and records the cause in
		 * Constants.ERROR.
		 */
		@Override
		protected String doInBackground(Void... params) {
			StringBuilder builder = new StringBuilder();
			PackageInfo pinfo = null;
			try {
				pinfo = getPackageManager().getPackageInfo(
						getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			// Falls back to 0 when the package lookup fails, so the request still goes out.
			int verionNumber = 0;
			if (pinfo != null) {
				verionNumber = pinfo.versionCode;
			}

			HttpClient hc = new DefaultHttpClient();
			try {
				String completeURL = "";
				// Encodes the input as a UTF-8 query value. For example, "0EB;H3Q" becomes
				// "0EB%3BH3Q".
				inputCode = URLEncoder.encode(inputCode,"UTF-8");
				switch (Constants.DECODING) {
					case Constants.DECODE_VIN:
						completeURL = "http://" + Constants.host + Constants.urlDecodeVin + "?versionNumber=" + verionNumber + "&version=" + Constants.version + "&what=VIN&vin=" + inputCode;
						break;
					case Constants.DECODE_OPTIONS_CODES:
						completeURL = "http://" + Constants.host + Constants.urlDecodeOptionsCode + "?versionNumber=" + verionNumber + "&version=" + Constants.version + "&what=OC&oc=" + inputCode;
						break;
					case Constants.DECODE_ENGINE_CODE:
						completeURL = "http://" + Constants.host + Constants.urlDecodeEngineCode + "?versionNumber=" + verionNumber + "&version=" + Constants.version + "&what=EC&ec=" + inputCode;
						break;
				}

				HttpPost post = new HttpPost(completeURL);

				HttpResponse rp = hc.execute(post);
				// Any status other than 200 is reported as a protocol error, and the body is not
				// read.
				if (rp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					HttpEntity entity = rp.getEntity();
					InputStream content = entity.getContent();

					BufferedReader reader = new BufferedReader(
							new InputStreamReader(content));

					String line;
					while ((line = reader.readLine()) != null) {
						builder.append(line);
					}
					reader.close();

					Constants.ERROR = Constants.ERROR_NO;
				} else
					Constants.ERROR = Constants.ERROR_CLIENTPROTOCOL;

			} catch (ClientProtocolException e) {
				e.printStackTrace();
				Constants.ERROR = Constants.ERROR_CLIENTPROTOCOL;
			} catch (IOException e) {
				e.printStackTrace();
				Constants.ERROR = Constants.ERROR_IO;
			} finally {
				// Runs on every path, including errors, so each request's client is shut down
				// after use.
				hc.getConnectionManager().shutdown();
			}
			return builder.toString();
		}
	}

	public void decodeOptionCodes(String optionCodes) {

	}

	public void decodeEngineCode(String egineCode) {

	}

	public void eula() {
		Eula.show(this);
	}

	// ***** OPTIONS MENU *****

	public boolean onCreateOptionsMenu(Menu menu) {
		// The "free" build gets the menu that includes the ad-removal item. Every other version
		// gets the plain menu.
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		if (Constants.version.equals("free"))
			inflater.inflate(R.menu.mainmenuads, menu);
		else
			inflater.inflate(R.menu.mainmenu, menu);
		return true;
	}

	/**
	 * Each item opens an asset text dialog, a history list or a store page. The superclass result
	 * is returned in every case.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.itemChangeLog) {
			showDialogInfo(this, "Change Log", Constants.ASSET_CHANGELOG);
		} else if (item.getItemId() == R.id.itemAboutThis) {
			showDialogInfoWithLink(this, "About", Constants.ASSET_ABOUT);
		} else if (item.getItemId() == R.id.itemDisclaimer) {
			showDialogInfo(this, "Disclaimer", Constants.ASSET_DISCLAIMER);
		} else if (item.getItemId() == R.id.itemTOS) {
			showDialogInfo(this, "Terms of Service & Privacy Policy", Constants.ASSET_TOS);
		} else if (item.getItemId() == R.id.itemHistoryVIN) {
			viewHistoryPref(Constants.PREFERENCE_HISTORY_VIN);
		} else if (item.getItemId() == R.id.itemHistoryOptionsCodes) {
			viewHistoryPref(Constants.PREFERENCE_HISTORY_OPTIONS_CODES);
		} else if (item.getItemId() == R.id.itemHistoryEngineCode) {
			viewHistoryPref(Constants.PREFERENCE_HISTORY_ENGINE_CODE);
		} else if (item.getItemId() == R.id.itemRemoveAds) {
			pageView("/check4Pro");
			Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id=com.bravotro.android.vagvin.pro"));
			startActivity(marketIntent);
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * OK in the info dialogs calls back only when the hosting activity implements this interface.
	 * Otherwise OK just closes the dialog.
	 */
	private interface OnChangeLogOk {
		public void onChangeLogOk();
	}

	/**
	 * Same as showDialogInfo, but URLs, emails and phone numbers in the asset text are made
	 * tappable. The movement method is set after show(), because the message TextView only exists
	 * then.
	 */
	static boolean showDialogInfoWithLink(final Activity activity, String title,
			String asset_data) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		builder.setCancelable(true);
		builder.setPositiveButton(android.R.string.ok,
				new AlertDialog.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (activity instanceof OnChangeLogOk)
							((OnChangeLogOk) activity).onChangeLogOk();
					}
				});
		SpannableString s = new SpannableString(readAboutText(activity,
				asset_data));
		Linkify.addLinks(s, Linkify.ALL);
		builder.setMessage(s);
		AlertDialog d = builder.create();
		d.show();
		((TextView) d.findViewById(android.R.id.message))
				.setMovementMethod(LinkMovementMethod.getInstance());
		return true;
	}

	/**
	 * Shows an asset text file in a cancelable dialog with OK. Always returns true.
	 */
	static boolean showDialogInfo(final Activity activity, final String title,
			final String asset_data) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		builder.setCancelable(true);
		builder.setPositiveButton(android.R.string.ok,
				new AlertDialog.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (activity instanceof OnChangeLogOk)
							((OnChangeLogOk) activity).onChangeLogOk();
					}
				});
		builder.setMessage(readAboutText(activity, asset_data));
		builder.create().show();
		return true;
	}

	/**
	 * Reads the whole asset line by line and ends each line with '\n'. A missing or unreadable
	 * asset yields an empty message instead of an exception.
	 */
	static CharSequence readAboutText(Activity activity,
			String asset_data) {
		BufferedReader in = null;
		try {
			in = new BufferedReader(new InputStreamReader(activity.getAssets()
					.open(asset_data)));
			String line;
			StringBuilder buffer = new StringBuilder();
			while ((line = in.readLine()) != null)
				buffer.append(line).append('\n');
			return buffer;
		} catch (IOException e) {
			return "";
		} finally {
			// Runs whether or not reading succeeded. in is still null when opening the asset
			// failed.
			closeStream(in);
		}
	}

	/**
	 * Tolerates null and swallows close errors, so a failed close cannot hide the value already
	 * returned.
	 */
	private static void closeStream(Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				// Ignored
			}
		}
	}

	/**
	 * Keeps a newest-first, dash-joined list per mode. Empty input and values already in the list
	 * are not saved, and an existing value is not moved up. Example: stored "B-A" plus "C" becomes
	 * "C-B-A", while adding "A" leaves it unchanged. Returns the commit result, or true when
	 * nothing was written.
	 */
	public boolean saveHistoryPref(String history, String whatHistory) {
		if (history.equals(""))
			return true;
		String currentHistory = preferences.getString(whatHistory, "");
		if (!currentHistory.equals("")) {
			String[] separated = currentHistory.split("-");
			for (int i = 0; i < separated.length; i++) {
				if (separated[i].equals(history))
					return true;
			}
			String finalString = history + "-" + currentHistory;
			return preferences.edit().putString(whatHistory, finalString)
					.commit();
		} else
			return preferences.edit().putString(whatHistory, history).commit();
	}

	/**
	 * Lists one mode's history. Tapping an entry reloads it into that mode's dialog. Clear asks
	 * for confirmation before writing an empty string. An unknown key only shows a toast.
	 */
	public void viewHistoryPref(final String preferencesHistory) {
		String currentHistory = preferences.getString(preferencesHistory, "");
		String[] separated = currentHistory.split("-");
		String alertWhat = "";
		if (preferencesHistory.equals(Constants.PREFERENCE_HISTORY_VIN))
			alertWhat = "VIN";
		else if (preferencesHistory.equals(Constants.PREFERENCE_HISTORY_OPTIONS_CODES))
			alertWhat = "Options Codes";
		else if (preferencesHistory.equals(Constants.PREFERENCE_HISTORY_ENGINE_CODE))
			alertWhat = "Engine Codes";
		else {
			message("Unkown preference");
			return;
		}
		// Splitting an empty string gives one empty element, so the length check alone would list
		// a blank entry. The empty-string test sends that case to the "no history" dialog.
		if (separated.length > 0 && !currentHistory.equals("")) {
			AlertDialog.Builder alertList = new AlertDialog.Builder(this);
			alertList.setTitle(alertWhat + " check History");
			alertList.setCancelable(true);
			alertList.setItems(separated,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int item) {
							loadHistoryFromPref(item, preferencesHistory);
						}
					});
			alertList.setNegativeButton(android.R.string.cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
						}
					});
			alertList.setPositiveButton("Clear",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							AlertDialog.Builder alert = new AlertDialog.Builder(VagVINActivity.this);
							alert.setTitle("Clear History");
							alert.setMessage("Clear all history! Are you sure?");
							alert.setPositiveButton("Yes",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											preferences.edit()
													.putString(
															preferencesHistory,
															"").commit();
											Toast.makeText(
													VagVINActivity.this,
													"History cleared",
													Toast.LENGTH_LONG).show();
										}
									});
							alert.setNegativeButton("No",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											// Canceled
										}
									});
							alert.show();
						}
					});
			AlertDialog alertD = alertList.create();
			alertD.show();
		} else {
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle(alertWhat + " Check History");
			alert.setMessage("No " + alertWhat + " check history found.");
			alert.setPositiveButton("Close",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							// Canceled
						}
					});
			AlertDialog alertD = alert.create();
			alertD.show();
		}
	}

	/**
	 * Re-reads and splits the stored string the same way viewHistoryPref did, so the tapped index
	 * points at the same entry. The value only prefills the mode's dialog, and the user must still
	 * press Decode.
	 */
	public void loadHistoryFromPref(int item, String whatPreference) {
		String currentHistory = preferences.getString(whatPreference, "");
		String[] separated = currentHistory.split("-");
		if (whatPreference.equals(Constants.PREFERENCE_HISTORY_VIN)) {
			vin = separated[item];
			vinDecodeDialog();
		} else if (whatPreference.equals(Constants.PREFERENCE_HISTORY_OPTIONS_CODES)) {
			codeOptionsRequest = separated[item];
			optionsCodeDialog();
		} else if (whatPreference.equals(Constants.PREFERENCE_HISTORY_ENGINE_CODE)) {
			engineCode = separated[item];
			engineCodeDialog();
		} else
			message("Unkown preference");
	}

	/**
	 * Called with a path-like label for each screen or action, on start and in onPreExecute and
	 * the menu handler.
	 */
	public abstract void pageView(String what);
	
}
