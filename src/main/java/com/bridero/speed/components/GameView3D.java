/*
 * Runs one race on a GLSurfaceView: updateFrame and drawOverlays are the per-frame entry points,
 * and the public methods serve steering, items, pausing, showcase cutscenes and teardown. state
 * packs a phase in bits 8–15 (loading, texture preload 0x200, reset 0x300, intro 0x400, racing
 * 0x500, finishing 0x600, done 0x700) and a step in bits 0–7, and each updateFrame call runs only
 * the branch for the current phase. Loading builds world, cars, HUD and effects in one call,
 * resetRace arms a run, and checkRaceEnd scores it into PlayerProfile and hands over to the finish
 * camera. Outbound notices go to GameScreen as numbered messages and text names.
 */
package com.bridero.speed.components;

import android.opengl.GLSurfaceView;
import android.util.Log;

import com.raldador.race_mm2.app.GameScreen;
import com.bridero.speed.achievement.AchievementManager;
import com.bridero.speed.achievement.CarSpec;
import com.bridero.speed.achievement.CarState;
import com.bridero.speed.achievement.GameSettings;
import com.bridero.speed.achievement.GameTables;
import com.bridero.speed.achievement.LapTimeFormatter;
import com.bridero.speed.achievement.LevelInfo;
import com.bridero.speed.achievement.LevelManager;
import com.bridero.speed.achievement.PlayerProfile;
import com.bridero.speed.achievement.PrizeInfo;
import com.bridero.speed.callbacks.ActionReporter;
import com.bridero.speed.callbacks.AppUtils;
import com.bridero.speed.callbacks.BossNpcAi;
import com.bridero.speed.callbacks.CarModel;
import com.bridero.speed.callbacks.CarModelLoader;
import com.bridero.speed.callbacks.CarStats;
import com.bridero.speed.callbacks.EventListener;
import com.bridero.speed.callbacks.QueuedEvent;
import com.bridero.speed.callbacks.SoundManager;
import com.bridero.speed.effect.CameraController;
import com.bridero.speed.effect.RoadEffects;
import com.bridero.speed.effect.SpeedFlowEffect;
import com.threed.jpct.Camera;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Light;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;
import com.threed.jpct.util.MemoryHelper;
import com.threed.jpct.util.SkyBox;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Date;

import speedbase.android.realbotou.com.D;
import speedbase.android.realbotou.com.LevelData;
import speedbase.android.realbotou.com.MapComponent;
import speedbase.android.realbotou.com.RoadInfo;
import speedbase.android.realbotou.com.WayPoint;

/**
 * Implements EventListener so that level.reward can deliver QueuedEvents to onEvent once resetRace
 * registers this view; detachListener and release unregister it.
 */
public final class GameView3D extends GLSurfaceView implements EventListener {
    /**
     * Set by checkRaceEnd or forceWin and sent along with the result message; hasWon reads its
     * active flag.
     */
    PrizeInfo result;
    /**
     * Texture names bound one per frame during phase 0x200, filled at the end of loading; level id
     * 1 adds five more names.
     */
    ArrayList<String> preloadTextures;
    /**
     * Camera profile from loadCameraProfile: cameraOut feeds moveCamera(2, ...), cameraUp feeds
     * moveCamera(4, ...) and cameraAngleX is the extra pitch; together they are the resting value
     * of cameraTarget.
     */
    float cameraFov;
    private float cameraUp;
    private float cameraOut;
    private float cameraAngleX;
    /**
     * Camera roll in radians used by updateChaseCamera; targetRoll is ±10° while steering and 0
     * after release, and currentRoll eases toward it.
     */
    private float targetRoll;
    private float currentRoll;
    /**
     * Camera type of the running cutscene shot, already re-rolled away from 7; cutsceneCameraPos
     * is the fixed position used by types 4 and 5.
     */
    private int cutsceneCameraType;
    private SimpleVector cutsceneCameraPos;
    /**
     * Shot list built only for levels whose reward is active; applyCutsceneShot decodes an entry,
     * and cutsceneShotTime counts up to cutsceneShotDuration before the next shot.
     */
    ArrayList<float[]> cutsceneShots;
    float cutsceneShotTime;
    float cutsceneShotDuration;
    float[] cutsceneShotParams;
    /**
     * Ascending race distances built by resetRace; itemDropIndex points at the next one not yet
     * used and only nextItemDrop advances it.
     */
    private float[] itemDropDistances;
    private int itemDropIndex;
    /**
     * Finish camera choice from checkRaceEnd: 0 is the low roadside view with a renderer
     * transition, 1 the raised view; finishSlowMotionDistance is the road distance where type 0
     * starts that transition.
     */
    int finishCameraType;
    SimpleVector finishCameraPos;
    float finishSlowMotionDistance;
    /**
     * Highest GameTables.DISTANCES index reached in the current drift, -1 below the first
     * threshold; driftSound keeps the name startDrift picked so stopDrift sends the same one.
     */
    int driftLevel;
    private String driftSound;
    World world = null;
    Light light = null;
    SkyBox skyBox = null;
    /**
     * The very first updateFrame call only clears this flag and does nothing else.
     */
    boolean firstFrame = true;
    int gameMode = 0;
    SceneLoader scene = null;
    MapComponent map = null;
    LevelInfo level = null;
    RoadInfo road = null;
    Minimap minimap = null;
    CameraController cameraController = null;
    RaceHud hud = null;
    /**
     * Phase in bits 8–15 and step in bits 0–7; read through maskEquals with 65280 or 255 and
     * written through mergeMasked, or directly as in 1026 = 0x400 | 2.
     */
    int state = 0;
    Car player = null;
    Car showcaseCar = null;
    private Car savedPlayer = null;
    private boolean showcaseActive = false;
    /**
     * The player is added first, and startShowcase and endShowcase replace slot 0, so index 0 is
     * the driving player car; onEvent indices count from there.
     */
    public ArrayList<Car> cars = null;
    /**
     * Opponents removed from cars in elimination mode; resetRace shows them again, appends them to
     * cars and clears this list.
     */
    ArrayList<Car> eliminatedCars = null;
    public MissileSpawner missiles = null;
    public RoadItemManager roadItems = null;
    GoldItemGenerator goldItems = null;
    GameRenderer renderer = null;
    boolean active = true;
    /**
     * Race seconds for modes 2 and 4, counted only while timerRunning; checkRaceEnd and
     * isNearFinish compare it with level.timeLimit.
     */
    float timedElapsed = 0.0f;
    boolean timerRunning = true;
    /**
     * countdownMs counts from the start of the intro and drives the 3-2-1 thresholds; raceMs
     * counts from the racing phase on and becomes the race time in seconds.
     */
    long countdownMs = 0L;
    long raceMs = 0L;
    /**
     * Seconds since the last elimination; checkRaceEnd resets it to 0 once it reaches 20.
     */
    float eliminationTimer = 0.0f;
    /**
     * While true updateFrame returns at once, so timers, cars and camera all freeze; pauseCount
     * tracks nested pushPause calls.
     */
    boolean paused = false;
    /**
     * Set by checkRaceEnd to the opponent to drop; it is left set, so updateFrame guards against
     * moving it twice with a contains check.
     */
    Car eliminatedCar = null;
    /**
     * hitTest returns 0 until this becomes true, so touches never reach the HUD before it exists.
     */
    boolean loaded = false;
    int preloadIndex = 0;
    /**
     * Set when a win raises profile.levelProgress; read through isNewLevelUnlocked.
     */
    private boolean newLevelUnlocked = false;
    int pauseCount = 0;
    /**
     * Gold picked up during the race via addBonusGold; added to the level reward on a win, or paid
     * alone in gold mode.
     */
    int bonusGold = 0;
    private boolean endlessPromptShown = false;
    /**
     * goldMultiplier scales paid gold; the VIP pack multiplies it by 4 in place and resetRace sets
     * it back to 1. timeLimitFactor scales level.timeLimit only in the mode 4 end check.
     */
    public int goldMultiplier = 1;
    public int timeLimitFactor = 1;
    /**
     * Extra yaw of the setting-0 chase camera in radians, kept within ±π/4 (45°).
     */
    private float yawAngle = 0.0f;
    /**
     * Chase camera offsets packed as x = out distance, y = up distance, z = pitch; cameraCurrent
     * eases toward cameraTarget so view changes glide.
     */
    private SimpleVector cameraTarget = new SimpleVector();
    private SimpleVector cameraCurrent = new SimpleVector();
    /**
     * -1 means no shot is advancing; cutsceneActive makes the racing phase use
     * updateCutsceneCamera instead of updateChaseCamera.
     */
    int cutsceneShotIndex = -1;
    boolean cutsceneActive = false;
    ScreenSpeedEffect speedEffect = null;
    RoadEffects effects = null;
    /**
     * 0 waits for the transition point, 1 times the first transition, 100 counts down to the
     * result message.
     */
    int finishStep = 0;
    float finishTimer = 0.0f;
    /**
     * driftEndDelay is -1 when no end is pending and a countdown in seconds after stopDrift.
     */
    boolean drifting = false;
    private float driftStartDistance = 0.0f;
    float driftDistance = 0.0f;
    float bestDriftDistance = 0.0f;
    float driftEndDelay = -1.0f;
    /**
     * Item use counts from useItem, written into the usage text reported when a race ends.
     */
    private int nitroUsed = 0;
    private int missilesUsed = 0;
    private int lightningUsed = 0;
    private int spareCounter = 0;
    GameScreen mActivity;

    /**
     * GLSurfaceView requires the config chooser to be set before setRenderer, and setRenderer also
     * starts the rendering thread, so this order is fixed.
     */
    public GameView3D(GameScreen activity, int gameMode) {
        super(activity);
        this.mActivity = activity;
        this.gameMode = gameMode;
        setEGLConfigChooser(new EglConfigChooser(this));
        this.renderer = new GameRenderer(this);
        setRenderer(this.renderer);
    }

    public static void doNothing() {
    }

    /**
     * Reads key=value lines from camera.txt under the app storage path; a missing or unreadable
     * file falls back to built-in values with a farther, higher camera in mode 4. It reads
     * level.mode, so it must run after the level is loaded.
     */
    final void loadCameraProfile() {
        String[] lines = null;
        try {
            String path = String.valueOf(AppUtils.getStoragePath()) + "camera.txt";
            lines = AppUtils.readLines(new FileInputStream(path));
        } catch (Exception e) {
        }
        if (lines == null) {
            if (this.level.mode == 4) {
                this.cameraFov = 1.4f;
                this.cameraOut = 15.0f;
                this.cameraUp = 4.0f;
                this.cameraAngleX = 0.08f;
            } else {
                this.cameraFov = 1.4f;
                this.cameraOut = 6.5f;
                this.cameraUp = 1.8f;
                this.cameraAngleX = 0.1f;
            }
        } else {
            for (String line : lines) {
                // Blank lines and lines starting with // are skipped, keys match
                // case-insensitively and unknown keys are ignored. Keys absent from the file keep
                // their current values, which start at 0. A value that is not a number throws
                // NumberFormatException out of this method.
                if (line.length() > 0 && !line.startsWith("//")) {
                    String[] parts = line.split("=");
                    if (parts[0].equalsIgnoreCase("cameraProfileFov")) {
                        this.cameraFov = Float.parseFloat(parts[1]);
                    } else if (parts[0].equalsIgnoreCase("cameraProfileOut")) {
                        this.cameraOut = Float.parseFloat(parts[1]);
                    } else if (parts[0].equalsIgnoreCase("cameraProfileUp")) {
                        this.cameraUp = Float.parseFloat(parts[1]);
                    } else if (parts[0].equalsIgnoreCase("cameraProfileAngleX")) {
                        this.cameraAngleX = Float.parseFloat(parts[1]);
                    }
                }
            }
        }
    }

