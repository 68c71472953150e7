/*
 * Cuts one bitmap into equal cells and draws one of them at a set position. The cell is picked
 * through a frame sequence, which nextFrame steps through and wraps.
 */
package com.NormeTor.sushi.usual;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * 精灵 把一张图按帧的大小切成帧，按帧序列播放
 */
public class Sprite {

	private Bitmap bitmap;
	private int frameWidth;
	private int frameHeight;
	private int[] frameSequence;
	// the place in frameSequence, which getFrame and setFrame work on
	private int frame = 0;
	private int x;
	private int y;

	/**
	 * Frames are the cells of frameWidth x frameHeight, numbered left to right and then top to
	 * bottom. Until setFrameSequence is called, the sequence is every frame in order.
	 */
	public Sprite(Bitmap bitmap, int frameWidth, int frameHeight) {
		this.bitmap = bitmap;
		this.frameWidth = frameWidth;
		this.frameHeight = frameHeight;
		// Partial cells at the right or bottom edge are ignored. For example, a 96x64 bitmap with
		// 32x32 frames has 3 columns and 2 rows, so 6 frames.
		int count = (bitmap.getWidth() / frameWidth) * (bitmap.getHeight() / frameHeight);
		frameSequence = new int[count];
		for (int i = 0; i < count; i++) {
			frameSequence[i] = i;
		}
	}

	public void setFrameSequence(int[] sequence) {
		// Entries are cell numbers, and the array is kept as given. Restarting at 0 keeps the
		// index within the new sequence.
		frameSequence = sequence;
		frame = 0;
	}

	public void setFrame(int frame) {
		// Indexes frameSequence, not cells, and must be below the sequence's length for paint.
		this.frame = frame;
	}

	public int getFrame() {
		return frame;
	}

	public void nextFrame() {
		// Wraps around, so with a sequence of 4, frame 3 goes to 0.
		frame = (frame + 1) % frameSequence.length;
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void paint(Canvas canvas) {
		int columns = bitmap.getWidth() / frameWidth;
		int cell = frameSequence[frame];
		// For example, with 3 columns of 32x32 cells, cell 4 is at left 32, top 32.
		int left = (cell % columns) * frameWidth;
		int top = (cell / columns) * frameHeight;
		// Drawn at the frame's own size with no scaling and no Paint, its top left corner at (x,
		// y).
		canvas.drawBitmap(bitmap, new Rect(left, top, left + frameWidth, top + frameHeight),
				new Rect(x, y, x + frameWidth, y + frameHeight), null);
	}
}
