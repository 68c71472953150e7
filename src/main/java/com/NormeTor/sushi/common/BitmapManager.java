/*
 * Loads the game's images from app resources when constructed, resizes most of them to sizes given
 * on a 480x320 reference layout multiplied by the device's screen-to-reference ratio, and exposes
 * them as public fields that drawing code reads directly. The constructor decodes each drawable
 * first, then swaps each resized field for the copy returned by getMatrix, which recycles the
 * unscaled source. recyle() releases the pixel memory of the listed bitmaps at teardown, but the
 * fields keep pointing at the recycled objects, so nothing may draw from them afterwards. The
 * scale factors are read from InitActivity once, when the object is created, so the screen size
 * must be set before construction.
 */
package com.NormeTor.sushi.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;

import com.NormeTor.sushi.InitActivity;
import com.NormeTor.sushi.R;

public class BitmapManager {
	/**
	 * Field initializers run before the constructor body, so InitActivity.screenWidth must already
	 * hold the real width when this object is created. The cast to double avoids integer division:
	 * on an 800-pixel-wide screen 800/480 gives 1 as ints but about 1.667 here, so a 40-unit
	 * sprite becomes about 66.7 pixels wide.
	 */
	double scaleX = (double) InitActivity.screenWidth / 480;
	/**
	 * Same as scaleX, but against a reference height of 320; a 480-pixel-tall screen gives 1.5, so
	 * a 40-unit sprite becomes 60 pixels tall.
	 */
	double scaleY = (double) InitActivity.screenHeight / 320;

	/**
	 * Only the constructor reads it in this class.
	 */
	Resources res = null;

	/**
	 * Never decoded or resized in this class, so it stays null unless other code assigns it;
	 * recyle() skips it when it is null.
	 */
	public Bitmap bookstyle;

