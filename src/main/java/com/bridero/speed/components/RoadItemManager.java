/*
 * Loads one textured cube model once and creates a RoadItem copy of it for each spec, placing the
 * copies on the road of the given GameView3D. Each frame the caller spins all items and can ask
 * whether the car touches any. The texture is registered in the shared TextureManager only if
 * absent, so several managers reuse it.
 */
package com.bridero.speed.components;

import com.bridero.speed.callbacks.AppUtils;
import com.threed.jpct.Loader;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;

import java.util.ArrayList;

public final class RoadItemManager {
	@SuppressWarnings("rawtypes")
	private ArrayList items;
	GameView3D world;
	private Object3D template = null;

	@SuppressWarnings("unchecked")
	public RoadItemManager(GameView3D world) {
		this.world = world;
		items = new ArrayList();
		loadModel();
	}

	private void loadModel() {
		TextureManager texMgr = TextureManager.getInstance();

		if (!texMgr.containsTexture("road_item_tex.jpg")) {
			texMgr.addTexture("road_item_tex.jpg", new Texture(
					AppUtils.openRawResource2("road_item_tex.jpg")));
		}

		Object3D[] models = Loader.loadOBJ(
				AppUtils.openRawResource2("road_item_cube.obj"), null, 1.0F);

		// Only the first object whose lower-cased name starts with road_item_cube becomes the
		// template; if none matches, template stays null.
		for (Object3D obj : models) {
			if (obj.getName().toLowerCase().startsWith("road_item_cube")) {
				obj.setTexture("road_item_tex.jpg");
				obj.compile();
				obj.strip();
				obj.build();
				template = obj;
				return;
			}
		}
	}

	public final int findNearIndex(Car car) {
		SimpleVector carPos = car.getTransformedCenter();
		int i = 0;
		while (i < items.size()) {
			RoadItem item = (RoadItem) items.get(i);
			if (item.isNear(carPos)) {
				// The first near item in insertion order wins, and 0 is returned when no item is
				// near.
				return item.wayPointIndex - 4096;
			}
			i++;
		}
		return 0;
	}

	@SuppressWarnings("rawtypes")
	public final void spinItems(float deltaTime) {
		for (int i = 0; i < items.size(); i++) {
			RoadItem item = (RoadItem) items.get(i);
			item.spin(deltaTime);
		}
	}

	@SuppressWarnings("unchecked")
	public final void addItems(ArrayList specs) {
		if (specs == null) {
			return;
		}
		for (int i = 0; i < specs.size(); i++) {
			RoadItemSpec spec = (RoadItemSpec) specs.get(i);
			float width = this.world.getRoad().roadWidth;
			// The spec gives the sideways position as a fraction of road width: 0.25 on a road 12
			// wide gives an offset of 3.
			float offset = spec.lateralRatio * width;

			RoadItem item = new RoadItem(this, this.template, spec.wayPointIndex,
					spec.distance, offset);

			items.add(item);
			this.world.getWorld();
			item.place();
		}
	}
}
