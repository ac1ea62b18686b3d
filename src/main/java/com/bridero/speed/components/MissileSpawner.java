/*
 * Creates and reuses missiles for the race. The constructor loads the missile model and its
 * texture, builds a flat two-triangle shadow quad, and keeps both as templates that each new
 * missile copies. spawn reuses the first idle missile or adds a new one, and update steps only the
 * active ones each frame.
 */
package com.bridero.speed.components;

import com.bridero.speed.callbacks.AppUtils;
import com.threed.jpct.Loader;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MissileSpawner {
	private Object3D missileModel;
	private Object3D shadowModel;
	private CopyOnWriteArrayList missiles = null;
	private GameView3D gameView;
	private boolean spawning;

	public MissileSpawner(GameView3D gameView) {
		spawning = false;
		this.gameView = gameView;
		TextureManager textureManager = TextureManager.getInstance();
		// The texture is registered only once, so later spawners find it in the shared texture
		// manager.
		if (!textureManager.containsTexture("item_missile_tex.jpg")) {
			Texture texture = new Texture(AppUtils.openRawResource2("item_missile_tex.jpg"));
			texture.enable4bpp(true);
			textureManager.addTexture("item_missile_tex.jpg", texture);
		}
		missileModel = Loader.loadSerializedObject(AppUtils.openRawResource2("item_missile.ser"));
		missileModel.setTexture("item_missile_tex.jpg");
		missileModel.build();
		// Corners of a 2 by 6.2 quad lying flat in the x-z plane, used as the missile's shadow.
		SimpleVector frontLeft = new SimpleVector(-1F, 0.0F, 3.1F);
		SimpleVector backLeft = new SimpleVector(-1F, 0.0F, -3.1F);
		SimpleVector backRight = new SimpleVector(1.0F, 0.0F, -3.1F);
		SimpleVector frontRight = new SimpleVector(1.0F, 0.0F, 3.1F);
		// Room for exactly the two triangles added below; each maps the quad's corners to the
		// texture's corners.
		shadowModel = new Object3D(2);
		shadowModel.addTriangle(frontRight, 1.0F, 0.0F, frontLeft, 0.0F, 0.0F, backLeft, 0.0F, 1.0F);
		shadowModel.addTriangle(frontRight, 1.0F, 0.0F, backLeft, 0.0F, 1.0F, backRight, 1.0F, 1.0F);
		shadowModel.setTexture("CarViewShadow");
		shadowModel.setTransparency(255);
		shadowModel.build();
		// Copy-on-write lets update iterate over a snapshot while spawn adds to the list.
		missiles = new CopyOnWriteArrayList();
	}

	public final void update(float deltaTime) {
		// Updates are skipped while a new missile is being added to the list.
		if (!spawning) {
			for (Iterator iterator = missiles.iterator(); iterator.hasNext();) {
				MissileItem missile = (MissileItem) iterator.next();
				if (missile.isActive())
					missile.update(deltaTime);
			}
		}
	}

	public final void spawn(float speedScore, float speedLane, Car car) {
		MissileItem missile = null;
		Iterator iterator = missiles.iterator();
		// Leaves missile on the first inactive entry, or on the last entry if all are active; it
		// stays null when the list is empty.
		do {
			if (!iterator.hasNext())
				break;
			missile = (MissileItem) iterator.next();
		} while (missile.isActive());
		// Reuse an idle missile; create a new one only when all are in flight.
		if (missile == null || missile.isActive()) {
			missile = new MissileItem(missileModel, shadowModel, gameView);
			spawning = true;
			missiles.add(missile);
			spawning = false;
		}
		missile.start(speedScore, speedLane, car);
	}
}
