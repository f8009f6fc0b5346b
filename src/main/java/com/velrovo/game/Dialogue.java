/*
 * One numbered line of dialogue with its speaker and text, holding the Segment it belongs to;
 * DialogueParser fills it through the setters.
 */
package com.velrovo.game;

public final class Dialogue {

	public Dialogue(Segment segment)
    {
        super();
        this.segment = segment;
    }
	
	public final void setNumber(int number) {
		this.number = number;
	}
    
	public final void setSpeaker(String speaker) {
		this.speaker = speaker;
    }

	public final void setText(String text) {
        this.text = text;
    }

	final Segment segment;
	
    /**
     * 语句编号
     */
    private int number;
    
	/**
	 * 说话人
	 */
	private String speaker;
	

    /**
     * 语句
     */
    private String text;
	
}
