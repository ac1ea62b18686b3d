/*
 * A trail mesh of four flat strips whose texture alternates between two frames while it plays. The
 * constructor places the strips from one row of the shape table, builds the geometry and loads
 * both textures once into the shared TextureManager. start() shows the mesh on the first frame,
 * update() swaps frames at a fixed interval, and stop() hides it.
 */
package com.bridero.speed.effect;

import com.bridero.speed.callbacks.AppUtils;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;

public final class TrailEffect extends Object3D {

	private static final float SHAPE_TABLE[][] = {
		{ 0.4f, 0.43f, 2 },
		{ 0.38f, 0.5f, 2.1f },		
		{ 0.5f, 0.42f, 2.1f },
		{ 0.6f, 0.45f, 2.1f },
		{ 0.32f, 0.54f, 2.2f },
		{ 0.3f, 0.42f, 2.1f },
		{ 0.4f, 0.50f, 2.2f } 
    };

	private static final String TRAIL_TEXTURES[] = { "effect_trail_speed_1", "effect_trail_speed_2" };

	
	private boolean playing;
	private int frameIndex = 0;
	private float frameTimer = 0.0f;

	/**
	 * shape must be 0 to 6 to index SHAPE_TABLE. The row gives a horizontal offset w, a height h
	 * and a depth z, and the mesh holds eight triangles, two for each strip.
	 */
	public TrailEffect(int shape) {
		super(8);
		float w = SHAPE_TABLE[shape][0];
		float h = SHAPE_TABLE[shape][1];
		float z = SHAPE_TABLE[shape][2];

		// Each strip is 2 wide and 3 deep, reaching from -z-3 to -z. For shape 0 (w=0.4, h=0.43,
		// z=2), this strip spans x from -0.6 to 1.4 at y -0.43 and z from -5 to -2.
		SimpleVector vA = new SimpleVector(w -1, -h, -z - 3);
		SimpleVector vB = new SimpleVector(w -1, -h, -z + 0);
		SimpleVector vC = new SimpleVector(w + 1, -h, -z + 0);
		SimpleVector vD = new SimpleVector(w + 1, -h, -z - 3);

		addTriangle(vC, 1, 0, vB, 0, 0, vA, 0, 1);
		addTriangle(vC, 1, 0, vA, 0, 1, vD, 1, 1);

		SimpleVector vE = new SimpleVector(-w - 1, -h, -z - 3);
		SimpleVector vF = new SimpleVector(-w - 1, -h, -z + 0);
		SimpleVector vG = new SimpleVector(-w + 1, -h, -z + 0);
		SimpleVector vH = new SimpleVector(-w + 1, -h, -z - 3);

		addTriangle(vG, 1, 0, vF, 0, 0, vE, 0, 1);
		addTriangle(vG, 1, 0, vE, 0, 1, vH, 1, 1);

		// These two strips stand upright at x = w and x = -w, spanning y from -h-1 to -h+1.
		SimpleVector v1 = new SimpleVector(w, -h - 1, -z - 3);
		SimpleVector v2 = new SimpleVector(w, -h - 1, -z + 0);
		SimpleVector v3 = new SimpleVector(w, -h + 1, -z + 0);
		SimpleVector v4 = new SimpleVector(w, -h + 1, -z - 3);

		addTriangle(v3, 1, 0, v2, 0, 0, v1, 0, 1);
		addTriangle(v3, 1, 0, v1, 0, 1, v4, 1, 1);

		SimpleVector v5 = new SimpleVector(-w, -h - 1, -z - 3);
		SimpleVector v6 = new SimpleVector(-w, -h - 1, -z + 0);
		SimpleVector v7 = new SimpleVector(-w, -h + 1, -z + 0);
		SimpleVector v8 = new SimpleVector(-w, -h + 1, -z - 3);

		addTriangle(v7, 1, 0, v6, 0, 0, v5, 0, 1);
		addTriangle(v7, 1, 0, v5, 0, 1, v8, 1, 1);

		setTransparency(255);
		setCulling(false);
		build();
		
		
		TextureManager tm = TextureManager.getInstance();
		for(String tex:TRAIL_TEXTURES){
			if (!tm.containsTexture(tex)) {
				Texture texture = new Texture(AppUtils.openRawResource2(tex), true);
				texture.enable4bpp(true);
				tm.addTexture(tex, texture);
			}			
		}
		setVisibility(false);
		playing = false;
	}


	public final void start(){
		setVisibility(true);
		playing = true;
		frameTimer = 0.0f;
		frameIndex = 0;
		setTexture(TRAIL_TEXTURES[frameIndex]);
	}


	public final void update(float deltaTime) {
		if (TRAIL_TEXTURES == null || TRAIL_TEXTURES.length == 0)
			return;
		if (!playing)
			return;

		frameTimer += deltaTime;
		if (frameTimer >= 0.05f) {
			// The timer is set to zero rather than reduced, so any time beyond 0.05 is dropped.
			frameTimer = 0.0f;
			
			// The first tick sets frame 0 again, which start() already showed, so frame 0 lasts
			// two intervals before the frames alternate every interval.
			setTexture(TRAIL_TEXTURES[frameIndex]);
			
			frameIndex++;
			if (frameIndex >= TRAIL_TEXTURES.length) {
				frameIndex = 0;
			}
		}
	}
	
	public final void stop() {
		playing = false;
		frameIndex = 0;
		setVisibility(false);
	}
}
