/*
 * Shared integer constants for game state, menu choices, timing and customer status; GAMEPAUSE and
 * NEW_GAME both equal 1, so they cannot be told apart by value.
 */
package com.NormeTor.sushi.common;

public class Sushi {
	//游戏状态值
	public static final int GAMERUNNING = 0;
	public static final int GAMEPAUSE = 1;
	public static final int CONTINUE = 2; //继续游戏
	public static final int MAIN_MENU = 6; //主菜单
	public static final int NEW_GAME = 1; //重新开始

	//顾客心情
	public static final int CUSTOMER_MOOD = 10000;
	//顾客产生
	public static final int PRODUCT_CUSTOMER = 2000;

	//顾客状态
	public static final int HAPPY = 1;
	public static final int UNHAPPY = 2;		
	public static final int EATING = 3;//开始吃菜 那么过3S后就离开
}
