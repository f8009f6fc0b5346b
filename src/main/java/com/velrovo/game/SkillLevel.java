/*
 * One level of a skill: its number and upgrade price, set by LevelParser.
 */
package com.velrovo.game;

public final class SkillLevel {
	
	//升级价格
	private int upGradePrice;
	//等级编号 
	private int level;

	public final void setUpGradePrice(int upGradePrice) {
		this.upGradePrice = upGradePrice;
	}
	
	public final void setLevel(int level) {
		this.level = level;
	}
}
