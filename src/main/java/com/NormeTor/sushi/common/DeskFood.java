/*
 * Holds one dish placed on the desk: its desk slot, its food id and whether it is still there;
 * every new instance starts with hasFood true.
 */
package com.NormeTor.sushi.common;

public class DeskFood {
	
	//类型
	private boolean hasFood;
	private int location;
	private int foodid;
	public DeskFood(int location,int foodid){
		hasFood =true;
		this.location = location;
		this.foodid = foodid;
	}
	public boolean isHasFood() {
		return hasFood;
	}
	public void setHasFood(boolean hasFood) {
		this.hasFood = hasFood;
	}
	public int getLocation() {
		return location;
	}
	public void setLocation(int location) {
		this.location = location;
	}
	public int getFoodid() {
		return foodid;
	}
	public void setFoodid(int foodid) {
		this.foodid = foodid;
	}

	
}
