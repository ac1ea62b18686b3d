package com.bridero.speed.components;

import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import com.bridero.speed.achievement.LevelManager;
import com.bridero.speed.callbacks.CarModel;
import com.bridero.speed.callbacks.CarModelLoader;
import com.raldador.race_mm2.app.SelectCarScreen;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Light;
import com.threed.jpct.Object3D;
import com.threed.jpct.RGBColor;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The car showroom's 3D view under the CarShowScreen overlay: one of CarModelLoader's cars (body,
 * wheels and shadow) on a turntable. showCar turns it slowly, selectCar holds it facing the
 * camera. While touch is enabled (slide mode), a drag turns the car by hand and a tap hands touch
 * back to the overlay through SelectCarScreen.postUiMessage(31, ...). The upgrade and detail modes
 * move the camera.
 */
public final class CarSceneView extends GLSurfaceView implements GLSurfaceView.Renderer {
	private static final SimpleVector SHOW_CAMERA = new SimpleVector(0.0f, -3.0f, -10.0f);
	private static final SimpleVector UPGRADE_CAMERA = new SimpleVector(-6.0f, -2.5f, -7.0f);
	private static final SimpleVector DETAIL_CAMERA = new SimpleVector(0.0f, -1.5f, -6.0f);
	private static final SimpleVector CAR_CENTER = new SimpleVector(0.0f, -0.5f, 0.0f);
	/** Radians per second of the turntable; one full turn of it follows an upgrade. */
	private static final float SPIN_SPEED = 0.5f;
	private static final float UPGRADE_SPIN_SPEED = 3.0f;
	/** Radians per pixel dragged. */
	private static final float DRAG_TURN = 0.01f;
	/** A touch that moves less than this many pixels is a tap. */
	private static final float TAP_SLOP = 10.0f;

	private final SelectCarScreen screen;
	private final RGBColor clearColor = new RGBColor(0, 0, 0);
	private World world;
	private FrameBuffer frameBuffer;
	/** Per car model: the parts {dummy, body, front wheels, rear wheels, shadow}; built on the first frame. */
	private Object3D[][] cars;
	private boolean released = false;
	private long lastFrameTime;

	// Set on the UI thread and applied on each frame.
	private int carIndex = -1;
	private boolean spinning = false;
	private float yaw = 0.0f;
	private float upgradeTurnLeft = 0.0f;
	private boolean upgradeMode = false;
	private boolean detailMode = false;
	private boolean touchEnabled = false;
	private float downX;
	private float lastX;
	private boolean dragged;

	public CarSceneView(SelectCarScreen screen) {
		super(screen);
		this.screen = screen;
		setRenderer(this);
	}

	/** Shows car index turning slowly on the turntable. */
	public final synchronized void showCar(int index) {
		carIndex = index;
		spinning = true;
	}

	/** Shows car index at rest, facing the camera. */
	public final synchronized void selectCar(int index) {
		carIndex = index;
		spinning = false;
		yaw = 0.0f;
	}

	/** true after an upgrade is bought: the car makes one quick full turn to show it off. */
	public final synchronized void setUpgraded(boolean upgraded) {
		upgradeTurnLeft = upgraded ? (float) (2.0 * Math.PI) : 0.0f;
	}

	public final synchronized void setUpgradeMode(boolean upgradeMode) {
		this.upgradeMode = upgradeMode;
	}

	public final synchronized void setDetailMode(boolean detailMode) {
		this.detailMode = detailMode;
	}

	public final void setTouchEnabled(boolean touchEnabled) {
		this.touchEnabled = touchEnabled;
	}

	/** Gets every touch that the overlay lets through; acts only while touch is enabled. */
	public final void handleTouch(MotionEvent event) {
		if (!touchEnabled) {
			return;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				lastX = downX;
				dragged = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (Math.abs(event.getX() - downX) > TAP_SLOP) {
					dragged = true;
				}
				synchronized (this) {
					yaw += (event.getX() - lastX) * DRAG_TURN;
					spinning = false;
				}
				lastX = event.getX();
				break;
			case MotionEvent.ACTION_UP:
				if (!dragged) {
					screen.postUiMessage(31, 0.0f);
				}
				break;
		}
	}

	/** Empties the world and frees the frame buffer; later frames draw nothing. */
	public final synchronized void release() {
		released = true;
		if (world != null) {
			world.removeAll();
			world = null;
		}
		if (frameBuffer != null) {
			frameBuffer.dispose();
			frameBuffer = null;
		}
	}

	@Override
	public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}

	@Override
	public final synchronized void onSurfaceChanged(GL10 gl, int width, int height) {
		if (frameBuffer != null) {
			frameBuffer.dispose();
		}
		frameBuffer = new FrameBuffer(gl, width, height);
	}

	@Override
	public final synchronized void onDrawFrame(GL10 gl) {
		if (released) {
			return;
		}
		long now = System.currentTimeMillis();
		if (world == null) {
			build();
		} else {
			update((now - lastFrameTime) * 0.001f);
		}
		lastFrameTime = now;
		if (frameBuffer != null) {
			frameBuffer.clear(clearColor);
			world.renderScene(frameBuffer);
			world.draw(frameBuffer);
			frameBuffer.display();
		}
	}

	/** The world and one hidden copy of every car model; the models were loaded by the main menu. */
	private void build() {
		world = new World();
		world.setAmbientLight(140, 140, 140);
		Light light = new Light(world);
		light.setIntensity(200.0f, 200.0f, 200.0f);
		cars = new Object3D[LevelManager.getInstance().carParams.size()][];
		for (int i = 0; i < cars.length; i++) {
			CarModel model = CarModelLoader.getInstance().getModel(i);
			cars[i] = new Object3D[] { Object3D.createDummyObj(), model.getBody(), model.getFrontWheel(),
					model.getRearWheel(), model.getShadow() };
			for (int j = 1; j < cars[i].length; j++) {
				if (cars[i][j] != null) {
					cars[i][j] = cars[i][j].cloneObject();
					cars[i][0].addChild(cars[i][j]);
					cars[i][j].setVisibility(false);
					world.addObject(cars[i][j]);
				}
			}
		}
	}

	/** Turns the shown car, hides the others and places the camera for the current mode. */
	private void update(float delta) {
		if (upgradeTurnLeft > 0.0f) {
			float turn = Math.min(upgradeTurnLeft, UPGRADE_SPIN_SPEED * delta);
			upgradeTurnLeft -= turn;
			yaw += turn;
		} else if (spinning) {
			yaw += SPIN_SPEED * delta;
		}
		for (int i = 0; i < cars.length; i++) {
			cars[i][0].clearRotation();
			cars[i][0].rotateY(yaw);
			for (int j = 1; j < cars[i].length; j++) {
				if (cars[i][j] != null) {
					cars[i][j].setVisibility(i == carIndex);
				}
			}
		}
		world.getCamera().setPosition(detailMode ? DETAIL_CAMERA : upgradeMode ? UPGRADE_CAMERA : SHOW_CAMERA);
		world.getCamera().lookAt(CAR_CENTER);
	}
}
