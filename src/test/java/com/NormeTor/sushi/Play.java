/*
 * Test helpers that act as the Android host. start runs the loading screen for real and opens the
 * main activity it asks for. tap, key and draw feed input to a view or draw it. waitFor runs the
 * main looper so that work posted from background threads completes. stop ends the threads so
 * tests don't disturb each other.
 */
package com.NormeTor.sushi;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.NormeTor.sushi.common.GameView;
import com.NormeTor.sushi.thread.ThreadCanvas;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Does the host's part: starts the game as Android would, taps, draws and waits. */
public class Play {

	/** Starts InitActivity and follows it through the loading screen to MainActivity. */
	public static MainActivity start() {
		// the host plays raw/run1 as a track of an hour, so that looping never floods the main looper
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		// setup runs create, start and resume; the loading thread then builds the bitmaps for
		// real.
		InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
		Intent[] next = new Intent[1];
		// The one-element array lets the lambda store the intent it found. 20 s leaves room for
		// slow bitmap loading.
		waitFor(() -> (next[0] = shadowOf(init).getNextStartedActivity()) != null, 20000);
		// Built from the intent InitActivity started, as the system would do.
		return Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
	}

	/** Ends the threads a game leaves running, so that the next test starts clean. */
	public static void stop(MainActivity main) {
		((GameView) shown(main)).recyle();
		// The drawing loop ends within one frame after this.
		ThreadCanvas.flag = false;
	}

	public static View shown(android.app.Activity activity) {
		// The content frame's first child is the view passed to setContentView, here the GameView
		// that MainGame picked.
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** A finger down at (x, y) of the 480x320 screen. */
	public static void tap(View view, int x, int y) {
		long now = SystemClock.uptimeMillis();
		// Only a down is sent, with no up, which is enough for the menu, since it acts on the down
		// alone.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	/** A key pressed on the activity, as the device hands it on. */
	public static void key(android.app.Activity activity, int keyCode) {
		// Only the key down is sent, which is what reaches onKeyDown.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}

	/** One frame of the view, as the drawing thread would draw it on a surface. */
	public static Bitmap draw(View view) {
		Bitmap bitmap = Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888);
		// Calls the view's draw(Canvas) directly on a bitmap, so no surface is needed.
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** Runs the main looper until condition holds; fails after ms. */
	public static void waitFor(BooleanSupplier condition, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// Runs the tasks queued on the main thread, such as runOnUiThread posts from worker
			// threads.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				// Gives background threads time to make progress between checks.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
