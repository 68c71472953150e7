/*
 * Runs one day of a sushi-belt game as a drawn view. refurbish advances the belt, plates and
 * serving each tick, draw paints the frame from that state, and onTouchEvent turns taps into
 * ingredient picks, rolls, pack orders and overlay choices. The run loop times the day on its own
 * thread, settles customers who paid or gave up, and picks victory, lose or end once time is up
 * and the seats are clear. Side threads roll the mat before productFood makes a plate, hide score
 * popups and deliver restocks. startGame must run before the clock starts, and save and load keep
 * progress in a private properties file.
 */
package com.NormeTor.sushi.definite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Toast;

import com.NormeTor.sushi.DoPostActivity;
import com.NormeTor.sushi.InitActivity;
import com.NormeTor.sushi.MainActivity;
import com.NormeTor.sushi.R;
import com.NormeTor.sushi.SoundActivity;
import com.NormeTor.sushi.common.BitmapManager;
import com.NormeTor.sushi.common.Customer;
import com.NormeTor.sushi.common.DeskFood;
import com.NormeTor.sushi.common.GameView;
import com.NormeTor.sushi.common.OverCondition;
import com.NormeTor.sushi.common.PlatFood;
import com.NormeTor.sushi.common.ProductCustomer;
import com.NormeTor.sushi.common.Sushi;
import com.NormeTor.sushi.common.TouchObj;
import com.NormeTor.sushi.thread.ThreadCanvas;
import com.NormeTor.sushi.usual.CMIDIPlayer;
import com.NormeTor.sushi.usual.Sprite;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;

/**
 * The hooks refurbish, draw and recyle override GameView's, and the class is itself the Runnable
 * for the day's clock loop, started by startGame and again on resume from pause.
 */
public class GameRunning extends GameView implements Runnable {

	/**
	 * Used to switch back to the main menu with controlView on back, give up or play again.
	 */
	MainGame mGame = null;
	Resources res;
	Context myContext;
	private final String TAG = "GameRunning";
	/**
	 * Day banner shown at the top, always rescaled by getMatrix to 51 by 18 design units.
	 */
	Bitmap bmLevel = null;
	/**
	 * Pack 1 to 6 picked in the order overlay and handed to addMaterial; a close tap sets it to 0.
	 */
	static int bookId = 0;
	/**
	 * Chosen delivery style; addMaterial copies it in its constructor, so it must be set before
	 * that object is made.
	 */
	static boolean expressStyle = false;

	/**
	 * Plate id counter; productFood raises it before building a plate, so ids start at 1 after
	 * reset sets it to 0, and belt tap tags find plates by these ids.
	 */
	int pfId = 0;
	Paint paint = new Paint();
	Paint paintText = new Paint();
	Paint paintScore = new Paint();
	/**
	 * Gets a desaturating filter in the constructor and draws the scene while any overlay is up,
	 * so the overlay stands out in full colour.
	 */
	Paint paintGray = new Paint();
	/**
	 * Score at the start of the current day. reset restores totalScore to it, so a replayed day
	 * drops what it earned; run moves it up on victory and save writes it.
	 */
	int totalScoreStart = 0;
	private int level = 1;
	/**
	 * Overall satisfaction, kept between 1 and 10 by run and used as the tmood icon number; it
	 * starts each day at 5 and must end above 5 to win.
	 */
	private int zongmanyi = 5;
	/**
	 * Counters for customers who left, all settled customers and unhappy ones, shown on the
	 * victory panel and zeroed by reset.
	 */
	int lostCustomer;
	int unHappyCustomer;
	int totalCustomer;

	// initial the every picture:
	BitmapManager bManager = InitView.bm;

	// about music
	CMIDIPlayer cmidiPlayer = null;

	// game control:
	private boolean isVictory = false;
	/**
	 * isVictory, isLose and isEnd pick the panel drawn when the day finishes; each also greys the
	 * scene and routes taps to that panel.
	 */
	private boolean isLose = false;
	private boolean isEnd = false;

	// create objects:
	OverCondition oc = new OverCondition();
	/**
	 * Mat sprite with frames 0 to 5; rollZhuzi steps it and reaching frame 5 produces a plate.
	 */
	Sprite zhuzi;

	// score popups per seat
	static boolean firstFlag;
	/**
	 * Each seat flag shows a + N popup with the amount stored in first to fifth; run sets one when
	 * a seat pays and checkScore clears all five a second later.
	 */
	static boolean secondFlag;
	static boolean thirdFlag;
	static boolean fourthFlag;
	static boolean fifthFlag;

	/**
	 * totalScore minus the chosen pack's cost, set when a pack is tapped; draw offers the express
	 * style only when it is above 5, since express costs 5 more.
	 */
	private int remain = 0;

	// variable for zhuzi
	ArrayList<Integer> zhuziList = new ArrayList<Integer>();
	/**
	 * zhuziList holds picked ingredient codes 1 to 6, at most nine, under its own lock; this copy
	 * goes to rollZhuzi so zhuziList can be emptied at once, and productFood later reads the copy
	 * before it is cleared.
	 */
	ArrayList<Integer> zhuziListTemp = null;
	/**
	 * Keeps rollZhuzi stepping the sprite; cleared when frame 5 is reached or the thread is
	 * interrupted.
	 */
	private boolean zhuziFlag = false;

	/**
	 * Plates in 480 by 320 design units. A y of 155 means on the belt; productFood adds plates at
	 * (200, 230), and refurbish moves them onto the belt when a gap opens.
	 */
	ArrayList<PlatFood> platList = new ArrayList<PlatFood>();
	/**
	 * Tap rectangles for belt plates, rebuilt from platList every refurbish and read by
	 * onTouchEvent to find the tapped plate's id.
	 */
	ArrayList<TouchObj> touchList = new ArrayList<TouchObj>();
	/**
	 * Plates at seats 0 to 4; serving only uses a seat with no entry, so each seat has at most
	 * one, with food id 0 once eaten.
	 */
	ArrayList<DeskFood> deskList = new ArrayList<DeskFood>();
	/**
	 * Design units per tick that both the belt texture and the plates advance.
	 */
	private double velocityX = 4;
	/**
	 * Belt texture offset kept between -40 and 0; refurbish wraps it by one 40-unit tile.
	 */
	private double rollX = -40;
	/**
	 * Allows ingredient picks and rolls; productFood clears it and refurbish sets it again once
	 * the new plate is on the belt.
	 */
	private boolean canTouch = false;

	/**
	 * Set by the constructor's aspect test; when false, height pushes the layout down.
	 */
	private boolean phoneScale = true;
	/**
	 * totalScore carries across days, todayScore is the day's takings; both rise in run and fall
	 * by pack costs in addMaterial.
	 */
	static int totalScore = 0;
	static int todayScore = 0;
	/**
	 * Stock left in the six ingredient slots; each pick takes one, deliveries add 10 or 5, and
	 * reset restores 10, 10, 10, 5, 5, 5.
	 */
	static int v1Num = 10;
	static int v2Num = 10;
	static int v3Num = 10;
	static int v4Num = 5;
	static int v5Num = 5;
	static int v6Num = 5;
	/**
	 * Vertical offset added to every y, so the 320-unit-high layout sits at the bottom of taller
	 * screens; 0 unless the constructor finds the screen tall.
	 */
	public static float height = 0;

	// restock indicators for the six ingredient slots
	public static boolean buhuo1 = false;
	/**
	 * addMaterial raises a slot's flag while its delivery is pending and drops it on arrival; draw
	 * spins the zhuan frames over those slots.
	 */
	public static boolean buhuo2 = false;
	public static boolean buhuo3 = false;
	public static boolean buhuo4 = false;
	public static boolean buhuo5 = false;
	public static boolean buhuo6 = false;

	// level goal screen
	private boolean showStart = false;

	// about scale
	public static double scaleX = InitActivity.screenWidth / 480.0;
	/**
	 * scaleX and scaleY turn 480 by 320 design units into pixels; on a 960 by 640 screen both are
	 * 2.0. They are computed once when the class loads, so InitActivity's screen size must be
	 * known before this class is first used.
	 */
	public static double scaleY = InitActivity.screenHeight / 320.0;

	// control running status
	public static boolean runningFlag = false;

	/**
	 * The ProductCustomer's own list object, not a copy, shared with run, draw, refurbish and the
	 * seat taps, which all lock it before use.
	 */
	public ArrayList<Customer> customerList;
	ProductCustomer proCustomer;

	Bitmap levelbitmap = null;

	// about book
	Rect rphone;

	// overlay states
	private boolean mijiCanShow = true;
	/**
	 * mijiCanShow, bookOrNot and bookStyle are the help pages, the pack-order overlay and the
	 * delivery-style overlay; onTouchEvent gives taps to the first one raised in that order.
	 */
	private boolean bookOrNot = true;
	private boolean bookStyle = true;
	// whether the express style can be chosen
	private boolean dingStyle1;

	// different rect
	Rect rfRoll, rv, rv1, rv2, rv3, rv4, rv5, rv6, rzhuzi, rd1, rd2, rd3, rd4,
			rd5, rkaiGong, rmiji, rmijshang, rmijxia, rmijclose, rps1, rps2,
			rMore;
	/**
	 * Hit areas in pixels, built by initEvery from design coordinates: rfRoll is the belt, rv the
	 * whole stock area, rv1 to rv6 its slots, rd1 to rd5 the seats, rpb1 to rpb6 the packs and
	 * rps1 and rps2 the styles.
	 */
	Rect rpClose, rpb1, rpb2, rpb3, rpb4, rpb5, rpb6, rgiveup, rcontinue,
			rdoPost, rdoAgain;

	// digits of the six stock counts and of the total score, lowest first
	private ArrayList<Integer> v1Digits = new ArrayList<Integer>();
	private ArrayList<Integer> v2Digits = new ArrayList<Integer>();
	private ArrayList<Integer> v3Digits = new ArrayList<Integer>();
	private ArrayList<Integer> v4Digits = new ArrayList<Integer>();
	private ArrayList<Integer> v5Digits = new ArrayList<Integer>();
	private ArrayList<Integer> v6Digits = new ArrayList<Integer>();
	private ArrayList<Integer> totalDigits = new ArrayList<Integer>();

	/**
	 * Help page shown, clamped to 1 to 4 by the arrow taps and reset to 1 on close.
	 */
	private int mijicurrent = 1;
	/**
	 * Which packs can be ordered; draw recomputes them from todayScore on every frame of the order
	 * overlay, and onTouchEvent only accepts taps on enabled ones.
	 */
	private boolean ding1, ding2, ding3, ding4, ding5, ding6;

	/**
	 * Package searched for by connectToMarket.
	 */
	private static final String PACKAGE_NAME = "com.example.demo.comic";

	// about light
	int cannddleState = 1;
	/**
	 * cannddleState is the candle frame 1 to 11 that draw shows; guankatime is a tenth of the
	 * level's run time, the span of each frame.
	 */
	long guankatime;

	// about deng
	int deng = 1;

	// level time is over
	private boolean runOrEnd;

	// count the time
	Long startTime;
	/**
	 * startTime is set by startGame; run measures endTime minus startTime against the level's run
	 * time, keeping the difference in endstart.
	 */
	Long endTime;
	long endstart;

	/**
	 * Iterators held in fields: pfIterator is used by the serving step of refurbish, it and
	 * dfIterator by run.
	 */
	Iterator<PlatFood> pfIterator;
	private Iterator<Customer> it = null;
	private Iterator<DeskFood> dfIterator = null;

