/*
 * Decodes a GIF held in memory, one frame at a time, composing frames onto an ARGB picture the
 * size of the logical screen. The constructor reads the header and the first frame's descriptor.
 * decodeImage gives the picture with the current frame drawn, nextFrame disposes of it and reads
 * the next descriptor, and moreFrames turns false at the trailer. A frame's pixels are LZW-decoded
 * only when it is drawn, using the data bounds that readFrame stored. All reads move the one
 * cursor pos.
 */
package com.NormeTor.sushi.usual;

import android.graphics.Bitmap;

import java.io.IOException;

/**
 * GIF解码 读GIF87a和GIF89a，把每一帧按其处置方法合成到逻辑屏幕大小的画面上
 */
public class GifDecoder {

	/**
	 * Interlaced rows come in four passes: every 8th row from 0, every 8th from 4, every 4th from
	 * 2, then every 2nd from 1.
	 */
	private static final int[] INTERLACE_START = { 0, 4, 2, 1 };
	private static final int[] INTERLACE_STEP = { 8, 8, 4, 2 };

	private byte[] data;
	private int pos;

	// the logical screen and the picture composed on it, as ARGB
	private int width;
	private int height;
	private int[] globalTable;
	private int[] screen;
	// the picture before the current frame, kept for disposal 3
	private int[] saved;

	// the current frame
	private boolean hasFrame;
	private boolean drawn;
	private int frameX, frameY, frameWidth, frameHeight;
	private int[] table;
	private boolean interlaced;
	private int dataStart;
	private int dataEnd;
	// from the graphic control extension before the frame
	private int disposal;
	private int transparent;

	/**
	 * Reads the header and moves to the first frame. Throws when the data is not a GIF.
	 */
	public GifDecoder(byte[] data) throws IOException {
		this.data = data;
		// Data shorter than 13 bytes (signature plus screen descriptor) is rejected like a wrong
		// signature.
		String signature = data.length < 13 ? "" : new String(data, 0, 6, "US-ASCII");
		if (!signature.equals("GIF87a") && !signature.equals("GIF89a")) {
			throw new IOException("not a GIF");
		}
		pos = 6;
		width = u16();
		height = u16();
		int packed = u8();
		pos += 2; // background colour index and pixel aspect ratio
		if ((packed & 0x80) != 0) {
			// The low three bits give the table size as 2 << n, so n=0 means 2 colours and n=7
			// means 256.
			globalTable = readTable(2 << (packed & 7));
		}
		// Starts all zero, which is fully transparent in ARGB.
		screen = new int[width * height];
		// Leaves pos just after the first frame's image data.
		readFrame();
	}

	public boolean moreFrames() {
		return hasFrame;
	}

	/**
	 * The picture as it shows with the current frame drawn, the size of the logical screen.
	 */
	public Bitmap decodeImage() throws IOException {
		// Drawing only once per frame keeps saved as the picture from before the frame.
		if (!drawn) {
			draw();
		}
		return Bitmap.createBitmap(screen, width, height, Bitmap.Config.ARGB_8888);
	}

	/**
	 * Disposes of the current frame as its graphic control extension says and moves to the next.
	 */
	public void nextFrame() throws IOException {
		if (!drawn) {
			draw();
		}
		// Disposal 0 and 1 leave the frame on the picture, where the next frame is drawn over it.
		if (disposal == 2) {
			// restore to background: the frame's area becomes transparent
			for (int y = frameY; y < Math.min(frameY + frameHeight, height); y++) {
				for (int x = frameX; x < Math.min(frameX + frameWidth, width); x++) {
					screen[y * width + x] = 0;
				}
			}
		} else if (disposal == 3) {
			// saved was taken in draw just before this frame was painted, so this puts the earlier
			// picture back.
			screen = saved;
		}
		readFrame();
	}

	public void clear() {
		data = null;
		screen = null;
		saved = null;
		globalTable = null;
		table = null;
		hasFrame = false;
	}

	// reads blocks up to the next image descriptor, or to the trailer
	private void readFrame() throws IOException {
		// Resets per-frame state, so a graphic control extension applies only to the image that
		// follows it.
		hasFrame = false;
		drawn = false;
		disposal = 0;
		transparent = -1;
		while (pos < data.length) {
			int block = u8();
			// 0x2C opens an image descriptor, 0x21 an extension and 0x3B the trailer.
			if (block == 0x2C) {
				frameX = u16();
				frameY = u16();
				frameWidth = u16();
				frameHeight = u16();
				int packed = u8();
				interlaced = (packed & 0x40) != 0;
				table = (packed & 0x80) != 0 ? readTable(2 << (packed & 7)) : globalTable;
				if (table == null) {
					throw new IOException("no colour table");
				}
				// Only the bounds of the image data are stored and its sub-blocks are skipped;
				// draw comes back to decode them.
				dataStart = pos;
				pos++; // LZW minimum code size
				skipSubBlocks();
				dataEnd = pos;
				hasFrame = true;
				return;
			} else if (block == 0x21) {
				// Only the graphic control extension (0xF9) is read; every other extension is
				// skipped whole by skipSubBlocks.
				if (u8() == 0xF9) {
					int size = u8();
					int packed = u8();
					pos += 2; // delay
					int index = u8();
					// The block size is normally 4, which makes this 0; extra bytes are skipped,
					// and skipSubBlocks then reads the terminator.
					pos += size - 4;
					// For example, packed 0x09 gives disposal 2 and sets the transparency flag, so
					// index becomes the transparent colour.
					disposal = (packed >> 2) & 7;
					transparent = (packed & 1) != 0 ? index : -1;
				}
				skipSubBlocks();
			} else if (block == 0x3B) {
				return;
			} else {
				throw new IOException("unknown block " + block);
			}
		}
	}

