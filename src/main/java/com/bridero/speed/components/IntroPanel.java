package com.bridero.speed.components;

import android.opengl.GLSurfaceView;

import com.bridero.speed.achievement.LevelManager;
import com.bridero.speed.callbacks.CarModel;
import com.bridero.speed.callbacks.CarModelLoader;
import com.raldador.race_mm2.app.IntroScreen;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Light;
import com.threed.jpct.Object3D;
import com.threed.jpct.RGBColor;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The story intro's 3D backdrop under the transparent IntroController overlay: the story's car
 * (showSprite) on the road with its wheels turning at the road speed (setScroll), opponents that
 * the story beats spawn behind it and that close in at their own speed, and a high title shot.
 * Its first frames build the cars from CarModelLoader's models one per frame and report the
 * progress to IntroScreen as message 7 (0 first); message 8 then tells that loading is done, which
 * drops the intro's splash and starts the dialogues.
 */
public final class IntroPanel extends GLSurfaceView implements GLSurfaceView.Renderer {
	/** Title shot: high and to the side; the chase shot sits behind the story's car. */
	private static final SimpleVector TITLE_CAMERA = new SimpleVector(14.0f, -16.0f, -30.0f);
	private static final SimpleVector CHASE_CAMERA = new SimpleVector(0.0f, -4.0f, -12.0f);
	/** Opponents alternate between the lanes left and right of the story's car. */
	private static final float LANE = 3.5f;

	private final IntroScreen screen;
	private final RGBColor clearColor = new RGBColor(0, 0, 0);
	private World world;
	private FrameBuffer frameBuffer;
	/** Per car model: the parts {dummy, body, front wheels, rear wheels, shadow}; null until built. */
	private final Object3D[][] heroes;
	private final Object3D[][] rivals;
	/** -1 before the first frame; then the number of cars built; one more once message 8 is sent. */
	private int loadStep = -1;
	private boolean dismissed = false;
	private long lastFrameTime;

	// Set by IntroMessageHandler on the UI thread and applied to the cars on each frame.
	private int heroIndex = -1;
	private boolean titleShown = false;
	private float scroll = 0.0f;
	private final boolean[] rivalShown;
	private final float[] rivalPos;
	private final float[] rivalSpeed;
	private final float[] rivalScale;

	public IntroPanel(IntroScreen screen) {
		super(screen);
		this.screen = screen;
		int count = LevelManager.getInstance().carParams.size();
		heroes = new Object3D[count][];
		rivals = new Object3D[count][];
		rivalShown = new boolean[count];
		rivalPos = new float[count];
		rivalSpeed = new float[count];
		rivalScale = new float[count];
		setRenderer(this);
	}

	/** Hides every car, stops the road and leaves the title shot. */
	public final synchronized void resetLayers() {
		heroIndex = -1;
		titleShown = false;
		scroll = 0.0f;
		for (int i = 0; i < rivalShown.length; i++) {
			rivalShown[i] = false;
		}
	}

	public final synchronized void showTitle() {
		titleShown = true;
	}

	public final synchronized void hideTitle() {
		titleShown = false;
	}

	/** Shows car model id as the story's car, replacing the one shown before. */
	public final synchronized void showSprite(int id) {
		heroIndex = id;
	}

	/** The road speed; negative moves the road backwards, that is the car forwards. */
	public final synchronized void setScroll(float speed) {
		scroll = speed;
	}

	/** Places opponent car id at pos along the road (negative is behind) closing in at speed. */
	public final synchronized void spawn(int id, float pos, float speed) {
		rivalShown[id] = true;
		rivalPos[id] = pos;
		rivalSpeed[id] = speed;
		rivalScale[id] = 1.0f;
	}

	public final synchronized void setSpriteScale(int id, float scale) {
		rivalScale[id] = scale;
	}

	public final synchronized void clearSprites() {
		for (int i = 0; i < rivalShown.length; i++) {
			rivalShown[i] = false;
		}
	}

	/** Empties the world and frees the frame buffer; later frames draw nothing. */
	public final synchronized void dismiss() {
		dismissed = true;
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
		if (dismissed) {
			return;
		}
		long now = System.currentTimeMillis();
		if (loadStep <= heroes.length) {
			loadNext();
			lastFrameTime = now;
		} else {
			update((now - lastFrameTime) * 0.001f);
			lastFrameTime = now;
		}
		if (frameBuffer != null) {
			frameBuffer.clear(clearColor);
			world.renderScene(frameBuffer);
			world.draw(frameBuffer);
			frameBuffer.display();
		}
	}

	/** One loading step per frame: the world, then each car, then message 8. */
	private void loadNext() {
		if (loadStep < 0) {
			world = new World();
			world.setAmbientLight(120, 120, 120);
			Light light = new Light(world);
			light.setIntensity(200.0f, 200.0f, 200.0f);
			screen.sendObjectMessage(7, Integer.valueOf(0));
		} else if (loadStep < heroes.length) {
			CarModel model = CarModelLoader.getInstance().getModel(loadStep);
			heroes[loadStep] = addCar(model);
			rivals[loadStep] = addCar(model);
			screen.sendObjectMessage(7, Integer.valueOf((loadStep + 1) * 100 / heroes.length));
		} else {
			screen.sendObjectMessage(8, null);
		}
		loadStep++;
	}

	/** Clones the model's parts under a dummy that places them, all hidden at first. */
	private Object3D[] addCar(CarModel model) {
		Object3D[] parts = new Object3D[] { Object3D.createDummyObj(), model.getBody(), model.getFrontWheel(),
				model.getRearWheel(), model.getShadow() };
		for (int i = 1; i < parts.length; i++) {
			if (parts[i] != null) {
				parts[i] = parts[i].cloneObject();
				parts[0].addChild(parts[i]);
				parts[i].setVisibility(false);
				world.addObject(parts[i]);
			}
		}
		return parts;
	}

	/** Moves the opponents, turns the wheels and places the cars and the camera. */
	private void update(float delta) {
		for (int i = 0; i < heroes.length; i++) {
			place(heroes[i], i == heroIndex, 0.0f, 0.0f, 1.0f, -scroll * delta);
			if (rivalShown[i]) {
				rivalPos[i] += rivalSpeed[i] * delta;
			}
			place(rivals[i], rivalShown[i], i % 2 == 0 ? -LANE : LANE, rivalPos[i], rivalScale[i],
					(rivalSpeed[i] - scroll) * delta);
		}
		world.getCamera().setPosition(titleShown ? TITLE_CAMERA : CHASE_CAMERA);
		world.getCamera().lookAt(SimpleVector.ORIGIN);
	}

	private static void place(Object3D[] car, boolean shown, float x, float z, float scale, float wheelTurn) {
		car[0].clearTranslation();
		car[0].translate(x, 0.0f, z);
		car[0].setScale(scale);
		for (int i = 1; i < car.length; i++) {
			if (car[i] != null) {
				car[i].setVisibility(shown);
				// parts 2 and 3 are the wheels
				if (shown && (i == 2 || i == 3)) {
					car[i].rotateX(wheelTurn);
				}
			}
		}
	}
}