    /**
     * Moves to the racing phase (0x500) keeping the step bits, then starts every car; reached when
     * the countdown passes 8000 ms.
     */
    final void startRace() {
        this.state = AppUtils.mergeMasked(this.state, 1280, 65280);
        for (Car car : this.cars) {
            car.startDriving();
        }
    }

    /**
     * A car's rank is 1 plus the number of cars strictly ahead by trackDistance, so ties share the
     * better rank: distances 500, 300, 300 give ranks 1, 2, 2. The overtake sound fires only when
     * the player's rank number drops, e.g. from 3 to 2.
     */
    final void updateRanks() {
        int previousRank = this.player.rank;
        for (Car car : this.cars) {
            car.rank = 1;
            for (Car other : this.cars) {
                if (other.trackDistance > car.trackDistance) {
                    car.rank++;
                }
            }
        }
        if (this.player.rank < previousRank) {
            this.mActivity.sendTextMessage("game_overtake_npc", 0);
        }
    }

    /**
     * Loads the shot at cutsceneShotIndex: element 0 is the camera type, element 1 the duration in
     * seconds, and the rest become cutsceneShotParams. E.g. {1, 1.5, -0.2, 5, 2} runs type 1 for
     * 1.5 s with offsets -0.2, 5 and 2. An index out of range, including -1, changes nothing.
     */
    final void applyCutsceneShot() {
        if (this.cutsceneShotIndex >= 0 && this.cutsceneShotIndex <= this.cutsceneShots.size() - 1) {
            float[] shot = this.cutsceneShots.get(this.cutsceneShotIndex);
            int type = Math.round(shot[0]);
            this.cutsceneShotDuration = shot[1];
            if (shot.length > 2) {
                this.cutsceneShotParams = new float[shot.length - 2];
                for (int i = 0; i < this.cutsceneShotParams.length; i++) {
                    this.cutsceneShotParams[i] = shot[i + 2];
                }
            } else {
                this.cutsceneShotParams = null;
            }
            // type 7 stands for a random roadside camera
            while (true) {
                this.cutsceneCameraType = type;
                if (this.cutsceneCameraType != 7) {
                    break;
                }
                type = AppUtils.randomInt(4, 6);
            }
            // Types 4 and 5 fix the camera 200 units ahead of the player, wrapped modulo
            // fullDistance: type 4 at a random lateral point 4 units up, type 5 at the road edge
            // on the player's side 0.5 up. At roadDistance 950 on a 1000 road the camera sits at
            // 150.
            if (this.cutsceneCameraType == 4) {
                this.cutsceneCameraPos = roadPoint((this.player.roadDistance + 200.0f) % this.road.fullDistance,
                        AppUtils.randomFloat(-this.road.roadHalfWidth, this.road.roadHalfWidth), 4.0f);
            } else if (this.cutsceneCameraType == 5) {
                this.cutsceneCameraPos = roadPoint((this.player.roadDistance + 200.0f) % this.road.fullDistance,
                        (this.player.lateralOffset < 0.0f ? -1.0f : 1.0f) * this.road.roadHalfWidth, 0.5f);
            } else if (this.cutsceneCameraType == 3) {
                // Type 3 starts at the profile offsets so its easing begins at rest.
                this.cameraTarget.set(this.cameraOut, this.cameraUp, this.cameraAngleX);
                this.cameraCurrent.set(this.cameraTarget);
            }
            // The camera is placed at once with delta 0, so the first frame of the shot already
            // shows it.
            this.cutsceneShotTime = 0.0f;
            updateCutsceneCamera(0.0f, this.cutsceneShotParams);
        }
    }

    /**
     * Takes the waypoint from getLastWayPoint(distance), steps offset sideways using the road's
     * forward direction there, and lifts the point by height; jPCT's y axis points down, so
     * subtracting raises it.
     */
    private SimpleVector roadPoint(float distance, float offset, float height) {
        SimpleVector posAside = this.road.getLastWayPoint(distance).posAside(this.road.getForward(distance), offset);
        return new SimpleVector(posAside.x, posAside.y - height, posAside.z);
    }

    /**
     * Places the camera for cutsceneCameraType each frame; f is the frame delta, used only by type
     * 3's easing, and fArr replaces the three moveCamera distances of types 0 to 2. Types 0–2
     * start at the player's center aligned with the car, move by three offsets, look back at the
     * car and pitch by the profile angle. Type 6 gives the same view as updateChaseCamera with
     * setting 1.
     */
    private void updateCutsceneCamera(float f, float[] fArr) {
        if (this.cutsceneCameraType >= 0 && this.cutsceneCameraType <= 2) {
            Camera camera = this.cameraController.getCamera();
            camera.align(this.player);
            SimpleVector transformedCenter = this.player.getTransformedCenter();
            camera.setPosition(transformedCenter);
            if (this.cutsceneCameraType == 0) {
                if (fArr != null) {
                    camera.moveCamera(4, fArr[0]);
                    camera.moveCamera(2, fArr[1]);
                    camera.moveCamera(6, fArr[2]);
                } else {
                    camera.moveCamera(4, 0.8f);
                    camera.moveCamera(2, 6.0f);
                    camera.moveCamera(6, 3.0f);
                }
            } else if (this.cutsceneCameraType == 1) {
                if (fArr != null) {
                    camera.moveCamera(4, fArr[0]);
                    camera.moveCamera(1, fArr[1]);
                    camera.moveCamera(6, fArr[2]);
                } else {
                    camera.moveCamera(4, 0.8f);
                    camera.moveCamera(1, 6.0f);
                    camera.moveCamera(6, 3.0f);
                }
            } else if (this.cutsceneCameraType == 2) {
                if (fArr != null) {
                    camera.moveCamera(4, fArr[0]);
                    camera.moveCamera(2, fArr[1]);
                    camera.moveCamera(5, fArr[2]);
                } else {
                    camera.moveCamera(4, 0.8f);
                    camera.moveCamera(2, 0.5f);
                    camera.moveCamera(5, 6.0f);
                }
            }
            camera.lookAt(transformedCenter);
            camera.rotateX(this.cameraAngleX);
        } else if (this.cutsceneCameraType == 3) {
            Camera camera2 = this.cameraController.getCamera();
            camera2.align(this.player);
            SimpleVector transformedCenter2 = this.player.getTransformedCenter();
            camera2.setPosition(transformedCenter2);
            // Type 3 eases the offsets like the setting-0 chase camera but adds no steering yaw or
            // roll.
            if (!this.cameraCurrent.equals(this.cameraTarget)) {
                // Each offset moves toward its target with blend amount 4 × f; once within 0.01 it
                // snaps to the target, so the equals check stops further easing.
                float c = AppUtils.lerpClamped(this.cameraCurrent.x, this.cameraTarget.x, 4.0f * f);
                float c2 = AppUtils.lerpClamped(this.cameraCurrent.y, this.cameraTarget.y, 4.0f * f);
                float c3 = AppUtils.lerpClamped(this.cameraCurrent.z, this.cameraTarget.z, 4.0f * f);
                this.cameraCurrent.set(c, c2, c3);
                if (this.cameraCurrent.distance(this.cameraTarget) <= 0.01f) {
                    this.cameraCurrent.set(this.cameraTarget);
                }
            }
            camera2.moveCamera(4, this.cameraCurrent.y);
            camera2.moveCamera(2, this.cameraCurrent.x);
            camera2.lookAt(transformedCenter2);
            camera2.rotateX(this.cameraCurrent.z);
        } else if (this.cutsceneCameraType >= 4 && this.cutsceneCameraType <= 5) {
            this.cameraController.setCameraPosition(this.cutsceneCameraPos);
            this.cameraController.getCamera().lookAt(this.player.getTransformedCenter());
        } else if (this.cutsceneCameraType == 6) {
            // Type 6 looks 3 units ahead of the car and tilts by 4° (0.0698 rad).
            Camera camera3 = this.cameraController.getCamera();
            SimpleVector transformedCenter = this.player.getTransformedCenter();
            camera3.align(this.player);
            // The direction is read right after align and before setPosition and the moves, so the
            // look-ahead point follows the car's heading.
            SimpleVector normalize = camera3.getDirection().normalize();
            camera3.setPosition(transformedCenter);
            camera3.moveCamera(4, 0.1f);
            camera3.moveCamera(1, 1.5f);
            normalize.scalarMul(3.0f);
            camera3.lookAt(transformedCenter.calcAdd(normalize));
            camera3.rotateX(0.06981317f);
        }
    }

