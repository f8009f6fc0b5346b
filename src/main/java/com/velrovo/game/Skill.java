/*
 * An ordered copy-on-write list of one skill's SkillLevel entries, with the skill's name,
 * description and number, all filled in by LevelParser.
 */
package com.velrovo.game;

import java.util.concurrent.CopyOnWriteArrayList;

public final class Skill extends CopyOnWriteArrayList {

	//武功名称  
	private String name;
	//武功介绍
	private String introduction;
	//武功编号
	private int index;
	
	public final void setName(String name) {
		this.name = name;
	}

	public final void setIntroduction(String introduction) {
		this.introduction = introduction;
	}
	
	public final void setIndex(int index) {
		this.index = index;
	}
}
