package com.velrovo.control.system;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.velrovo.control.render.SoundManager;
import com.velrovo.control.render.Sprite;

/**
 * Image button of the live framework (TDImageButton's twin): ButtonTouchListener and
 * ButtonFocusListener tint its background while pressed or focused.
 */
public class WS_ImageButton extends ImageButton {
	static final float[] pressedMatrix=Sprite.brightMatrix;
	static final float[] normalMatrix={1,0,0,0,0, 0,1,0,0,0, 0,0,1,0,0, 0,0,0,1,0};
	SoundManager soundManager;
	// -1 means no sound; nothing sets another id.
	int soundId=-1;

	public WS_ImageButton(Context context) {
		super(context);
		setOnTouchListener(new ButtonTouchListener(this));
		setOnFocusChangeListener(new ButtonFocusListener(this));
	}
	public WS_ImageButton(Context context,AttributeSet attrs) {
		super(context,attrs);
		setOnTouchListener(new ButtonTouchListener(this));
		setOnFocusChangeListener(new ButtonFocusListener(this));
	}
	public void setSoundManager(SoundManager soundManager) {
		this.soundManager=soundManager;
	}
}
