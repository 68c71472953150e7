/*
 * Checks the start sequence and the main menu. Each test starts the game through Play and stops
 * its threads afterwards. open taps a menu row and checks which screen the resulting intent names;
 * some tests then build that screen from the intent to check what it shows or sends.
 */
package com.NormeTor.sushi;

import static com.NormeTor.sushi.Play.shown;
import static com.NormeTor.sushi.Play.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.NormeTor.sushi.definite.InitView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start, the main menu and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	MainActivity main;

	@Before
	public void start() {
		main = Play.start();
	}

	@After
	public void stop() {
		Play.stop(main);
	}

	/** The menu entry at row i opens a screen; returns the intent it sent. */
	Intent open(int row, Class<?> screen) {
		// Row i spans y 12+43i to 48+43i, so 30+43i lands 18 pixels inside it, and x 240 is the
		// middle of 140 to 340. For example, row 3 is tapped at y 159.
		tap(shown(main), 240, 30 + 43 * row);
		// Takes the oldest started intent not yet taken, so each call sees the intent from its own
		// tap.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void startMeasuresLoadsAndShowsTheMenu() {
		// The test display is 480x320, the design size, so the menu's coordinates need no scaling
		// here.
		assertEquals(480, InitActivity.screenWidth);
		assertEquals(320, InitActivity.screenHeight);
		assertNotNull(InitView.bm.bg);
		assertTrue(shown(main) instanceof InitView);
		// MainActivity passes BACK to the menu view, which finishes the activity.
		Play.key(main, KeyEvent.KEYCODE_BACK);
		assertTrue(main.isFinishing());
	}

	@Test
	public void menuOpensEachScreen() {
		// Rows 0 and 1 switch the view inside MainActivity and start no activity, so they aren't
		// checked here.
		open(2, SoundActivity.class);
		open(3, LeaderBorderActivity.class);
		open(6, OurComicActivity.class);
	}

	@Test
	public void helpAndAboutShowTheirPictures() {
		for (int[] entry : new int[][] { { 4, R.drawable.instruction }, { 5, R.drawable.about } }) {
			Intent intent = open(entry[0], ImageActivity.class);
			// Built from the intent the menu sent, so the IMAGE extra it reads is the menu's
			// choice.
			ImageActivity screen = Robolectric.buildActivity(ImageActivity.class, intent).setup().get();
			ImageView img = (ImageView) screen.findViewById(R.id.img);
			// The resource id the shown drawable was loaded from.
			assertEquals(entry[1], shadowOf(img.getDrawable()).getCreatedFromResId());
		}
	}

	@Test
	public void moreGamesSendsTheMarketSearch() {
		Intent intent = open(6, OurComicActivity.class);
		OurComicActivity screen = Robolectric.buildActivity(OurComicActivity.class, intent).setup().get();
		// Opening the screen is expected to start a market view and finish it at once.
		Intent market = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://search?q=pname:com.normetor.demo.comic", market.getDataString());
		assertTrue(screen.isFinishing());
	}
}