    /**
     * Per-frame step of the race: one phase branch runs per call, and nothing happens on the first
     * call or while paused. Loading runs fully inside one call and ends in the preload phase; the
     * later calls run texture preload, intro setup, intro and countdown, racing, and the finish
     * camera.
     */
    static void updateFrame(GameView3D view, FrameBuffer buffer, float delta) {
        if (view.firstFrame) {
            view.firstFrame = false;
        } else if (!view.paused) {
            // Until the phase reaches 0x100 this call loads the whole level.
            if (!AppUtils.highByteAtLeast(view.state, 256)) {
                // loading; progress is reported to the activity with message 7
                MemoryHelper.compact();
                view.mActivity.sendMessageWithObject(7, 0, -1.0f);
                int levelIndex;
                // Story mode (gameMode 0) loads the last played level and mode 1 loads index 0;
                // any other mode passes index -1 to LevelManager.
                if (view.gameMode == 0) {
                    levelIndex = PlayerProfile.getInstance().lastPlayed;
                } else if (view.gameMode == 1) {
                    levelIndex = 0;
                } else {
                    levelIndex = -1;
                }
                view.map = MapComponent.deserialize(
                        AppUtils.openAsset(LevelManager.getInstance().getMapFile(levelIndex, view.gameMode)));
                view.level = LevelManager.getInstance().getLevelAt(levelIndex, view.gameMode);
                view.mActivity.sendMessageWithObject(7, 10, -1.0f);
                if (view.gameMode == 0) {
                    LevelManager.getInstance().setStoryForLevel(levelIndex);
                } else if (view.gameMode == 1) {
                    LevelManager.getInstance().setBonusStory(levelIndex);
                }
                view.mActivity.sendMessageWithObject(7, 20, -1.0f);
                view.road = view.map.roadInfo;
                // The half and quarter widths are derived once here and used for lateral placement
                // everywhere else; a width 12 road gives 6 and 3.
                view.road.roadHalfWidth = view.road.roadWidth / 2.0f;
                view.road.roadQuarterWidth = view.road.roadWidth / 4.0f;
                view.world = new World();
                view.light = new Light(view.world);
                view.light.setIntensity(255.0f, 255.0f, 255.0f);
                view.loadCameraProfile();
                view.cameraController = new CameraController(view.world);
                view.mActivity.sendMessageWithObject(7, 30, -1.0f);
                view.scene = new SceneLoader();
                // A failing scene load is logged and loading carries on, leaving skyBox unset.
                try {
                    view.scene.loadScene(view.level, view.map, view.world, buffer);
                    view.skyBox = view.scene.getSky();
                } catch (Exception e) {
                    D.log("load scene failed!");
                    e.printStackTrace();
                }
                view.mActivity.sendMessageWithObject(7, 40, -1.0f);
                view.missiles = new MissileSpawner(view);
                view.roadItems = new RoadItemManager(view);
                view.roadItems.addItems(view.level.entries);

                // finish line quad
                TextureManager textureManager = TextureManager.getInstance();
                // The texture is registered once per TextureManager, so a later load reuses it.
                if (!textureManager.containsTexture("finishline.png")) {
                    Texture texture = new Texture(AppUtils.openAsset("finishline.png"));
                    texture.enable4bpp(true);
                    textureManager.addTexture("finishline.png", texture);
                }
                // The quad extends 1 unit past each road edge and is 12/7 as deep as it is wide:
                // roadHalfWidth 6 gives halfWidth 7 and halfDepth 12, a 14 by 24 quad at y 0.
                float halfWidth = view.road.roadHalfWidth + 1.0f;
                float halfDepth = 12.0f * halfWidth / 7.0f;
                SimpleVector corner1 = new SimpleVector(-halfWidth, -0.0f, halfDepth);
                SimpleVector corner2 = new SimpleVector(-halfWidth, -0.0f, -halfDepth);
                SimpleVector corner3 = new SimpleVector(halfWidth, -0.0f, -halfDepth);
                SimpleVector corner4 = new SimpleVector(halfWidth, -0.0f, halfDepth);
                Object3D finishLine = new Object3D(2);
                // Two triangles share corner4 and corner2 and map the texture's full 0..1 range;
                // culling is off so the quad shows from both sides.
                finishLine.addTriangle(corner4, 1.0f, 0.0f, corner1, 0.0f, 0.0f, corner2, 0.0f, 1.0f);
                finishLine.addTriangle(corner4, 1.0f, 0.0f, corner2, 0.0f, 1.0f, corner3, 1.0f, 1.0f);
                finishLine.setCulling(false);
                finishLine.setTransparency(255);
                finishLine.getMesh().compress();
                finishLine.build();
                finishLine.setTexture("finishline.png");
                // The quad goes to the road's end point, pitched by the waypoint's vertical angle,
                // yawed by π/2 minus its heading, and lifted 0.03 units so it sits just above the
                // road surface rather than on it.
                float fullDistance = view.road.fullDistance;
                WayPoint lastWayPoint = view.road.getLastWayPoint(fullDistance);
                SimpleVector finishPos = lastWayPoint.posAside(view.road.getForward(fullDistance), 0.0f);
                finishLine.clearTranslation();
                finishLine.rotateX(lastWayPoint.angleV);
                finishLine.rotateY(-lastWayPoint.angleH + 1.5707964f);
                finishLine.translate(finishPos.x, finishPos.y - 0.03f, finishPos.z);
                view.world.addObject(finishLine);
                view.mActivity.sendMessageWithObject(7, 50, -1.0f);
                view.speedEffect = new ScreenSpeedEffect();
                view.minimap = new Minimap(view, LevelManager.getInstance().getLevelDescription(levelIndex, view.gameMode));
                view.effects = new RoadEffects(view);

                // The player's car comes from the level reward when reward.lastType is 0 or more,
                // otherwise from the profile; the same check lets reward.paused replace the car's
                // upgraded flag.
                CarModelLoader models = CarModelLoader.getInstance();
                view.cars = new ArrayList<>();
                int carIndex;
                if (view.level.reward != null && view.level.reward.lastType >= 0) {
                    carIndex = view.level.reward.lastType;
                } else {
                    carIndex = PlayerProfile.getInstance().carIndex;
                }
                CarSpec carData = (CarSpec) LevelManager.getInstance().carParams.get(carIndex);
                CarState carState = PlayerProfile.getInstance().carStates[carIndex];
                boolean upgraded;
                if (view.level.reward != null && view.level.reward.lastType >= 0) {
                    upgraded = view.level.reward.paused;
                } else {
                    upgraded = carState.upgraded;
                }
                // An upgraded car passes carData.grip to setTargetSpeed as its bonus, others pass
                // 0.
                float bonusSpeed = upgraded ? carData.grip : 0.0f;
                CarModel model = models.getModel(carIndex);
                view.player = Car.create(carData, view, view.road, model.getBody(), model.getFrontWheel(),
                        model.getRearWheel(), model.getShadow());
                // The player is the first car added, which keeps it at index 0 of cars.
                view.player.isPlayer = true;
                view.cars.add(view.player);
                view.player.addToWorld(view.world);
                view.player.setTargetSpeed(view.player.settings.steering, bonusSpeed, upgraded);
                view.mActivity.sendMessageWithObject(7, 60, -1.0f);
                // Levels with an active reward also get car 6 as the showcase car, added hidden
                // until startShowcase, and the cutscene shot list that startCutscene walks.
                if (view.level.reward != null && view.level.reward.active) {
                    CarSpec showcaseData = (CarSpec) LevelManager.getInstance().carParams.get(6);
                    CarModel showcaseModel = models.getModel(6);
                    view.showcaseCar = Car.create(showcaseData, view, view.road, showcaseModel.getBody(),
                            showcaseModel.getFrontWheel(), showcaseModel.getRearWheel(),
                            showcaseModel.getShadow());
                    view.showcaseCar.setTargetSpeed(0.097222224f, 0.0f, false);
                    view.showcaseCar.addToWorld(view.world);
                    view.showcaseCar.setVisible(false);
                    view.cutsceneShots = new ArrayList<>();
                    view.cutsceneShotIndex = -1;
                    // each shot: camera type, duration, optional camera offsets
                    view.cutsceneShots.add(new float[]{4.0f, 3.0f});
                    view.cutsceneShots.add(new float[]{1.0f, 1.5f, -0.2f, 5.0f, 2.0f});
                    view.cutsceneShots.add(new float[]{2.0f, 1.0f});
                    view.cutsceneShots.add(new float[]{7.0f, 3.0f});
                    view.cutsceneShots.add(new float[]{1.0f, 1.5f});
                }
                // Gold items exist only when level.startRank is 0 or more; startRank selects the
                // schedule in GoldItemGenerator.sequenceSpec.
                if (view.level.startRank >= 0) {
                    view.goldItems = new GoldItemGenerator(view);
                    view.goldItems.buildSchedule(GoldItemGenerator.sequenceSpec[view.level.startRank]);
                }
                // Opponent count is level.getCarValue(); each gets a random speed factor between
                // 0.98 and 1.02, fixed at 1.0 in mode 2.
                for (int i = 0; i < view.level.getCarValue(); i++) {
                    float speedFactor = AppUtils.randomFloat(0.98f, 1.02f);
                    if (view.level.mode == 2) {
                        speedFactor = 1.0f;
                    }
                    CarStats config;
                    int opponentCar;
                    // With npcAiMapping 1, opponent i uses rivals[i] and the car whose index is
                    // that rival's level minus 1; otherwise both the car and the rival config are
                    // random.
                    if (view.level.car.npcAiMapping == 1) {
                        opponentCar = view.level.rivals[i].level - 1;
                        config = view.level.rivals[i];
                    } else {
                        opponentCar = AppUtils.randomInt(0, LevelManager.getInstance().carParams.size());
                        config = view.level.rivals[AppUtils.randomInt(0, view.level.rivals.length)];
                    }
                    CarSpec opponentData = (CarSpec) LevelManager.getInstance().carParams.get(opponentCar);
                    CarModel opponentModel = models.getModel(opponentCar);
                    // A BossNpcAi config builds a BossCar; any other config builds a plain
                    // opponent Car.
                    if (!(config instanceof BossNpcAi)) {
                        Car car = Car.create(opponentData, view, view.road, false, opponentModel.getBody(),
                                opponentModel.getFrontWheel(), opponentModel.getRearWheel(),
                                opponentModel.getShadow(), config, speedFactor);
                        view.cars.add(car);
                        car.addToWorld(view.world);
                    } else {
                        BossCar car = BossCar.create(opponentData, view, view.road, opponentModel.getBody(),
                                opponentModel.getFrontWheel(), opponentModel.getRearWheel(),
                                opponentModel.getShadow(), (BossNpcAi) config, speedFactor);
                        view.cars.add(car);
                        car.addToWorld(view.world);
                    }
                    System.gc();
                }
                view.eliminatedCars = new ArrayList<>();
                view.mActivity.sendMessageWithObject(7, 80, -1.0f);
                view.hud = new RaceHud();
                // Activation stage 1 hides the item counts, and modes 2 and 4 hide both button
                // rows.
                if (PlayerProfile.getInstance().isActivationStage1()) {
                    view.hud.hideCounts();
                }
                if (view.level.mode == 2 || view.level.mode == 4) {
                    view.hud.hideLowerButtons();
                    view.hud.hideUpperButtons();
                }
                if (GameSettings.getInstance().getLapCount() == 2) {
                    view.hud.setSignal(2);
                }
                // Textures are compressed and objects compiled before the first chase camera
                // placement, and the FOV comes from the camera profile read earlier.
                TextureManager.getInstance().compress();
                view.world.compileAllObjects();
                view.updateChaseCamera(0.0f);
                view.cameraController.getCamera().setFOV(view.cameraFov);
                view.mActivity.sendMessageWithObject(7, 90, -1.0f);
                MemoryHelper.compact();
                try {
                    Thread.sleep(500L);
                } catch (InterruptedException e) {
                }
                view.loaded = true;
                view.mActivity.sendMessageWithObject(7, 100, -1.0f);
                // The phase passes through 0x100 and, once the preload list is built, moves on to
                // 0x200 within the same call.
                view.state = AppUtils.mergeMasked(view.state, 256, 65280);
                view.preloadTextures = new ArrayList<>();
                view.preloadTextures.add("effect_bomb.png");
                view.preloadTextures.add("effect_lightning.png");
                for (int i = 0; i < SpeedFlowEffect.TEXTURE_NAMES.length; i++) {
                    view.preloadTextures.add(SpeedFlowEffect.TEXTURE_NAMES[i]);
                }
                view.preloadTextures.add("effect_clash_fense.png");
                // Only level id 1 adds the five blurred scene texture names.
                if (view.level.id == 1) {
                    view.preloadTextures.add("SCENE_TEX_BLUR");
                    view.preloadTextures.add("SCENE_TEX_ADV_TERRAIN_BLUR");
                    view.preloadTextures.add("SCENE_TEX_ADV_SKYBOX_BLUR");
                    view.preloadTextures.add("SCENE_TEX_ADV_TRANS_BLUR");
                    view.preloadTextures.add("SCENE_TEX_ADV_OPAQUE_BLUR");
                }
                view.preloadIndex = 0;
                view.state = AppUtils.mergeMasked(view.state, 512, 65280);
                return;
            }
            if (AppUtils.maskEquals(view.state, 512, 65280)) {
                // one texture is bound per frame so that it gets uploaded before the race
                if (view.scene.preloadObject != null) {
                    // With L names, calls 0 to L−1 bind them, call L binds the scene's default
                    // texture back, and call L+1 runs resetRace; with no preload object resetRace
                    // runs at once. L = 10 therefore takes 12 frames.
                    if (view.preloadIndex < view.preloadTextures.size()) {
                        view.scene.preloadObject.setTexture(view.preloadTextures.get(view.preloadIndex));
                    } else if (view.preloadIndex == view.preloadTextures.size()) {
                        view.scene.preloadObject.setTexture(view.scene.defaultTexture);
                    } else {
                        view.resetRace();
                    }
                    view.preloadIndex++;
                } else {
                    view.resetRace();
                }
            } else if (AppUtils.maskEquals(view.state, 768, 65280)) {
                // Phase 0x300 from resetRace enters intro step 2 (1026 = 0x400 | 2) and sweeps the
                // camera around the car on random diagonal sides, from offset (±8, −3, ±6) to (±6,
                // −3, ±8), 3 units above the car.
                view.state = 1026;
                view.mActivity.sendMessageWithObject(8, null, -1.0f);
                SimpleVector transformedCenter = view.player.getTransformedCenter();
                float signX;
                if (AppUtils.randomInt(0, 2) == 0) {
                    signX = 1.0f;
                } else {
                    signX = -1.0f;
                }
                float signZ;
                if (AppUtils.randomInt(0, 2) == 0) {
                    signZ = 1.0f;
                } else {
                    signZ = -1.0f;
                }
                SimpleVector from = transformedCenter.calcAdd(new SimpleVector(8.0f * signX, -3.0f, 6.0f * signZ));
                SimpleVector to = transformedCenter.calcAdd(new SimpleVector(signX * 6.0f, -3.0f, signZ * 8.0f));
                view.cameraController.setCameraPosition(from);
                view.cameraController.lookAt(transformedCenter);
                view.cameraController.animatePosition(from, to);
                view.mActivity.sendTextMessage("game_engine_start", 0);
                view.player.setTrail(true);
            } else {
                // The delta is truncated to whole milliseconds, so a 16.7 ms frame adds 16.
                int deltaMs = (int) (1000.0f * delta);
                if (AppUtils.highByteAtLeast(view.state, 1024)) {
                    view.countdownMs += (long) deltaMs;
                }
                if (AppUtils.highByteAtLeast(view.state, 1280)) {
                    view.raceMs += (long) deltaMs;
                    view.eliminationTimer += delta;
                }
                if (view.scene != null) {
                    view.scene.animateLights(delta);
                }
                if (AppUtils.maskEquals(view.state, 1024, 65280)) {
                    // intro camera moves, guide prompts and countdown
                    view.player.updateTrail(delta);
                    if (AppUtils.maskEquals(view.state, 2, 255)) {
                        // Step 2 ends when cameraController.update returns false; step 3 then
                        // sweeps closer and lower, from (±6, −0.1, ±3) to (±3.5, −0.1, ±2.5), with
                        // a 6° tilt.
                        if (!view.cameraController.update(delta)) {
                            view.state = AppUtils.mergeMasked(view.state, 3, 255);
                            SimpleVector transformedCenter = view.player.getTransformedCenter();
                            float signX;
                            if (AppUtils.randomInt(0, 2) == 0) {
                                signX = 1.0f;
                            } else {
                                signX = -1.0f;
                            }
                            float signZ;
                            if (AppUtils.randomInt(0, 2) == 0) {
                                signZ = 1.0f;
                            } else {
                                signZ = -1.0f;
                            }
                            SimpleVector from = transformedCenter.calcAdd(new SimpleVector(6.0f * signX, -0.1f,
                                    3.0f * signZ));
                            SimpleVector to = transformedCenter.calcAdd(new SimpleVector(signX * 3.5f, -0.1f,
                                    signZ * 2.5f));
                            view.cameraController.animatePosition(from, to);
                            view.cameraController.getCamera().rotateX(0.10471976f);
                        }
                    } else if (AppUtils.maskEquals(view.state, 3, 255)) {
                        if (!view.cameraController.update(delta)) {
                            // The activation prompt step (4) is used only after the guide stage and
                            // before activation, on a category 0 level. Otherwise the intro goes
                            // straight to step 5.
                            if (PlayerProfile.getInstance().isActivationStage2() && view.level.maxPlayers == 0) {
                                view.state = AppUtils.mergeMasked(view.state, 4, 255);
                            } else {
                                view.state = AppUtils.mergeMasked(view.state, 5, 255);
                            }
                            // When the second sweep ends, the chase camera takes over, the
                            // player's trail stops and the HUD panels slide in.
                            view.updateChaseCamera(delta);
                            view.player.setTrail(false);
                            view.hud.slideInPanels();
                        }
                    } else if (AppUtils.maskEquals(view.state, 4, 255)) {
                        // Step 4 pauses only in story mode; the step advances in the same call, so
                        // the pause and message 121 happen once and the intro continues once the
                        // pause is cleared.
                        if (view.gameMode == 0) {
                            view.paused = true;
                            view.pauseCount++;
                            view.mActivity.sendMessageWithObject(121, null, -1.0f);
                        }
                        view.state = AppUtils.mergeMasked(view.state, 5, 255);
                    } else if (AppUtils.maskEquals(view.state, 5, 255)) {
                        // A reward tag pauses the race and sends the tag text with message 122; a
                        // reward label is sent as a text message.
                        if (view.level.reward != null) {
                            if (view.level.reward.tag != null) {
                                view.paused = true;
                                view.pauseCount++;
                                String message = view.level.reward.tag;
                                view.mActivity.sendMessageWithObject(122, message, -1.0f);
                            }
                            if (view.level.reward.label != null) {
                                String sound = view.level.reward.label;
                                view.mActivity.sendTextMessage(sound, 0);
                            }
                        }
                        // Step 6 pauses for the item shop while an item runs low. Step 7 starts the
                        // countdown wait.
                        if (PlayerProfile.getInstance().isAnyItemLow()) {
                            view.state = AppUtils.mergeMasked(view.state, 6, 255);
                        } else {
                            view.state = AppUtils.mergeMasked(view.state, 7, 255);
                        }
                    } else if (AppUtils.maskEquals(view.state, 6, 255)) {
                        view.paused = true;
                        view.pauseCount++;
                        view.mActivity.sendMessageWithObject(123, null, -1.0f);
                        view.state = AppUtils.mergeMasked(view.state, 7, 255);
                    } else if (AppUtils.maskEquals(view.state, 7, 255)) {
                        // Thresholds are measured from the start of the intro, camera sweeps
                        // included: 3 at 5000 ms, 2 at 6000, 1 at 7000 and GO with startRace at
                        // 8000. Paused time is not counted because updateFrame returns early while
                        // paused.
                        if (view.countdownMs > 5000L) {
                            view.state = AppUtils.mergeMasked(view.state, 8, 255);
                            view.mActivity.sendMessageWithObject(116, 3, -1.0f);
                            view.mActivity.sendTextMessage("game_start_3", 0);
                        }
                    } else if (AppUtils.maskEquals(view.state, 8, 255)) {
                        if (view.countdownMs > 6000L) {
                            view.state = AppUtils.mergeMasked(view.state, 9, 255);
                            view.mActivity.sendMessageWithObject(116, 2, -1.0f);
                            view.mActivity.sendTextMessage("game_start_2", 0);
                            view.hud.setResultPanel(true);
                        }
                    } else if (AppUtils.maskEquals(view.state, 9, 255)) {
                        if (view.countdownMs > 7000L) {
                            view.state = AppUtils.mergeMasked(view.state, 10, 255);
                            view.mActivity.sendMessageWithObject(116, 1, -1.0f);
                            view.mActivity.sendTextMessage("game_start_1", 0);
                        }
                    } else if (AppUtils.maskEquals(view.state, 10, 255) && view.countdownMs > 8000L) {
                        view.mActivity.sendMessageWithObject(116, 0, -1.0f);
                        view.mActivity.sendMessageWithObject(116, -1, 1.0f);
                        view.mActivity.sendTextMessage("game_start_go", 0);
                        view.mActivity.sendTextMessage("game");
                        view.startRace();
                    }
                } else {
                    if (AppUtils.maskEquals(view.state, 1280, 65280)) {
                        if ((view.level.mode == 2 || view.level.mode == 4) && view.timerRunning) {
                            view.timedElapsed += delta;
                        }
                        // Each car is updated once per frame: the player checks hazards and
                        // opponents run their AI against the player, then every car's update sees
                        // the full list.
                        for (Car car : view.cars) {
                            if (car.isPlayer) {
                                car.checkHazards();
                            } else {
                                car.updateAi(delta, view.player);
                            }
                            car.update(delta, view.cars);
                        }
                        if (view.goldItems != null) {
                            view.goldItems.update(view.player);
                        }
                        if (view.missiles != null) {
                            view.missiles.update(delta);
                        }
                        if (view.roadItems != null) {
                            view.roadItems.spinItems(delta);
                        }
                        if (view.effects != null) {
                            view.effects.update(delta);
                        }
                        // A drift ends 0.3 s after stopDrift unless startDrift cancels the delay
                        // first; the end keeps the best distance and sends the final score to the
                        // HUD.
                        if (view.drifting && view.driftEndDelay > 0.0f) {
                            view.driftEndDelay -= delta;
                            if (view.driftEndDelay <= 0.0f && view.drifting) {
                                view.drifting = false;
                                view.driftEndDelay = -1.0f;
                                if (view.driftDistance > view.bestDriftDistance) {
                                    view.bestDriftDistance = view.driftDistance;
                                }
                                view.hud.updateScore(false, view.driftDistance, view.driftLevel, false);
                            }
                        }
                        // Shots advance when their duration runs out: indices 0 to 2 step to the
                        // next shot (message 44 on reaching 2), shot 3 is re-applied on each
                        // expiry so it runs until endShowcase jumps to shot 4, and shot 4 sends
                        // message 45 and stops advancing. At index -1 the last camera type keeps
                        // running without params.
                        if (view.cutsceneActive) {
                            float[] params = null;
                            if (view.cutsceneShotIndex >= 0) {
                                view.cutsceneShotTime += delta;
                                if (view.cutsceneShotTime >= view.cutsceneShotDuration) {
                                    if (view.cutsceneShotIndex < 3) {
                                        view.cutsceneShotIndex++;
                                        view.applyCutsceneShot();
                                        if (view.cutsceneShotIndex == 2) {
                                            view.mActivity.sendMessageWithObject(44, null, -1.0f);
                                        }
                                    } else if (view.cutsceneShotIndex == 3) {
                                        view.applyCutsceneShot();
                                    } else if (view.cutsceneShotIndex >= view.cutsceneShots.size() - 1) {
                                        if (view.cutsceneShotIndex == view.cutsceneShots.size() - 1) {
                                            view.mActivity.sendMessageWithObject(45, 3, -1.0f);
                                        }
                                        view.cutsceneShotIndex = -1;
                                    }
                                }
                                params = view.cutsceneShotParams;
                            }
                            view.updateCutsceneCamera(delta, params);
                        } else {
                            view.updateChaseCamera(delta);
                        }
                        view.hud.updateRace(view.level, view.raceMs, view.player, view.cars.size(), view.bonusGold,
                                view.timeLimitFactor);
                        // Reward triggers get 0 with the race seconds, 3 with the player's
                        // trackDistance, and 1 with each opponent's lead over the player when that
                        // lead is positive.
                        if (view.level.reward != null) {
                            view.level.reward.tryFire(0, view.raceMs * 0.001f);
                            view.level.reward.tryFire(3, view.player.trackDistance);
                            for (int i = 0; i < view.cars.size(); i++) {
                                Car car = view.cars.get(i);
                                if (!car.isPlayer) {
                                    float lead = car.trackDistance - view.player.trackDistance;
                                    if (lead > 0.0f) {
                                        view.level.reward.tryFire(1, lead);
                                    }
                                }
                            }
                        }
                        view.updateRanks();
                        // Only modes 1, 2 and 4 call checkRaceEnd from here; every other mode,
                        // mode 0 included, returns without it.
                        if (view.level.mode != 2 && view.level.mode != 4) {
                            if (view.level.mode == 1) {
                                view.checkRaceEnd();
                                // The eliminated car leaves cars and is hidden at once; ranks are
                                // recomputed on the next frame. Message 107 carries the player's
                                // laps, and two remaining cars choose the last-survivor sound over
                                // the two appraise sounds.
                                if (view.eliminatedCar != null && !view.eliminatedCars.contains(view.eliminatedCar)) {
                                    view.eliminatedCars.add(view.eliminatedCar);
                                    view.cars.remove(view.eliminatedCar);
                                    view.eliminatedCar.reset();
                                    view.eliminatedCar.setVisible(false);
                                    view.mActivity.sendMessageWithObject(107, view.player.laps, -1.0f);
                                    view.mActivity.sendMessageWithObject(118, null, -1.0f);
                                    String sound = view.cars.size() == 2 ? "game_survival_last"
                                            : AppUtils.randomInt(0, 2) == 0 ? "game_appraise_1"
                                            : "game_appraise_2";
                                    view.mActivity.sendTextMessage(sound, 0);
                                    return;
                                }
                            }
                            return;
                        }
                        view.checkRaceEnd();
                        return;
                    }
                    if (AppUtils.maskEquals(view.state, 1536, 65280)) {
                        // finish camera, then the result screen
                        for (Car car : view.cars) {
                            if (car.isPlayer) {
                                car.checkHazards();
                            } else {
                                car.updateAi(delta, view.player);
                            }
                            car.update(delta, view.cars);
                        }
                        // Cars keep driving while the camera stays at finishCameraPos and tracks
                        // the player.
                        view.cameraController.setCameraPosition(view.finishCameraPos);
                        if (view.finishCameraType == 0) {
                            view.cameraController.lookAt(
                                    view.player.getTransformedCenter().calcAdd(new SimpleVector(0.0f, -0.5f, 0.0f)));
                            // Type 0 starts a renderer transition when the player reaches
                            // finishSlowMotionDistance, 2 units before the camera, then after 0.02
                            // s of frame time starts the reverse transition and moves to the final
                            // countdown.
                            if (view.finishStep == 0) {
                                if (view.player.roadDistance >= view.finishSlowMotionDistance) {
                                    view.renderer.startTransition(true, 0.01f, -1.0f);
                                    view.finishStep = 1;
                                }
                            } else if (view.finishStep == 1) {
                                view.finishTimer += delta;
                                if (view.finishTimer >= 0.02f) {
                                    view.renderer.startTransition(false, 1.0f, 0.5f);
                                    view.finishStep = 100;
                                    view.finishTimer = 0.0f;
                                }
                            }
                        } else {
                            view.cameraController.lookAt(view.player.getTransformedCenter());
                            view.finishStep = 100;
                        }
                        // After 4 s (type 0) or 6 s (type 1) the phase becomes 0x700 with the step
                        // kept and all cars stop; step 11, a win, sends the result with message
                        // 12, any other step with message 13.
                        if (view.finishStep == 100) {
                            view.finishTimer += delta;
                            if (view.finishTimer >= (view.finishCameraType == 0 ? 4.0f : 6.0f)) {
                                view.state = view.state & 0xff | 0x700;
                                for (Car car : view.cars) {
                                    car.stopDriving();
                                }
                                if (AppUtils.maskEquals(view.state, 11, 255)) {
                                    PrizeInfo prize = view.result;
                                    view.mActivity.sendMessageWithObject(12, prize, -1.0f);
                                    return;
                                }
                                PrizeInfo prize = view.result;
                                view.mActivity.sendMessageWithObject(13, prize, -1.0f);
                                return;
                            }
                        }
                        return;
                    }
                }
            }
        }
    }

