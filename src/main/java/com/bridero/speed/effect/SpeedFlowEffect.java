/*
 * A speed-lines effect made of mesh pieces loaded from one OBJ resource. The constructor gives
 * each piece a texture and, for most pieces, one of four shared texture matrices chosen by a
 * substring of the piece name. scroll() translates those matrices, so all pieces that share a
 * matrix scroll together. Pieces are visible only while both flags hold: started, which show()
 * sets and hide() clears, and visible, which setActive() sets.
 */
package com.bridero.speed.effect;

import com.bridero.speed.callbacks.AppUtils;
import com.threed.jpct.Loader;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;

public final class SpeedFlowEffect {
	
	public static final String[] TEXTURE_NAMES = { "car_speed_flow_front.png", "car_speed_flow_inner.png",
			"car_speed_flow_outer.png" };
	private boolean started = false;
	private boolean visible = true;
	private Object3D[] segments;
	private Matrix frontFlow;
	private Matrix backFlow;
	private Matrix innerFlow;
	private Matrix outerFlow;
	
	public SpeedFlowEffect() {
		loadTextures();
		frontFlow = new Matrix();
		backFlow = new Matrix();
		innerFlow = new Matrix();
		outerFlow = new Matrix();
		segments = Loader.loadOBJ(AppUtils.openRawResource2("car_speed_flow.obj"), null, 1);
		for (int i = 0; i < segments.length; i++) {
			Object3D obj = segments[i];
			obj.setCulling(false);
			obj.strip();
			obj.build();
			obj.setTransparency(255);
			// The checks run in order and the first match wins. Pieces named with "03" or "04" get
			// no matrix, so they never scroll, and a name that matches nothing keeps its default
			// texture.
			if (obj.getName().indexOf("05") != -1) {
				obj.setTexture(TEXTURE_NAMES[0]);
				obj.setTextureMatrix(frontFlow);
			} else if (obj.getName().indexOf("06") != -1) {
				obj.setTexture(TEXTURE_NAMES[0]);
				obj.setTextureMatrix(backFlow);
			} else if (obj.getName().indexOf("01") != -1 || obj.getName().indexOf("08") != -1) {
				obj.setTexture(TEXTURE_NAMES[1]);
				obj.setTextureMatrix(innerFlow);
			} else if (obj.getName().indexOf("02") != -1 || obj.getName().indexOf("07") != -1) {
				obj.setTexture(TEXTURE_NAMES[1]);
				obj.setTextureMatrix(outerFlow);
			} else if (obj.getName().indexOf("03") != -1 || obj.getName().indexOf("04") != -1) {
				obj.setTexture(TEXTURE_NAMES[2]);
			}
		}
		// Pieces start hidden with started false, so scroll() does nothing until show() is called.
		hide();
	}

	private static void loadTextures() {
		TextureManager tm = TextureManager.getInstance();
		for (int i = 0; i < TEXTURE_NAMES.length; i++) {
			if (!tm.containsTexture(TEXTURE_NAMES[i])) {
				Texture texture = new Texture(AppUtils.openRawResource2(TEXTURE_NAMES[i]), true);
				tm.addTexture(TEXTURE_NAMES[i], texture);
			}
		}
	}

	public final void show() {
		if(visible){
			for (int i = 0; i < segments.length; i++) {
				segments[i].setVisibility(true);
			}	
		}
		started = true;
	}

	public final void setActive(int val) {
		// Only 0 enables the effect. Any other value hides every piece, and 0 shows them again
		// only if show() has run since the last hide().
		visible = val == 0;
		if(!visible){
			for (int i = 0; i < segments.length; i++) {
				segments[i].setVisibility(false);
			}		
		}else if(started){
			for (int i = 0; i < segments.length; i++) {
				segments[i].setVisibility(true);
			}		
		}
	}

	public final void attachTo(Object3D dummy) {
		for (int i = 0; i < segments.length; i++) {
			dummy.addChild(segments[i]);
		}
	}

	public final void addToWorld(World w) {
		for (int i = 0; i < segments.length; i++) {
			w.addObject(segments[i]);
		}
	}
	
	public final void hide(){
		for (int i = 0; i < segments.length; i++) {
			segments[i].setVisibility(false);
		}
		started = false;		
	}

	public final void scroll() {
		if (!started)
			return;

		// Offsets accumulate on each call rather than by elapsed time, so the scroll speed follows
		// how often this is called. Front and back move along u, inner and outer along v.
		frontFlow.translate(-0.02f, 0, 0);
		backFlow.translate(-0.02f, 0, 0);
		innerFlow.translate(0, 0.02f, 0);
		outerFlow.translate(0, 0.02f, 0);
	}

}
