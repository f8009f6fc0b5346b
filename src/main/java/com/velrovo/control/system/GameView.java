/*
 * Runs one background thread that locks the surface, calls drawFrame and sleeps frameDelay ms,
 * over and over. drawFrame fades the scene in and draws two passes: drawScaled under the stretched
 * design-to-screen matrix and drawOverlay under the uniform one. startDrawing and pauseDrawing
 * toggle the inner loop, and stop ends the thread. Window focus and surface creation call resume,
 * which starts drawing, while pause only records the stopped state and leaves the thread drawing.
 */
package com.velrovo.control.system;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.velrovo.control.render.GameConfig;

public abstract class GameView extends SurfaceView implements SurfaceHolder.Callback,Runnable {
	private final int stateStarted=0;
    private final int stateStopped=1;
    /**
     * The state is -1 until the first resume, so the first surfaceCreated starts drawing.
     */
    private int state=-1;	
    private boolean focused;
    protected int frameDelay=0;
    public volatile boolean drawing;
    public volatile boolean running;
    protected int alpha=0;
    protected Paint paint;
    private boolean active=true;
    public Thread drawThread;
	
	public GameView(Context context) {
		super(context);
		frameDelay=GameConfig.frameDelay;
		// The thread can be started only once, so startDrawing starts it only while it is new: a
		// view whose stop() let run() return stays stopped.
		drawThread=new Thread(this);
		drawThread.setName("===ViewDrawThread===");
		focused=true;
		getHolder().addCallback(this);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
    	// Consumes every touch so the view keeps receiving the rest of each gesture.
    	return true;
    }
	@Override
	public void surfaceChanged(SurfaceHolder holder,int format,int width,int height) {}
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if ((focused==true)&&(state!=stateStarted)) {
            resume();
		}
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {}
	public void resume() {
		state=stateStarted;
		startDrawing();
	}
	@Override    
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		this.focused=hasFocus;
		if(hasFocus) {
			if(state!=stateStarted)
	              resume();
	    }
	    else
		     pause();
	}
	public final void setFrameDelay(int millis) {
		frameDelay=millis;
	}
	@Override
	public void run() {
		// The inner loop checks only drawing, so stop clears both flags; while paused, the thread
		// polls every 1.5 s.
		while(running) {
			while(drawing) {
				Canvas canvas=null;
				try {
	        		canvas=getHolder().lockCanvas();
	                synchronized(getHolder()) {
	                	drawFrame(canvas);
	                }
	             }
	             catch(Exception ex) {
	            	 ex.printStackTrace();
	             }
	             finally {
	                  // Posting in finally returns the locked canvas even when drawFrame throws.
	                  if(canvas!=null)
	                	  getHolder().unlockCanvasAndPost(canvas);
	              }
	              try {
	        	      Thread.sleep(frameDelay);
	              }
	              catch(Exception ex) {
	            	  ex.printStackTrace();
	              }
		    }
		    try {
                Thread.sleep(1500);
		    }
		    catch (Exception ex) {
		    	ex.printStackTrace();
		    }	
	    }
	}
	protected void drawFrame(Canvas canvas) {
		paint=new Paint();
		paint.setAlpha(alpha);
		// The scene fades in by 15 per frame: alpha is 0 on the first frame and reaches 255 on the
		// 18th, about one second at 60 ms per frame.
		if(alpha<255) {
			alpha+=15;
		}
		else {
             alpha=255;
		}	
		// save and restore keep each pass's matrix from leaking into the other pass.
		canvas.save();
		canvas.setMatrix(WS_Activity.scaleMatrix);
		drawScaled(canvas);
		canvas.restore();
		canvas.save();
		canvas.setMatrix(WS_Activity.overlayMatrix);
		drawOverlay(canvas);
		canvas.restore();
	}
	public void pause() {
		state=stateStopped;
	}
	protected abstract void drawScaled(Canvas canvas);
	public void stop() {
		drawing=false;
        running=false;
	}
     protected abstract void drawOverlay(Canvas canvas);
	public final void startDrawing() {
		drawing=true;
		running=true;
		if(drawThread.getState()==Thread.State.NEW)
		     drawThread.start();
	}
	public final void pauseDrawing() {
		drawing=false;
	}
	public final int getFrameDelay() {
		return frameDelay;
	}
	/**
	 * WS_Activity.onResume restarts drawing only for an active view.
	 */
	public final boolean isActive() {
		return active;
	}
	public final void deactivate() {
		active=false;
	}
}
