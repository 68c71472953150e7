/*
 * Serves as the loading screen. It records the screen size in statics, shows the main layout, and
 * builds the shared BitmapManager on a worker thread. When that finishes it starts MainActivity on
 * the UI thread and ends itself.
 */
package com.NormeTor.sushi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.NormeTor.sushi.common.BitmapManager;
import com.NormeTor.sushi.definite.InitView;

/**
 * 启动界面 测量屏幕，加载图片，然后进入主界面
 */
public class InitActivity extends Activity {

	// the screen in pixels; BitmapManager and GameRunning scale the 480x320 design by them
	public static int screenWidth;
	public static int screenHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Set before the loading thread starts, because the loading code scales by these values.
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		setContentView(R.layout.main);

		// the pictures load off the main thread, while the loading screen shows
		new Thread(new Runnable() {
			public void run() {
				InitView.bm = new BitmapManager(InitActivity.this);
				runOnUiThread(new Runnable() {
					public void run() {
						startActivity(new Intent(InitActivity.this, MainActivity.class));
						// Finishing takes the loading screen off the back stack, so BACK from the
						// game doesn't return to it.
						finish();
					}
				});
			}
		}).start();
	}
}
