package com.velrovo.sprite;

import android.graphics.Rect;

import java.util.ArrayList;

/**
 * Animated sprite base. frames holds one int[] per animation, currentAnimation picks an animation,
 * and frameIndex cycles within it.
 */
public abstract class Sprite {

	protected int currentAnimation;

	protected int frameIndex;

	protected ArrayList<int[]> frames = new ArrayList<int[]>();

	private int direction = 0;

	private int frameTime;

	private float speed;

	private int row;

	private int column;

	private Rect bounds = new Rect();

	protected int waitCount = 0;

	protected SpriteThread thread;

	protected float x;

	protected float y;

	public Sprite() {
		// Every sprite creates its own SpriteThread, which is not started here.
		this.thread = new SpriteThread(this);
	}

	public static boolean isOverlapping(Rect rect1, Rect rect2) {
		// k is the horizontal span from the leftmost left edge to the rightmost right edge of the
		// two rects, and m the same span vertically.
		int k = rect1.left < rect2.left ? rect1.right > rect2.right ? rect1.right
				- rect1.left
				: rect2.right - rect1.left
				: rect1.right > rect2.right ? rect1.right - rect2.left
						: rect2.right - rect2.left;
		int m = rect1.top < rect2.top ? rect1.bottom > rect2.bottom ? rect1.bottom
				- rect1.top
				: rect2.bottom - rect1.top
				: rect1.bottom > rect2.bottom ? rect1.bottom - rect2.top
						: rect2.bottom - rect2.top;
		float f1 = rect1.width() + rect2.width();
		float f2 = rect1.height() + rect2.height();
		// Both spans must be at most 80% of the summed sizes. Two 10-wide rects with lefts 0 and 5
		// give k=15 <= 16 (true). With lefts 0 and 15 they give k=25 > 16 (false).
		return (k <= 0.8F * f1) && (m <= 0.8F * f2);
	}

	public void advanceFrame() {
		// currentAnimation must index an added array. An empty array makes the modulo divide by
		// zero.
		int[] arr = (int[]) this.frames.get(currentAnimation);
		this.frameIndex = ((this.frameIndex + 1) % arr.length);
	}

	/**
	 * 组添加动作
	 * 
	 * @param frames
	 *            动作帧组
	 */
	public final void addFrames(int[][] frames) {
		for (int[] arr : frames) {
			// Appends in order, so an animation's index is its position across all addFrames
			// calls.
			this.frames.add(arr);
		}
	}

	public final void reset() {
		// Only the animation and frame are rewound. Frames, position and waitCount stay as they are.
		currentAnimation = 0;
		frameIndex = 0;
	}

	/**
	 * 是否点中
	 */
	public void onCheck() {

	}

	/**
	 * 碰撞
	 */
	public void onHit() {

	}

	/**
	 * 行走
	 */
	public void onMove() {

	}


	/**
	 * Starts or resumes the sprite thread; empty here.
	 */
	public void startThread() {

	}
	
	/**
	 * Pauses the sprite thread; empty here.
	 */
	public void pauseThread() {

	}
	
	/**
	 * Stops the sprite thread; empty here.
	 */
	public void stopThread() {

	}

	

	public final void setDirection(int direction) {
		this.direction = direction;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public final void setFrameTime(int frameTime) {
		this.frameTime = frameTime;
	}

	public void setColumn(int column) {
		this.column = column;
	}

	public final void setSpeed(float speed) {
		this.speed = speed;
	}

	public final void setWaitCount(int waitCount) {
		this.waitCount = waitCount;
	}

	public void setX(float x) {
		this.x = x;
	}

	public void setY(float y) {
		this.y = y;
	}

	public float getX() {
		return this.x;
	}

	public float getY() {
		return this.y;
	}

	public int getColumn() {
		return this.column;
	}

	public int getRow() {
		return this.row;
	}

	public final int getFrameTime() {
		return this.frameTime;
	}

	public final float getSpeed() {
		return this.speed;
	}

	public final int getDirection() {
		return this.direction;
	}

	public Rect getBounds() {
		return this.bounds;
	}

	public final int getCurrentAnimation() {
		return this.currentAnimation;
	}

	public final int getWaitCount() {
		return this.waitCount;
	}
}
