/*
 * Holds shared string keys, asset names, server paths, decode-type codes and error codes,
 * alongside mutable static flags and state fields that any code in the process can read or
 * overwrite, since none of them is synchronized.
 */
package com.bravotro.utils;

public class Constants {
	public static final String PREFERENCE_HISTORY_ENGINE_CODE = "engineCodeHistory";
	public static final String PREFERENCE_HISTORY_OPTIONS_CODES = "optionsCodesHistory";
	public static final String PREFERENCE_HISTORY_VIN = "vinHistory";
	public static final String PREFERENCES_VAGVIN = "vagvinPref";
	public static final String ASSET_TOS = "EULA";
	public static final String ASSET_CHANGELOG = "CHANGELOG";
	public static final String ASSET_ABOUT = "ABOUT";
	public static final String ASSET_DISCLAIMER = "DISCLAIMER";
	/**
	 * These two have no initializer, so they read null until something assigns them.
	 */
	public static String version;
	public static String versionCode;
	public static boolean enableFlurry = false;
	public static boolean enableAdd = false;
	public static boolean isDebug = false;
	public static boolean enableGoogleAnalytics = false;
	public static boolean useDatabase = false;
	public static String host = "decoder.example";
	/**
	 * Each path begins with a slash and carries no host name.
	 */
	public static String urlDecodeVin = "/vindecoder/rrdecode.php";
	public static String urlDecodeOptionsCode = "/vindecoder/decodeoptionscode.php";
	public static String urlDecodeEngineCode = "/vindecoder/decodeenginecode.php";
	/**
	 * The three decode types use distinct values 1 to 3.
	 */
	public static final int DECODE_VIN = 1;
	public static final int DECODE_OPTIONS_CODES = 2;
	public static final int DECODE_ENGINE_CODE = 3;
	public static final int ERROR_NO = 0;
	public static final int ERROR_CLIENTPROTOCOL = 1;
	public static final int ERROR_IO = 2;

	public static boolean isValidatedFromServer = false;
	public static String vagVINActivity = "";
	public static String vagVINContext = "";
	public static int ERROR = ERROR_NO;
	/**
	 * Starts at 0, which matches none of the DECODE_ codes.
	 */
	public static int DECODING = 0;
	public static String URL_BARCODE_SCANNER_ZXING = "market://search?q=pname:com.google.zxing.client.android";
	public static String URL_BARCODE_SCANNER_UNVEIL = "market://search?q=pname:com.google.android.apps.unveil";

}
