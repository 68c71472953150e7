/*
 * Shows one full-screen picture whose drawable resource id the caller puts in the IMAGE extra,
 * with the instruction picture when none is given.
 */
package com.NormeTor.sushi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * 图片界面 显示帮助(instruction)或关于(about)，由intent的IMAGE指定
 */
public class ImageActivity extends Activity {

	/**
	 * Key of the int extra holding a drawable resource id.
	 */
	public static final String IMAGE = "IMAGE";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image);
		((ImageView) findViewById(R.id.img)).setImageResource(getIntent().getIntExtra(IMAGE,
				R.drawable.instruction));
	}
}
