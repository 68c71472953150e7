/*
 * Runs the game rather than checking it. It starts the game through Play, saves the menu as a PNG,
 * taps the new-game entry and saves what the game then shows. Native graphics mode lets drawing
 * produce real pixels in the images.
 */
package com.NormeTor.sushi;

import android.graphics.Bitmap;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): runs the game on Robolectric from InitActivity to the menu and
 * from the menu's new game into a day, and saves what each shows under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

	@Test
	public void start() throws Exception {
		MainActivity main = Play.start();
		save(Play.draw(Play.shown(main)), "target/menu.png");
		// (240, 30) is inside entry 0, which spans x 140 to 340 and y 12 to 48 at 480x320.
		Play.tap(Play.shown(main), 240, 30);
		// Gives the drawing thread about ten 50 ms frames to advance the new game view before it
		// is drawn.
		Thread.sleep(500);
		save(Play.draw(Play.shown(main)), "target/day.png");
		Play.stop(main);
	}

	private static void save(Bitmap bitmap, String file) throws Exception {
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved " + file);
	}
}