	/**
	 * Each getMatrix call must come after the decode of the same field, because getMatrix reads
	 * that bitmap's width and height. BitmapFactory.decodeResource returns null when an image
	 * cannot be decoded, and getMatrix would then fail on that null.
	 */
	public BitmapManager(Context context) {
		res = context.getResources();

		emptyplat = BitmapFactory.decodeResource(res, R.drawable.emptyplat);
		bg = BitmapFactory.decodeResource(res, R.drawable.bg);

		xiao1 = BitmapFactory.decodeResource(res, R.drawable.xiao1);
		xiao2 = BitmapFactory.decodeResource(res, R.drawable.xiao2);
		xiao3 = BitmapFactory.decodeResource(res, R.drawable.xiao3);
		xiao4 = BitmapFactory.decodeResource(res, R.drawable.xiao4);
		xiao5 = BitmapFactory.decodeResource(res, R.drawable.xiao5);
		xiao6 = BitmapFactory.decodeResource(res, R.drawable.xiao6);

		victory = BitmapFactory.decodeResource(res, R.drawable.victory);
		lose = BitmapFactory.decodeResource(res, R.drawable.lose);
		end = BitmapFactory.decodeResource(res, R.drawable.end);

		california = BitmapFactory.decodeResource(res, R.drawable.california);
		combo = BitmapFactory.decodeResource(res, R.drawable.combo);
		dragon = BitmapFactory.decodeResource(res, R.drawable.dragon);
		mari = BitmapFactory.decodeResource(res, R.drawable.mari);
		onigiri = BitmapFactory.decodeResource(res, R.drawable.onigiri);
		shrimp = BitmapFactory.decodeResource(res, R.drawable.shrimp);
		slaman = BitmapFactory.decodeResource(res, R.drawable.slaman);
		unagi = BitmapFactory.decodeResource(res, R.drawable.unagi);
		bianbian = BitmapFactory.decodeResource(res, R.drawable.bianbian);

		californiaxiao = BitmapFactory.decodeResource(res,
				R.drawable.californiaxiao);
		comboxiao = BitmapFactory.decodeResource(res, R.drawable.comboxiao);
		dragonxiao = BitmapFactory.decodeResource(res, R.drawable.dragonxiao);
		marixiao = BitmapFactory.decodeResource(res, R.drawable.marixiao);
		onigirixiao = BitmapFactory.decodeResource(res, R.drawable.onigirixiao);
		shrimpxiao = BitmapFactory.decodeResource(res, R.drawable.shrimpxiao);
		slamanxiao = BitmapFactory.decodeResource(res, R.drawable.slamanxiao);
		unagixiao = BitmapFactory.decodeResource(res, R.drawable.unagixiao);

		miji0 = BitmapFactory.decodeResource(res, R.drawable.miji0);
		miji1 = BitmapFactory.decodeResource(res, R.drawable.miji1);
		miji2 = BitmapFactory.decodeResource(res, R.drawable.miji2);
		miji3 = BitmapFactory.decodeResource(res, R.drawable.miji3);
		miji4 = BitmapFactory.decodeResource(res, R.drawable.miji4);

		pricebg = BitmapFactory.decodeResource(res, R.drawable.pricebg);

		pricey1 = BitmapFactory.decodeResource(res, R.drawable.pricey1);
		pricey2 = BitmapFactory.decodeResource(res, R.drawable.pricey2);
		pricey3 = BitmapFactory.decodeResource(res, R.drawable.pricey3);
		pricey4 = BitmapFactory.decodeResource(res, R.drawable.pricey4);
		pricey5 = BitmapFactory.decodeResource(res, R.drawable.pricey5);
		pricey6 = BitmapFactory.decodeResource(res, R.drawable.pricey6);

		pricen1 = BitmapFactory.decodeResource(res, R.drawable.pricen1);
		pricen2 = BitmapFactory.decodeResource(res, R.drawable.pricen2);
		pricen3 = BitmapFactory.decodeResource(res, R.drawable.pricen3);
		pricen4 = BitmapFactory.decodeResource(res, R.drawable.pricen4);
		pricen5 = BitmapFactory.decodeResource(res, R.drawable.pricen5);
		pricen6 = BitmapFactory.decodeResource(res, R.drawable.pricen6);

		firstgoal1 = BitmapFactory.decodeResource(res, R.drawable.firstgoal1);
		firstgoal2 = BitmapFactory.decodeResource(res, R.drawable.firstgoal2);
		firstgoal3 = BitmapFactory.decodeResource(res, R.drawable.firstgoal3);
		firstgoal4 = BitmapFactory.decodeResource(res, R.drawable.firstgoal4);
		firstgoal5 = BitmapFactory.decodeResource(res, R.drawable.firstgoal5);
		firstgoal6 = BitmapFactory.decodeResource(res, R.drawable.firstgoal6);
		firstgoal7 = BitmapFactory.decodeResource(res, R.drawable.firstgoal7);

		mood1 = BitmapFactory.decodeResource(res, R.drawable.mood1);
		mood2 = BitmapFactory.decodeResource(res, R.drawable.mood2);
		mood3 = BitmapFactory.decodeResource(res, R.drawable.mood3);
		mood4 = BitmapFactory.decodeResource(res, R.drawable.mood4);
		mood5 = BitmapFactory.decodeResource(res, R.drawable.mood5);

		tmood1 = BitmapFactory.decodeResource(res, R.drawable.tmood1);
		tmood2 = BitmapFactory.decodeResource(res, R.drawable.tmood2);
		tmood3 = BitmapFactory.decodeResource(res, R.drawable.tmood3);
		tmood4 = BitmapFactory.decodeResource(res, R.drawable.tmood4);
		tmood5 = BitmapFactory.decodeResource(res, R.drawable.tmood5);
		tmood6 = BitmapFactory.decodeResource(res, R.drawable.tmood6);
		tmood7 = BitmapFactory.decodeResource(res, R.drawable.tmood7);
		tmood8 = BitmapFactory.decodeResource(res, R.drawable.tmood8);
		tmood9 = BitmapFactory.decodeResource(res, R.drawable.tmood9);
		tmood10 = BitmapFactory.decodeResource(res, R.drawable.tmood10);

		style0 = BitmapFactory.decodeResource(res, R.drawable.style0);
		style1 = BitmapFactory.decodeResource(res, R.drawable.style1);
		style2 = BitmapFactory.decodeResource(res, R.drawable.style2);

		roll = BitmapFactory.decodeResource(res, R.drawable.roll);
		zhuan1 = BitmapFactory.decodeResource(res, R.drawable.zhuan1);
		zhuan2 = BitmapFactory.decodeResource(res, R.drawable.zhuan2);

		num0 = BitmapFactory.decodeResource(res, R.drawable.num0);
		num1 = BitmapFactory.decodeResource(res, R.drawable.num1);
		num2 = BitmapFactory.decodeResource(res, R.drawable.num2);
		num3 = BitmapFactory.decodeResource(res, R.drawable.num3);
		num4 = BitmapFactory.decodeResource(res, R.drawable.num4);
		num5 = BitmapFactory.decodeResource(res, R.drawable.num5);
		num6 = BitmapFactory.decodeResource(res, R.drawable.num6);
		num7 = BitmapFactory.decodeResource(res, R.drawable.num7);
		num8 = BitmapFactory.decodeResource(res, R.drawable.num8);
		num9 = BitmapFactory.decodeResource(res, R.drawable.num9);

		deng1 = BitmapFactory.decodeResource(res, R.drawable.deng1);
		deng2 = BitmapFactory.decodeResource(res, R.drawable.deng2);
		deng3 = BitmapFactory.decodeResource(res, R.drawable.deng3);

		// These three are stretched to the full reference width of 480 units, so on any screen
		// they span exactly screenWidth pixels.
		deng1 = getMatrix(deng1, 480, 75);
		deng2 = getMatrix(deng2, 480, 75);
		deng3 = getMatrix(deng3, 480, 75);

		// Each digit image becomes 10 by 20 reference units.
		num0 = getMatrix(num0, 10, 20);
		num1 = getMatrix(num1, 10, 20);
		num2 = getMatrix(num2, 10, 20);
		num3 = getMatrix(num3, 10, 20);
		num4 = getMatrix(num4, 10, 20);
		num5 = getMatrix(num5, 10, 20);
		num6 = getMatrix(num6, 10, 20);
		num7 = getMatrix(num7, 10, 20);
		num8 = getMatrix(num8, 10, 20);
		num9 = getMatrix(num9, 10, 20);

		canddle1 = BitmapFactory.decodeResource(res, R.drawable.canddle1);
		canddle2 = BitmapFactory.decodeResource(res, R.drawable.canddle2);
		canddle3 = BitmapFactory.decodeResource(res, R.drawable.canddle3);
		canddle4 = BitmapFactory.decodeResource(res, R.drawable.canddle4);
		canddle5 = BitmapFactory.decodeResource(res, R.drawable.canddle5);
		canddle6 = BitmapFactory.decodeResource(res, R.drawable.canddle6);
		canddle7 = BitmapFactory.decodeResource(res, R.drawable.canddle7);
		canddle8 = BitmapFactory.decodeResource(res, R.drawable.canddle8);
		canddle9 = BitmapFactory.decodeResource(res, R.drawable.canddle9);
		canddle10 = BitmapFactory.decodeResource(res, R.drawable.canddle10);
		canddle11 = BitmapFactory.decodeResource(res, R.drawable.canddle11);

		// All eleven candle images share one 75 by 95 unit size.
		canddle1 = getMatrix(canddle1, 75, 95);
		canddle2 = getMatrix(canddle2, 75, 95);
		canddle3 = getMatrix(canddle3, 75, 95);
		canddle4 = getMatrix(canddle4, 75, 95);
		canddle5 = getMatrix(canddle5, 75, 95);
		canddle6 = getMatrix(canddle6, 75, 95);
		canddle7 = getMatrix(canddle7, 75, 95);
		canddle8 = getMatrix(canddle8, 75, 95);
		canddle9 = getMatrix(canddle9, 75, 95);
		canddle10 = getMatrix(canddle10, 75, 95);
		canddle11 = getMatrix(canddle11, 75, 95);

		zhuan1 = getMatrix(zhuan1, 40, 40);
		zhuan2 = getMatrix(zhuan2, 40, 40);
		roll = getMatrix(roll, 40, 55);

		style0 = getMatrix(style0, 140, 55);
		style1 = getMatrix(style1, 140, 55);
		style2 = getMatrix(style2, 140, 55);

		// zhuzi and the five touxiang images are never passed to getMatrix, so they stay at their
		// decoded size and do not follow the screen scale.
		zhuzi = BitmapFactory.decodeResource(res, R.drawable.zhuzi);

		touxiang1 = BitmapFactory.decodeResource(res, R.drawable.touxiang1);
		touxiang2 = BitmapFactory.decodeResource(res, R.drawable.touxiang2);
		touxiang3 = BitmapFactory.decodeResource(res, R.drawable.touxiang3);
		touxiang4 = BitmapFactory.decodeResource(res, R.drawable.touxiang4);
		touxiang5 = BitmapFactory.decodeResource(res, R.drawable.touxiang5);

		// 大图 victory,lose,end
		victory = getMatrix(victory, 310, 280);
		// lose shares victory's 310 by 280 unit size, while end is wider and shorter at 390 by
		// 250.
		lose = getMatrix(lose, 310, 280);
		end = getMatrix(end, 390, 250);

		// 心情条
		tmood1 = getMatrix(tmood1, 85, 14);
		tmood2 = getMatrix(tmood2, 85, 14);
		tmood3 = getMatrix(tmood3, 85, 14);
		tmood4 = getMatrix(tmood4, 85, 14);
		tmood5 = getMatrix(tmood5, 85, 14);
		tmood6 = getMatrix(tmood6, 85, 14);
		tmood7 = getMatrix(tmood7, 85, 14);
		tmood8 = getMatrix(tmood8, 85, 14);
		tmood9 = getMatrix(tmood9, 85, 14);
		tmood10 = getMatrix(tmood10, 85, 14);

		mood1 = getMatrix(mood1, 45, 10);
		mood2 = getMatrix(mood2, 45, 10);
		mood3 = getMatrix(mood3, 45, 10);
		mood4 = getMatrix(mood4, 45, 10);
		mood5 = getMatrix(mood5, 45, 10);

		// 招呼 firstgoal
		firstgoal1 = getMatrix(firstgoal1, 250, 195);
		firstgoal2 = getMatrix(firstgoal2, 250, 195);
		firstgoal3 = getMatrix(firstgoal3, 250, 195);
		firstgoal4 = getMatrix(firstgoal4, 250, 195);
		firstgoal5 = getMatrix(firstgoal5, 250, 195);
		firstgoal6 = getMatrix(firstgoal6, 250, 195);
		firstgoal7 = getMatrix(firstgoal7, 250, 195);

		// 金币增减框
		pricebg = getMatrix(pricebg, 360, 230);

		pricey1 = getMatrix(pricey1, 80, 50);
		pricey2 = getMatrix(pricey2, 80, 50);
		pricey3 = getMatrix(pricey3, 80, 50);
		pricey4 = getMatrix(pricey4, 80, 50);
		pricey5 = getMatrix(pricey5, 80, 50);
		pricey6 = getMatrix(pricey6, 80, 50);

		pricen1 = getMatrix(pricen1, 80, 50);
		pricen2 = getMatrix(pricen2, 80, 50);
		pricen3 = getMatrix(pricen3, 80, 50);
		pricen4 = getMatrix(pricen4, 80, 50);
		pricen5 = getMatrix(pricen5, 80, 50);
		pricen6 = getMatrix(pricen6, 80, 50);

		// 秘籍
		miji0 = getMatrix(miji0, 465, 180);
		miji1 = getMatrix(miji1, 290, 220);
		miji2 = getMatrix(miji2, 290, 220);
		miji3 = getMatrix(miji3, 290, 220);
		miji4 = getMatrix(miji4, 290, 220);

		// 小框框
		californiaxiao = getMatrix(californiaxiao, 26, 26);
		comboxiao = getMatrix(comboxiao, 26, 26);
		dragonxiao = getMatrix(dragonxiao, 26, 26);
		marixiao = getMatrix(marixiao, 26, 26);
		onigirixiao = getMatrix(onigirixiao, 26, 26);
		shrimpxiao = getMatrix(shrimpxiao, 26, 26);
		slamanxiao = getMatrix(slamanxiao, 26, 26);
		unagixiao = getMatrix(unagixiao, 26, 26);

		// 480 by 320 units is the whole reference layout, so bg comes out at exactly screenWidth
		// by screenHeight pixels: 480 times (screenWidth / 480) gives screenWidth.
		bg = getMatrix(bg, 480, 320);

		xiao1 = getMatrix(xiao1, 25, 30);
		xiao2 = getMatrix(xiao2, 25, 30);
		xiao3 = getMatrix(xiao3, 25, 30);
		xiao4 = getMatrix(xiao4, 25, 30);
		xiao5 = getMatrix(xiao5, 25, 30);
		xiao6 = getMatrix(xiao6, 25, 30);

		california = getMatrix(california, 40, 40);
		combo = getMatrix(combo, 40, 40);
		dragon = getMatrix(dragon, 40, 40);
		mari = getMatrix(mari, 40, 40);
		onigiri = getMatrix(onigiri, 40, 40);
		shrimp = getMatrix(shrimp, 40, 40);
		slaman = getMatrix(slaman, 40, 40);
		unagi = getMatrix(unagi, 40, 40);
		bianbian = getMatrix(bianbian, 40, 40);

		// Uses the same 40 by 40 unit size as the sushi images.
		emptyplat = getMatrix(emptyplat, 40, 40);

		// Asks the runtime for a collection after the many unscaled sources have been recycled;
		// the JVM treats this only as a hint.
		System.gc();
	}

