/*
 * Holds the one GameView shown at a time and replaces it on request. MainActivity's key handling
 * and the drawing thread both read it through getView.
 */
package com.NormeTor.sushi.definite;

import android.app.Activity;

import com.NormeTor.sushi.common.GameView;
import com.NormeTor.sushi.common.Sushi;

/**
 * 视图控制 按代码切换显示的视图
 */
public class MainGame {

	private Activity activity;
	/**
	 * volatile because the drawing thread reads it while the UI thread replaces it; it sees the
	 * new view on its next frame.
	 */
	private volatile GameView view;

	public MainGame(Activity activity) {
		this.activity = activity;
	}

	public GameView getView() {
		return view;
	}

	/**
	 * Shows the view that code names: Sushi.MAIN_MENU, NEW_GAME or CONTINUE. The view left
	 * behind is recyled first.
	 */
	public void controlView(int code) {
		if (view != null) {
			view.recyle();
		}
		switch (code) {
		case Sushi.MAIN_MENU:
			view = new InitView(activity, this);
			break;
		case Sushi.NEW_GAME:
			view = new GameRunning(activity, this, true);
			break;
		case Sushi.CONTINUE:
			view = new GameRunning(activity, this, false);
			break;
		}
		// setContentView has to run on the UI thread, so callers switch views from there, for
		// example from a touch handler.
		activity.setContentView(view);
	}
}
