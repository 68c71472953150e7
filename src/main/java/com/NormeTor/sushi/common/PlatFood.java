/*
 * Holds one plate's instance id, the kind of food it carries and its x/y position as doubles; all
 * four are set in the constructor and can be changed later through the setters.
 */
package com.NormeTor.sushi.common;

public class PlatFood {
	//类型
	private int id;
	private int food_id; // 菜的编号 （保存到引擎是为了便于在菜出到桌子上的时候知道菜的编号是哪一种）
	private double food_x;
	private double food_y;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public double getFood_y() {
		return food_y;
	}
	public void setFood_y(double food_y) {
		this.food_y = food_y;
	}
	public int getFood_id() {
		return food_id;
	}
	public void setFood_id(int food_id) {
		this.food_id = food_id;
	}
	public double getFood_x() {
		return food_x;
	}
	public void setFood_x(double food_x) {
		this.food_x = food_x;
	}
	public PlatFood(int _id,int _food_id,double _food_x,double _food_y){
		this.id = _id;
		this.food_id = _food_id;
		this.food_x = _food_x;
		this.food_y = _food_y;
	}
}
