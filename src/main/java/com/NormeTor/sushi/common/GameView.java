/*
 * Base for the game's SurfaceView screens, which must free resources in recyle and reallocate them
 * in refurbish.
 */
package com.NormeTor.sushi.common;

import android.content.Context;
import android.view.SurfaceView;

/**
 * 视图类接口，类的规范
 *
 */
abstract public class GameView extends SurfaceView {

	
	
	public GameView(Context context) {
		super(context);
	}

	/**
	 * 等待线程结束，释放资源
	 */
	public abstract void recyle();
	
	/**
	 * 释放之后需要重新分配的内容
	 */
	public abstract void refurbish();
		

	
}
