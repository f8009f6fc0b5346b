/*
 * A type-27 monster that copies another monster's path position, step state, speed, offsets and
 * coordinates, then stands still while its first animation plays; once that animation reaches its
 * last frame it takes the source's current animation and moves like any monster.
 */
package com.velrovo.creature;

import com.velrovo.view.BattleMapView;

public final class Decoy extends Monster {

	
	Monster source;
	
	public Decoy(BattleMapView world, Monster source) {
		super(world, 27, source.path);
    	this.source = source;
        pathIndex = source.pathIndex;
        stepLength = source.stepLength;
        facing = source.facing;
		setSpeed(source.getSpeed());
        stepState = source.stepState;
        stepRemaining = source.stepRemaining;
		offsetX = source.offsetX;
		offsetY = source.offsetY;
		angleStep = source.angleStep;
		setX(source.getX());
		setY(source.getY());
    	currentAnimation = 0;
    	frameIndex = 0;
	}

	/**
	 * Set only in advanceFrame; while it is false, onMove skips movement entirely.
	 */
	boolean active = false;
	
	@Override
    public final void advanceFrame() {
		super.advanceFrame();
		// activate once the first animation has played through
		if (currentAnimation == 0 && frameIndex == frames.get(currentAnimation).length - 1) {
			active = true;
	    	currentAnimation = source.getCurrentAnimation();
		}
	}
	
	@Override
    public final void onMove() { 
		if (active) 
			super.onMove();
	}
	
}
