/*
 * Each customer is a thread that models patience: after a 10-second grace period it lowers mood by
 * one every 10 seconds and turns UNHAPPY once mood is 2 or below, and once isEated is set it shows
 * EATING for 3 seconds and marks itself finished. A second thread, changeFrame, reads
 * CUSTOMER_STATUS every 200 ms and toggles the sprite within the frame pair for that status. Both
 * threads start from the constructor, after the sprite and fields are set.
 */
package com.NormeTor.sushi.common;

import com.NormeTor.sushi.definite.GameRunning;
import com.NormeTor.sushi.definite.InitView;
import com.NormeTor.sushi.usual.Sprite;

/**
 * 顾客类
 * 
 */
public class Customer extends Thread{

	//类控制
	private volatile boolean flagThread = false;

	private volatile boolean isFinished = false;

	BitmapManager bManager = InitView.bm;

	//状态
	public int CUSTOMER_STATUS = Sushi.HAPPY; // 1为开心状态

	public Sprite sprite;

	public changeFrame check = new changeFrame();

	/**
	 * Keeps the animation thread looping; the mood loop never clears it, so only an outside write
	 * or an interrupt stops the animation.
	 */
	public boolean checkFlag = true;


	private int touxiangId;
	private int diancaiId;
	private int location;
	private int mood; //心情值
	private volatile boolean isEated;




	public Customer(int _touxiangId,int _diancaiId,int _location){

		//加载头像
		switch(_touxiangId){
		case 1:
			sprite = new Sprite(bManager.touxiang1, 45, 50);
			break;
		case 2:
			sprite = new Sprite(bManager.touxiang2, 45, 50);
			break;
		case 3:
			sprite = new Sprite(bManager.touxiang3, 45, 50);
			break;
		case 4:
			sprite = new Sprite(bManager.touxiang4, 45, 50);
			break;
		case 5:
			sprite = new Sprite(bManager.touxiang5, 45, 50);
			break;
		default:
			break;

		}

		// An id outside 1-5 leaves sprite null, so this call throws.
		sprite.setFrame(0);
		sprite.setFrameSequence(new int[]{0,1,2,3,4,5,});


		touxiangId = _touxiangId;
		diancaiId = _diancaiId;
		location = _location;
		mood = 5;
		// x steps 85 units per seat, e.g. location 2 gives (85*2+35)*scaleX = 205*scaleX.
		sprite.setPosition((int) ((85 * _location + 35) * GameRunning.scaleX), (int) (50.0 * GameRunning.scaleY + GameRunning.height));


		isEated = false;
		//刚刚出现时 开心
		flagThread = true;
		this.start();
		new Thread(check).start();





	}

	public boolean isFlagThread() {
		return flagThread;
	}

	public void setFlagThread(boolean flagThread) {
		this.flagThread = flagThread;
	}


	public int getTouxiangId() {
		return touxiangId;
	}

	public void setTouxiangId(int touxiangId) {
		this.touxiangId = touxiangId;
	}

	public int getDiancaiId() {
		return diancaiId;
	}

	public void setDiancaiId(int diancaiId) {
		this.diancaiId = diancaiId;
	}

	public int getMood() {
		return mood;
	}

	public void setMood(int mood) {
		this.mood = mood;
	}

	public int getLocation() {
		return location;
	}

	
	public void setLocation(int location) {
		this.location = location;
	}

	public boolean isEated() {
		return isEated;
	}

	public void setEated(boolean isEated) {
		this.isEated = isEated;
	}


	public boolean isFinished() {
		return isFinished;
	}

	public void setFinished(boolean isFinished) {
		this.isFinished = isFinished;
	}


	//心情的变化
	public void run(){

		try {
			Thread.sleep(1000 * 10);
		} catch (InterruptedException e1) {
			Thread.currentThread().interrupt();
		}

		while(flagThread && !isFinished){

			try {

				//若吃了则进入吃菜状态
				if(isEated){
					//开始吃菜
					CUSTOMER_STATUS = Sushi.EATING;
					Thread.sleep(1000 * 3);//吃菜持续3S
					//客人走，该位置空出

					isFinished = true;

				}else{
					// From mood 5 the third pass brings it to 2, so an unfed customer turns
					// UNHAPPY about 40 s after creation (10 s grace plus three 10 s sleeps); mood
					// keeps falling after that.
					mood--;
					Thread.sleep(1000 * 10);


					if(mood <= 2){
						//心情变不高兴
						CUSTOMER_STATUS = Sushi.UNHAPPY;
					}
				}



			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				flagThread = false;
			}
		}
	}

	//根据状态切换头像动画帧
	class changeFrame implements Runnable   
	{        
		public void run()   
		{   
			while (checkFlag) 
			{            
				try 
				{                
					Thread.sleep(200);            
				} 
				catch (InterruptedException e) {   
					Thread.currentThread().interrupt();              
					checkFlag = false;                
				}   

				//正常状态
				if(CUSTOMER_STATUS == Sushi.HAPPY){
					if(sprite.getFrame() == 0)
						sprite.setFrame(1);
					else
						sprite.setFrame(0);
				}//不开心
				else if(CUSTOMER_STATUS == Sushi.UNHAPPY){
					if(sprite.getFrame() == 2)
						sprite.setFrame(3);
					else
						sprite.setFrame(2);
				}else{
					// Any other status, in practice EATING, toggles frames 4 and 5.
					if(sprite.getFrame() == 4)
						sprite.setFrame(5);
					else
						sprite.setFrame(4);
				}


			}   
		}   

	}   


}