	/**
	 * Builds the view for a new or continued game; with isNewGame false it first reloads level and
	 * the day-start score. It only opens the level goal screen; the day itself starts when that
	 * screen's tap calls startGame.
	 */
	public GameRunning(Context context, MainGame game,boolean isNewGame) {
		super(context);
		res = context.getResources();

		// Saturation 0.3 keeps some colour, giving the greyed scene under overlays.
		ColorMatrix cMatrix = new ColorMatrix();
		cMatrix.setSaturation(0.3f);
		ColorMatrixColorFilter colorMatrixFilter = new ColorMatrixColorFilter(
				cMatrix);
		paintGray.setColorFilter(colorMatrixFilter);

		myContext = context;
		// When no save file can be read, load returns false and level stays 1 and totalScoreStart
		// 0.
		if(!isNewGame){
			load();
		}

		// Music plays only when the CON setting is 1, its default; SOUND, default 50, sets the
		// volume.
		SharedPreferences spPreferences = myContext.getSharedPreferences(
				"Sushi", 0);
		int sushiCon = spPreferences.getInt("CON", 1);
		if (sushiCon == 1) {
			Log.v(TAG, "settings.:= "
					+ spPreferences.getInt("SOUND", 50));
			if (cmidiPlayer != null) {
				cmidiPlayer.FreeMusic();
				cmidiPlayer = null;
			}
			cmidiPlayer = new CMIDIPlayer(myContext);
			cmidiPlayer.PlayMusic(1);
			cmidiPlayer.controlVolum(spPreferences.getInt("SOUND",
					50));
		}

		// Placeholder banner; startGame replaces it with the current level's day banner.
		bmLevel = BitmapFactory.decodeResource(res, R.drawable.day1);
		bmLevel = getMatrix(bmLevel, 51, 18);

		mGame = game;
		// Integer division: 3h divided by 2w stays at 1 or less unless 3h reaches 4w. For 800 by
		// 480 it is 1440/1600 = 0 and height stays 0; for 480 by 700 it is 2100/960 = 2, so height
		// becomes 700 - 320 = 380.
		if (InitActivity.screenHeight * 3 / (InitActivity.screenWidth * 2) <= 1) {
			phoneScale = true;
		} else {
			phoneScale = false;
		}
		if (!phoneScale) {
			height = InitActivity.screenHeight
					- InitActivity.screenWidth * 2 / 3;
		}

		// The hit rectangles use height, so they are built only after height is settled.
		new Thread(initEvery).start();

		// zhuzi
		zhuzi = new Sprite(bManager.zhuzi, 95, 110);
		zhuzi.setFrame(0);
		zhuzi.setFrameSequence(new int[]{0,1,2,3,4,5});
		zhuzi.setPosition((int)(175*scaleX), (int)(200*scaleY+height));

		// Popups start hidden.
		firstFlag = false;
		secondFlag = false;
		thirdFlag = false;
		fourthFlag = false;
		fifthFlag = false;

		proCustomer = new ProductCustomer();
		customerList = proCustomer.customerList;

		// runningFlag is raised here, but the clock loop itself is only started by startGame.
		runningFlag = true;

		// Opens on the level goal screen with no help or order overlay; taps go to rkaiGong until
		// startGame clears showStart.
		mijiCanShow = false;
		canTouch = true;
		bookOrNot = false;
		bookStyle = false;
		showStart = true;
	}

	/**
	 * Starts the day for the current level: reset clears the previous day, the banner is swapped,
	 * customers begin and the clock thread starts. Calling it again replays the day from
	 * totalScoreStart.
	 */
	private void startGame() {
		reset();
		// Levels 1 to 7 pick day1 to day7; any other level keeps the banner already loaded.
		switch (level) {
		case 1:
			bmLevel = BitmapFactory.decodeResource(res, R.drawable.day1);
			bmLevel = getMatrix(bmLevel, 51, 18);
			break;
		case 2:
			bmLevel = BitmapFactory.decodeResource(res, R.drawable.day2);
			bmLevel = getMatrix(bmLevel, 51, 18);
			break;
		case 3:
			bmLevel = BitmapFactory.decodeResource(res, R.drawable.day3);
			bmLevel = getMatrix(bmLevel, 51, 18);
			break;
		case 4:
			bmLevel = BitmapFactory.decodeResource(res, R.drawable.day4);
			bmLevel = getMatrix(bmLevel, 51, 18);
			break;
		case 5:
			bmLevel = BitmapFactory.decodeResource(res, R.drawable.day5);
			bmLevel = getMatrix(bmLevel, 51, 18);
			break;
		case 6:
			bmLevel = BitmapFactory.decodeResource(res, R.drawable.day6);
			bmLevel = getMatrix(bmLevel, 51, 18);
			break;
		case 7:
			bmLevel = BitmapFactory.decodeResource(res, R.drawable.day7);
			bmLevel = getMatrix(bmLevel, 51, 18);
			break;
		}
		// reset has just restored totalScore from totalScoreStart, so this leaves both equal for
		// the new day.
		totalScoreStart = totalScore;
		customerList = proCustomer.customerList;
		// pcFlag is cleared again by run when time is up, and by pause and stopDay.
		ProductCustomer.pcFlag = true;

		// startTime must be set before the run thread starts, because run subtracts it on its
		// first pass.
		startTime = System.currentTimeMillis();
		proCustomer.startThread(level);
		runningFlag = true;
		new Thread(this).start();
	}

	/**
	 * Scales bmp to targetWidth by targetHeight design units in pixels; 51 by 18 at scale 2.0
	 * gives 102 by 36. The source is recycled unless createBitmap handed back the same object, so
	 * callers must not use bmp afterwards.
	 */
	private Bitmap getMatrix(Bitmap bmp, int targetWidth, int targetHeight) {
		int w = bmp.getWidth();
		int h = bmp.getHeight();
		Matrix m = new Matrix();
		m.postScale((float) ((targetWidth * scaleX) / w),
				(float) ((targetHeight * scaleY) / h));
		Bitmap resizeBmp = Bitmap.createBitmap(bmp, 0, 0, w, h, m, true);
		if (bmp != resizeBmp) {
			bmp.recycle();
		} else {
			Log.v(TAG, "the same bitmap address");
		}
		return resizeBmp;
	}

	/**
	 * Returns what a day changes to its opening values: counters, panels, stock 10, 10, 10, 5, 5,
	 * 5, satisfaction 5, todayScore 0 and totalScore back to totalScoreStart. It also empties the
	 * belt, seats and picked ingredients, but leaves level and customers untouched.
	 */
	private void reset() {
		pfId = 0;
		cannddleState = 1;
		lostCustomer = 0;
		totalCustomer = 0;
		unHappyCustomer = 0;
		isVictory = false;
		isLose = false;
		isEnd = false;
		showStart = false;
		v1Num = 10;
		v2Num = 10;
		v3Num = 10;
		v4Num = 5;
		v5Num = 5;
		v6Num = 5;
		zongmanyi = 5;
		todayScore = 0;
		totalScore = totalScoreStart;

		runOrEnd = false;

		platList.clear();
		deskList.clear();
		zhuziList.clear();
	}

	/**
	 * Builds every hit rectangle from design coordinates: x times scaleX, y times scaleY plus
	 * height. For example rv1, design (10, 210) to (55, 255), becomes (20, 420) to (110, 510) at
	 * scale 2.0 with height 0.
	 */
	Runnable initEvery = new Runnable() {
		@Override
		public void run() {
			// Text paint for counters and panels, score paint for the yellow + N popups, both 20
			// pixels.
			paint.setAntiAlias(true);
			paintText.setAntiAlias(true);
			paintText.setColor(Color.BLACK);
			paintText.setTextSize(20);
			paintScore.setAntiAlias(true);
			paintScore.setColor(Color.YELLOW);
			paintScore.setTextSize(20);

			// rfRoll is the belt strip from design y 145 to 200 across the full screen width,
			// where plates run.
			rfRoll = new Rect(0, (int) (145 * scaleY + height),
					InitActivity.screenWidth,
					(int) (200 * scaleY + height));
			// rv spans the whole stock area so onTouchEvent can test it once before the six slots
			// inside it.
			rv = new Rect(0, (int) (200 * scaleY + height),
					(int) (170 * scaleX), InitActivity.screenHeight);
			rv1 = new Rect((int) (10 * scaleX),
					(int) (210 * scaleY + height), (int) (55 * scaleX),
					(int) (255 * scaleY + height));
			rv2 = new Rect((int) (62.5 * scaleX),
					(int) (210 * scaleY + height),
					(int) (107.5 * scaleX), (int) (255 * scaleY + height));
			rv3 = new Rect((int) (115 * scaleX),
					(int) (210 * scaleY + height),
					(int) (160 * scaleX), (int) (255 * scaleY + height));
			rv4 = new Rect((int) (10 * scaleX),
					(int) (265 * scaleY + height), (int) (55 * scaleX),
					(int) (310 * scaleY + height));
			rv5 = new Rect((int) (62.5 * scaleX),
					(int) (265 * scaleY + height),
					(int) (107.5 * scaleX), (int) (310 * scaleY + height));
			rv6 = new Rect((int) (115 * scaleX),
					(int) (265 * scaleY + height),
					(int) (160 * scaleX), (int) (310 * scaleY + height));
			// rzhuzi covers the rolling mat; rmiji and rphone open the help pages and the order
			// overlay from the lower right.
			rzhuzi = new Rect((int) (180 * scaleX),
					(int) (205 * scaleY + height),
					(int) (275 * scaleX), (int) (315 * scaleY + height));
			rmiji = new Rect((int) (280 * scaleX),
					(int) (230 * scaleY + height),
					(int) (350 * scaleX), InitActivity.screenHeight);
			rmijshang = new Rect((int) (10 * scaleX),
					(int) (120 * scaleY + height), (int) (90 * scaleX),
					(int) (200 * scaleY + height));
			rmijxia = new Rect((int) (390 * scaleX),
					(int) (120 * scaleY + height), (int) (470 * scaleX),
					(int) (200 * scaleY + height));
			rmijclose = new Rect((int) (390 * scaleX),
					(int) (10 * scaleY + height), (int) (455 * scaleX),
					(int) (70 * scaleY + height));
			rphone = new Rect((int) (350 * scaleX),
					(int) (200 * scaleY + height),
					InitActivity.screenWidth, InitActivity.screenHeight);
			// rpb1 to rpb6 match where draw puts the pack pictures, three across at design y 80
			// and three at y 150.
			rpb1 = new Rect((int) (90 * scaleX),(int) (80 * scaleY + height),(int) (170 * scaleX),(int) (120 * scaleY + height));
			rpb2 = new Rect((int) (195 * scaleX),(int) (80 * scaleY + height),(int) (275 * scaleX),(int) (120 * scaleY + height));
			rpb3 = new Rect((int) (300 * scaleX),(int) (80 * scaleY + height),(int) (380 * scaleX),(int) (120 * scaleY + height));
			rpb4 = new Rect((int) (90 * scaleX),(int) (150 * scaleY + height),(int) (170 * scaleX),(int) (200 * scaleY + height));
			rpb5 = new Rect((int) (195 * scaleX),(int) (150 * scaleY + height),(int) (275 * scaleX),(int) (200 * scaleY + height));
			rpb6 = new Rect((int) (300 * scaleX),(int) (150 * scaleY + height),(int) (380 * scaleX),(int) (200 * scaleY + height));
			rpClose = new Rect((int) (350 * scaleX),
					(int) (205 * scaleY + height), (int) (415 * scaleX),
					(int) (270 * scaleY + height));
			rps1 = new Rect((int) (90 * scaleX),(int) (120 * scaleY + height),(int) (230 * scaleX),(int) (185 * scaleY + height));
			rps2 = new Rect((int) (250 * scaleX),(int) (120 * scaleY + height),(int) (400 * scaleX),(int) (185 * scaleY + height));
			// Seat areas 85 units apart: seat i spans x from 40 + 85i to 80 + 85i, over the desk
			// plates drawn at 85i + 40.
			rd1 = new Rect((int) (40 * scaleX), (int) (100 * scaleY + height),
					(int) (80 * scaleX), (int) (140 * scaleY + height));
			rd2 = new Rect((int) (125 * scaleX), (int) (100 * scaleY + height),
					(int) (165 * scaleX), (int) (140 * scaleY + height));
			rd3 = new Rect((int) (210 * scaleX), (int) (100 * scaleY + height),
					(int) (250 * scaleX), (int) (140 * scaleY + height));
			rd4 = new Rect((int) (295 * scaleX), (int) (100 * scaleY + height),
					(int) (335 * scaleX), (int) (140 * scaleY + height));
			rd5 = new Rect((int) (380 * scaleX), (int) (100 * scaleY + height),
					(int) (420 * scaleX), (int) (140 * scaleY + height));
			rkaiGong = new Rect((int) (190 * scaleX),
					(int) (205 * scaleY + height), (int) (290 * scaleX),
					(int) (240 * scaleY + height));
			rgiveup = new Rect((int) (100 * scaleX),
					(int) (180 * scaleY + height), (int) (220 * scaleX),
					(int) (300 * scaleY + height));
			rcontinue = new Rect((int) (270 * scaleX),
					(int) (180 * scaleY + height), (int) (390 * scaleX),
					(int) (300 * scaleY + height));
			rMore = new Rect((int) (260 * scaleX),
					(int) (20 * scaleY + height), (int) (390 * scaleX),
					(int) (155 * scaleY + height));
			rdoPost = new Rect((int) (100 * scaleX),
					(int) (240 * scaleY + height), (int) (245 * scaleX),
					(int) (285 * scaleY + height));
			rdoAgain = new Rect((int) (255 * scaleX),
					(int) (240 * scaleY + height), (int) (380 * scaleX),
					(int) (285 * scaleY + height));
		}
	};

