/*
 * Every 2 seconds, while pcFlag is set and fewer than 5 customers exist, adds a customer with a
 * random portrait, a dish id whose range widens with the level, and a random free seat from 0 to
 * 4. startThread must be called to record the level and launch the loop.
 */
package com.NormeTor.sushi.common;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Random;

/**
 * 顾客产生器 将顾客类作为属性
 *
 */
public class ProductCustomer implements Runnable{

	/**
	 * Static, so it is shared by all instances; clearing it stops every running generator after
	 * its current sleep.
	 */
	public static boolean pcFlag = false;//线程开关

	//游戏等级
	private int levelCase = 0;

	private Random r = new Random(); 

	//产生一个5个随机位置的集合 这样位置不冲突
	public LinkedList<Integer> rPositionList = new LinkedList<Integer>();

	public ArrayList<Customer> customerList = new ArrayList<Customer>();


	public ProductCustomer(){

		//位置随机数集合初始化
		pcFlag = true;
		rPositionList.add(0);
		rPositionList.add(1);
		rPositionList.add(2);
		rPositionList.add(3);
		rPositionList.add(4);
	}

	public void startThread(int level){

		levelCase = level;
		new Thread(this).start();
	}


	public void run() {
		while(pcFlag){
			try {
				Thread.sleep(1000 * 2);  //产生顾客时间 为2S
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				//线程停止
				pcFlag = false;
			}
			//若没有5个 则产生 头像随机 (停止后不再产生)
			synchronized (customerList) {
				if(pcFlag && customerList.size() < 5){

					int touxiangId = r.nextInt(5) + 1; //保证是1-5
					int diancaiId = 0; //点菜的菜名集合 根据关数的不同 逐渐增多
					// Level 1 draws dish ids 1-3, each level adds one up to 1-8 at levels 6 and 7;
					// other levels leave 0.
					switch(levelCase){
					case 1:diancaiId =  r.nextInt(3) + 1;break;
					case 2:diancaiId =  r.nextInt(4) + 1;break;
					case 3:diancaiId =  r.nextInt(5) + 1;break;
					case 4:diancaiId =  r.nextInt(6) + 1;break;
					case 5:diancaiId =  r.nextInt(7) + 1;break;
					case 6:diancaiId =  r.nextInt(8) + 1;break;
					case 7:diancaiId =  r.nextInt(8) + 1;break;
					}


					//在未被占用的位置中随机一个
					int location = productRposition(); 

					customerList.add(new Customer(touxiangId, diancaiId, location));
				}
			}

		}
	}

	private int productRposition(){
		int location = 0;
		int rSize = 0;
		//锁位置list
		synchronized (rPositionList) {	


			// 这里是判断之前占用的位置，保证不在那个位置产生人
			for(Customer customer : customerList){
				Integer position = customer.getLocation();
				// position is an Integer, so remove deletes that value rather than the element at
				// that index.
				rPositionList.remove(position);
			}
			rSize = rPositionList.size();

			//这里是剩下位置产生一个随机数，避免刚刚删除了一个元素
			int index = r.nextInt(rSize);
			location = rPositionList.get(index);
		}
		return location;

	}

}
