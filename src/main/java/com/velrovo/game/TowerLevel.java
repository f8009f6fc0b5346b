/*
 * Holds one tower level's stats, name, description and skills as parsed by LevelParser, with plain
 * getters and setters.
 */
package com.velrovo.game;

import java.util.concurrent.CopyOnWriteArrayList;

public final class TowerLevel {

	//建造花费
	private int buildPrice;
	//最小攻击力
	private int minAttack;
	//最大攻击力
	private int maxAttack;
	//攻击速度
	private int attackSpeed;
	//攻击范围
	private int attackRange;
	//当前等级
	private int level;
	//名字
	private String name;
	//加载的武功
	private CopyOnWriteArrayList skills = new CopyOnWriteArrayList();
	//介绍
	private String introduction;
	//是否能攻击飞行兵种
	private boolean attackFly = false;
	//帧切换速度
	private int currFrameSpeed;
	
	/**
	 * The number taken from the level element's first attribute.
	 */
	public final int getLevel() {
		return level;
	}
	
	public final void setLevel(int level){
		this.level = level;
	}
    
	public final void setName(String name){
		this.name = name;
	}
	
	public final void setAttackFly(boolean attackFly) {
		this.attackFly = attackFly;
	}
	
	/**
	 * Null until a name element is read; LevelParser keeps a level only once this is set.
	 */
	public final String getName(){
		return name;
	}
    
	public final void setBuildPrice(int buildPrice){
		this.buildPrice = buildPrice;
	}
 
	public final void setIntroduction(String introduction){
		this.introduction = introduction;
	}
	
	public final int getBuildPrice(){
		return buildPrice;
	}
    
	public final void setMinAttack(int minAttack){
		this.minAttack = minAttack;
	}
	
	public final int getMinAttack(){
		return minAttack;
	}
	
	public final void setMaxAttack(int maxAttack){
		this.maxAttack = maxAttack;
	}
	
	public final int getMaxAttack(){
		return maxAttack;
	}
	
	public final void setAttackSpeed(int attackSpeed){
		this.attackSpeed = attackSpeed;
	}
	
	public final int getAttackSpeed(){
		return attackSpeed;
	}
	
	public final void setAttackRange(int attackRange){
		this.attackRange = attackRange;
	}
	
	public final int getAttackRange(){
		return attackRange;
	}
	
	public final void setCurrFrameSpeed(int currFrameSpeed){
		this.currFrameSpeed = currFrameSpeed;
	}
	
	public final int getCurrFrameSpeed() {
		return currFrameSpeed;
	}
	
	public final String getIntroduction(){
		return introduction;
	}
	
	/**
	 * Returns the list itself, created with the object, so it is never null and LevelParser
	 * appends skills to it directly.
	 */
	public final CopyOnWriteArrayList getSkills() {
		return skills;
	}
	
	/**
	 * False unless an isAttackFly element parsed as true; Boolean.parseBoolean accepts only
	 * "true", ignoring case.
	 */
	public final boolean isAttackFly() {
		return attackFly;
	}
}
