/*
 * Loop thread that keeps its VelrovoControl; its loop and idle behavior come unchanged from
 * LoopThread.
 */
package com.velrevo.activity;

import com.dranorex.control.LoopThread;

/**
 * <p>game thread</p>
 */
final class GameThread extends LoopThread {
    final VelrovoControl activity;

    GameThread(VelrovoControl wolftutengcontrol) {
        this.activity = wolftutengcontrol;
    }
}