    /**
     * Draws the 2D layers over the 3D frame in order: speed effect, minimap, then HUD, which is
     * updated with the delta before drawing. Each is null-checked because they are created partway
     * through loading.
     */
    static void drawOverlays(GameView3D view, FrameBuffer buffer, float delta) {
        if (view.speedEffect != null) {
            view.speedEffect.render(buffer, delta);
        }
        if (view.minimap != null) {
            view.minimap.drawMinimap(buffer);
        }
        if (view.hud != null) {
            view.hud.update(delta);
            view.hud.draw(buffer);
        }
    }

    /**
     * Places the chase camera for the value GameSettings.getScore() returns: 1 gives a fixed view
     * from the car looking 3 units ahead, 0 an eased trailing view with steering yaw, and any
     * other value leaves the position as it was. Roll easing and rotateZ apply in every case.
     */
    private void updateChaseCamera(float f) {
        GameSettings settings = GameSettings.getInstance();
        if (settings.getScore() == 1) {
            SimpleVector transformedCenter = this.player.getTransformedCenter();
            this.cameraController.getCamera().align(this.player);
            SimpleVector normalize = this.cameraController.getCamera().getDirection().normalize();
            this.cameraController.getCamera().setPosition(transformedCenter);
            this.cameraController.getCamera().moveCamera(4, 0.1f);
            this.cameraController.getCamera().moveCamera(1, 1.5f);
            normalize.scalarMul(3.0f);
            SimpleVector calcAdd = transformedCenter.calcAdd(normalize);
            this.cameraController.getCamera().lookAt(calcAdd);
            this.cameraController.getCamera().rotateX(0.06981317f);
        } else if (settings.getScore() == 0) {
            this.cameraController.getCamera().align(this.player);
            // While steering, yaw changes by a fifth of the steer value per frame within ±π/4; a
            // steer value of 0.5 reaches −0.785 after 8 frames. When released it shrinks by a
            // factor of 1.05 per frame, so the decay rate depends on the frame rate.
            if (this.mActivity.isSteering()) {
                this.yawAngle = AppUtils.clampFloat(-0.7853982f, 0.7853982f,
                        this.yawAngle - this.mActivity.getSteerValue() / 5.0f);
            } else {
                this.yawAngle /= 1.05f;
            }
            this.cameraController.getCamera().rotateY(this.yawAngle);
            SimpleVector transformedCenter2 = this.player.getTransformedCenter();
            // Offsets ease toward cameraTarget with blend 4 × f and snap within 0.01, so
            // setBoostView changes glide instead of jumping.
            if (!this.cameraCurrent.equals(this.cameraTarget)) {
                float c = AppUtils.lerpClamped(this.cameraCurrent.x, this.cameraTarget.x, 4.0f * f);
                float c2 = AppUtils.lerpClamped(this.cameraCurrent.y, this.cameraTarget.y, 4.0f * f);
                float c3 = AppUtils.lerpClamped(this.cameraCurrent.z, this.cameraTarget.z, 4.0f * f);
                this.cameraCurrent.set(c, c2, c3);
                if (this.cameraCurrent.distance(this.cameraTarget) <= 0.01f) {
                    this.cameraCurrent.set(this.cameraTarget);
                }
            }
            this.cameraController.getCamera().setPosition(transformedCenter2);
            this.cameraController.getCamera().moveCamera(4, this.cameraCurrent.y);
            this.cameraController.getCamera().moveCamera(2, this.cameraCurrent.x);
            this.cameraController.getCamera().lookAt(transformedCenter2);
            this.cameraController.getCamera().rotateX(this.cameraCurrent.z);
        }
        // Roll eases the same way with a 0.001 snap and is applied last, on top of whichever view
        // was set.
        if (this.currentRoll != this.targetRoll) {
            this.currentRoll = AppUtils.lerpClamped(this.currentRoll, this.targetRoll, 4.0f * f);
            if (Math.abs(this.targetRoll - this.currentRoll) <= 0.001f) {
                this.currentRoll = this.targetRoll;
            }
        }
        this.cameraController.getCamera().rotateZ(this.currentRoll);
    }

