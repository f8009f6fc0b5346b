/*
 * Image button that tints its background with color-matrix filters to show press state and plays a
 * sound on press. ACTION_DOWN applies pressedMatrix and plays soundId when a SoundManager and an
 * id are set; UP or CANCEL restores normalMatrix. A move while pressed switches between the two
 * filters as the finger enters or leaves the button. setEnabled applies the normal or disabled
 * matrix to both the image and the background. With noFilter set, all of this is skipped, and
 * every event still reaches ImageButton.
 */
package com.dranorex.control;

import android.content.Context;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;

/**
 * <p>td image button</p>
 */
public class TDImageButton extends ImageButton {
    /**
     * image button is pressed
     */
    protected static final float[] pressedMatrix;
    /**
     * normal color matrix
     */
    protected static final float[] normalMatrix;
    protected SoundManager soundManager;
    private int soundId;
    private boolean pressed;
    private boolean noFilter;
    private int lastAction;
    private boolean highlighted;
    public final float[] disabledMatrix;

    static {
        // Each array holds 20 values in the 4x5 layout that ColorMatrixColorFilter takes.
        pressedMatrix = new float[]{
                2F, 0.0F, 0.0F, 0.0F, 2F, 0.0F, 2F, 0.0F, 0.0F, 2F, 0.0F,
                0.0F, 2F, 0.0F, 2F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F
        };
        normalMatrix = new float[]{
                1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F,
                0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F
        };
    }

    /**
     * <p>constructor</p>
     *
     * @param context   context
     * @param attribute attribute information
     */
    public TDImageButton(Context context, AttributeSet attribute) {
        super(context, attribute);
        soundManager = null;
        soundId = -1;
        pressed = false;
        noFilter = false;
        lastAction = -1;
        highlighted = false;
        disabledMatrix = (new float[]{
                0.308F, 0.609F, 0.082F, 0.0F, 0.0F, 0.308F, 0.609F,
                0.082F, 0.0F, 0.0F, 0.308F, 0.609F, 0.082F, 0.0F, 0.0F, 0.0F,
                0.0F, 0.0F, 1.0F, 0.0F
        });
    }

    /**
     * <p>handler touch event</p>
     *
     * @param event touch event
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!noFilter) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (isEnabled()) {
                    getBackground().setColorFilter(
                            new ColorMatrixColorFilter(pressedMatrix));
                    setBackgroundDrawable(getBackground());
                }
                // Both a SoundManager and an id other than -1 are required; by default neither is
                // set, so presses are silent.
                if (soundManager != null && soundId != -1) {
                    soundManager.playSound(soundId);
                }
                // Set even when disabled, but the MOVE branch also requires isEnabled.
                pressed = true;
            } else if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {
                if (isEnabled()) {
                    getBackground().setColorFilter(
                            new ColorMatrixColorFilter(normalMatrix));
                    setBackgroundDrawable(getBackground());
                }
                pressed = false;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE
                    && isEnabled() && pressed) {
                // Event coordinates are relative to the view, so adding its window location
                // compares both in window space. With location (100,200), size 80x40 and event
                // (10,50), the point is (110,250), below the bottom edge at 240, so the normal
                // filter returns.
                int location[] = new int[2];
                this.getLocationInWindow(location);
                RectF bounds = new RectF(location[0], location[1],
                        location[0] + getMeasuredWidth(), location[1] + getMeasuredHeight());
                float windowX = event.getX() + location[0];
                float windowY = event.getY() + location[1];
                if (bounds.contains(windowX, windowY)) {
                    // The filter changes only on a transition. highlighted starts false even after
                    // DOWN tinted the button, so the first move inside applies pressedMatrix once
                    // more.
                    if (!highlighted) {
                        getBackground().setColorFilter(
                                new ColorMatrixColorFilter(pressedMatrix));
                        setBackgroundDrawable(getBackground());
                        highlighted = true;
                    }
                } else if (highlighted) {
                    getBackground().setColorFilter(
                            new ColorMatrixColorFilter(normalMatrix));
                    setBackgroundDrawable(getBackground());
                    highlighted = false;
                }
            }
        }
        // Passes every event on, so ImageButton still handles clicks and press state.
        return super.onTouchEvent(event);
    }

    /**
     * sets enabled state and applies the matching color filter
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (!noFilter) {
            // The same matrix goes to both the image and the background drawable, so both share
            // the tint.
            if (enabled) {
                setColorFilter(new ColorMatrixColorFilter(normalMatrix));
                getBackground().setColorFilter(
                        new ColorMatrixColorFilter(normalMatrix));
            } else {
                setColorFilter(new ColorMatrixColorFilter(disabledMatrix));
                getBackground().setColorFilter(
                        new ColorMatrixColorFilter(disabledMatrix));
            }
        }
    }
}
