/*
 * A SurfaceView that fixes its drawing surface to an 800x480 logical area, stores the view's real
 * size and scale in TouchTracker, and queues touches there. On the first surfaceCreated it builds
 * a GameThread for the given screen id and attaches itself; the thread then draws through
 * getSurfaceHolder and getBounds. The listener and extra are only passed on to the screen that the
 * thread creates.
 */
package com.bridero.speed.xui.core;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import app.ui.TouchTracker;

public final class GameView extends SurfaceView implements SurfaceHolder.Callback{
	private SurfaceHolder holder;
	private Rect bounds = new Rect();
	private GameThread renderThread;
	private int screenId;
	private Object extra;
	/**
	 * Returned by onTouchEvent; the four-argument constructor sets it to true.
	 */
	private boolean touchConsumed;
	private MessageListener listener;
	
	public GameView(Context context, int screenId, MessageListener listener, Object extra) {
		this(context, screenId, true, listener, extra);
	}

	public GameView(Context context, int screenId, boolean touchConsumed, MessageListener listener, Object extra) {
		super(context);
		this.screenId = screenId;
		this.touchConsumed = touchConsumed;
		this.listener = listener;
		this.extra = extra;
		holder = getHolder();
		holder.addCallback(this);
		holder.setFormat(PixelFormat.TRANSPARENT);
	}

	/** 配置SurfaceView */
	private void configureSurface(SurfaceHolder holder) {
		TouchTracker.offsetX = 0;
		TouchTracker.offsetY = 0;
		TouchTracker.scaleX = (float) TouchTracker.minX / TouchTracker.maxX;
		TouchTracker.scaleY = (float) TouchTracker.minY / TouchTracker.maxY;
		int w = TouchTracker.maxX + TouchTracker.offsetX * 2;
		int h = TouchTracker.maxY + TouchTracker.offsetY * 2;
		bounds.left = 0;
		bounds.top = 0;
		bounds.right = w;
		bounds.bottom = h;
		holder.setFixedSize(w, h);
	}

	public final SurfaceHolder getSurfaceHolder(){
		return holder;
	}
	
	public final void setTouchConsumed(boolean consumed){
		touchConsumed = consumed;
	}
	
	public final GameThread getRenderThread(){
		return renderThread;
	}
	
	final Rect getBounds() {
		return bounds;
	}

	final MessageListener getListener() {
		return listener;
	}
	
	final Object getExtra() {
		return extra;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent e) {
		TouchTracker.addTouch(e, System.currentTimeMillis());
		// When false, Android sends this view no further events of a gesture after its
		// ACTION_DOWN.
		return touchConsumed;
	}

	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		this.holder = holder;
	
		// Both surface callbacks reset the logical and real sizes before configureSurface, which
		// reads them.
		TouchTracker.maxX = 800;
		TouchTracker.maxY = 480;
		TouchTracker.minX = getWidth();
		TouchTracker.minY = getHeight();
		configureSurface(holder);
	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		this.holder = holder;
		TouchTracker.maxX = 800;
		TouchTracker.maxY = 480;
		TouchTracker.minX = getWidth();
		TouchTracker.minY = getHeight();
		configureSurface(holder);
		
		  // Guarded so that a recreated surface reuses the running thread instead of starting a
		  // second one.
		  if (renderThread == null) {     
		      renderThread = new GameThread(screenId); 
		      renderThread.attach(this);
		  }
		
		holder.setSizeFromLayout();
		// The layout params take the real view size recorded above.
		this.setLayoutParams(new FrameLayout.LayoutParams(TouchTracker.minX,TouchTracker.minY));
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
		this.holder = holder;
	}
}
