/*
 * Holds decoded GIF frames as bitmaps and cycles through them. CreateGifImage fills an instance
 * from raw bytes with GifDecoder, and callers then alternate getImage and nextFrame to animate.
 */
package com.NormeTor.sushi.usual;

import android.graphics.Bitmap;

import java.util.Vector;

public class GifFrame {
	private Vector<Bitmap> frames = new Vector<Bitmap>(1);

	private int index = 0;

	public void addImage(Bitmap bitmap) {
		frames.addElement(bitmap);
	}

	public int size() {
		return frames.size();
	}
	public Bitmap getImage() {
		return size() == 0 ? null : frames.elementAt(index);
	}
	
	public void nextFrame() {
		// Wraps after the last frame: with three frames, index goes 0, 1, 2, 0.
		if (index + 1 < size())
			index++;
		else
			index = 0;
	}

	public static GifFrame CreateGifImage(byte[] data) {
		GifFrame gifFrame = null;
		try {
			gifFrame = new GifFrame();
			GifDecoder gifdecoder = new GifDecoder(data);
			while (gifdecoder.moreFrames()) {
				try {
					Bitmap bitmap = gifdecoder.decodeImage();
					if (bitmap != null) 
					{
						gifFrame.addImage(bitmap);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// A frame that fails to decode ends reading, but frames already added are
					// kept.
					break;
				}
				gifdecoder.nextFrame();
			}
			gifdecoder.clear();
		} catch (Exception e) {
			e.printStackTrace();
			// An exception outside the per-frame loop discards everything and returns null.
			gifFrame = null;
		}
		return gifFrame;
	}
}
