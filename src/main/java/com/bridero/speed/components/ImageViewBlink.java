/*
 * An ImageView whose animate call makes it visible, stores the blink interval and an end time ms
 * milliseconds ahead, and posts the BlinkTask on a Handler bound to the constructing thread's
 * looper.
 */
package com.bridero.speed.components;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageViewBlink extends ImageView{
	
	Handler mHandler=new Handler();
	Runnable run=new BlinkTask(this);
	int blinkTime=300;
	long endTime=0;
	boolean state=true;
	
	public void animate(int ms,int blinktime){
		setVisibility(VISIBLE);
		blinkTime=blinktime;
		state=true;
		endTime=System.currentTimeMillis()+ms;
		mHandler.post(run);
	}
	
	public ImageViewBlink(Context context) {
		super(context);
	}

	public ImageViewBlink(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	

}
