/*
 * Plays the game through Robolectric the way a player would: Play's helpers tap screen coordinates
 * on whatever view MainActivity shows, and private GameRunning fields are read or forced by
 * reflection through field, get and set. Every test starts in newGame, which opens a GameRunning
 * with a menu tap at (240, 30). Most tests then need startDay, because the day only runs once the
 * start screen is tapped away. roll and throwAway build on plate to make a dish and then clear it
 * off the belt, and endDay pushes the clock past the day's end. Several checked values, such as
 * todayScore, v1Num and the buhuo flags, are static fields of GameRunning that the tests assign
 * directly.
 */
package com.NormeTor.sushi.definite;

import static com.NormeTor.sushi.Play.draw;
import static com.NormeTor.sushi.Play.shown;
import static com.NormeTor.sushi.Play.tap;
import static com.NormeTor.sushi.Play.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.NormeTor.sushi.DoPostActivity;
import com.NormeTor.sushi.MainActivity;
import com.NormeTor.sushi.Play;
import com.NormeTor.sushi.common.Customer;
import com.NormeTor.sushi.common.DeskFood;
import com.NormeTor.sushi.common.PlatFood;
import com.NormeTor.sushi.common.Sushi;
import com.NormeTor.sushi.thread.ThreadCanvas;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A day played through MainActivity, as the player taps it. */
@RunWith(RobolectricTestRunner.class)
public class DayTest {

	// the ingredient slots 1-6 on the 480x320 screen
	static final int[] SLOT_X = { 32, 85, 137, 32, 85, 137 };
	/**
	 * Indexed by slot number minus one, as roll does: slots 1 to 3 share y 232 and slots 4 to 6
	 * share y 287, with the same three x values in both rows.
	 */
	static final int[] SLOT_Y = { 232, 232, 232, 287, 287, 287 };
	// the ingredients of dishes 1-8
	static final int[][] RECIPES = { { 1, 1, 3 }, { 1, 2, 3 }, { 1, 2, 2, 3 }, { 1, 3, 5, 5 },
			{ 1, 3, 4, 4 }, { 1, 3, 6, 6 }, { 1, 1, 2, 3, 6, 6 }, { 1, 1, 2, 3, 4, 5, 6 } };
	/**
	 * Only dishes 1 to 3 have a price here, matching the orders customers are asserted to place;
	 * serving dish 2 adds 8 to both totalScore and todayScore.
	 */
	static final int[] PRICES = { 6, 8, 12 };

	MainActivity main;
	GameRunning game;

	/**
	 * Runs before every test: taps (240, 30) on MainActivity's first view, casts the view then
	 * shown to GameRunning, and waits up to 2 s for rkaiGong to be set before any test touches the
	 * game.
	 */
	@Before
	public void newGame() {
		main = Play.start();
		tap(shown(main), 240, 30);
		game = (GameRunning) shown(main);
		waitFor(() -> game.rkaiGong != null, 2000);
	}

	@After
	public void stop() {
		Play.stop(main);
	}

