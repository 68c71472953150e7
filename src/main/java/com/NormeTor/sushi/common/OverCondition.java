/*
 * Maps a level from 1 to 7 to its target score and its run time in milliseconds, e.g. level 3
 * needs 230 points within 240000 ms.
 */
package com.NormeTor.sushi.common;

public class OverCondition {

	
	int scoreCondition = 0;
	long runTime = 0;
	
	public int getScoreCondition(int level){
		// A level outside 1-7 matches no case, so the value left by the last call (0 on a fresh
		// object) is returned.
		switch(level){
		case 1: scoreCondition = 80;break;
		case 2: scoreCondition = 150;break;
		case 3: scoreCondition = 230;break;
		case 4: scoreCondition = 320;break;
		case 5: scoreCondition = 420;break;
		case 6: scoreCondition = 530;break;
		case 7: scoreCondition = 650;break;
		}
		
		return scoreCondition;
	}

	public long getRuntime(int level){
		
		switch(level){
		case 1: runTime = 120000;break;
		case 2: runTime = 180000;break;
		case 3: runTime = 240000;break;
		case 4: runTime = 300000;break;
		case 5: runTime = 360000;break;
		case 6: runTime = 420000;break;
		case 7: runTime = 420000;break;
		}
		
		return runTime;
	}
	
}
