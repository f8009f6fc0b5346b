package com.dranorex.control;

/**
 * <p>loop thread</p>
 */
public abstract class LoopThread extends Thread {
    protected boolean alive;
    protected int idleDelay;
    protected boolean idle;

    /**
     * <p>constructor</p>
     */
    public LoopThread() {
        alive = false;
        idleDelay = 180;
        // alive ends up true; the earlier false is overwritten.
        alive = true;
        idle = true;
    }

    /**
     * <p>activate loop thread</p>
     */
    public final void activate() {
        // Sets idle, which holds run in its wait loop; deactivate clears idle and lets run
        // continue.
        idle = true;
        alive = true;
        if (!isAlive()) {
            start();
        }
    }

    /**
     * <p>deactivate loop thread</p>
     */
    public final void deactivate() {
        idle = false;
    }

    /**
     * <p>loop until stopped</p>
     */
    @Override
    public void run() {
        // Each pass returns when alive is false, waits in idleDelay steps (180 ms) while idle,
        // then sleeps 1500 ms. alive is checked only once per pass.
        do {
            if (!alive) {
                return;
            }
            while (idle) {
                try {
                    Thread.sleep(idleDelay);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
            try {
                Thread.sleep(1500L);
            } catch (Exception exception1) {
                exception1.printStackTrace();
            }
        } while (true);
    }
}