    /**
     * Runs the given shot and switches the racing phase to the cutscene camera; the player becomes
     * invulnerable and loses boost, and allowSound(null) holds until endCutscene allows the gold
     * sound again.
     */
    private void startCutscene(int shotIndex) {
        this.cutsceneShotIndex = shotIndex;
        applyCutsceneShot();
        this.cutsceneActive = true;
        this.player.setInvulnerable(true);
        this.player.setBoost(false);
        SoundManager.getInstance().allowSound((String) null);
    }

    /**
     * Reverses startShowcase: the saved player car takes over the showcase car's progress,
     * steering and speed, is shown and restarted, and returns to slot 0 while the showcase car is
     * hidden and stopped. savedPlayer must have been set by startShowcase. The closing cutscene
     * then starts at shot 4.
     */
    public final void endShowcase() {
        this.savedPlayer.laps = this.player.laps;
        this.savedPlayer.waypointIndex = this.player.waypointIndex;
        this.savedPlayer.segmentProgress = this.player.segmentProgress;
        this.savedPlayer.lateralOffset = this.player.lateralOffset;
        this.savedPlayer.trackDistance = this.player.trackDistance;
        this.savedPlayer.roadDistance = this.player.trackDistance;
        this.savedPlayer.steerAngle = this.player.steerAngle;
        this.savedPlayer.setVisible(true);
        this.savedPlayer.startDriving();
        this.savedPlayer.speed = this.player.speed;
        this.showcaseCar.setVisible(false);
        this.showcaseCar.stopDriving();
        this.player = this.savedPlayer;
        this.cars.set(0, this.player);
        this.showcaseActive = false;
        this.player.centerLane();
        startCutscene(4);
    }

    public final void releaseSteering() {
        // Racing phase only: the camera roll target returns to 0 and the wheel is centered.
        if (AppUtils.maskEquals(this.state, 1280, 65280)) {
            this.targetRoll = 0.0f;
            this.player.resetWheel();
        }
    }

    /**
     * Moves to the next drop distance; until this is called shouldDropItem keeps returning true
     * for the same one.
     */
    public final void nextItemDrop() {
        this.itemDropIndex++;
    }

    /**
     * Starts the 0.3 s end delay counted down in updateFrame instead of ending the drift at once,
     * and sends the drift sound name remembered by startDrift with flag 1.
     */
    final void stopDrift() {
        this.driftEndDelay = 0.3f;
        String sound = this.driftSound;
        this.mActivity.sendTextMessage(sound, 1);
    }

    /**
     * Mode 0: true on the final lap within 300 units of fullDistance, e.g. lap index 2 of 3 at
     * roadDistance 700 or more on a 1000 road. Mode 1: true in the last 5 s before the next
     * elimination. Modes 2 and 4: within 10 s of level.timeLimit. Other modes: false.
     */
    public final boolean isNearFinish() {
        boolean near = true;
        if (this.level.mode == 0) {
            if (this.player.laps != this.level.laps - 1
                    || !(this.player.roadDistance >= this.road.fullDistance - 300.0f)) {
                near = false;
            }
        } else if (this.level.mode != 2 && this.level.mode != 4) {
            if (this.level.mode == 1) {
                if (!(this.eliminationTimer > 15.0f)) {
                    near = false;
                }
            } else {
                near = false;
            }
        } else if (!(this.timedElapsed > this.level.timeLimit - 10.0f)) {
            near = false;
        }
        return near;
    }