	/**
	 * Looks the field up on GameRunning itself on each call, so only fields declared there, not
	 * inherited ones, are found; setAccessible lets private ones be read and written.
	 */
	static Field field(String name) throws ReflectiveOperationException {
		Field f = GameRunning.class.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	/**
	 * Returns primitives boxed, so callers cast to Boolean or compare with assertEquals(Object,
	 * Object), where an int literal boxes to Integer; a missing or renamed field becomes an
	 * AssertionError that fails the test.
	 */
	static Object get(Object o, String name) {
		try {
			return field(name).get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static void set(Object o, String name, Object value) {
		try {
			// Field.set unboxes value into a primitive field, so an Integer must be passed for an
			// int field such as level or zongmanyi.
			field(name).set(o, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	void startDay() {
		// Checking showStart on both sides of the tap proves the tap at (240, 220) hit the start
		// button rather than missing silently.
		assertTrue((Boolean) get(game, "showStart"));
		tap(game, 240, 220);
		assertFalse((Boolean) get(game, "showStart"));
	}

	PlatFood plate(int id) {
		// Holds platList's monitor for the scan so it doesn't interleave with other code that
		// locks the list; null means no plate with that id, which roll reads as not made yet and
		// throwAway as gone.
		synchronized (game.platList) {
			for (PlatFood pf : game.platList) {
				if (pf.getId() == id) {
					return pf;
				}
			}
		}
		return null;
	}

	/** Taps the slots, then the mat, and returns the plate the roll makes. */
	PlatFood roll(int... slots) {
		for (int s : slots) {
			tap(game, SLOT_X[s - 1], SLOT_Y[s - 1]);
		}
		// Read before the mat tap: the new plate is expected to take the next id, which tells it
		// apart from plates already on the belt.
		int id = game.pfId + 1;
		tap(game, 227, 280);
		waitFor(() -> plate(id) != null, 3000);
		PlatFood pf = plate(id);
		waitFor(() -> (Boolean) get(game, "canTouch"), 5000); // the plate joined the belt
		return pf;
	}

	/** Taps the plate on the belt, which throws it away. */
	void throwAway(PlatFood pf) {
		// Waits until the plate has moved to x 10 or beyond, then taps 17 px right of its x at y
		// 172; the plate must be gone within 1 s.
		waitFor(() -> pf.getFood_x() >= 10, 5000);
		tap(game, (int) pf.getFood_x() + 17, 172);
		waitFor(() -> plate(pf.getId()) == null, 1000);
	}

	/** Lets the day's time run out with these takings and mood, and waits for the outcome. */
	void endDay(int today, int mood, String outcome) {
		// outcome names a boolean GameRunning field such as isVictory, isLose or isEnd. startTime
		// is set 1,000,000 ms in the past, and every customer's mood is zeroed on each poll, so
		// customers seated after the first poll get it too.
		GameRunning.todayScore = today;
		set(game, "zongmanyi", mood);
		game.startTime = System.currentTimeMillis() - 1000000;
		waitFor(() -> {
			synchronized (game.customerList) {
				for (Customer c : game.customerList) {
					c.setMood(0);
				}
			}
			return (Boolean) get(game, outcome);
		}, 5000);
	}

	@Test
	public void dayStartsAndSeatsCustomers() {
		startDay();
		// The candle state is 1 just after the start tap.
		assertEquals(1, game.cannddleState);
		waitFor(() -> game.customerList.size() >= 2, 6000);
		// HashSet.add returns false for a seat already taken, so two customers in one seat fail
		// the test; each order must also be dish 1, 2 or 3.
		Set<Integer> seats = new HashSet<>();
		synchronized (game.customerList) {
			for (Customer c : game.customerList) {
				assertTrue(c.getDiancaiId() >= 1 && c.getDiancaiId() <= 3);
				assertTrue(seats.add(c.getLocation()));
			}
		}
		// half the day gone: the candle has burnt half down
		game.startTime = System.currentTimeMillis() - 60500;
		waitFor(() -> game.cannddleState == 6, 2000);
	}

	@Test
	public void recipesMakeTheirDishesAndTheMatHasRules() {
		startDay();
		// Enough of ingredient 1: the eight recipes and the first two wrong rolls use 13, and the
		// mat check below takes 9 more, 22 in all.
		GameRunning.v1Num = 30;
		for (int dish = 1; dish <= 8; dish++) {
			PlatFood pf = roll(RECIPES[dish - 1]);
			assertEquals("dish " + dish, dish, pf.getFood_id());
			throwAway(pf);
		}
		// Any mix that matches no recipe gives food id 9, even one a single ingredient off, as {
		// 1, 3, 5, 4 } is from dish 4's { 1, 3, 5, 5 }.
		for (int[] wrong : new int[][] { { 1, 2, 4 }, { 1, 3, 5, 4 }, { 2, 2 } }) {
			PlatFood pf = roll(wrong);
			assertEquals(9, pf.getFood_id());
			throwAway(pf);
		}
		// an empty slot gives nothing; the mat takes at most nine
		GameRunning.v4Num = 0;
		tap(game, SLOT_X[3], SLOT_Y[3]);
		assertTrue(game.zhuziList.isEmpty());
		// Ten taps of slot 1 put nine on the mat and take nine from stock, so the tenth tap
		// neither adds nor costs anything.
		int stock = GameRunning.v1Num;
		for (int i = 0; i < 10; i++) {
			tap(game, SLOT_X[0], SLOT_Y[0]);
		}
		assertEquals(9, game.zhuziList.size());
		assertEquals(stock - 9, GameRunning.v1Num);
	}

	@Test
	public void plateIsServedToWhoOrderedItAndPaid() {
		startDay();
		waitFor(() -> !game.customerList.isEmpty(), 5000);
		// The dish the first customer ordered, 1 to 3, picks both the recipe rolled and the
		// expected price.
		int dish = game.customerList.get(0).getDiancaiId();
		roll(RECIPES[dish - 1]);
		// Up to 15 s for the plate to ride the belt and land on a desk; the customer whose
		// location matches that desk's is the one checked as served.
		waitFor(() -> !game.deskList.isEmpty(), 15000);
		DeskFood df = game.deskList.get(0);
		Customer served = null;
		for (Customer c : game.customerList) {
			if (c.getLocation() == df.getLocation()) {
				served = c;
			}
		}
		assertEquals(dish, served.getDiancaiId());
		assertTrue(served.isEated());
		final Customer eater = served;
		// touxiangId reaching 0 is taken as the end of the meal; only then is the payment checked,
		// e.g. 12 for dish 3.
		waitFor(() -> eater.getTouxiangId() == 0, 15000);
		assertEquals(PRICES[dish - 1], GameRunning.totalScore);
		assertEquals(PRICES[dish - 1], GameRunning.todayScore);
		// Food id 0 on the desk is the empty plate left behind.
		assertEquals(0, df.getFoodid());
		waitFor(() -> !GameRunning.firstFlag && !GameRunning.secondFlag && !GameRunning.thirdFlag
				&& !GameRunning.fourthFlag && !GameRunning.fifthFlag, 3000);
		// tapping the empty plate frees the seat
		tap(game, 60 + 85 * df.getLocation(), 120);
		assertTrue(game.deskList.isEmpty());
		assertFalse(game.customerList.contains(eater));
		assertTrue(game.customerList.size() <= 5);
	}

	@Test
	public void customerLeavesWhenMoodRunsOut() {
		startDay();
		waitFor(() -> !game.customerList.isEmpty(), 5000);
		Customer c = game.customerList.get(0);
		// Zero mood makes the customer leave within 3 s, counted once in lostCustomer, with
		// zongmanyi then at 3 and the seat back in proCustomer.rPositionList.
		c.setMood(0);
		waitFor(() -> !game.customerList.contains(c), 3000);
		assertEquals(1, game.lostCustomer);
		assertEquals(3, get(game, "zongmanyi"));
		assertTrue(game.proCustomer.rPositionList.contains(c.getLocation()));
	}

	@Test
	public void restockByPhoneInEachStyle() {
		startDay();
		GameRunning.todayScore = 5;
		GameRunning.totalScore = 5;
		// too little taken today: no pack can be ordered
		tap(game, 415, 280);
		draw(game);
		tap(game, 130, 100);
		// With 5 taken, picking pack 1 leaves bookStyle false; (380, 240) is then tapped before
		// takings are raised to 50.
		assertFalse((Boolean) get(game, "bookStyle"));
		tap(game, 380, 240);
		GameRunning.todayScore = 50;
		GameRunning.totalScore = 50;
		tap(game, 415, 280);
		draw(game);
		tap(game, 130, 100); // pack 1
		draw(game);
		tap(game, 160, 150); // normal
		tap(game, 415, 280);
		draw(game);
		tap(game, 235, 100); // pack 2
		draw(game);
		tap(game, 325, 150); // express
		waitFor(() -> GameRunning.buhuo1 && GameRunning.buhuo2, 1000);
		// Normal pack 1 costs 10 and express pack 2 costs 25, taken from both totals: 50 - 35
		// leaves 15.
		assertEquals(50 - 10 - 25, GameRunning.totalScore);
		assertEquals(50 - 10 - 25, GameRunning.todayScore);
		// Express arrives first, within 5 s, raising v2Num to 20 while the normal order is still
		// pending with v1Num at 10; the normal one lands within 10 more seconds.
		waitFor(() -> !GameRunning.buhuo2, 5000);
		assertEquals(20, GameRunning.v2Num);
		assertTrue(GameRunning.buhuo1);
		assertEquals(10, GameRunning.v1Num);
		waitFor(() -> !GameRunning.buhuo1, 10000);
		assertEquals(20, GameRunning.v1Num);
		// with 5 or less left after the pack, express is not offered
		tap(game, 415, 280);
		draw(game);
		tap(game, 130, 100);
		draw(game);
		tap(game, 325, 150);
		// Of the 15 left, pack 1 takes 10, leaving 5, so the express tap is refused and bookStyle
		// stays true.
		assertTrue((Boolean) get(game, "bookStyle"));
	}

	@Test
	public void recipeBookTurnsPages() {
		startDay();
		tap(game, 315, 280);
		assertTrue((Boolean) get(game, "mijiCanShow"));
		// Five taps each way show the page stops at 4 and at 1 instead of wrapping.
		for (int i = 0; i < 5; i++) {
			tap(game, 430, 160);
		}
		assertEquals(4, get(game, "mijicurrent"));
		for (int i = 0; i < 5; i++) {
			tap(game, 50, 160);
		}
		assertEquals(1, get(game, "mijicurrent"));
		tap(game, 430, 160);
		// After one more forward tap reaches page 2, closing the book sets mijicurrent back to 1.
		tap(game, 420, 40);
		assertFalse((Boolean) get(game, "mijiCanShow"));
		assertEquals(1, get(game, "mijicurrent"));
	}

	Properties saved() throws Exception {
		// Reads the save file from the activity's private files; a missing file throws, failing
		// the test.
		Properties p = new Properties();
		try (FileInputStream in = main.openFileInput("save.properties")) {
			p.load(in);
		}
		return p;
	}

	@Test
	public void winLoseAndTheEnd() throws Exception {
		startDay();
		// 81 taken on level 1 is a win; continuing moves to level 2 and saves LEVEL as the string
		// 2.
		endDay(81, 10, "isVictory");
		tap(game, 330, 240); // continue: the next day, saved
		assertEquals(2, get(game, "level"));
		assertEquals("2", saved().getProperty("LEVEL"));
		startDay();
		// 150 on level 2 loses, and retrying brings back the start screen.
		endDay(150, 10, "isLose");
		tap(game, 330, 240); // try again
		assertTrue((Boolean) get(game, "showStart"));
		startDay();
		// A loss followed by giving up returns to InitView and releases the music player.
		endDay(0, 10, "isLose");
		tap(game, 160, 240); // give up
		assertTrue(shown(main) instanceof InitView);
		assertNull(game.cmidiPlayer.playerMusic); // the day left is released

		// A hand-written save of level 7 with TOTALSCORESTART 500 is loaded by the menu's continue
		// tap into a new GameRunning.
		try (FileOutputStream out = main.openFileOutput("save.properties", Context.MODE_PRIVATE)) {
			out.write("LEVEL=7\nTOTALSCORESTART=500\nSOUND=50\n".getBytes());
		}
		tap(shown(main), 240, 73); // continue
		game = (GameRunning) shown(main);
		waitFor(() -> game.rkaiGong != null, 2000);
		startDay();
		// 651 taken on level 7 raises isEnd and leaves isVictory false.
		endDay(651, 10, "isEnd");
		assertFalse((Boolean) get(game, "isVictory"));
		tap(game, 170, 262); // post the score
		Intent post = shadowOf(main).getNextStartedActivity();
		assertEquals(DoPostActivity.class.getName(), post.getComponent().getClassName());
		// The posted SCORE is 500, the saved TOTALSCORESTART, not the 651 taken that day, and
		// MainActivity finishes.
		assertEquals(500, post.getIntExtra("SCORE", 0));
		assertTrue(main.isFinishing());
	}

	@Test
	public void menuPausesAndBackSavesForContinue() throws Exception {
		// before the day begins, a pause and resume starts neither its clock nor its customers
		Play.key(main, KeyEvent.KEYCODE_MENU);
		Play.key(main, KeyEvent.KEYCODE_MENU);
		Thread.sleep(2500);
		assertFalse(GameRunning.runningFlag);
		assertTrue(game.customerList.isEmpty());
		startDay();
		// Music plays once the day starts; the menu key pauses GAMESTATUS, runningFlag and the
		// music together, and a second press resumes all three.
		assertTrue(game.cmidiPlayer.playerMusic.isPlaying());
		Play.key(main, KeyEvent.KEYCODE_MENU);
		assertEquals(Sushi.GAMEPAUSE, ThreadCanvas.GAMESTATUS);
		assertFalse(GameRunning.runningFlag);
		assertFalse(game.cmidiPlayer.playerMusic.isPlaying());
		Thread.sleep(2500); // no customer comes in while paused
		assertTrue(game.customerList.isEmpty());
		Play.key(main, KeyEvent.KEYCODE_MENU);
		assertEquals(Sushi.GAMERUNNING, ThreadCanvas.GAMESTATUS);
		assertTrue(GameRunning.runningFlag);
		assertTrue(game.cmidiPlayer.playerMusic.isPlaying());

		set(game, "level", 4);
		game.totalScoreStart = 123;
		// Back saves level and totalScoreStart as strings in save.properties, returns to InitView
		// and releases the music; continue then builds a different GameRunning that reads them
		// back.
		Play.key(main, KeyEvent.KEYCODE_BACK);
		assertTrue(shown(main) instanceof InitView);
		assertEquals("4", saved().getProperty("LEVEL"));
		assertEquals("123", saved().getProperty("TOTALSCORESTART"));
		assertNull(game.cmidiPlayer.playerMusic);
		tap(shown(main), 240, 73); // continue
		GameRunning loaded = (GameRunning) shown(main);
		assertNotEquals(game, loaded);
		assertEquals(4, get(loaded, "level"));
		assertEquals(123, loaded.totalScoreStart);
		game = loaded;
	}
}
