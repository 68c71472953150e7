/*
 * Hosts the game. MainGame decides which GameView is shown, and a ThreadCanvas on its own thread
 * refreshes and draws that view every frame. The static flag is set before the thread starts and
 * cleared in onDestroy, which is how the loop is started and stopped.
 */
package com.NormeTor.sushi;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.NormeTor.sushi.common.Sushi;
import com.NormeTor.sushi.definite.MainGame;
import com.NormeTor.sushi.thread.ThreadCanvas;

/**
 * 游戏主界面 持有视图控制和绘图线程
 */
public class MainActivity extends Activity {

	public static ThreadCanvas threadCanvas;

	MainGame mainGame;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainGame = new MainGame(this);
		// controlView also sets the content view, so the menu is in place before the drawing
		// thread's first frame.
		mainGame.controlView(Sushi.MAIN_MENU);
		threadCanvas = new ThreadCanvas(mainGame);
		ThreadCanvas.GAMESTATUS = Sushi.GAMERUNNING;
		// The flag may still be false from an earlier game or pause; it must be true before start,
		// or the new loop exits at once.
		ThreadCanvas.flag = true;
		new Thread(threadCanvas).start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// the view shown handles BACK and MENU
		if (mainGame.getView().onKeyDown(keyCode, event)) {
			return true;
		}
		// Keys the shown view declines get the default Activity handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// The drawing loop sees this at its next check and ends within about one 50 ms frame.
		ThreadCanvas.flag = false;
		super.onDestroy();
	}
}