    /**
     * Returns 0 before loading finishes, the HUD button code when hitTestButton gives a positive
     * value, and 1100 for any other touch.
     */
    public final int hitTest(int x, int y) {
        int hit;
        if (!this.loaded) {
            hit = 0;
        } else {
            hit = this.hud.hitTestButton(x, y);
            if (hit <= 0) {
                hit = 1100;
            }
        }
        return hit;
    }

    public final void deactivate() {
        this.active = false;
    }

    public final void steer(float steering) {
        // Steering is ignored until the player car exists.
        if (this.player != null) {
            this.player.steer(steering);
        }
    }

    public final void showPanel(int panel) {
        this.hud.playFlash(panel);
    }

    public final void sendEvent(int effectId, Object data) {
        this.mActivity.sendMessageWithObject(effectId, data, -1.0f);
    }

    /**
     * Starting while already drifting keeps the original start distance and level and only cancels
     * a pending end, so a drift interrupted for under 0.3 s continues. Each call picks one of two
     * drift sounds at random and keeps it for stopDrift.
     */
    final void startDrift(Car car) {
        if (!this.drifting) {
            this.driftStartDistance = car.trackDistance;
            this.driftDistance = 0.0f;
            this.driftLevel = -1;
        }
        this.drifting = true;
        this.driftEndDelay = -1.0f;
        this.hud.updateScore(true, 0.0f, -1, false);
        this.driftSound = AppUtils.randomInt(0, 2) == 0 ? "game_drift_1" : "game_drift_2";
        String sound = this.driftSound;
        this.mActivity.sendTextMessage(sound, 0);
    }

    /**
     * Handles reward events by value: 0 enables and 1 disables AI on all cars, 2 stops and 3 ends
     * the boost of the listed cars, 4 to 6 send message 98 with 2, 3 or 1 only in activation stage
     * 1, and 7 and 8 send messages 41 and 43. Other values do nothing.
     */
    @Override
    public final void onEvent(QueuedEvent event) {
        int i = 0;
        PlayerProfile profile = PlayerProfile.getInstance();
        if (event.value == 0) {
            // Event values 2 and 3 take comma-separated indices into cars, where 0 is the player
            // and opponents follow in load order. A non-numeric entry throws.
            for (; i < this.cars.size(); i++) {
                this.cars.get(i).setAiEnabled(true);
            }
            return;
        }
        if (event.value == 1) {
            for (int j = 0; j < this.cars.size(); j++) {
                this.cars.get(j).setAiEnabled(false);
            }
        } else if (event.value == 2) {
            String[] indices = event.label.split(",");
            for (int j = 0; j < indices.length; j++) {
                int index = Integer.parseInt(indices[j]);
                this.cars.get(index).stopDriving();
            }
        } else if (event.value == 3) {
            String[] indices = event.label.split(",");
            for (; i < indices.length; i++) {
                int index = Integer.parseInt(indices[i]);
                this.cars.get(index).endBoost();
            }
        } else if (event.value == 4) {
            if (profile.isActivationStage1()) {
                this.mActivity.sendMessageWithObject(98, 2, -1.0f);
            }
        } else if (event.value == 5) {
            if (profile.isActivationStage1()) {
                this.mActivity.sendMessageWithObject(98, 3, -1.0f);
            }
        } else if (event.value == 6) {
            if (profile.isActivationStage1()) {
                this.mActivity.sendMessageWithObject(98, 1, -1.0f);
            }
        } else if (event.value == 7) {
            this.mActivity.sendMessageWithObject(41, null, -1.0f);
        } else if (event.value == 8) {
            this.mActivity.sendMessageWithObject(43, null, -1.0f);
        }
    }

    public final void playSound(String sound) {
        this.mActivity.sendTextMessage(sound, 0);
    }

    public final void setControlsVisible(boolean visible) {
        this.hud.setButtons(visible);
    }

    /**
     * Uses an item without checking or reducing profile stock or the usage counters: 1 is nitro,
     * refused while nitro is active, 2 missile, 3 lightning. The loop body runs only in the racing
     * phase, so nothing is used outside it, and any other value returns false.
     */
    public final boolean useFreeItem(int item, boolean freeUse) {
        boolean used = false;
        while (AppUtils.maskEquals(this.state, 1280, 65280)) {
            if (item == 1) {
                if (!this.player.isNitroActive()) {
                    this.player.useNitro(freeUse);
                    used = true;
                }
                break;
            }
            if (item == 2) {
                this.player.emitRoadEvent();
                this.mActivity.sendTextMessage("game_item_missile", 0);
                used = true;
                break;
            }
            if (item == 3) {
                this.player.strikeLightning();
                this.mActivity.sendTextMessage("lightning_casted", 0);
                used = true;
                break;
            }
            if (item != 999) {
                break;
            }
            // 999 picks one of the three items at random
            item = AppUtils.randomInt(0, 3) + 1;
        }
        return used;
    }

    /**
     * Arms a fresh run: clears timers, pause, drift, gold and item counts, builds drop distances,
     * rebuilds the story queue, attaches the reward listener, undoes a showcase, returns
     * eliminated cars, puts every car on the grid and resets the camera. Phase 0x300 makes the
     * next updateFrame start the intro.
     */
    public final void resetRace() {
        this.mActivity.sendTextMessage("none");
        this.renderer.reset();
        this.scene.setTexturesBlurred(false);
        this.speedEffect.stop();
        this.state = 768;
        this.countdownMs = 0L;
        this.raceMs = 0L;
        this.eliminationTimer = 0.0f;
        this.paused = false;
        this.pauseCount = 0;
        this.timedElapsed = 0.0f;
        this.timerRunning = true;
        this.eliminatedCar = null;
        this.drifting = false;
        this.driftEndDelay = -1.0f;
        this.bestDriftDistance = 0.0f;
        this.bonusGold = 0;
        this.goldMultiplier = 1;
        this.nitroUsed = 0;
        this.missilesUsed = 0;
        this.lightningUsed = 0;
        if (this.level.getCarValue() > 0 && this.level.car.playerAttackedByNpc > 0) {
            // random, sorted drop points along the whole race distance
            int[] slots = new int[this.level.car.playerAttackedByNpc];
            // The first playerAttackedByNpc values of shuffledIndices(20) become slots, then an
            // exchange sort puts them in ascending order so shouldDropItem can walk them with one
            // index.
            int[] permutation = AppUtils.shuffledIndices(20);
            for (int i = 0; i < slots.length; i++) {
                slots[i] = permutation[i];
            }
            for (int i = 0; i < slots.length - 1; i++) {
                for (int j = i + 1; j < slots.length; j++) {
                    if (slots[j] < slots[i]) {
                        int tmp = slots[i];
                        slots[i] = slots[j];
                        slots[j] = tmp;
                    }
                }
            }
            // Slot s maps to (0.1 + 0.8·s/20) of the race distance, which is two road lengths in
            // mode 1 and laps road lengths otherwise. With 3 laps of 1000 and slots 3, 7, 12 the
            // drops fall at 660, 1140 and 1740; slot 19 gives 86%, the latest point.
            float raceDistance = this.road.fullDistance * (this.level.mode == 1 ? 2 : this.level.laps);
            this.itemDropDistances = new float[slots.length];
            for (int i = 0; i < this.itemDropDistances.length; i++) {
                this.itemDropDistances[i] = (0.1f + 0.8f * slots[i] / 20.0f) * raceDistance;
            }
        } else {
            this.itemDropDistances = null;
        }
        this.itemDropIndex = 0;
        // The story queue drops each event as it fires, so a replay builds it again.
        if (this.gameMode == 0) {
            LevelManager.getInstance().setStoryForLevel(LevelManager.getInstance().levels.indexOf(this.level));
        } else if (this.gameMode == 1) {
            LevelManager.getInstance().setBonusStory(LevelManager.getInstance().bonusLevels.indexOf(this.level));
        }
        if (this.level.reward != null) {
            this.level.reward.setListener(this);
        }
        // A running showcase is ended first so that player and slot 0 refer to the player's own
        // car before it is reset.
        if (this.showcaseActive) {
            endShowcase();
            this.savedPlayer = null;
        }
        this.player.reset();
        // The player takes grid slot 0 of GameTables.SPEED_POINTS: a road distance and a lateral
        // factor scaled by roadHalfWidth.
        this.player.placeAt(GameTables.SPEED_POINTS[0][0], this.road.roadHalfWidth * GameTables.SPEED_POINTS[0][1]);
        // Eliminated opponents are shown again and appended after the cars still racing.
        for (Car car : this.eliminatedCars) {
            if (!this.cars.contains(car)) {
                car.setVisible(true);
                this.cars.add(car);
            }
        }
        this.eliminatedCars.clear();
        int gridIndex = 0;
        for (int i = 0; i < this.cars.size(); i++) {
            Car car = this.cars.get(i);
            if (!car.isPlayer) {
                car.reset();
                // grid slot 0 belongs to the player
                if (gridIndex == 0) {
                    gridIndex++;
                }
                car.placeAt(GameTables.SPEED_POINTS[gridIndex][0],
                        this.road.roadHalfWidth * GameTables.SPEED_POINTS[gridIndex][1]);
                gridIndex++;
            }
        }
        if (this.goldItems != null) {
            this.goldItems.reset();
            this.goldItems.recycleItems(this.player);
        }
        this.hud.showResult(this.level, this.cars.size());
        this.hud.hidePanels();
        this.yawAngle = 0.0f;
        this.currentRoll = 0.0f;
        this.targetRoll = 0.0f;
        // The camera restarts at the profile offsets with no yaw or roll, which also undoes a
        // boost view.
        this.cameraTarget.set(this.cameraOut, this.cameraUp, this.cameraAngleX);
        this.cameraCurrent.set(this.cameraTarget);
    }

    public final void showHudEffect(int effect) {
        // Effect 119 passes the player's maxAngle setting to the HUD; every other effect passes
        // 3.0.
        if (effect == 119) {
            this.hud.setStage(effect, this.player.settings.maxAngle);
        } else {
            this.hud.setStage(effect, 3.0f);
        }
    }

    /**
     * driftDistance is the car's trackDistance gain since startDrift, and the scan walks
     * GameTables.DISTANCES from the top to the highest threshold reached, -1 if none. The level
     * only rises within a drift: a new level 0 plays voice 0 or 1 at random, higher levels play
     * voice level+1, so reaching index 2 plays game_drift_voice_3. The HUD is told whether the
     * level went up.
     */
    final void updateDrift(Car car) {
        if (this.drifting) {
            this.driftDistance = car.trackDistance - this.driftStartDistance;
            int reached = GameTables.DISTANCES.length - 1;
            while (true) {
                if (reached < 0) {
                    reached = -1;
                    break;
                }
                if (this.driftDistance >= GameTables.DISTANCES[reached]) {
                    break;
                }
                reached--;
            }
            boolean levelUp;
            if (reached > this.driftLevel) {
                this.driftLevel = reached;
                if (this.driftLevel == 0) {
                    String sound = AppUtils.randomInt(0, 2) == 0 ? "game_drift_voice_0" : "game_drift_voice_1";
                    this.mActivity.sendTextMessage(sound, 0);
                    levelUp = true;
                } else {
                    String sound = "game_drift_voice_" + (this.driftLevel + 1);
                    this.mActivity.sendTextMessage(sound, 0);
                    levelUp = true;
                }
            } else {
                levelUp = false;
            }
            this.hud.updateScore(true, this.driftDistance, this.driftLevel, levelUp);
        }
    }

