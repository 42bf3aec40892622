package com.bravotro.android.vagvin.ads;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.bravotro.android.vagvin.library.VagVINActivity;
import com.bravotro.utils.Constants;

import fr.torralio.android.abd.R;

/**
 * The free app's activity, which Android starts.
 */
public class VagVINAdsActivity extends VagVINActivity {

	/**
	 * Ad-blocking apps that checkAdBlocker looks for, by package name.
	 */
	private static final String[] AD_BLOCKERS = { "org.adaway", "com.bigtincan.android.adfree" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Constants.version = "free";
		super.onCreate(savedInstanceState);
	}

	/**
	 * The analytics hook: Constants.enableFlurry and enableGoogleAnalytics are off, so the page is
	 * only logged.
	 */
	@Override
	public void pageView(String what) {
		Log.i("VagVIN", "pageView " + what);
	}

	@Override
	public void checkAdBlocker() {
		for (String adBlocker : AD_BLOCKERS) {
			try {
				getPackageManager().getPackageInfo(adBlocker, 0);
			} catch (PackageManager.NameNotFoundException e) {
				continue;
			}
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle(R.string.dlg_title);
			alert.setMessage(R.string.dlg_default_text_buy);
			alert.setCancelable(false);
			alert.setPositiveButton(R.string.buy,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri
									.parse("market://details?id=com.bravotro.android.vagvin.pro")));
						}
					});
			alert.setNegativeButton(R.string.quit,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							finish();
						}
					});
			alert.show();
			return;
		}
	}
}
