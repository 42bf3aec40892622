package com.bravotro.android.vagvin.library;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.bravotro.utils.Constants;

/**
 * Shows the terms (the asset Constants.ASSET_TOS) at each start until the user accepts them.
 */
public class Eula {
	private static final String PREFERENCE_EULA_ACCEPTED = "eula.accepted";

	/**
	 * Accept remembers the acceptance; Refuse finishes the activity. Back and a tap outside do not
	 * dismiss the dialog.
	 */
	public static void show(final Activity activity) {
		final SharedPreferences preferences = activity.getSharedPreferences(
				Constants.PREFERENCES_VAGVIN, Activity.MODE_PRIVATE);
		if (preferences.getBoolean(PREFERENCE_EULA_ACCEPTED, false))
			return;
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.eula_title);
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.eula_accept,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						preferences.edit().putBoolean(PREFERENCE_EULA_ACCEPTED, true).commit();
					}
				});
		builder.setNegativeButton(R.string.eula_refuse,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
					}
				});
		builder.setMessage(VagVINActivity.readAboutText(activity, Constants.ASSET_TOS));
		builder.create().show();
	}
}