    /**
     * Racing phase only: steering left targets +10° of camera roll (0.1745 rad) and right −10°,
     * eased in by updateChaseCamera.
     */
    public final void startSteering(boolean steeringLeft) {
        if (AppUtils.maskEquals(this.state, 1280, 65280)) {
            this.targetRoll = steeringLeft ? 0.17453292f : -0.17453292f;
            this.player.turnWheel(steeringLeft);
        }
    }

    /**
     * True once distance reaches the next drop distance, and stays true until nextItemDrop
     * advances the index; false when no drops were set up or all have been used.
     */
    public final boolean shouldDropItem(float distance) {
        return this.itemDropDistances != null && this.itemDropIndex < this.itemDropDistances.length
                && distance >= this.itemDropDistances[this.itemDropIndex];
    }

    public final void detachListener() {
        if (this.level.reward != null) {
            this.level.reward.setListener((EventListener) null);
        }
    }

    /**
     * Racing phase only, and only when the matching refresh check reports stock above 0. In
     * activation stage 1 nothing is deducted and missiles and lightning use emitRoadEvents and
     * startLightningStorm; otherwise one unit is taken from the profile. Each use counts toward
     * the usage report and refreshes the HUD counters.
     */
    public final void useItem(int item) {
        if (AppUtils.maskEquals(this.state, 1280, 65280)) {
            PlayerProfile profile = PlayerProfile.getInstance();
            if (item == 1) {
                if (profile.refreshGasCheck() > 0 && !this.player.isNitroActive()) {
                    this.player.useNitro(false);
                    if (!PlayerProfile.getInstance().isActivationStage1()) {
                        profile.addGas(-1);
                    }
                    this.nitroUsed++;
                    this.hud.updateCounters();
                }
            } else if (item == 2) {
                if (profile.refreshMissileCheck() > 0) {
                    if (PlayerProfile.getInstance().isActivationStage1()) {
                        this.player.emitRoadEvents();
                    } else {
                        this.player.emitRoadEvent();
                        profile.addMissile(-1);
                    }
                    this.mActivity.sendTextMessage("game_item_missile", 0);
                    this.mActivity.sendTextMessage("game_item_missile_voice", 0);
                    this.missilesUsed++;
                    this.hud.updateCounters();
                }
            } else if (item == 3 && profile.refreshLightningCheck() > 0) {
                if (PlayerProfile.getInstance().isActivationStage1()) {
                    this.player.startLightningStorm();
                } else {
                    this.player.strikeLightning();
                    profile.addLightning(-1);
                }
                this.mActivity.sendTextMessage("game_item_lightning", 0);
                this.mActivity.sendTextMessage("game_item_lightning_voice", 0);
                this.lightningUsed++;
                this.hud.updateCounters();
            }
        }
    }

    /**
     * Boost sets the camera target to 10 out, 1.1 up and 8° pitch with blurred textures; turning
     * it off restores the profile offsets, and updateChaseCamera eases to either target.
     */
    public final void setBoostView(boolean enabled) {
        if (enabled) {
            this.cameraTarget.set(10.0f, 1.1f, 0.13962634f);
            this.scene.setTexturesBlurred(true);
            this.player.setBoostFx(true);
        } else {
            this.cameraTarget.set(this.cameraOut, this.cameraUp, this.cameraAngleX);
            this.scene.setTexturesBlurred(false);
            this.player.setBoostFx(false);
        }
    }

    /**
     * Each pushPause needs a matching popPause; the race resumes only when the count is back to
     * zero, and extra pops clamp at zero.
     */
    public final void pushPause() {
        this.paused = true;
        this.pauseCount++;
    }

    final void addBonusGold(int gold) {
        this.bonusGold += gold;
    }

    public final void setSpeedEffectVisible(boolean visible) {
        if (visible) {
            if (this.speedEffect != null) {
                this.speedEffect.start();
            }
        } else if (this.speedEffect != null) {
            this.speedEffect.stop();
        }
    }

    public final void popPause() {
        this.pauseCount--;
        if (this.pauseCount <= 0) {
            this.pauseCount = 0;
            this.paused = false;
        }
    }

    /**
     * The countdown (GameScreen.updateEffectState): levels 3..0 and -1 go to the HUD flashes, and
     * the active flag slides the goal panel in at "3" and out at "GO".
     */
    public final void setEffectLevel(int level) {
        showPanel(level);
    }

    public final void setEffectActive(boolean active) {
        setHudFlashing(active);
    }

    public final void setHudFlashing(boolean flashing) {
        this.hud.setResultPanel(flashing);
    }

    public final boolean isPaused() {
        return this.paused;
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
        Log.v("GC", "GameView3D");
    }

    /**
     * Final teardown: onPause stops the GL rendering, the activity reference is dropped, the
     * reward listener detached, world and scene emptied and all race references nulled. Methods
     * that use level, player, hud or mActivity cannot be called afterwards.
     */
    public final void release() {
        this.active = false;
        super.onPause();
        this.mActivity = null;
        if (this.level.reward != null) {
            this.level.reward.setListener((EventListener) null);
        }
        this.skyBox = null;
        if (this.world != null) {
            this.world.removeAll();
        }
        if (this.scene != null) {
            this.scene.clear();
            this.scene = null;
        }
        if (this.cars != null) {
            this.cars.clear();
            this.cars = null;
        }
        if (this.eliminatedCars != null) {
            this.eliminatedCars.clear();
            this.eliminatedCars = null;
        }
        this.player = null;
        this.eliminatedCar = null;
        this.savedPlayer = null;
        this.showcaseCar = null;
        this.map = null;
        this.level = null;
        this.road = null;
        System.gc();
    }

    public final boolean isRacing() {
        return AppUtils.maskEquals(this.state, 1280, 65280);
    }

    /**
     * True in both the finishing (0x600) and done (0x700) phases.
     */
    public final boolean isFinished() {
        return AppUtils.highByteAtLeast(this.state, 1536);
    }

    public final long getRaceMs() {
        return this.raceMs;
    }

    public final LevelInfo getLevel() {
        return this.level;
    }

    public final LevelData getLevelData() {
        return this.map.level;
    }

    public final RoadInfo getRoad() {
        return this.road;
    }

    public final World getWorld() {
        return this.world;
    }

    public final Car getPlayer() {
        return this.player;
    }

    public final RaceHud getHud() {
        return this.hud;
    }

    public final RoadItemManager getRoadItems() {
        return this.roadItems;
    }

    public final GoldItemGenerator getGoldItems() {
        return this.goldItems;
    }

    public final int getGameMode() {
        return this.gameMode;
    }

    public final void showResults() {
        this.mActivity.sendCloseMessage();
    }

