/*
 * Runs the frame loop on its own thread. Each pass it takes MainGame's current view, lets it
 * update with refurbish, draws it on the view's surface and sleeps one frame. It repeats while the
 * static flag holds.
 */
package com.NormeTor.sushi.thread;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

import com.NormeTor.sushi.common.GameView;
import com.NormeTor.sushi.common.Sushi;
import com.NormeTor.sushi.definite.MainGame;

/**
 * 绘图线程 每帧更新并绘制当前显示的视图
 */
public class ThreadCanvas implements Runnable {

	public static int GAMESTATUS = Sushi.GAMERUNNING;
	// the loop runs while this is set; GameRunning clears it to pause and starts a new thread to resume
	public static volatile boolean flag = true;

	/**
	 * 50 ms of sleep per pass, so at most about 20 frames a second, fewer when drawing takes time.
	 */
	private static final int FRAME = 50; // ms

	private MainGame mGame;

	public ThreadCanvas(MainGame game) {
		mGame = game;
	}

	public void run() {
		while (flag) {
			// Read again each pass, so a view switch takes effect on the next frame.
			GameView view = mGame.getView();
			if (view != null) {
				view.refurbish();
				SurfaceHolder holder = view.getHolder();
				Canvas canvas = holder.lockCanvas();
				// no surface yet (or none at all): skip drawing this frame
				if (canvas != null) {
					try {
						view.draw(canvas);
					} finally {
						// In finally so the surface is unlocked and posted even when draw throws;
						// otherwise the next lockCanvas couldn't get it.
						holder.unlockCanvasAndPost(canvas);
					}
				}
			}
			try {
				Thread.sleep(FRAME);
			} catch (InterruptedException e) {
				// Keeps the interrupt status and ends the loop.
				Thread.currentThread().interrupt();
				flag = false;
			}
		}
	}
}