	/**
	 * Returns a resized copy. Each axis factor is the target size in pixels (units times scale)
	 * divided by the source size. For example, a 60x60 source on an 800x480 screen with a 40x40
	 * unit target gives an x factor of 40*1.667/60, about 1.11 (about 66 pixels), and a y factor
	 * of 40*1.5/60 = 1.0 (60 pixels). When the screen ratio is not 3:2, the aspect ratio is not
	 * kept. Callers must replace their reference with the returned bitmap, because the argument
	 * may be recycled.
	 */
	private Bitmap getMatrix(Bitmap bitmap, int scalewidth, int scaleheight) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		Matrix matrix = new Matrix();
		matrix.postScale((float) (scalewidth * scaleX / width),
				(float) (scaleheight * scaleY / height));

		// 缩放图片，原图不再使用时回收
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix,
				true);
		// Bitmap.createBitmap can return the source object itself when nothing needs to change,
		// for instance with an identity matrix over the full area. Recycling it in that case would
		// destroy the bitmap being returned, so the source is recycled only when a new object came
		// back.
		if (resizedBitmap != bitmap) {
			bitmap.recycle();
		} else {
			Log.v("BitmapManager", "the same bitmap address");
		}

		return resizedBitmap;
	}

	/**
	 * Frees the native pixel memory of the bitmaps listed below. After this call, drawing any of
	 * these fields throws, because a recycled bitmap cannot be drawn, so it belongs at teardown
	 * only.
	 */
	public void recyle() {

		recyle(xiao1);
		recyle(xiao2);
		recyle(xiao3);
		recyle(xiao4);
		recyle(xiao5);
		recyle(xiao6);

		recyle(victory);
		recyle(lose);
		recyle(end);

		recyle(miji0);
		recyle(miji1);
		recyle(miji2);
		recyle(miji3);
		recyle(miji4);

		recyle(californiaxiao);
		recyle(comboxiao);
		recyle(dragonxiao);
		recyle(marixiao);
		recyle(onigirixiao);
		recyle(shrimpxiao);
		recyle(slamanxiao);
		recyle(unagixiao);

		recyle(bg);
		// bookstyle is never set in this class, so it may still be null here; the helper's null
		// check covers that case.
		recyle(bookstyle);

		recyle(emptyplat);

		recyle(zhuzi);

		recyle(california);
		recyle(combo);
		recyle(dragon);
		recyle(mari);
		recyle(onigiri);
		recyle(shrimp);
		recyle(slaman);
		recyle(unagi);
		recyle(bianbian);

		recyle(pricey1);
		recyle(pricey2);
		recyle(pricey3);
		recyle(pricey4);
		recyle(pricey5);
		recyle(pricey6);

		recyle(pricen1);
		recyle(pricen2);
		recyle(pricen3);
		recyle(pricen4);
		recyle(pricen5);
		recyle(pricen6);

		recyle(pricebg);

		recyle(firstgoal1);
		recyle(firstgoal2);
		recyle(firstgoal3);
		recyle(firstgoal4);
		recyle(firstgoal5);
		recyle(firstgoal6);
		recyle(firstgoal7);

		recyle(mood1);
		recyle(mood2);
		recyle(mood3);
		recyle(mood4);
		recyle(mood5);

		recyle(tmood1);
		recyle(tmood2);
		recyle(tmood3);
		recyle(tmood4);
		recyle(tmood5);
		recyle(tmood6);
		recyle(tmood7);
		recyle(tmood8);
		recyle(tmood9);
		recyle(tmood10);

		recyle(style0);
		recyle(style1);
		recyle(style2);

		recyle(roll);
		recyle(zhuan1);
		recyle(zhuan2);
		recyle(num0);
		recyle(num1);
		recyle(num2);
		recyle(num3);
		recyle(num4);
		recyle(num5);
		recyle(num6);
		recyle(num7);
		recyle(num8);
		recyle(num9);
		recyle(touxiang1);
		recyle(touxiang2);
		recyle(touxiang3);
		recyle(touxiang4);
		recyle(touxiang5);
		recyle(canddle1);
		recyle(canddle2);
		recyle(canddle3);
		recyle(canddle4);
		recyle(canddle5);
		recyle(canddle6);
		recyle(canddle7);
		recyle(canddle8);
		recyle(canddle9);
		recyle(canddle10);
		recyle(canddle11);
		recyle(deng1);
		recyle(deng2);
		recyle(deng3);

	}

	/**
	 * The null guard allows fields that were never assigned, such as bookstyle, to be passed
	 * safely.
	 */
	private void recyle(Bitmap bm) {
		if (bm != null) {
			bm.recycle();
		}
	}

	/**
	 * Every bitmap field is public and non-final, so any code holding this object can read or
	 * replace it. A replaced bitmap is only freed by recyle() if it is still in a listed field at
	 * that time.
	 */
	public Bitmap emptyplat;

	public Bitmap bg;
	public Bitmap xiao1, xiao2, xiao3, xiao4, xiao5, xiao6;// 六个小嘻的图片
	public Bitmap victory, lose, end;

	/**
	 * Each of these ends up 40 by 40 reference units in the constructor.
	 */
	public Bitmap california, combo, dragon, mari, onigiri, shrimp, slaman,
			unagi, bianbian;
	/**
	 * Smaller 26 by 26 unit variants of the sushi images.
	 */
	public Bitmap californiaxiao, comboxiao, dragonxiao, marixiao, onigirixiao,
			shrimpxiao, slamanxiao, unagixiao;

	public Bitmap miji0, miji1, miji2, miji3, miji4;// 秘籍
	public Bitmap pricebg;// 金币增减框
	/**
	 * Resized to 80 by 50 units, the same size as the pricen images below.
	 */
	public Bitmap pricey1, pricey2, pricey3, pricey4, pricey5, pricey6;
	public Bitmap pricen1, pricen2, pricen3, pricen4, pricen5, pricen6;
	public Bitmap firstgoal1, firstgoal2, firstgoal3, firstgoal4, firstgoal5,
			firstgoal6, firstgoal7;// 上场打招呼图片
	public Bitmap mood1, mood2, mood3, mood4, mood5;// 横的心情条
	public Bitmap tmood1, tmood2, tmood3, tmood4, tmood5, tmood6, tmood7,
			tmood8, tmood9, tmood10;// 合成心情条
	/**
	 * Resized to 140 by 55 units each.
	 */
	public Bitmap style0, style1, style2;
	/**
	 * zhuan1 and zhuan2 become 40 by 40 units, while roll becomes 40 by 55.
	 */
	public Bitmap roll, zhuan1, zhuan2;
	/**
	 * The ten digit images, each 10 by 20 units after construction.
	 */
	public Bitmap num0, num1, num2, num3, num4, num5, num6, num7, num8, num9;
	public Bitmap deng1, deng2, deng3;
	public Bitmap canddle1, canddle2, canddle3, canddle4, canddle5, canddle6,
			canddle7, canddle8, canddle9, canddle10, canddle11;
	public Bitmap zhuzi;
	/**
	 * Kept at decoded size; the constructor does not resize these.
	 */
	public Bitmap touxiang1, touxiang2, touxiang3, touxiang4, touxiang5;
}
