/*
 * Pairs a plate's touch rectangle with its number. It keeps the given Rect itself, so later
 * changes to that Rect show here.
 */
package com.NormeTor.sushi.common;

import android.graphics.Rect;

/**
 * 传送带上一个盘子的点击区域 和盘子的编号
 */
public class TouchObj {

	private Rect r;
	private int id;

	public TouchObj(Rect r, int id) {
		this.r = r;
		this.id = id;
	}

	public Rect getR() {
		return r;
	}

	public int getId() {
		return id;
	}
}