	/**
	 * Stops music, the clock loop, customer production and customer threads through stopDay.
	 */
	@Override
	public void recyle() {
		stopDay();
	}

	/**
	 * One tick of motion: cycles the lamp frame, refreshes the digit lists that draw reads, rolls
	 * the belt, moves plates, rebuilds tap tags and serves plates that reach a matching customer.
	 * Each list is locked before use because the clock loop, touch handler and roll thread use
	 * them too.
	 */
	@Override
	public void refurbish() {
		// deng cycles 1, 2, 3, 1 for the three lamp pictures.
		deng++;
		if (deng > 3) {
			deng = 1;
		}

		// Digit lists are rebuilt here rather than in draw, so draw only reads them.
		toDigits(v1Num, v1Digits);
		toDigits(v2Num, v2Digits);
		toDigits(v3Num, v3Digits);
		toDigits(v4Num, v4Digits);
		toDigits(v5Num, v5Digits);
		toDigits(v6Num, v6Digits);
		toDigits(totalScore, totalDigits);

		/* -------------roll the belt------------- */
		rollX = rollX + velocityX;
		// Starting at -40 and moving 4 per tick, rollX reaches 0 after ten ticks and jumps back to
		// -40; the tile is 40 units wide, so the jump lines up with the next tile.
		if (rollX >= 0) {
			rollX = rollX - 40;
		}

		/* --------------rotation carousel-------------- */
		synchronized (platList) {
			if (platList.size() != 0) {
				// A lone plate needs no spacing: on the belt it moves, otherwise it enters at x =
				// -35 and sets canTouch.
				if (platList.size() == 1) {
					canTouch = true;
					if (platList.get(0).getFood_y() == 155) {
						platList.get(0).setFood_x(
								platList.get(0).getFood_x() + velocityX);
					} else {
						platList.get(0).setFood_x(-35);
						platList.get(0).setFood_y(155);
					}
				} else {
					Iterator<PlatFood> pfIterator;
					PlatFood pf;
					// x_min and x_max are the ends of the row of belt plates; they start from the
					// first plate in the list.
					double x_min = platList.get(0).getFood_x();
					double x_max = platList.get(0).getFood_x();
					for (PlatFood pf1 : platList) {
						if (pf1.getFood_y() == 155) {
							if (pf1.getFood_x() < x_min) {
								x_min = pf1.getFood_x();
							}
							if (pf1.getFood_x() > x_max) {
								x_max = pf1.getFood_x();
							}
						}
					}
					// A plate past x = 560 wraps back by 640, one full lap: at 562 it moves to
					// -78. That new position becomes x_min, so no waiting plate joins this tick.
					if (x_max >= 560) {
						pfIterator = platList.iterator();
						while (pfIterator.hasNext()) {
							pf = pfIterator.next();
							if (pf.getFood_x() == x_max) {
								x_min = x_max - 560 - 80;
								pf.setFood_x(x_min);
							}
						}
					}
					// A waiting plate joins only when the leftmost belt plate has reached x >= 0;
					// it goes behind it in steps of 80 and then moves with the rest. With x_min
					// 100 it lands at -60 + 4 = -56, and since x_min is then negative, at most one
					// plate joins per tick.
					pfIterator = platList.iterator();
					while (pfIterator.hasNext()) {
						pf = pfIterator.next();
						if (pf.getFood_y() != 155) {
							if (x_min >= 0) {
								pf.setFood_y(155);
								canTouch = true;
								while (x_min >= 0) {
									x_min = x_min - 80;
								}
								pf.setFood_x(x_min + velocityX);
							}
						} else {
							pf.setFood_x(pf.getFood_x() + velocityX);
						}
					}
				}
			}
		}
		// put tag on the plate
		synchronized (platList) {
			// Tags are 35 pixels square from the plate's scaled position; only belt plates get
			// one.
			int platSize = platList.size();
			synchronized (touchList) {
				touchList.clear();
				for (int i = 0; i < platSize; i++) {
					if (platList.get(i).getFood_y() == 155) {
						Rect r = new Rect((int) (platList.get(i).getFood_x() * scaleX),
								(int) (platList.get(i).getFood_y() * scaleY),
								(int) (platList.get(i).getFood_x() * scaleX + 35),
								(int) (platList.get(i).getFood_y() * scaleY + 35));
						touchList.add(new TouchObj(r, platList.get(i).getId()));
					}
				}
			}
		}

		// serve a plate passing a free seat whose customer ordered it
		synchronized (platList) {
			// Locks platList, customerList, then deskList; run nests customerList before deskList
			// in the same order.
			synchronized (customerList) {
				synchronized (deskList) {
					pfIterator = platList.iterator();
					nextPlate: while (pfIterator.hasNext()) {
						PlatFood pf = pfIterator.next();
						double pfx = pf.getFood_x();
						// A seat holding any desk plate, even an empty one, is not free until the
						// player clears it with a seat tap.
						ArrayList<Integer> occupiedSeats = new ArrayList<Integer>();
						for (DeskFood df : deskList) {
							occupiedSeats.add(df.getLocation());
						}
						ArrayList<Integer> freeSeats = new ArrayList<Integer>();
						freeSeats.add(0);
						freeSeats.add(1);
						freeSeats.add(2);
						freeSeats.add(3);
						freeSeats.add(4);
						freeSeats.removeAll(occupiedSeats);
						for (Integer i : freeSeats) {
							// A plate passes seat i while 85i + 40 <= x < 85i + 55, a 15-unit
							// window; for seat 2 that is 210 to 225, so at 4 units per tick the
							// check gets about four chances.
							if (pfx >= i * 85 + 40 && pfx < i * 85 + 55) {
								for (Customer c : customerList) {
									if (c.getLocation() == i) {
										// Only the customer at that seat who ordered this food id
										// is served: the plate moves to the desk, the customer
										// starts eating and the plate leaves the belt. continue
										// moves on to the next plate, so the removed one is never
										// looked at again.
										if (c.getDiancaiId() == pf.getFood_id()) {
											deskList.add(new DeskFood(i, pf
													.getFood_id()));
											c.setEated(true);
											c.CUSTOMER_STATUS = Sushi.EATING;
											pfIterator.remove();
											continue nextPlate;
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * paintTemp is the paint chosen per frame; zhuanTick and tempZhuan time the delivery spinner.
	 */
	Paint paintTemp = null;
	int zhuanTick = 0;
	int tempZhuan = 0;

	/**
	 * Paints one frame from state set elsewhere: background, lamp, stock digits, mat and picks,
	 * candle, spinners, banner, satisfaction, score, belt, plates, customers, desk plates, then
	 * overlays and panels on top. The scene uses paintTemp, grey under any overlay, while overlays
	 * use plain paint. The order overlay also sets ding1 to ding6 and the style overlay sets
	 * dingStyle1, which onTouchEvent reads.
	 */
	@Override
	public void draw(Canvas canvas) {
		// background:
		canvas.drawRect(0, 0, InitActivity.screenWidth,
				InitActivity.screenHeight, paint);

		if (mijiCanShow || bookOrNot || bookStyle || isVictory || isLose
				|| isEnd || showStart) {
			paintTemp = paintGray;
		} else {
			paintTemp = paint;
		}

		/* painting the deng: */
		switch (deng) {
		// Lamp picture 1 to 3 from deng, drawn before bManager.bg at design y 40.
		case 1:
			canvas.drawBitmap(bManager.deng1, 0, (float) (40 * scaleY) + height,
					paintTemp);
			break;
		case 2:
			canvas.drawBitmap(bManager.deng2, 0, (float) (40 * scaleY) + height,
					paintTemp);
			break;
		case 3:
			canvas.drawBitmap(bManager.deng3, 0, (float) (40 * scaleY) + height,
					paintTemp);
			break;
		}

		// painting the upper part:
		canvas.drawBitmap(bManager.bg, 0, height, paintTemp);

		// Stock slots 1 to 6, positioned by drawNum's location offsets.
		drawNum(v1Digits, paintTemp, canvas, 1);
		drawNum(v2Digits, paintTemp, canvas, 2);
		drawNum(v3Digits, paintTemp, canvas, 3);
		drawNum(v4Digits, paintTemp, canvas, 4);
		drawNum(v5Digits, paintTemp, canvas, 5);
		drawNum(v6Digits, paintTemp, canvas, 6);

		// painting zhuzi:
		zhuzi.paint(canvas);
		// Picks sit in a three-wide grid: column index % 3 steps 30 units from x 185, row index /
		// 3 steps 35 from y 210. The fifth pick, index 4, lands at (215, 245).
		int index = -1;
		synchronized (zhuziList) {
			for (Integer i : zhuziList) {
				index++;
				switch (i) {
				case 1:
					canvas.drawBitmap(bManager.xiao1, (float) ((index%3 * 30 + 185)* scaleX),(float) ((index/3 * 35 + 210)* scaleY) + height,paintTemp);
					break;
				case 2:
					canvas.drawBitmap(bManager.xiao2, (float) ((index%3 * 30 + 185)* scaleX),(float) ((index/3 * 35 + 210)* scaleY) + height,paintTemp);
					break;
				case 3:
					canvas.drawBitmap(bManager.xiao3, (float) ((index%3 * 30 + 185)* scaleX),(float) ((index/3 * 35 + 210)* scaleY) + height,paintTemp);
					break;
				case 4:
					canvas.drawBitmap(bManager.xiao4, (float) ((index%3 * 30 + 185)* scaleX),(float) ((index/3 * 35 + 210)* scaleY) + height,paintTemp);
					break;
				case 5:
					canvas.drawBitmap(bManager.xiao5, (float) ((index%3 * 30 + 185)* scaleX),(float) ((index/3 * 35 + 210)* scaleY) + height,paintTemp);
					break;
				case 6:
					canvas.drawBitmap(bManager.xiao6, (float) ((index%3 * 30 + 185)* scaleX),(float) ((index/3 * 35 + 210)* scaleY) + height,paintTemp);
					break;
				}
			}
		}

		// painting the bright:
		switch (cannddleState) {
		// Candle frame 1 to 11, set by run as the day's time passes.
		case 1:
			canvas.drawBitmap(bManager.canddle1, (float) (405 * scaleX), height,
					paintTemp);
			break;
		case 2:
			canvas.drawBitmap(bManager.canddle2, (float) (405 * scaleX), height,
					paintTemp);
			break;
		case 3:
			canvas.drawBitmap(bManager.canddle3, (float) (405 * scaleX), height,
					paintTemp);
			break;
		case 4:
			canvas.drawBitmap(bManager.canddle4, (float) (405 * scaleX), height,
					paintTemp);
			break;
		case 5:
			canvas.drawBitmap(bManager.canddle5, (float) (405 * scaleX), height,
					paintTemp);
			break;
		case 6:
			canvas.drawBitmap(bManager.canddle6, (float) (405 * scaleX), height,
					paintTemp);
			break;
		case 7:
			canvas.drawBitmap(bManager.canddle7, (float) (405 * scaleX), height,
					paintTemp);
			break;
		case 8:
			canvas.drawBitmap(bManager.canddle8, (float) (405 * scaleX), height,
					paintTemp);
			break;
		case 9:
			canvas.drawBitmap(bManager.canddle9, (float) (405 * scaleX), height,
					paintTemp);
			break;
		case 10:
			canvas.drawBitmap(bManager.canddle10, (float) (405 * scaleX),
					height, paintTemp);
			break;
		case 11:
			canvas.drawBitmap(bManager.canddle11, (float) (405 * scaleX),
					height, paintTemp);
			break;
		}

		// painting buhuoma:
		if (buhuo1 || buhuo2 || buhuo3 || buhuo4 || buhuo5 || buhuo6) {
			// zhuanTick wraps after 100; tempZhuan = zhuanTick % 4 shows zhuan1 for two frames
			// then zhuan2 for two.
			zhuanTick++;
			if (zhuanTick > 100) {
				zhuanTick = 0;
			}
			tempZhuan = zhuanTick % 4;
			if (buhuo1) {
				if (tempZhuan < 2) {
					canvas.drawBitmap(bManager.zhuan1, (float) (10 * scaleX),
							(float) (205 * scaleY) + height, paintTemp);
				} else {
					canvas.drawBitmap(bManager.zhuan2, (float) (10 * scaleX),
							(float) (205 * scaleY) + height, paintTemp);
				}
			}
			if (buhuo2) {
				if (tempZhuan < 2) {
					canvas.drawBitmap(bManager.zhuan1, (float) (65 * scaleX),
							(float) (205 * scaleY) + height, paintTemp);
				} else {
					canvas.drawBitmap(bManager.zhuan2, (float) (65 * scaleX),
							(float) (205 * scaleY) + height, paintTemp);
				}
			}
			if (buhuo3) {
				if (tempZhuan < 2) {
					canvas.drawBitmap(bManager.zhuan1, (float) (115 * scaleX),
							(float) (205 * scaleY) + height, paintTemp);
				} else {
					canvas.drawBitmap(bManager.zhuan2, (float) (115 * scaleX),
							(float) (205 * scaleY) + height, paintTemp);
				}
			}
			if (buhuo4) {
				if (tempZhuan < 2) {
					canvas.drawBitmap(bManager.zhuan1, (float) (10 * scaleX),
							(float) (260 * scaleY) + height, paintTemp);
				} else {
					canvas.drawBitmap(bManager.zhuan2, (float) (10 * scaleX),
							(float) (260 * scaleY) + height, paintTemp);
				}
			}
			if (buhuo5) {
				if (tempZhuan < 2) {
					canvas.drawBitmap(bManager.zhuan1, (float) (65 * scaleX),
							(float) (260 * scaleY) + height, paintTemp);
				} else {
					canvas.drawBitmap(bManager.zhuan2, (float) (65 * scaleX),
							(float) (260 * scaleY) + height, paintTemp);
				}
			}
			if (buhuo6) {
				if (tempZhuan < 2) {
					canvas.drawBitmap(bManager.zhuan1, (float) (115 * scaleX),
							(float) (260 * scaleY) + height, paintTemp);
				} else {
					canvas.drawBitmap(bManager.zhuan2, (float) (115 * scaleX),
							(float) (260 * scaleY) + height, paintTemp);
				}
			}
		}

		
		// Day banner for the level, scaled by getMatrix.
		canvas.drawBitmap(bmLevel, (float) (45 * scaleX), (float) (6 * scaleY)
				+ height, paintTemp);

		// painting the happy icon:
		switch (zongmanyi) {
		// Satisfaction 1 to 10 selects tmood1 to tmood10.
		case 1:
			canvas.drawBitmap(bManager.tmood1, (float) (145 * scaleX),
					(float) (8 * scaleY) + height, paintTemp);
			break;
		case 2:
			canvas.drawBitmap(bManager.tmood2, (float) (145 * scaleX),
					(float) (8 * scaleY) + height, paintTemp);
			break;
		case 3:
			canvas.drawBitmap(bManager.tmood3, (float) (145 * scaleX),
					(float) (8 * scaleY) + height, paintTemp);
			break;
		case 4:
			canvas.drawBitmap(bManager.tmood4, (float) (145 * scaleX),
					(float) (8 * scaleY) + height, paintTemp);
			break;
		case 5:
			canvas.drawBitmap(bManager.tmood5, (float) (145 * scaleX),
					(float) (8 * scaleY) + height, paintTemp);
			break;
		case 6:
			canvas.drawBitmap(bManager.tmood6, (float) (145 * scaleX),
					(float) (8 * scaleY) + height, paintTemp);
			break;
		case 7:
			canvas.drawBitmap(bManager.tmood7, (float) (145 * scaleX),
					(float) (8 * scaleY) + height, paintTemp);
			break;
		case 8:
			canvas.drawBitmap(bManager.tmood8, (float) (145 * scaleX),
					(float) (8 * scaleY) + height, paintTemp);
			break;
		case 9:
			canvas.drawBitmap(bManager.tmood9, (float) (145 * scaleX),
					(float) (8 * scaleY) + height, paintTemp);
			break;
		case 10:
			canvas.drawBitmap(bManager.tmood10, (float) (145 * scaleX),
					(float) (8 * scaleY) + height, paintTemp);
			break;
		}

		// from number to picture:
		int totalNum = totalDigits.size();
		// Digits are lowest first, so digit g goes at x = 320 + 10 * (count - g - 1): for 128 the
		// list is 8, 2, 1 and draws 1 at 320, 2 at 330, 8 at 340. A -1 from toDigits matches no
		// case and draws nothing.
		for (int g = 0; g < totalNum; g++) {
			switch (totalDigits.get(g)) {
			case 0:
				canvas.drawBitmap(bManager.num0,
						(float) (((totalNum - g - 1) * 10 + 320) * scaleX),
						(float) (8 * scaleY) + height, paintTemp);
				break;

			case 1:
				canvas.drawBitmap(bManager.num1,
						(float) (((totalNum - g - 1) * 10 + 320) * scaleX),
						(float) (8 * scaleY) + height, paintTemp);
				break;

			case 2:
				canvas.drawBitmap(bManager.num2,
						(float) (((totalNum - g - 1) * 10 + 320) * scaleX),
						(float) (8 * scaleY) + height, paintTemp);
				break;

			case 3:
				canvas.drawBitmap(bManager.num3,
						(float) (((totalNum - g - 1) * 10 + 320) * scaleX),
						(float) (8 * scaleY) + height, paintTemp);
				break;

			case 4:
				canvas.drawBitmap(bManager.num4,
						(float) (((totalNum - g - 1) * 10 + 320) * scaleX),
						(float) (8 * scaleY) + height, paintTemp);
				break;

			case 5:
				canvas.drawBitmap(bManager.num5,
						(float) (((totalNum - g - 1) * 10 + 320) * scaleX),
						(float) (8 * scaleY) + height, paintTemp);
				break;

			case 6:
				canvas.drawBitmap(bManager.num6,
						(float) (((totalNum - g - 1) * 10 + 320) * scaleX),
						(float) (8 * scaleY) + height, paintTemp);
				break;

			case 7:
				canvas.drawBitmap(bManager.num7,
						(float) (((totalNum - g - 1) * 10 + 320) * scaleX),
						(float) (8 * scaleY) + height, paintTemp);
				break;

			case 8:
				canvas.drawBitmap(bManager.num8,
						(float) (((totalNum - g - 1) * 10 + 320) * scaleX),
						(float) (8 * scaleY) + height, paintTemp);
				break;

			case 9:
				canvas.drawBitmap(bManager.num9,
						(float) (((totalNum - g - 1) * 10 + 320) * scaleX),
						(float) (8 * scaleY) + height, paintTemp);
				break;

			}
		}
		// today money
		canvas.drawText(todayScore + "", (float) (320 * scaleX),
				(float) (227 * scaleY) + height, paintText);

		// painting the belt:
		for (int j = 0; j < 13; j++) {
			// Thirteen 40-unit tiles span 520 units from rollX, enough to cover 480 units for any
			// rollX from -40 to 0.
			canvas.drawBitmap(bManager.roll, (float) ((rollX + j * 40) * scaleX),
					(float) (145 * scaleY) + height, paintTemp);
		}

		// painting the rotation carousel
		synchronized (platList) {
			// Plate pictures by food id 1 to 9, at their design position whether waiting or on the
			// belt.
			for (PlatFood pf : platList) {
				switch (pf.getFood_id()) {
				case 1:
					canvas.drawBitmap(bManager.onigiri,
							(float) (pf.getFood_x() * scaleX),
							(float) (pf.getFood_y() * scaleY) + height, paintTemp);
					break;
				case 2:
					canvas.drawBitmap(bManager.california,
							(float) (pf.getFood_x() * scaleX),
							(float) (pf.getFood_y() * scaleY) + height, paintTemp);
					break;
				case 3:
					canvas.drawBitmap(bManager.mari,
							(float) (pf.getFood_x() * scaleX),
							(float) (pf.getFood_y() * scaleY) + height, paintTemp);
					break;
				case 4:
					canvas.drawBitmap(bManager.slaman,
							(float) (pf.getFood_x() * scaleX),
							(float) (pf.getFood_y() * scaleY) + height, paintTemp);
					break;
				case 5:
					canvas.drawBitmap(bManager.shrimp,
							(float) (pf.getFood_x() * scaleX),
							(float) (pf.getFood_y() * scaleY) + height, paintTemp);
					break;
				case 6:
					canvas.drawBitmap(bManager.unagi,
							(float) (pf.getFood_x() * scaleX),
							(float) (pf.getFood_y() * scaleY) + height, paintTemp);
					break;
				case 7:
					canvas.drawBitmap(bManager.dragon,
							(float) (pf.getFood_x() * scaleX),
							(float) (pf.getFood_y() * scaleY) + height, paintTemp);
					break;
				case 8:
					canvas.drawBitmap(bManager.combo,
							(float) (pf.getFood_x() * scaleX),
							(float) (pf.getFood_y() * scaleY) + height, paintTemp);
					break;
				case 9:
					canvas.drawBitmap(bManager.bianbian,
							(float) (pf.getFood_x() * scaleX),
							(float) (pf.getFood_y() * scaleY) + height, paintTemp);
					break;
				}
			}
		}

		// painting the customer head:
		synchronized (customerList) {
			// Customers with touxiangId 0 have been settled by run and are not drawn; others show
			// their sprite, order icon at 85 * seat + 7 and mood icon at 85 * seat + 35.
			for (Customer customer : customerList) {
				int location = customer.getLocation();
				if (customer.getTouxiangId() != 0) {
					customer.sprite.paint(canvas);
					switch (customer.getDiancaiId()) {
					case 1:
						canvas.drawBitmap(bManager.onigirixiao, (float) ((location * 85 + 7) * scaleX),
								(float) (36 * scaleY) + height, paintTemp);
						break;
					case 2:
						canvas.drawBitmap(bManager.californiaxiao, (float) ((location * 85 + 7) * scaleX),
								(float) (36 * scaleY) + height, paintTemp);
						break;
					case 3:
						canvas.drawBitmap(bManager.marixiao, (float) ((location * 85 + 7) * scaleX),
								(float) (36 * scaleY) + height, paintTemp);
						break;
					case 4:
						canvas.drawBitmap(bManager.slamanxiao, (float) ((location * 85 + 7) * scaleX),
								(float) (36 * scaleY) + height, paintTemp);
						break;
					case 5:
						canvas.drawBitmap(bManager.shrimpxiao, (float) ((location * 85 + 7) * scaleX),
								(float) (36 * scaleY) + height, paintTemp);
						break;
					case 6:
						canvas.drawBitmap(bManager.unagixiao, (float) ((location * 85 + 7) * scaleX),
								(float) (36 * scaleY) + height, paintTemp);
						break;
					case 7:
						canvas.drawBitmap(bManager.dragonxiao, (float) ((location * 85 + 7) * scaleX),
								(float) (36 * scaleY) + height, paintTemp);
						break;
					case 8:
						canvas.drawBitmap(bManager.comboxiao, (float) ((location * 85 + 7) * scaleX),
								(float) (36 * scaleY) + height, paintTemp);
						break;
					}
					switch (customer.getMood()) {
					case 1:
						canvas.drawBitmap(bManager.mood1, (float) ((location * 85 + 35) * scaleX),
								(float) (34 * scaleY) + height, paintTemp);
						break;
					case 2:
						canvas.drawBitmap(bManager.mood2, (float) ((location * 85 + 35) * scaleX),
								(float) (34 * scaleY) + height, paintTemp);
						break;
					case 3:
						canvas.drawBitmap(bManager.mood3, (float) ((location * 85 + 35) * scaleX),
								(float) (34 * scaleY) + height, paintTemp);
						break;
					case 4:
						canvas.drawBitmap(bManager.mood4, (float) ((location * 85 + 35) * scaleX),
								(float) (34 * scaleY) + height, paintTemp);
						break;
					case 5:
						canvas.drawBitmap(bManager.mood5, (float) ((location * 85 + 35) * scaleX),
								(float) (34 * scaleY) + height, paintTemp);
						break;
					}
				}
			}
		}

		// painting the desk:
		synchronized (deskList) {
			// Desk plates at 85 * seat + 40; food id 0 is the empty plate left after run settles
			// the customer.
			for (DeskFood df : deskList) {
				switch (df.getFoodid()) {
				case 0:
					canvas.drawBitmap(bManager.emptyplat,(float) ((df.getLocation() * 85 + 40) * scaleX),(float) (100 * scaleY) + height, paintTemp);
					break;
				case 1:
					canvas.drawBitmap(bManager.onigiri,(float) ((df.getLocation() * 85 + 40) * scaleX),(float) (100 * scaleY) + height, paintTemp);
					break;
				case 2:
					canvas.drawBitmap(bManager.california,(float) ((df.getLocation() * 85 + 40) * scaleX),(float) (100 * scaleY) + height, paintTemp);
					break;
				case 3:
					canvas.drawBitmap(bManager.mari,(float) ((df.getLocation() * 85 + 40) * scaleX),(float) (100 * scaleY) + height, paintTemp);
					break;
				case 4:
					canvas.drawBitmap(bManager.slaman,	(float) ((df.getLocation() * 85 + 40) * scaleX),(float) (100 * scaleY) + height, paintTemp);
					break;
				case 5:
					canvas.drawBitmap(bManager.shrimp,	(float) ((df.getLocation() * 85 + 40) * scaleX),(float) (100 * scaleY) + height, paintTemp);
					break;
				case 6:
					canvas.drawBitmap(bManager.unagi,(float) ((df.getLocation() * 85 + 40) * scaleX),(float) (100 * scaleY) + height, paintTemp);
					break;
				case 7:
					canvas.drawBitmap(bManager.dragon,	(float) ((df.getLocation() * 85 + 40) * scaleX),	(float) (100 * scaleY) + height, paintTemp);
					break;
				case 8:
					canvas.drawBitmap(bManager.combo,(float) ((df.getLocation() * 85 + 40) * scaleX),(float) (100 * scaleY) + height, paintTemp);
					break;
				}
			}
		}
		// painting about miji
		if (mijiCanShow) {
			// Help overlay: frame plus page 1 to 4.
			canvas.drawBitmap(bManager.miji0, (float) (10 * scaleX),(float) (10 * scaleY) + height, paint);
			switch (mijicurrent) {
			case 1:
				canvas.drawBitmap(bManager.miji1,
						(float) (95 * scaleX),
						(float) (55 * scaleY) + height, paint);
				break;
			case 2:
				canvas.drawBitmap(bManager.miji2,
						(float) (95 * scaleX),
						(float) (55 * scaleY) + height, paint);
				break;
			case 3:
				canvas.drawBitmap(bManager.miji3,
						(float) (95 * scaleX),
						(float) (55 * scaleY) + height, paint);
				break;
			case 4:
				canvas.drawBitmap(bManager.miji4,
						(float) (95 * scaleX),
						(float) (55 * scaleY) + height, paint);
				break;
			}
		}
		// painting phone:
		if (bookOrNot) {
			// todayScore sets which packs are offered: 35 or more enables all six, 30 to 34 packs
			// 1 to 4, 20 to 29 packs 1 to 3, 10 to 19 packs 1 and 3, below 10 none. Enabled packs
			// use the pricey pictures, the rest pricen.
			canvas.drawBitmap(bManager.pricebg, (float) (55 * scaleX),
					(float) (40 * scaleY) + height, paint);
			if (todayScore >= 35) {
				ding1 = true;
				ding2 = true;
				ding3 = true;
				ding4 = true;
				ding5 = true;
				ding6 = true;
				// ding1
				canvas.drawBitmap(bManager.pricey1, (float) (90 * scaleX),
						(float) (80 * scaleY) + height, paint);

				// ding2
				canvas.drawBitmap(bManager.pricey2, (float) (195 * scaleX),
						(float) (80 * scaleY) + height, paint);

				// ding3
				canvas.drawBitmap(bManager.pricey3, (float) (300 * scaleX),
						(float) (80 * scaleY) + height, paint);

				// ding4
				canvas.drawBitmap(bManager.pricey4, (float) (90 * scaleX),
						(float) (150 * scaleY) + height, paint);

				// ding5
				canvas.drawBitmap(bManager.pricey5, (float) (195 * scaleX),
						(float) (150 * scaleY) + height, paint);

				// ding6
				canvas.drawBitmap(bManager.pricey6, (float) (300 * scaleX),
						(float) (150 * scaleY) + height, paint);
			} else if (todayScore < 10) {
				ding1 = false;
				ding2 = false;
				ding3 = false;
				ding4 = false;
				ding5 = false;
				ding6 = false;
				// ding1
				canvas.drawBitmap(bManager.pricen1, (float) (90 * scaleX),
						(float) (80 * scaleY) + height, paint);

				// ding2
				canvas.drawBitmap(bManager.pricen2, (float) (195 * scaleX),
						(float) (80 * scaleY) + height, paint);

				// ding3
				canvas.drawBitmap(bManager.pricen3, (float) (300 * scaleX),
						(float) (80 * scaleY) + height, paint);

				// ding4
				canvas.drawBitmap(bManager.pricen4, (float) (90 * scaleX),
						(float) (150 * scaleY) + height, paint);

				// ding5
				canvas.drawBitmap(bManager.pricen5, (float) (195 * scaleX),
						(float) (150 * scaleY) + height, paint);

				// ding6
				canvas.drawBitmap(bManager.pricen6, (float) (300 * scaleX),
						(float) (150 * scaleY) + height, paint);
			} else if (todayScore < 35 && todayScore >= 30) {
				ding1 = true;
				ding2 = true;
				ding3 = true;
				ding4 = true;
				ding5 = false;
				ding6 = false;
				// ding1
				canvas.drawBitmap(bManager.pricey1, (float) (90 * scaleX),
						(float) (80 * scaleY) + height, paint);

				// ding2
				canvas.drawBitmap(bManager.pricey2, (float) (195 * scaleX),
						(float) (80 * scaleY) + height, paint);

				// ding3
				canvas.drawBitmap(bManager.pricey3, (float) (300 * scaleX),
						(float) (80 * scaleY) + height, paint);

				// ding4
				canvas.drawBitmap(bManager.pricey4, (float) (90 * scaleX),
						(float) (150 * scaleY) + height, paint);

				// ding5
				canvas.drawBitmap(bManager.pricen5, (float) (195 * scaleX),
						(float) (150 * scaleY) + height, paint);

				// ding6
				canvas.drawBitmap(bManager.pricen6, (float) (300 * scaleX),
						(float) (150 * scaleY) + height, paint);
			} else if (todayScore < 30 && todayScore >= 20) {
				ding1 = true;
				ding2 = true;
				ding3 = true;
				ding4 = false;
				ding5 = false;
				ding6 = false;
				// ding1
				canvas.drawBitmap(bManager.pricey1, (float) (90 * scaleX),
						(float) (80 * scaleY) + height, paint);

				// ding2
				canvas.drawBitmap(bManager.pricey2, (float) (195 * scaleX),
						(float) (80 * scaleY) + height, paint);

				// ding3
				canvas.drawBitmap(bManager.pricey3, (float) (300 * scaleX),
						(float) (80 * scaleY) + height, paint);

				// ding4
				canvas.drawBitmap(bManager.pricen4, (float) (90 * scaleX),
						(float) (150 * scaleY) + height, paint);

				// ding5
				canvas.drawBitmap(bManager.pricen5, (float) (195 * scaleX),
						(float) (150 * scaleY) + height, paint);

				// ding6
				canvas.drawBitmap(bManager.pricen6, (float) (300 * scaleX),
						(float) (150 * scaleY) + height, paint);
			} else if (todayScore < 20 && todayScore >= 10) {
				ding1 = true;
				ding2 = false;
				ding3 = true;
				ding4 = false;
				ding5 = false;
				ding6 = false;
				// ding1
				canvas.drawBitmap(bManager.pricey1, (float) (90 * scaleX),
						(float) (80 * scaleY) + height, paint);

				// ding2
				canvas.drawBitmap(bManager.pricen2, (float) (195 * scaleX),
						(float) (80 * scaleY) + height, paint);

				// ding3
				canvas.drawBitmap(bManager.pricey3, (float) (300 * scaleX),
						(float) (80 * scaleY) + height, paint);

				// ding4
				canvas.drawBitmap(bManager.pricen4, (float) (90 * scaleX),
						(float) (150 * scaleY) + height, paint);

				// ding5
				canvas.drawBitmap(bManager.pricen5, (float) (195 * scaleX),
						(float) (150 * scaleY) + height, paint);

				// ding6
				canvas.drawBitmap(bManager.pricen6, (float) (300 * scaleX),
						(float) (150 * scaleY) + height, paint);
			}
		}
		// style1 is drawn when remain is above 5, else style2; only with style1 does the express
		// area accept taps.
		if (bookStyle) {
			canvas.drawBitmap(bManager.pricebg, (float) (55 * scaleX),
					(float) (40 * scaleY) + height, paint);
			// logo
			canvas.drawBitmap(bManager.style0, (float) (90 * scaleX),
					(float) (130 * scaleY) + height, paint);
			if (remain > 5) {
				dingStyle1 = true;
				// style1
				canvas.drawBitmap(bManager.style1, (float) (250 * scaleX),
						(float) (130 * scaleY) + height, paint);
			} else {
				dingStyle1 = false;
				// style2
				canvas.drawBitmap(bManager.style2, (float) (250 * scaleX),
						(float) (130 * scaleY) + height, paint);
			}
		}
		// Popups show the amount run stored in first to fifth over each seat.
		if (firstFlag) {
			canvas.drawText("+ " + first
					, (float) (30 * scaleX),
					(float) (90 * scaleY) + height, paintScore);
		}
		if (secondFlag) {
			canvas.drawText("+ " + second
					, (float) (115 * scaleX),
					(float) (90 * scaleY) + height, paintScore);
		}
		if (thirdFlag) {
			canvas.drawText("+ " + third
					, (float) (200 * scaleX),
					(float) (90 * scaleY) + height, paintScore);
		}
		if (fourthFlag) {
			canvas.drawText("+ " + fourth
					, (float) (285 * scaleX),
					(float) (90 * scaleY) + height, paintScore);
		}
		if (fifthFlag) {
			canvas.drawText("+ " + fifth
					, (float) (370 * scaleX),
					(float) (90 * scaleY) + height, paintScore);
		}

		// if victory:
		if (isVictory) {
			// Victory panel with today's takings, satisfaction, lost, total and unhappy counts.
			canvas.drawBitmap(bManager.victory, (float) (80 * scaleX),
					(float) (20 * scaleY) + height, paint);
			canvas.drawText(todayScore + "", (float) (173 * scaleX),
					(float) (167 * scaleY) + height, paintText);
			canvas.drawText(zongmanyi + "", (float) (192 * scaleX),
					(float) (195 * scaleY) + height, paintText);
			canvas.drawText(lostCustomer + "", (float) (210 * scaleX),
					(float) (222 * scaleY) + height, paintText);
			canvas.drawText(totalCustomer + "", (float) (210 * scaleX),
					(float) (248 * scaleY) + height, paintText);
			canvas.drawText(unHappyCustomer + "", (float) (210 * scaleX),
					(float) (275 * scaleY) + height, paintText);
		}
		// if lose:
		if (isLose) {
			canvas.drawBitmap(bManager.lose, (float) (80 * scaleX),
					(float) (20 * scaleY) + height, paint);
		}

		// if end:
		if (isEnd) {
			// End panel after the last level, showing the final total score.
			canvas.drawBitmap(bManager.end, (float) (45 * scaleX),
					(float) (35 * scaleY) + height, paint);
			canvas.drawText(totalScore + "", (float) (323 * scaleX),
					(float) (145 * scaleY) + height, paintText);
		}

		// Goal screen for levels 1 to 7; its rkaiGong tap calls startGame.
		if (showStart) {
			switch (level) {
			case 1:
				canvas.drawBitmap(bManager.firstgoal1, (float) (100 * scaleX),(float) (45 * scaleY) + height, paint);
				break;
			case 2:
				canvas.drawBitmap(bManager.firstgoal2, (float) (100 * scaleX),(float) (45 * scaleY) + height, paint);
				break;
			case 3:
				canvas.drawBitmap(bManager.firstgoal3, (float) (100 * scaleX),(float) (45 * scaleY) + height, paint);
				break;
			case 4:
				canvas.drawBitmap(bManager.firstgoal4, (float) (100 * scaleX),(float) (45 * scaleY) + height, paint);
				break;
			case 5:
				canvas.drawBitmap(bManager.firstgoal5, (float) (100 * scaleX),(float) (45 * scaleY) + height, paint);
				break;
			case 6:
				canvas.drawBitmap(bManager.firstgoal6, (float) (100 * scaleX),(float) (45 * scaleY) + height, paint);
				break;
			case 7:
				canvas.drawBitmap(bManager.firstgoal7, (float) (100 * scaleX),(float) (45 * scaleY) + height, paint);
				break;
			}
		}

	}

	/**
	 * Draws one stock slot's digits, stored lowest first, right to left. location 1 to 6 adds x
	 * offset 0, 50 or 100 and y offset 0 or 55 to the base (25, 235). For slot 5 holding 12 the
	 * list is 2, 1, so 1 is drawn at x 75 and 2 at x 85, both at y 290.
	 */
	private void drawNum(ArrayList<Integer> zList, Paint paintNum,
			Canvas canvas, int location) {
		int x = zList.size();
		int needX = 0;
		int needY = 0;
		switch (location) {
		case 1:
			needX = 0;
			needY = 0;
			break;
		case 2:
			needX = 50;
			needY = 0;
			break;
		case 3:
			needX = 100;
			needY = 0;
			break;
		case 4:
			needX = 0;
			needY = 55;
			break;
		case 5:
			needX = 50;
			needY = 55;
			break;
		case 6:
			needX = 100;
			needY = 55;
			break;
		}
		// painting the 'dingdan'
		for (int g = 0; g < x; g++) {
			switch (zList.get(g)) {
			case 0:
				canvas.drawBitmap(bManager.num0, (float) (((x - g - 1) * 10
						+ 25 + needX) * scaleX), (float) ((needY+235) * scaleY)
						+ height, paintNum);
				break;

			case 1:
				canvas.drawBitmap(bManager.num1, (float) (((x - g - 1) * 10
						+ 25 + needX) * scaleX), (float) ((needY+235) * scaleY)
						+ height, paintNum);
				break;

			case 2:
				canvas.drawBitmap(bManager.num2, (float) (((x - g - 1) * 10
						+ 25 + needX) * scaleX), (float) ((needY+235) * scaleY)
						+ height, paintNum);
				break;

			case 3:
				canvas.drawBitmap(bManager.num3, (float) (((x - g - 1) * 10
						+ 25 + needX) * scaleX), (float) ((needY+235) * scaleY)
						+ height, paintNum);
				break;

			case 4:
				canvas.drawBitmap(bManager.num4, (float) (((x - g - 1) * 10
						+ 25 + needX) * scaleX), (float) ((needY+235) * scaleY)
						+ height, paintNum);
				break;

			case 5:
				canvas.drawBitmap(bManager.num5, (float) (((x - g - 1) * 10
						+ 25 + needX) * scaleX), (float) ((needY+235) * scaleY)
						+ height, paintNum);
				break;

			case 6:
				canvas.drawBitmap(bManager.num6, (float) (((x - g - 1) * 10
						+ 25 + needX) * scaleX), (float) ((needY+235) * scaleY)
						+ height, paintNum);
				break;

			case 7:
				canvas.drawBitmap(bManager.num7, (float) (((x - g - 1) * 10
						+ 25 + needX) * scaleX), (float) ((needY+235) * scaleY)
						+ height, paintNum);
				break;

			case 8:
				canvas.drawBitmap(bManager.num8, (float) (((x - g - 1) * 10
						+ 25 + needX) * scaleX), (float) ((needY+235) * scaleY)
						+ height, paintNum);
				break;

			case 9:
				canvas.drawBitmap(bManager.num9, (float) (((x - g - 1) * 10
						+ 25 + needX) * scaleX), (float) ((needY+235) * scaleY)
						+ height, paintNum);
				break;

			}
		}
	}

	/**
	 * Only ACTION_DOWN does anything, and it always returns true. While any overlay or panel is
	 * up, the first raised among help, order, style, victory, lose, end and goal takes the tap;
	 * otherwise the tap goes to the play area.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY() ;
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			if (mijiCanShow || bookOrNot || bookStyle || isVictory || isLose
					|| isEnd || showStart) {
				if (mijiCanShow) {
					// Arrows step pages down and up within 1 to 4; close also resets to page 1.
					if (rmijshang.contains(x, y)) {
						mijicurrent = mijicurrent - 1;
						if (mijicurrent <= 0) {
							mijicurrent = 1;
						}
					} else if (rmijxia.contains(x, y)) {
						mijicurrent++;
						if (mijicurrent >= 4) {
							mijicurrent = 4;
						}
					} else if (rmijclose.contains(x, y)) {

						mijiCanShow = false;
						mijicurrent = 1;
					}
				} else if (bookOrNot) {
					// Each enabled pack records its id and what would be left of totalScore after
					// its cost, then hands over to the style overlay. The costs match PACK_COST:
					// 10, 20, 10, 30, 35, 35.
					if (ding1) {
						if (rpb1.contains(x, y)) {
							bookId = 1;
							bookOrNot = false;
							bookStyle = true;
							remain = totalScore - 10;
						}
					}
					if (ding2) {
						if (rpb2.contains(x, y)) {
							bookId = 2;
							bookOrNot = false;
							bookStyle = true;
							remain = totalScore - 20;
						}
					}
					if (ding3) {
						if (rpb3.contains(x, y)) {
							bookId = 3;
							bookOrNot = false;
							bookStyle = true;
							remain = totalScore - 10;
						}
					}
					if (ding4) {
						if (rpb4.contains(x, y)) {
							bookId = 4;
							bookOrNot = false;
							bookStyle = true;
							remain = totalScore - 30;
						}
					}
					if (ding5) {
						if (rpb5.contains(x, y)) {
							bookId = 5;
							bookOrNot = false;
							bookStyle = true;
							remain = totalScore - 35;
						}
					}
					if (ding6) {
						if (rpb6.contains(x, y)) {
							bookId = 6;
							bookOrNot = false;
							bookStyle = true;
							remain = totalScore - 35;
						}
					}
					// Close drops any choice without ordering.
					if (rpClose.contains(x, y)) {
						bookId = 0;
						bookOrNot = false;
						remain = 0;
					}
				} else if (bookStyle) {
					// Standard style is always accepted, express only when draw found remain above
					// 5. expressStyle is set before the addMaterial object is built because its
					// constructor copies it.
					if (rps1.contains(x, y)) {
						bookStyle = false;
						expressStyle = false;
						new Thread(new addMaterial(bookId)).start();
					}
					if (dingStyle1) {
						if (rps2.contains(x, y)) {
							bookStyle = false;
							expressStyle = true;
							new Thread(new addMaterial(bookId)).start();
						}
					}
					if (rpClose.contains(x, y)) {
						bookStyle = false;
					}
				} else if (isVictory) {
					// Next day: level goes up and is saved along with totalScoreStart, which run
					// already moved to the winning total, then the goal screen waits for the start
					// tap.
					if (rcontinue.contains(x, y)) {
						level++;
						save();// save the level and scores.
						isVictory = false;
						showStart = true;
					} else if (rMore.contains(x, y)) {

						// Opening the market can throw when nothing handles the link; the catch
						// shows a toast and the finish call after it is skipped, so the activity
						// stays open.
						try {
							level++;
							save();// save the level and scores.
							connectToMarket();
							stopDayAndDrawing();
							((Activity) myContext).finish();
						} catch (Exception e) {
							Toast.makeText(myContext, res.getString(R.string.android), Toast.LENGTH_SHORT).show();
						}
					}
				} else if (isLose) {
					// Give up returns to the menu; continue replays the same level, since
					// startGame resets to totalScoreStart.
					if (rgiveup.contains(x, y)) {
						mGame.controlView(Sushi.MAIN_MENU);
						reset();
					} else if (rcontinue.contains(x, y)) {
						isLose = false;
						showStart = true;
					} else if (rMore.contains(x, y)) {
						try {
							connectToMarket();
							stopDayAndDrawing();
							((Activity) myContext).finish();
						} catch (Exception e) {
							Toast.makeText(myContext, res.getString(R.string.android), Toast.LENGTH_SHORT).show();
						}
					}
				} else if (isEnd) {
					// Passes the final total to DoPostActivity under the SCORE key, then stops the
					// day and drawing before finishing this activity.
					if (rdoPost.contains(x, y)) {
						Intent intent = new Intent(myContext, DoPostActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						Bundle bundle = new Bundle();
						bundle.putInt("SCORE",totalScore);
						intent.putExtras(bundle);
						myContext.startActivity(intent);
						stopDayAndDrawing();
						((Activity) myContext).finish();
					}
					// Play again goes back to the menu with the day reset.
					if (rdoAgain.contains(x, y)) {
						mGame.controlView(Sushi.MAIN_MENU);
						reset();
					}
				} else if (showStart) {
					if (rkaiGong.contains(x, y)) {
						startGame();
					}
				}
			} else {
				// The whole play-area tap runs under the zhuziList lock, so a roll cannot copy the
				// picks while one is being added.
				synchronized (zhuziList) {
					int zhuziSize = zhuziList.size();
					// A slot pick needs canTouch, fewer than nine picks and stock left; it moves
					// one unit of that ingredient from stock onto the mat.
					if (rv.contains(x, y) && canTouch) {
						if (rv1.contains(x, y)) {
							if (zhuziSize != 9 && v1Num != 0) {
								v1Num--;
								zhuziList.add(1);
							}
						} else if (rv2.contains(x, y)) {
							if (zhuziSize != 9 && v2Num != 0) {
								v2Num--;
								zhuziList.add(2);
							}
						} else if (rv3.contains(x, y)) {
							if (zhuziSize != 9 && v3Num != 0) {
								v3Num--;
								zhuziList.add(3);
							}
						} else if (rv4.contains(x, y)) {
							if (zhuziSize != 9 && v4Num != 0) {
								v4Num--;
								zhuziList.add(4);
							}
						} else if (rv5.contains(x, y)) {
							if (zhuziSize != 9 && v5Num != 0) {
								v5Num--;
								zhuziList.add(5);
							}
						} else if (rv6.contains(x, y)) {
							if (zhuziSize != 9 && v6Num != 0) {
								v6Num--;
								zhuziList.add(6);
							}
						}
					} else if (rzhuzi.contains(x, y) && canTouch) {
						// Rolling copies the picks to zhuziListTemp for the roll thread and
						// empties the mat at once; an empty mat does nothing.
						if (zhuziList.size() != 0) {
							zhuziListTemp = new ArrayList<Integer>();
							for (int i: zhuziList) {
								zhuziListTemp.add(i);
							}
							zhuziFlag = true;
							new Thread(rollZhuzi).start();
							zhuziList.clear();
						}
					} else if (rmiji.contains(x, y)) {
						mijiCanShow = true;
					} else if (rphone.contains(x, y)) {
						bookOrNot = true;
					} else if (rfRoll.contains(x, y)) {
						// A tap on the belt removes the plate whose tag holds the point, matching
						// tag id to plate id.
						PlatFood pf;
						int touchLength = touchList.size();
						synchronized (platList) {
							itplat = platList.iterator();
							for (int i = 0; i < touchLength; i++) {
								if (touchList.get(i).getR().contains(x, y)) {
									while (itplat.hasNext()) {
										pf = itplat.next();
										if (touchList.get(i).getId() == pf
												.getId()) {
											itplat.remove();
											break;
										}
									}
								}
							}
						}
					} else if (rd1.contains(x, y)) {
						// A seat tap clears the customer only once run has settled it, and the
						// desk plate only once it is eaten, which frees the seat for serving.
						removeCustomer(0);
						removeDeskFood(0);
					} else if (rd2.contains(x, y)) {
						removeCustomer(1);
						removeDeskFood(1);
					} else if (rd3.contains(x, y)) {
						removeCustomer(2);
						removeDeskFood(2);
					} else if (rd4.contains(x, y)) {
						removeCustomer(3);
						removeDeskFood(3);
					} else if (rd5.contains(x, y)) {
						removeCustomer(4);
						removeDeskFood(4);
					}
				}
			}

			break;

		// Moves and lifts are ignored.
		case MotionEvent.ACTION_MOVE:
			break;

		case MotionEvent.ACTION_UP:

			break;
		}
		return true;
	}

	Iterator<Customer> itcus;

	/**
	 * Removes the customer at position only when its touxiangId is 0, meaning run has settled it,
	 * and returns the seat to rPositionList; a customer still waiting or eating stays. Locks
	 * customerList, then rPositionList.
	 */
	private void removeCustomer(int position) {
		synchronized (customerList) {
			itcus = customerList.iterator();
			while (itcus.hasNext()) {
				Customer cus = itcus.next();
				if (cus.getLocation() == position) {
					if (cus.getTouxiangId() == 0) {
						synchronized (proCustomer.rPositionList) {
							proCustomer.rPositionList.add(position);
						}
						itcus.remove();
					}
				}
			}
		}
	}

	Iterator<DeskFood> itdesk;

	/**
	 * Removes the first desk plate at position that no longer has food; a plate still being eaten
	 * stays, which keeps the seat busy for serving.
	 */
	private void removeDeskFood(int position) {
		synchronized (deskList) {
			itdesk = deskList.iterator();
			while (itdesk.hasNext()) {
				DeskFood df = itdesk.next();
				if (df.getLocation() == position) {
					if (!df.isHasFood()) {
						itdesk.remove();
						break;
					}
				}
			}
		}
	}

	Iterator<PlatFood> itplat = null;

	/**
	 * Turns a roll of ingredient codes into one waiting plate at (200, 230) and clears canTouch
	 * until refurbish puts it on the belt. Recipes: 1,2,3 make 2 and 1,1,3 make 1; 1,2,2,3 make 3,
	 * and 1 and 3 with two 5s, two 4s or two 6s make 4, 5 or 6; 1,1,2,3,6,6 make 7; 1 to 6 plus a
	 * second 1 make 8. Anything else makes 9.
	 */
	private void productFood(ArrayList<Integer> al) {
		pfId++;
		synchronized (platList) {
			// A plate is added only while eight or fewer exist, so at most nine are out; with nine
			// already out the roll adds nothing.
			if (platList.size() <= 8) {
				int alLength = al.size();
				if (alLength < 3 || alLength > 7 || alLength == 5) {
					platList.add(new PlatFood(pfId, 9, 200, 230));
				} else if (alLength == 3) {
					if (al.contains(1) && al.contains(2) && al.contains(3)) {
						platList.add(new PlatFood(pfId, 2, 200, 230));
					} else {
						if (al.contains(3) && al.contains(1)) {
							// remove(Integer.valueOf(n)) drops one occurrence of the value n, not
							// an index, so the following contains(n) tests for a second copy. The
							// caller's list is changed here and cleared afterward.
							al.remove(Integer.valueOf(1));
							if (al.contains(1)) {
								platList.add(new PlatFood(pfId, 1, 200, 230));
							} else {
								platList.add(new PlatFood(pfId, 9, 200, 230));
							}
						} else {
							platList.add(new PlatFood(pfId, 9, 200, 230));
						}
					}
				} else if (alLength == 4) {
					if (al.contains(1) && al.contains(2) && al.contains(3)) {
						al.remove(Integer.valueOf(2));
						if (al.contains(2)) {
							platList.add(new PlatFood(pfId, 3, 200, 230));
						} else {
							platList.add(new PlatFood(pfId, 9, 200, 230));
						}
					} else {
						if (al.contains(1) && al.contains(3)) {
							if (al.contains(5)) {
								al.remove(Integer.valueOf(5));
								if (al.contains(5)) {
									platList.add(new PlatFood(pfId, 4, 200, 230));
								} else {
									platList.add(new PlatFood(pfId, 9, 200, 230));
								}
							} else if (al.contains(4)) {
								al.remove(Integer.valueOf(4));
								if (al.contains(4)) {
									platList.add(new PlatFood(pfId, 5, 200, 230));
								} else {
									platList.add(new PlatFood(pfId, 9, 200, 230));
								}
							} else if (al.contains(6)) {
								al.remove(Integer.valueOf(6));
								if (al.contains(6)) {
									platList.add(new PlatFood(pfId, 6, 200, 230));
								} else {
									platList.add(new PlatFood(pfId, 9, 200, 230));
								}
							} else {
								platList.add(new PlatFood(pfId, 9, 200, 230));
							}

						} else {
							platList.add(new PlatFood(pfId, 9, 200, 230));
						}
					}
				} else if (alLength == 6) {
					if (al.contains(1) && al.contains(2) && al.contains(3)
							&& al.contains(6)) {
						al.remove(Integer.valueOf(1));
						al.remove(Integer.valueOf(6));
						if (al.contains(1) && al.contains(6)) {
							platList.add(new PlatFood(pfId, 7, 200, 230));
						} else {
							platList.add(new PlatFood(pfId, 9, 200, 230));
						}
					} else {
						platList.add(new PlatFood(pfId, 9, 200, 230));
					}
				} else if (alLength == 7) {
					if (al.contains(1) && al.contains(2) && al.contains(3)
							&& al.contains(4) && al.contains(5) && al.contains(6)) {
						al.remove(Integer.valueOf(1));
						if (al.contains(1)) {
							platList.add(new PlatFood(pfId, 8, 200, 230));
						} else {
							platList.add(new PlatFood(pfId, 9, 200, 230));
						}
					} else {
						platList.add(new PlatFood(pfId, 9, 200, 230));
					}
				} else {
					platList.add(new PlatFood(pfId, 9, 200, 230));
				}
				canTouch = false;
			}
		}
	}

	/**
	 * Back saves progress, stops the day, returns to the menu and restarts the drawing thread if
	 * it was paused. Menu toggles pause: pausing stops the drawing thread, clock, customer
	 * production, customer threads and music; resuming starts new threads for each of them.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (event.getAction()) {
		case KeyEvent.ACTION_DOWN:
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				save();
				stopDay();
				mGame.controlView(Sushi.MAIN_MENU);
				// The menu still needs drawing, so a paused canvas thread is restarted.
				if (ThreadCanvas.GAMESTATUS == Sushi.GAMEPAUSE) {
					ThreadCanvas.GAMESTATUS = Sushi.GAMERUNNING;
					ThreadCanvas.flag = true;
					new Thread(MainActivity.threadCanvas).start();
				}
				return true;
			} else if(keyCode == KeyEvent.KEYCODE_MENU) {

				// Pause only from running and resume only from paused, using the drawing thread's
				// status as the game's state.
				if (ThreadCanvas.GAMESTATUS == Sushi.GAMERUNNING) {
					ThreadCanvas.GAMESTATUS = Sushi.GAMEPAUSE;
					ThreadCanvas.flag = false;
					runningFlag = false;
					ProductCustomer.pcFlag = false;
					if (customerList!=null) {
						// Each customer's thread flag is cleared here and set again on resume,
						// where every customer gets a new Thread.
						for (Customer customer : customerList) {
							customer.setFlagThread(false);
						}
					}
					if (cmidiPlayer != null) {
						cmidiPlayer.pauseMusic();
					}
				} else if (ThreadCanvas.GAMESTATUS == Sushi.GAMEPAUSE) {
					ThreadCanvas.GAMESTATUS = Sushi.GAMERUNNING;
					ThreadCanvas.flag = true;
					new Thread(MainActivity.threadCanvas).start();
					// the day's clock and customers resume only while a day is being played
					if (!(showStart || isVictory || isLose || isEnd)) {
						runningFlag = true;
						new Thread(this).start();
						ProductCustomer.pcFlag = true;
						proCustomer.startThread(level);
					}
					if (customerList!=null) {
						for (Customer customer : customerList) {
							customer.setFlagThread(true);
							new Thread(customer).start();
						}
					}
					if (cmidiPlayer != null) {
						cmidiPlayer.restartMusic();
					}
				}

				return true;
			}
		}
		return false;
	}

	/**
	 * Fills list with the decimal digits of number, lowest first: 305 gives 5, 0, 3 and 0 gives a
	 * single 0. A negative number gives just -1, which the digit drawers skip.
	 */
	private void toDigits(int number, ArrayList<Integer> list) {
		if (list != null) {
			list.clear();
		}
		int digit = 0, rest = 0;
		if (number >= 0) {
			rest = number / 10;
			digit = number % 10;
			list.add(digit);
			while (rest > 0) {
				digit = rest % 10;
				rest = rest / 10;
				list.add(digit);
			}
		} else {
			list.add(-1);
		}
	}

	/**
	 * The day's clock and settlement loop, running on its own thread until runningFlag drops. Each
	 * pass it updates the candle, stops new customers once the level's time is over, settles
	 * served customers who finished, drops unserved customers whose mood has run out, then checks
	 * for the day's end.
	 */
	@Override
	public void run() {
		runOrEnd = false;
		while (runningFlag) {
			endTime = System.currentTimeMillis();
			if (!runOrEnd) {
				endstart = endTime - startTime;
				// The candle advances one frame per tenth of the run time: with 60000 ms a tenth
				// is 6000, so 13000 ms elapsed gives frame 3; past the run time it shows 11 and
				// stays there, as this block is then skipped.
				guankatime = oc.getRuntime(level) / 10;
				if ((endTime - startTime) > oc.getRuntime(level)) {
					runOrEnd = true;
				}
				if (endstart < guankatime) {
					cannddleState = 1;
				} else if (endstart >= guankatime && endstart < (guankatime * 2)) {
					cannddleState = 2;
				} else if (endstart >= (guankatime * 2) && endstart < (guankatime * 3)) {
					cannddleState = 3;
				} else if (endstart >= (guankatime * 3) && endstart < (guankatime * 4)) {
					cannddleState = 4;
				} else if (endstart >= (guankatime * 4) && endstart < (guankatime * 5)) {
					cannddleState = 5;
				} else if (endstart >= (guankatime * 5) && endstart < (guankatime * 6)) {
					cannddleState = 6;
				} else if (endstart >= (guankatime * 6) && endstart < (guankatime * 7)) {
					cannddleState = 7;
				} else if (endstart >= (guankatime * 7) && endstart < (guankatime * 8)) {
					cannddleState = 8;
				} else if (endstart >= (guankatime * 8) && endstart < (guankatime * 9)) {
					cannddleState = 9;
				} else if (endstart >= (guankatime * 9) && endstart < (guankatime * 10)) {
					cannddleState = 10;
				} else {
					cannddleState = 11;
				}
				// Once time is up no new customers are produced; the day still waits for the seats
				// to clear.
				if (runOrEnd) {
					ProductCustomer.pcFlag = false;
				}
			}
			synchronized (customerList) {
				it = customerList.iterator();
				Customer customer;
				while (it.hasNext()) {
					customer = it.next();
					// A served customer who has finished changes satisfaction: mood 2 or more adds
					// 1 up to 10, lower moods take 1 down to 1 and count as unhappy.
					if (customer.isEated()) {
						if (customer.getTouxiangId() != 0) {
							if (customer.isFinished()) {
								int cLocation = customer.getLocation();
								int mood = customer.getMood();
								if (mood >= 2) {
									zongmanyi++;
									if (zongmanyi >= 10) {
										zongmanyi = 10;
									}
									totalCustomer++;
								} else if (mood < 2) {
									zongmanyi--;
									if (zongmanyi <= 0) {
										zongmanyi = 1;
									}
									unHappyCustomer++;
									totalCustomer++;
								}
								// Clearing touxiangId marks the customer settled, so later passes
								// skip it and draw hides it; it stays in the list until its seat
								// is tapped.
								customer.setFlagThread(false);
								customer.setTouxiangId(0); // remove customer head,
								// Payment by desk food id is 6, 8, 12, 28, 32, 32, 38 and 45 for
								// ids 1 to 8; any other id earns 0. The desk plate then becomes
								// the empty plate, id 0.
								int earned = 0;
								synchronized (deskList) {
									dfIterator = deskList.iterator();
									while (dfIterator.hasNext()) {
										DeskFood dFood = dfIterator.next();
										if (dFood.getLocation() == cLocation) {
											switch (dFood.getFoodid()) {
											case 1:
												totalScore=totalScore+6;
												todayScore=todayScore+6;
												earned = 6;
												break;
											case 2:
												totalScore=totalScore+8;
												todayScore=todayScore+8;
												earned = 8;
												break;
											case 3:
												totalScore=totalScore+12;
												todayScore=todayScore+12;
												earned = 12;
												break;
											case 4:
												totalScore=totalScore+28;
												todayScore=todayScore+28;
												earned = 28;
												break;
											case 5:
												totalScore=totalScore+32;
												todayScore=todayScore+32;
												earned = 32;
												break;
											case 6:
												totalScore=totalScore+32;
												todayScore=todayScore+32;
												earned = 32;
												break;
											case 7:
												totalScore=totalScore+38;
												todayScore=todayScore+38;
												earned = 38;
												break;
											case 8:
												totalScore=totalScore+45;
												todayScore=todayScore+45;
												earned = 45;
												break;
											}
											dFood.setHasFood(false);
											dFood.setFoodid(0);
											// The amount is shown over the seat, and a checkScore
											// thread hides all popups a second later.
											switch (cLocation) {
											case 0:
												firstFlag = true;
												first = earned;
												new Thread(new checkScore()).start();
												break;
											case 1:
												secondFlag = true;
												second = earned;
												new Thread(new checkScore()).start();
												break;
											case 2:
												thirdFlag = true;
												third = earned;
												new Thread(new checkScore()).start();
												break;
											case 3:
												fourthFlag = true;
												fourth = earned;
												new Thread(new checkScore()).start();
												break;
											case 4:
												fifthFlag = true;
												fifth = earned;
												new Thread(new checkScore()).start();
												break;
											}
										}
									}
								}
							}
						}
					} else {
						// judge the mood of customer:
						if (customer.getMood() <= 0) {
							// An unserved customer whose mood reaches 0 leaves: the seat goes back
							// to rPositionList, satisfaction drops by 2 to no less than 1, and the
							// customer is counted lost and removed.
							synchronized (proCustomer.rPositionList) {
								proCustomer.rPositionList.add(customer
										.getLocation());
							}
							zongmanyi = zongmanyi - 2;
							if (zongmanyi <= 0) {
								zongmanyi = 1;
							}
							lostCustomer++;
							totalCustomer++;
							customer.setFlagThread(false);
							it.remove();
						}
					}
				}
			}

			int customerSize = customerList.size();
			// The day ends only after time is up and the list is empty, so settled customers must
			// first be cleared by seat taps. Winning needs todayScore above the level's score
			// condition and satisfaction above 5; level 7 ends the game, other levels store the
			// next day's starting score.
			if (runOrEnd) {
				if (customerSize == 0) {
					runningFlag = false;
					if (todayScore > oc.getScoreCondition(level)
							&& zongmanyi > 5) {
						if (level == 7) {
							isEnd = true;
						} else {
							isVictory = true;
							totalScoreStart = totalScore;
						}
					} else {
						isLose = true;
					}
				}
			}
		}
	}

	/**
	 * Steps the mat sprite every 100 ms; at frame 5 it rewinds, makes the plate from zhuziListTemp
	 * and empties that copy. An interrupt ends the loop after one more step.
	 */
	Runnable rollZhuzi = new Runnable() {

		@Override
		public void run() {
			while (zhuziFlag) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					zhuziFlag = false;
				}
				zhuzi.nextFrame();
				if (zhuzi.getFrame() == 5) {
					zhuzi.setFrame(0);
					zhuziFlag = false;
					
					synchronized (zhuziListTemp) {
						productFood(zhuziListTemp);
						zhuziListTemp.clear();
					}
				}
			}
		}
	};

	/**
	 * Ends the current day without touching the drawing thread: music freed, clock and production
	 * flags down, and every customer's thread flag, checkFlag and check cleared.
	 */
	private void stopDay() {
		if (cmidiPlayer != null) {
			cmidiPlayer.FreeMusic();
		}
		runningFlag = false;
		ProductCustomer.pcFlag = false;
		if (customerList != null) {
			for (Customer customer : customerList) {
				customer.setFlagThread(false);
				customer.checkFlag = false;
				customer.check = null;
			}
		}
	}

	/**
	 * Does what stopDay does and also stops the drawing loop and drops MainActivity.threadCanvas;
	 * used just before this activity finishes.
	 */
	private void stopDayAndDrawing() {
		if (cmidiPlayer != null) {
			cmidiPlayer.FreeMusic();
		}
		ThreadCanvas.flag = false;
		if (MainActivity.threadCanvas != null) {
			MainActivity.threadCanvas = null;
		}
		runningFlag = false;
		ProductCustomer.pcFlag = false;
		if (customerList != null) {
			for (Customer customer : customerList) {
				customer.setFlagThread(false);
				customer.checkFlag = false;
				customer.check = null;
			}
		}
	}

	/**
	 * Opens a market search for PACKAGE_NAME; startActivity throws when nothing handles the link,
	 * and the callers catch that.
	 */
	public void connectToMarket() throws Exception {
		Uri uri = Uri
				.parse("market://search?q=pname:" + PACKAGE_NAME);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		myContext.startActivity(it);
	}

	/**
	 * Writes LEVEL, TOTALSCORESTART and SOUND to the app-private save.properties and returns true
	 * only if storing and closing succeed; failures are swallowed and give false. The finally
	 * close covers the path where store throws.
	 */
	private boolean save() {
		boolean result = false;

		Properties set = new Properties();
		set.put("LEVEL", String.valueOf(this.level));
		set.put("TOTALSCORESTART", String.valueOf(totalScoreStart));
		set.put("SOUND", String.valueOf(SoundActivity.sound));
		FileOutputStream fos = null;
		try {
			fos = myContext.openFileOutput("save.properties",
					Context.MODE_PRIVATE);
			set.store(fos, "");
			fos.close();
			result = true;
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		} finally {
			close(fos);
		}
		return result;
	}

	/**
	 * Reads the same three keys back into level, totalScoreStart and SoundActivity.sound; returns
	 * false and changes nothing when the file cannot be opened or read.
	 */
	private boolean load() {
		Properties set = new Properties();
		FileInputStream fis = null;
		try {
			fis = myContext.openFileInput("save.properties");
			set.load(fis);
		} catch (FileNotFoundException e) {
			return false;
		} catch (IOException e) {
			return false;
		} finally {
			close(fis);
		}
		
		this.level = Integer.valueOf(set.get("LEVEL").toString());
		this.totalScoreStart = Integer.valueOf(set.get("TOTALSCORESTART").toString());
		SoundActivity.sound = Integer.valueOf(set.get("SOUND").toString());
		return true;
	}

	/**
	 * Closes c when present and ignores a failure to close.
	 */
	private void close(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}
	
	
	/**
	 * Amounts earned at seats 0 to 4, shown by the popups in draw.
	 */
	private int first;
	private int second;
	private int third;
	private int fourth;
	private int fifth;

	// hides the '+ N' popups over the seats after a short pause
	class checkScore implements Runnable {
		/**
		 * An interrupt cuts the one-second pause short and the flags are cleared at once.
		 */
		public void run() {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			firstFlag = false;
			secondFlag = false;
			thirdFlag = false;
			fourthFlag = false;
			fifthFlag = false;
		}
	}

	// what packs 1-6 cost, as onTouchEvent reckons them into remain; express costs 5 more
	private static final int[] PACK_COST = { 10, 20, 10, 30, 35, 35 };

	// pays for pack bookId, shows the spinner over its slot, and fills the slot on arrival
	class addMaterial implements Runnable {
		/**
		 * id is the pack 1 to 6 and indexes PACK_COST at id - 1; express is fixed when the object
		 * is built.
		 */
		private int id;
		private boolean express;

		addMaterial(int bookId) {
			id = bookId;
			express = expressStyle;
		}

		public void run() {
			// Pack 4 by express costs 30 + 5 = 35; both scores drop at once, before the wait.
			int cost = PACK_COST[id - 1] + (express ? 5 : 0);
			totalScore = totalScore - cost;
			todayScore = todayScore - cost;
			switch (id) {
			case 1: buhuo1 = true; break;
			case 2: buhuo2 = true; break;
			case 3: buhuo3 = true; break;
			case 4: buhuo4 = true; break;
			case 5: buhuo5 = true; break;
			case 6: buhuo6 = true; break;
			}
			try {
				// Express arrives after 3 seconds, standard after 10; an interrupt ends the wait
				// early and delivers at once.
				Thread.sleep(express ? 3000 : 10000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			// a delivery brings a full starting stock
			switch (id) {
			// Slots 1 to 3 gain 10 and slots 4 to 6 gain 5, and the slot's spinner stops.
			case 1: v1Num = v1Num + 10; buhuo1 = false; break;
			case 2: v2Num = v2Num + 10; buhuo2 = false; break;
			case 3: v3Num = v3Num + 10; buhuo3 = false; break;
			case 4: v4Num = v4Num + 5; buhuo4 = false; break;
			case 5: v5Num = v5Num + 5; buhuo5 = false; break;
			case 6: v6Num = v6Num + 5; buhuo6 = false; break;
			}
		}
	}
}
