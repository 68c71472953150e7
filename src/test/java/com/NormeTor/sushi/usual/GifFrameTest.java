/*
 * Encodes small animated GIFs in memory with javax.imageio's GIF writer and checks how
 * GifFrame.CreateGifImage decodes and composes them. frame writes one indexed image with its
 * ImageDescriptor and GraphicControlExtension metadata, and gif chains two such frames into one
 * sequence. The tests vary only the first frame's disposal method. Expected pixels are rebuilt
 * from first() and ARGB, so the pattern and palette must match what the frames were written with.
 */
package com.NormeTor.sushi.usual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayOutputStream;
import java.util.Random;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Animated GIFs, written by the JDK's encoder, decoded into frames. */
@RunWith(RobolectricTestRunner.class)
public class GifFrameTest {

	/**
	 * ARGB[i] is the colour expected for palette index i of PALETTE; change one and the other must
	 * follow.
	 */
	static final int[] ARGB = { 0xFFFF0000, 0xFF00FF00, 0xFF0000FF, 0xFFFFFFFF };
	/**
	 * A 2-bit model with 4 entries, one byte per channel for each entry, so sample values 0 to 3
	 * are the only valid indexes.
	 */
	static final IndexColorModel PALETTE = new IndexColorModel(2, 4, new byte[] { -1, 0, 0, -1 },
			new byte[] { 0, -1, 0, -1 }, new byte[] { 0, 0, -1, -1 });
	/**
	 * Size of the first frame, which is also the whole canvas, since it is written at (0, 0).
	 */
	static final int W = 10, H = 17;

	/** Colour indexes of the first frame: a random pattern over the whole screen. */
	static int[][] first() {
		// A fixed seed makes every call return the same pattern, so the tests can call first()
		// again to get expected pixels.
		Random random = new Random(7);
		int[][] index = new int[H][W];
		for (int[] row : index) {
			for (int x = 0; x < W; x++) {
				row[x] = random.nextInt(4);
			}
		}
		return index;
	}

	static void frame(ImageWriter writer, int[][] index, int left, int top, String disposal,
			boolean interlaced, int transparent) throws Exception {
		// Width comes from the row length and height from the row count, so index is addressed
		// [y][x].
		BufferedImage image = new BufferedImage(index[0].length, index.length, BufferedImage.TYPE_BYTE_INDEXED, PALETTE);
		for (int y = 0; y < index.length; y++) {
			for (int x = 0; x < index[0].length; x++) {
				image.getRaster().setSample(x, y, 0, index[y][x]);
			}
		}
		// Default metadata for this image type; the descriptor and control nodes are then merged
		// over it.
		IIOMetadata meta = writer.getDefaultImageMetadata(new ImageTypeSpecifier(image), null);
		IIOMetadataNode root = new IIOMetadataNode("javax_imageio_gif_image_1.0");
		IIOMetadataNode descriptor = new IIOMetadataNode("ImageDescriptor");
		descriptor.setAttribute("imageLeftPosition", "" + left);
		descriptor.setAttribute("imageTopPosition", "" + top);
		descriptor.setAttribute("imageWidth", "" + index[0].length);
		descriptor.setAttribute("imageHeight", "" + index.length);
		descriptor.setAttribute("interlaceFlag", interlaced ? "TRUE" : "FALSE");
		IIOMetadataNode control = new IIOMetadataNode("GraphicControlExtension");
		control.setAttribute("disposalMethod", disposal);
		control.setAttribute("userInputFlag", "FALSE");
		control.setAttribute("transparentColorFlag", transparent >= 0 ? "TRUE" : "FALSE");
		// GIF delay is in hundredths of a second, so 10 is 0.1 s.
		control.setAttribute("delayTime", "10");
		// With transparency off, the flag is FALSE and the index written is 0, since -1 is not a
		// valid index.
		control.setAttribute("transparentColorIndex", "" + Math.max(transparent, 0));
		root.appendChild(descriptor);
		root.appendChild(control);
		meta.mergeTree("javax_imageio_gif_image_1.0", root);
		writer.writeToSequence(new IIOImage(image, null, meta), null);
	}

	/** Two frames: the pattern, interlaced, then a 2x2 patch whose white is transparent. */
	static byte[] gif(String firstDisposal) throws Exception {
		ImageWriter writer = ImageIO.getImageWritersByFormatName("gif").next();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ImageOutputStream out = ImageIO.createImageOutputStream(bytes);
		writer.setOutput(out);
		writer.prepareWriteSequence(null);
		frame(writer, first(), 0, 0, firstDisposal, true, -1);
		// The 2x2 patch covers x 1 to 2 and y 2 to 3 with index 3 transparent, so (2, 2) and (1,
		// 3) show what lies beneath.
		frame(writer, new int[][] { { 0, 3 }, { 3, 1 } }, 1, 2, "none", false, 3);
		writer.endWriteSequence();
		out.close();
		return bytes.toByteArray();
	}

	@Test
	public void framesComposeAndCycle() throws Exception {
		byte[] data = gif("none");
		GifFrame frames = GifFrame.CreateGifImage(data);
		assertEquals(2, frames.size());
		int[][] first = first();
		for (int y = 0; y < H; y++) {
			for (int x = 0; x < W; x++) {
				// With disposal none, every pixel of the first frame must decode exactly.
				assertEquals("pixel " + x + "," + y, ARGB[first[y][x]], frames.getImage().getPixel(x, y));
			}
		}
		frames.nextFrame();
		// Patch cells [0][0] = 0 and [1][1] = 1 land at (1, 2) and (2, 3).
		assertEquals(ARGB[0], frames.getImage().getPixel(1, 2));
		assertEquals(ARGB[1], frames.getImage().getPixel(2, 3));
		// transparent pixels of the patch show the first frame through
		assertEquals(ARGB[first[2][2]], frames.getImage().getPixel(2, 2));
		assertEquals(ARGB[first[3][1]], frames.getImage().getPixel(1, 3));
		assertEquals(ARGB[first[9][9]], frames.getImage().getPixel(9, 9));
		// Past the last frame, nextFrame wraps to the first, so (1, 2) shows the pattern again.
		frames.nextFrame();
		assertEquals(ARGB[first[2][1]], frames.getImage().getPixel(1, 2));
	}

	@Test
	public void disposalToBackgroundClearsTheFrame() throws Exception {
		GifFrame frames = GifFrame.CreateGifImage(gif("restoreToBackgroundColor"));
		frames.nextFrame();
		// With the first frame cleared to background, pixels the patch doesn't cover, and its
		// transparent ones, decode as 0, while opaque patch pixels keep their colour.
		assertEquals(0, frames.getImage().getPixel(2, 2));
		assertEquals(0, frames.getImage().getPixel(9, 9));
		assertEquals(ARGB[0], frames.getImage().getPixel(1, 2));
	}

	@Test
	public void notAGifGivesNull() {
		// Bytes that don't form a GIF give null rather than an exception.
		assertNull(GifFrame.CreateGifImage("PNG is not a GIF at all".getBytes()));
	}
}