	private void draw() throws IOException {
		drawn = true;
		// Copied only for disposal 3, the only case that needs the earlier picture back.
		saved = disposal == 3 ? screen.clone() : null;
		pos = dataStart;
		byte[] pixels = lzw(frameWidth * frameHeight);
		// Puts pos back after this frame's data, so the next readFrame continues from there.
		pos = dataEnd;
		int pass = 0;
		int line = 0;
		for (int i = 0; i < frameHeight; i++) {
			int row = i;
			if (interlaced) {
				// A new pass starts once the row runs past the frame. For a frame 8 rows high, the
				// order is 0, 4, 2, 6, 1, 3, 5, 7.
				while (line >= frameHeight) {
					pass++;
					line = INTERLACE_START[pass];
				}
				row = line;
				line += INTERLACE_STEP[pass];
			}
			int y = frameY + row;
			// Pixels falling outside the logical screen are dropped, below by the y test and to
			// the right by the x test.
			for (int j = 0; j < frameWidth && y < height; j++) {
				int x = frameX + j;
				int index = pixels[i * frameWidth + j] & 0xFF;
				// Transparent pixels and indexes past the table leave the picture as it was.
				if (x < width && index != transparent && index < table.length) {
					screen[y * width + x] = table[index];
				}
			}
		}
	}

	// decodes count colour indexes from the image data's sub-blocks
	private byte[] lzw(int count) throws IOException {
		int minSize = u8();
		if (minSize < 1 || minSize > 11) {
			throw new IOException("bad LZW code size " + minSize);
		}
		// For example, minSize 2 gives clear 4 and end 5. The first free code is then 6, and codes
		// start at 3 bits.
		int clear = 1 << minSize;
		int end = clear + 1;
		// Codes are at most 12 bits, so the table has 4096 entries. prefix links each entry to the
		// string it extends, suffix holds its last byte and first its first byte.
		int[] prefix = new int[4096];
		byte[] suffix = new byte[4096];
		byte[] first = new byte[4096];
		// One slot more than the table, to hold the longest string plus the extra byte for a code
		// being defined.
		byte[] stack = new byte[4097];
		for (int i = 0; i < clear; i++) {
			suffix[i] = (byte) i;
			first[i] = (byte) i;
		}
		byte[] out = new byte[count];
		int size = minSize + 1;
		int next = end + 1;
		int old = -1;
		int buffer = 0;
		int bits = 0;
		int blockLeft = 0;
		int n = 0;
		while (n < count) {
			// Codes are packed least significant bit first, so each new byte goes above the bits
			// already held.
			while (bits < size) {
				// Each sub-block starts with its length; a zero length here means the data ended
				// before count pixels.
				if (blockLeft == 0) {
					blockLeft = u8();
					if (blockLeft == 0) {
						throw new IOException("image data ends early");
					}
				}
				buffer |= u8() << bits;
				bits += 8;
				blockLeft--;
			}
			int code = buffer & ((1 << size) - 1);
			buffer >>>= size;
			bits -= size;
			// A clear code resets the code size and the table, keeping only the root codes.
			if (code == clear) {
				size = minSize + 1;
				next = end + 1;
				old = -1;
				continue;
			}
			if (code == end) {
				break;
			}
			// The first code after a clear is output directly and adds no table entry.
			if (old == -1) {
				if (code > clear) {
					throw new IOException("bad LZW code");
				}
				out[n++] = suffix[code];
				old = code;
				continue;
			}
			int sp = 0;
			int c = code;
			// The code being defined is the case where a code is used in the same step that
			// creates it.
			if (code >= next) {
				// the code being defined: the old string and its own first byte
				if (code > next) {
					throw new IOException("bad LZW code");
				}
				stack[sp++] = first[old];
				c = old;
			}
			// Follows the prefix links back to a root code, pushing each last byte; the stack
			// holds the string reversed.
			while (c > end) {
				stack[sp++] = suffix[c];
				c = prefix[c];
			}
			stack[sp++] = suffix[c];
			// Once all 4096 codes are used, the table stays full and no entries are added until
			// the next clear.
			if (next < 4096) {
				prefix[next] = old;
				suffix[next] = suffix[c];
				first[next] = first[old];
				next++;
				// The code size grows when next reaches 2^size. For example, with 3-bit codes,
				// making code 8 switches to 4 bits.
				if (next == (1 << size) && size < 12) {
					size++;
				}
			}
			// Bytes past count are dropped, so a frame with too much data still fills exactly its
			// pixels.
			while (sp > 0 && n < count) {
				out[n++] = stack[--sp];
			}
			old = code;
		}
		if (n < count) {
			throw new IOException("image data ends early");
		}
		return out;
	}

	private int[] readTable(int colours) throws IOException {
		int[] colourTable = new int[colours];
		for (int i = 0; i < colours; i++) {
			// Each table entry is red, green and blue bytes, made into an opaque ARGB int.
			colourTable[i] = 0xFF000000 | (u8() << 16) | (u8() << 8) | u8();
		}
		return colourTable;
	}

	private void skipSubBlocks() throws IOException {
		int size;
		while ((size = u8()) != 0) {
			pos += size;
		}
	}

	private int u8() throws IOException {
		if (pos >= data.length) {
			throw new IOException("data ends early");
		}
		return data[pos++] & 0xFF;
	}

	private int u16() throws IOException {
		// Little-endian: bytes 0x40 0x01 give 320.
		return u8() | (u8() << 8);
	}
}
