package com.dranorex.control;

/**
 * <p>loop thread</p>
 */
public abstract class LoopThread extends Thread {
    protected volatile boolean alive;
    protected int idleDelay;
    protected volatile boolean idle;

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
        // Clears idle, which lets run continue; deactivate sets idle and holds run in its wait
        // loop.
        idle = false;
        alive = true;
        if (!isAlive()) {
            start();
        }
    }

    /**
     * <p>deactivate loop thread</p>
     */
    public final void deactivate() {
        idle = true;
    }

    /**
     * <p>end loop thread: run returns after its current pass</p>
     */
    public final void terminate() {
        alive = false;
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
