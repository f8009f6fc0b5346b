/*
 * A numbered group of dialogue lines; DialogueParser sets its id and appends each Dialogue to the
 * live list getDialogues returns.
 */
package com.velrovo.game;

import java.util.ArrayList;
import java.util.List;

public final class Segment {
	public Segment() {
		dialogues = new ArrayList();
    }
	
	public final List getDialogues() {
		return this.dialogues;
	}
    
	public final void setSegmentId(int segmentId) {
		this.segmentId = segmentId;
	}
	
	/**
	 * 段落编号
	 */
	private int segmentId;

	/**
	 * 对话列表
	 */
	private List dialogues;
	
}
