package com.velrovo.sprite;

public final class SpriteThread extends Thread {
	public static int frameDelay = 150;

	Sprite sprite;

	public volatile boolean running = false;

	public volatile boolean active;

	public SpriteThread(Sprite sprite) {
		super.setName("==SpriteThread");
		// The run loop never reads frameDelay.
		frameDelay = 150;
		this.sprite = sprite;
		this.running = true;
		this.active = true;
	}

	@Override
	public final void run() {
		while (this.running) {

			while (this.active) {
				this.sprite.advanceFrame();

				try {
					// The pause is the sprite's frameTime in ms, so frameTime sets this sprite's frame
					// interval. A frameTime of 0 means no pause.
					Thread.sleep(sprite.getFrameTime());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			try {
				Thread.sleep(1500L);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