    /**
     * Decides for the level mode whether the run is over and, if so, records it: phase 0x600 with
     * step 11 for a win or 12 for a loss, effects off, finish camera chosen, profile, gold and
     * reports written. Returns true only when the run finished on this call. Nothing is checked
     * while level.reward is active.
     */
    public final boolean checkRaceEnd() {
        boolean finished = false;
        if (this.level.reward == null || !this.level.reward.active) {
            boolean won;
            if (this.level.mode == 0) {
                // Mode 0 finishes when the laps are done; it is a win when the rank is at or
                // better than targetRank, e.g. rank 3 with target 3.
                if (this.player.laps >= this.level.laps) {
                    won = this.player.rank <= this.level.targetRank;
                    finished = true;
                } else {
                    won = false;
                    finished = false;
                }
            } else if (this.level.mode == 2) {
                // Mode 2 wins by completing the laps within timeLimit and loses as soon as
                // timedElapsed passes it.
                if (this.player.laps >= this.level.laps && this.timedElapsed <= this.level.timeLimit) {
                    won = true;
                    finished = true;
                } else if (this.timedElapsed > this.level.timeLimit) {
                    won = false;
                    finished = true;
                } else {
                    won = false;
                    finished = false;
                }
            } else if (this.level.mode == 4) {
                // Mode 4 ends at timeLimit × timeLimitFactor, e.g. 60 × 2 = 120 s. Before
                // activation stage 3 every call past the limit sends message 141 and returns
                // false; in stage 3 the first call sends 142 unless a prompt was already shown,
                // and the next call finishes as a win.
                if (this.timedElapsed >= this.level.timeLimit * this.timeLimitFactor) {
                    if (!PlayerProfile.getInstance().isActivationStage3()) {
                        this.endlessPromptShown = true;
                        this.mActivity.sendMessageWithObject(141, null, -1.0f);
                        return finished;
                    }
                    if (!this.endlessPromptShown) {
                        this.endlessPromptShown = true;
                        this.mActivity.sendMessageWithObject(142, null, -1.0f);
                        return finished;
                    }
                    won = true;
                    finished = true;
                } else {
                    won = false;
                    finished = false;
                }
            } else if (this.level.mode == 1 && this.eliminationTimer >= 20.0f) {
                // elimination: the last car drops out every 20 seconds
                this.eliminationTimer = 0.0f;
                // Takes the first car whose rank is at least the car count; with a tie at the back
                // no rank reaches the count and the last car in the list is taken. A last-placed
                // player loses; otherwise that car is marked for removal, and the race is won if
                // only two cars remained.
                int size = this.cars.size();
                Car last = null;
                for (int i = 0; i < size; i++) {
                    last = this.cars.get(i);
                    if (last.rank >= size) {
                        break;
                    }
                }
                if (last != null) {
                    if (last.isPlayer) {
                        won = false;
                        finished = true;
                    } else {
                        this.eliminatedCar = last;
                        if (size <= 2) {
                            won = true;
                            finished = true;
                        } else {
                            won = false;
                            finished = false;
                        }
                    }
                } else {
                    won = false;
                    finished = false;
                }
            } else {
                won = false;
                finished = false;
            }
            if (finished) {
                AchievementManager.getInstance().incrementCompleteCompetition();
                PlayerProfile profile = PlayerProfile.getInstance();
                float resultTime;
                String targetText;
                int resultRank;
                String actualText;
                // A win keeps the time and rank; a loss builds target and actual texts from
                // targetRank and rank (mode 0), the limit and elapsed time (mode 2) or the number
                // of remaining opponents (mode 1). Mode 4 gets no time or rank.
                if (this.level.mode == 0) {
                    if (won) {
                        resultTime = this.raceMs * 0.001f;
                        resultRank = this.player.rank;
                        targetText = "";
                        actualText = "";
                    } else {
                        targetText = String.format("\u83b7\u5f97\u524d%d\u540d", Integer.valueOf(this.level.targetRank));
                        actualText = String.format("\u7b2c%d\u540d", Integer.valueOf(this.player.rank));
                        resultTime = -1.0f;
                        resultRank = -1;
                    }
                } else if (this.level.mode == 2) {
                    if (won) {
                        resultTime = this.timedElapsed;
                        actualText = "";
                        targetText = "";
                        resultRank = 1;
                    } else {
                        targetText = LapTimeFormatter.formatLapTime(this.level.timeLimit);
                        actualText = LapTimeFormatter.formatLapTime(this.timedElapsed);
                        resultTime = -1.0f;
                        resultRank = -1;
                    }
                } else if (this.level.mode == 1) {
                    if (won) {
                        resultTime = this.raceMs * 0.001f;
                        resultRank = this.player.rank;
                        targetText = "";
                        actualText = "";
                    } else {
                        actualText = String.format("\u8fd8\u6709%d\u540d\u5bf9\u624b", Integer.valueOf(this.cars.size() - 1));
                        targetText = "\u6dd8\u6c70\u6240\u6709\u5bf9\u624b";
                        resultTime = -1.0f;
                        resultRank = -1;
                    }
                } else {
                    targetText = "";
                    resultTime = -1.0f;
                    resultRank = -1;
                    actualText = "";
                }
                // The step is set to 11 on a win or 12 on a loss, in phase 0x600; updateFrame's
                // finish branch reads it to choose the result message.
                this.state = (won ? 11 : 12) | 0x600;
                SoundManager.getInstance().playSound(won ? "game_congratulation" : "game_failed");
                this.player.setInvulnerable(true);
                this.player.resetWheel();
                this.hud.showFinish(won);
                setSpeedEffectVisible(false);
                setBoostView(false);
                // A win picks finish camera 0 or 1 at random, a loss always 1. Camera 0 sits low
                // at the road edge 200 units ahead on the player's side and triggers at 198;
                // camera 1 is 4 units up at a random lateral point. Both positions wrap modulo
                // fullDistance.
                if (won) {
                    this.finishCameraType = AppUtils.randomInt(0, 2);
                } else {
                    this.finishCameraType = 1;
                }
                this.finishStep = 0;
                this.finishTimer = 0.0f;
                if (this.finishCameraType == 0) {
                    this.finishCameraPos = roadPoint((this.player.roadDistance + 200.0f) % this.road.fullDistance,
                            (this.player.lateralOffset < 0.0f ? -1.0f : 1.0f) * this.road.roadHalfWidth, 0.5f);
                    this.finishSlowMotionDistance = (this.player.roadDistance + 198.0f) % this.road.fullDistance;
                } else {
                    this.finishCameraPos = roadPoint((this.player.roadDistance + 200.0f) % this.road.fullDistance,
                            AppUtils.randomFloat(-this.road.roadHalfWidth, this.road.roadHalfWidth), 4.0f);
                }
                if (this.gameMode == 0) {
                    if (won) {
                        AchievementManager.getInstance().incrementWinCompetition();
                        // Best time and rank are negative when no record exists; a faster time, or
                        // any time when none exists, is stored and sets newRecord.
                        float bestTime = profile.bestTimes[profile.lastPlayed];
                        float bestRank = profile.bestRanks[profile.lastPlayed];
                        boolean newRecord;
                        if (!(bestTime < 0.0f) && !(resultTime < bestTime)) {
                            newRecord = false;
                        } else {
                            profile.bestTimes[profile.lastPlayed] = resultTime;
                            bestTime = resultTime;
                            newRecord = true;
                        }
                        if (bestRank < 0.0f || resultRank < bestRank) {
                            profile.bestRanks[profile.lastPlayed] = resultRank;
                        }
                        // firstClear uses the rank read before the update, so the first win takes
                        // reward column 0 and later wins column 1.
                        boolean firstClear = bestRank < 0.0f;
                        int reward = GameTables.LEVEL_REWARDS[profile.lastPlayed][firstClear ? 0 : 1];
                        int totalGold = this.bonusGold + reward;
                        // The VIP pack quadruples goldMultiplier itself; gold paid is multiplier ×
                        // (bonusGold + reward), e.g. 4 × (30 + 200) = 920.
                        if (PlayerProfile.getInstance().getPurchaseVipPack()) {
                            this.goldMultiplier *= 4;
                        }
                        profile.addGold(this.goldMultiplier * totalGold);
                        // Winning the highest unlocked level opens the next one, and reaching
                        // progress 20 also unlocks car 6.
                        if (profile.levelProgress == profile.lastPlayed) {
                            profile.levelProgress++;
                            if (profile.levelProgress == 20 && PlayerProfile.getInstance().carStates[6].locked) {
                                PlayerProfile.getInstance().carStates[6].locked = false;
                            }
                            this.newLevelUnlocked = true;
                        }
                        if (profile.isActivationStage1() && this.level.maxPlayers == 0 && profile.levelProgress > 0) {
                            profile.activation = 8193;
                            profile.guideGoldMode = true;
                        }
                        profile.saveProfile();
                        this.result = PrizeInfo.create(LapTimeFormatter.formatLapTime(resultTime),
                                bestTime == 0.0f ? "\u5c1a\u65e0\u8bb0\u5f55" : LapTimeFormatter.formatLapTime(bestTime),
                                resultRank, totalGold, newRecord, this.gameMode, this.goldMultiplier);
                        String usage = "\u4f7f\u7528" + this.nitroUsed + "\u6c2e\u6c14\uff0c" + this.missilesUsed
                                + "\u5bfc\u5f39\uff0c" + this.lightningUsed + "\u95ea\u7535";
                        ActionReporter.getInstance().reportLevelPassed(this.player.rank, usage);
                    } else {
                        PrizeInfo prizeInfo = new PrizeInfo();
                        prizeInfo.active = false;
                        prizeInfo.title = targetText;
                        prizeInfo.description = actualText;
                        this.result = prizeInfo;
                        String usage = "\u4f7f\u7528" + this.nitroUsed + "\u6c2e\u6c14\uff0c" + this.missilesUsed
                                + "\u5bfc\u5f39\uff0c" + this.lightningUsed + "\u95ea\u7535";
                        ActionReporter.getInstance().reportLevelFailed(this.player.rank, usage);
                    }
                } else if (this.gameMode == 1) {
                    // Gold mode pays only bonusGold times the multiplier, uses one ticket without
                    // going below 0 and stamps the current time.
                    if (PlayerProfile.getInstance().getPurchaseVipPack()) {
                        this.goldMultiplier *= 4;
                    }
                    profile.addGold(this.bonusGold * this.goldMultiplier);
                    profile.goldgameTickets = Math.max(0, profile.goldgameTickets - 1);
                    profile.goldgameDate = new Date().getTime();
                    profile.saveProfile();
                    String timeText = LapTimeFormatter.formatLapTime(this.level.timeLimit);
                    float timeLimit = this.level.timeLimit;
                    this.result = PrizeInfo.create(timeText,
                            timeLimit == 0.0f ? "\u5c1a\u65e0\u8bb0\u5f55" : LapTimeFormatter.formatLapTime(timeLimit), 1,
                            this.bonusGold, false, 1, this.goldMultiplier);
                    String usage = "\u4f7f\u7528" + this.nitroUsed + "\u6c2e\u6c14\uff0c" + this.missilesUsed
                            + "\u5bfc\u5f39\uff0c" + this.lightningUsed + "\u95ea\u7535";
                    ActionReporter.getInstance().reportLevelPassed(this.player.rank, usage);
                }
            }
        }
        return finished;
    }

    /**
     * Ends the run at once as a first-place win: phase 0x700 with step 0, the current race time
     * and rank 1 stored without comparison, the first-clear reward plus bonus gold paid without
     * the VIP factor, and message 12 sent straight away, skipping the finish camera.
     */
    public final void forceWin() {
        PlayerProfile profile = PlayerProfile.getInstance();
        AchievementManager.getInstance().incrementWinCompetition();
        AchievementManager.getInstance().incrementCompleteCompetition();
        this.state = 1792;
        float resultTime = this.raceMs * 0.001f;
        profile.bestTimes[profile.lastPlayed] = resultTime;
        profile.bestRanks[profile.lastPlayed] = 1;
        int totalGold = GameTables.LEVEL_REWARDS[profile.lastPlayed][0] + this.bonusGold;
        profile.addGold(this.goldMultiplier * totalGold);
        if (profile.levelProgress == profile.lastPlayed) {
            profile.levelProgress++;
            this.newLevelUnlocked = true;
        }
        if (profile.isActivationStage1() && this.level.maxPlayers == 0 && profile.levelProgress > 0) {
            profile.activation = 8193;
            profile.guideGoldMode = true;
        }
        profile.saveProfile();
        this.result = PrizeInfo.create(LapTimeFormatter.formatLapTime(resultTime),
                resultTime == 0.0f ? "\u5c1a\u65e0\u8bb0\u5f55" : LapTimeFormatter.formatLapTime(resultTime), 1, totalGold,
                true, this.gameMode, this.goldMultiplier);
        String usage = "\u4f7f\u7528" + this.nitroUsed + "\u6c2e\u6c14\uff0c" + this.missilesUsed + "\u5bfc\u5f39\uff0c"
                + this.lightningUsed + "\u95ea\u7535";
        ActionReporter.getInstance().reportLevelPassed(this.player.rank, usage);
        PrizeInfo prize = this.result;
        this.mActivity.sendMessageWithObject(12, prize, -1.0f);
    }

    public final boolean hasWon() {
        // False until a result exists; the loss path builds a PrizeInfo with active false.
        return this.result != null && this.result.active;
    }

    public final boolean isNewLevelUnlocked() {
        return this.newLevelUnlocked;
    }

    public final RoadEffects getEffects() {
        return this.effects;
    }

    /**
     * Hands the race to the showcase car: it takes the player's lap, waypoint, lateral position,
     * distance, steering and speed, while the real car is hidden, stopped and saved, and slot 0 of
     * cars points at the showcase car. Needs a level with an active reward, where showcaseCar was
     * created. The opening cutscene starts at shot 0.
     */
    public final void startShowcase() {
        this.showcaseCar.laps = this.player.laps;
        this.showcaseCar.waypointIndex = this.player.waypointIndex;
        this.showcaseCar.segmentProgress = this.player.segmentProgress;
        this.showcaseCar.lateralOffset = this.player.lateralOffset;
        this.showcaseCar.trackDistance = this.player.trackDistance;
        this.showcaseCar.roadDistance = this.player.trackDistance;
        this.showcaseCar.steerAngle = this.player.steerAngle;
        this.showcaseCar.setVisible(true);
        this.showcaseCar.setTrail(true);
        this.showcaseCar.startDriving();
        this.showcaseCar.speed = this.player.speed;
        this.player.setVisible(false);
        this.player.stopDriving();
        this.savedPlayer = this.player;
        this.player = this.showcaseCar;
        this.cars.set(0, this.player);
        this.showcaseActive = true;
        this.player.centerLane();
        startCutscene(0);
    }

    /**
     * Returns control to the player: centers it, moves opponents ahead of it, clears
     * invulnerability and gives boost when the showcase car is driving.
     */
    public final void endCutscene() {
        this.player.centerLane();
        for (int i = 0; i < this.cars.size(); i++) {
            Car car = this.cars.get(i);
            if (!car.isPlayer) {
                // opponents are placed ahead of the player, alternating sides
                float distance = i * 30 + (this.player.roadDistance - car.roadDistance + 100.0f);
                float offset = this.player.lateralOffset;
                car.placeAt(distance, (i % 2 == 0 ? 1 : -1) * AppUtils.randomFloat(0.0f, 0.5f) + offset);
            }
        }
        this.cutsceneActive = false;
        this.player.setInvulnerable(false);
        if (this.showcaseActive) {
            this.player.setBoost(true);
        }
        SoundManager.getInstance().allowSound("game_item_gold");
    }
}
