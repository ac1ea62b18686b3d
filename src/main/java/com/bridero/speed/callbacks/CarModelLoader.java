/*
 * Loads one CarModel for each CarSpec in LevelManager's carParams, in list order, into a singleton
 * list that getModel reads by index. For each spec, loadModels reads the OBJ at a fixed per-index
 * scale, registers the car's texture in the shared TextureManager if it is not already there,
 * builds a textured two-triangle shadow quad, and sorts the submeshes into body and wheels by
 * name. Progress goes to the optional ProgressListener: 0 at the start, an equal integer step per
 * car, and then exactly 100. loadModels must run before getModel.
 */
package com.bridero.speed.callbacks;

import com.bridero.speed.achievement.CarSpec;
import com.bridero.speed.achievement.LevelManager;
import com.threed.jpct.Loader;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;

import java.util.ArrayList;

public final class CarModelLoader {
	private static CarModelLoader instance;
	
	static {
		CarModelLoader.instance = null;
	}
	
	private ProgressListener listener;
	private int progress;
	/**
	 * Filled only by loadModels and never cleared; each call appends another full set of models
	 * after any earlier ones.
	 */
	private ArrayList models;
	
	private CarModelLoader() {
		this.progress = 0;
		this.models = new ArrayList();
	}
	
	public static CarModelLoader getInstance() {
		if (CarModelLoader.instance == null) {
			CarModelLoader.instance = new CarModelLoader();
		}
		return CarModelLoader.instance;
	}
	
	/**
	 * Throws IndexOutOfBoundsException if the index is past the models loaded so far, for example
	 * before loadModels has run.
	 */
	public final CarModel getModel(final int index) {
		return (CarModel) this.models.get(index);
	}
	
	public final void setListener(final ProgressListener listener) {
		this.listener = listener;
	}
	
	public final void loadModels() {
		this.progress = 0;
		int progress;
		if (this.listener != null) {
			progress = this.progress;
			this.listener.onProgress(progress);
		}
		final TextureManager instance = TextureManager.getInstance();
		// Textures are keyed by name in the shared manager, so the shadow texture is created once
		// and reused on later loads.
		if (!instance.containsTexture("CarViewShadow")) {
			instance.addTexture("CarViewShadow", new Texture(AppUtils.openRawResource2("car_shadow"), true));
		}
		final ArrayList carParams = LevelManager.getInstance().carParams;
		for (int i = 0; i < carParams.size(); ++i) {
			final CarSpec carSpec = (CarSpec) carParams.get(i);
			// per-car model scale
			float scale;
			// The scale is picked by list position, not by spec: indices 1, 2, 4 and 6 are
			// enlarged slightly, and every other index, including any past 6, uses 1.0.
			switch (i) {
				default: {
					scale = 1.0f;
					break;
				}
				case 0: {
					scale = 1.0f;
					break;
				}
				case 1: {
					scale = 1.05f;
					break;
				}
				case 2: {
					scale = 1.06f;
					break;
				}
				case 3: {
					scale = 1.0f;
					break;
				}
				case 4: {
					scale = 1.07f;
					break;
				}
				case 5: {
					scale = 1.0f;
					break;
				}
				case 6: {
					scale = 1.12f;
					break;
				}
			}
			final Object3D[] loadOBJ = Loader.loadOBJ(AppUtils.openRawResource2(carSpec.modelPath), null, scale);
			// Cars that share a texture path load that texture only once. Each texture is
			// registered under its path, which setTexture then uses as the lookup key.
			if (!instance.containsTexture(carSpec.texturePath)) {
				final Texture texture = new Texture(AppUtils.openRawResource2(carSpec.texturePath));
				texture.enable4bpp(true);
				instance.addTexture(carSpec.texturePath, texture);
			}
			for (int j = 0; j < loadOBJ.length; ++j) {
				loadOBJ[j].setTexture(carSpec.texturePath);
				loadOBJ[j].strip();
				loadOBJ[j].build();
			}
			// The four corners of a flat rectangle at y = 0, 4.4 units wide in x and 6.8 units
			// long in z, centred on the origin.
			final SimpleVector simpleVector = new SimpleVector(-2.2f, 0.0f, 3.4f);
			final SimpleVector simpleVector2 = new SimpleVector(-2.2f, 0.0f, -3.4f);
			final SimpleVector simpleVector3 = new SimpleVector(2.2f, 0.0f, -3.4f);
			final SimpleVector simpleVector4 = new SimpleVector(2.2f, 0.0f, 3.4f);
			final Object3D shadow = new Object3D(2);
			// Two triangles split the rectangle along one diagonal, and their UVs cover the whole
			// shadow texture from 0 to 1.
			shadow.addTriangle(simpleVector4, 1.0f, 0.0f, simpleVector, 0.0f, 0.0f, simpleVector2, 0.0f, 1.0f);
			shadow.addTriangle(simpleVector4, 1.0f, 0.0f, simpleVector2, 0.0f, 1.0f, simpleVector3, 1.0f, 1.0f);
			shadow.setTexture("CarViewShadow");
			shadow.setTransparency(255);
			shadow.build();
			final CarModel carModel = new CarModel();
			for (int k = 0; k < loadOBJ.length; ++k) {
				// Names are matched by lowercase prefix. A submesh that matches no prefix is not
				// kept, and if several match the same prefix, the last one wins. A part with no
				// match stays null.
				if (loadOBJ[k].getName().toLowerCase().startsWith("car_body")) {
					carModel.body = loadOBJ[k];
				}
				else if (loadOBJ[k].getName().toLowerCase().startsWith("car_wheel_front")) {
					carModel.frontWheel = loadOBJ[k];
				}
				else if (loadOBJ[k].getName().toLowerCase().startsWith("car_wheel_rear")) {
					carModel.rearWheel = loadOBJ[k];
				}
			}
			carModel.shadow = shadow;
			this.models.add(carModel);
			// Integer division makes the steps fall short of 100: with 7 specs each step is 14,
			// for a total of 98. That is why 100 is set explicitly after the loop. The loop body
			// only runs when the list is non-empty, so the divisor is never 0.
			this.progress += 100 / carParams.size();
			if (this.listener != null) {
				final int progress2 = this.progress;
				this.listener.onProgress(progress2);
			}
		}
		// Compression runs once, after every car texture has been added.
		instance.compress();
		this.progress = 100;
		if (this.listener != null) {
			final int progress3 = this.progress;
			this.listener.onProgress(progress3);
		}
		System.gc();
	}
}
