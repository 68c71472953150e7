/*
 * Opens a market search for one fixed package name and then finishes at once, so this activity
 * never shows a screen of its own.
 */
package com.NormeTor.sushi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class OurComicActivity extends Activity {
	private static final String PACKAGE_NAME = "com.normetor.demo.comic";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		connectToMarket();
		finish();
	}

	public void connectToMarket() {
		Uri uri = Uri.parse("market://search?q=pname:" + PACKAGE_NAME);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		// If no installed app handles market URIs, this call throws ActivityNotFoundException.
		startActivity(it);
	}

}
