/*
 * The main menu as a GameView. It lays out one red button per entry of ENTRIES, scaled from the
 * 480x320 design. The drawing thread calls draw every frame. A finger down either switches
 * MainGame to a new or continued game, or starts one of the other screens. BACK ends the whole
 * activity.
 */
package com.NormeTor.sushi.definite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.NormeTor.sushi.ImageActivity;
import com.NormeTor.sushi.LeaderBorderActivity;
import com.NormeTor.sushi.OurComicActivity;
import com.NormeTor.sushi.R;
import com.NormeTor.sushi.SoundActivity;
import com.NormeTor.sushi.common.BitmapManager;
import com.NormeTor.sushi.common.GameView;
import com.NormeTor.sushi.common.Sushi;

/**
 * 主菜单
 */
public class InitView extends GameView {

	// the pictures every screen of the game shares, built by InitActivity
	public static BitmapManager bm;

	static final String[] ENTRIES = { "New game", "Continue", "Sound", "Leaderboard", "Help",
			"About", "More games" };

	MainGame mGame;
	/**
	 * One rectangle per entry, in the same order as ENTRIES; onTouchEvent picks an action by these
	 * indexes.
	 */
	Rect[] rEntries = new Rect[ENTRIES.length];
	private Paint paintEntry = new Paint();
	private Paint paintText = new Paint();

	public InitView(Context context, MainGame game) {
		super(context);
		mGame = game;
		double scaleX = GameRunning.scaleX;
		double scaleY = GameRunning.scaleY;
		// entries of 200x36 on the 480x320 design screen, one below the other
		for (int i = 0; i < ENTRIES.length; i++) {
			// At scale 1, entry i=2 spans (140, 98) to (340, 134). The 43-pixel step leaves a
			// 7-pixel gap between entries, and the last entry (i=6) ends at y=306, inside 320.
			rEntries[i] = new Rect((int) (140 * scaleX), (int) ((12 + i * 43) * scaleY),
					(int) (340 * scaleX), (int) ((48 + i * 43) * scaleY));
		}
		paintEntry.setColor(Color.rgb(198, 40, 40));
		paintText.setAntiAlias(true);
		paintText.setColor(Color.WHITE);
		// The text scales with the vertical factor only, so the labels keep their size relative to
		// the entries' height.
		paintText.setTextSize((float) (20 * scaleY));
		paintText.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * The menu holds nothing to release and nothing to advance between frames, so both hooks are
	 * empty.
	 */
	@Override
	public void recyle() {
	}

	@Override
	public void refurbish() {
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawColor(Color.rgb(62, 39, 35));
		for (int i = 0; i < ENTRIES.length; i++) {
			canvas.drawRect(rEntries[i], paintEntry);
			// drawText places the baseline at y, so a third of the text size is added to drop the
			// baseline and make the label sit near the middle of the entry.
			canvas.drawText(ENTRIES[i], rEntries[i].exactCenterX(),
					rEntries[i].exactCenterY() + paintText.getTextSize() / 3, paintText);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only a finger down acts. Moves and lifts are consumed with no effect, so one tap
		// triggers at most one action.
		if (event.getAction() != MotionEvent.ACTION_DOWN) {
			return true;
		}
		int x = (int) event.getX();
		int y = (int) event.getY();
		Context context = getContext();
		// The entries don't overlap, so at most one branch matches; a tap in a gap or outside all
		// entries does nothing.
		if (rEntries[0].contains(x, y)) {
			// MainGame recyles this menu and shows the game view in its place.
			mGame.controlView(Sushi.NEW_GAME);
		} else if (rEntries[1].contains(x, y)) {
			mGame.controlView(Sushi.CONTINUE);
		} else if (rEntries[2].contains(x, y)) {
			context.startActivity(new Intent(context, SoundActivity.class));
		} else if (rEntries[3].contains(x, y)) {
			context.startActivity(new Intent(context, LeaderBorderActivity.class));
		} else if (rEntries[4].contains(x, y)) {
			context.startActivity(new Intent(context, ImageActivity.class).putExtra(
					ImageActivity.IMAGE, R.drawable.instruction));
		} else if (rEntries[5].contains(x, y)) {
			context.startActivity(new Intent(context, ImageActivity.class).putExtra(
					ImageActivity.IMAGE, R.drawable.about));
		} else if (rEntries[6].contains(x, y)) {
			context.startActivity(new Intent(context, OurComicActivity.class));
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishing the activity leads to MainActivity.onDestroy, which stops the drawing thread.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			((Activity) getContext()).finish();
			return true;
		}
		// false lets MainActivity hand the key to the default handling.
		return false;
	}
}
