/*
 * Runs whole races on story levels inside a GameScreen activity, driving GameRenderer's per-frame
 * work with a fixed 0.05 s step instead of a real clock. startRace builds the screen, finds its
 * GameView3D in the view tree and calls the renderer twice so the level loads. It then runs frames
 * until the countdown gives way to racing. Tests move cars with placeAt or force timers and lap
 * counts, then run frames until the state's stage byte reaches the result stage. They check rank,
 * laps, item effects and the win or loss text. resetRace followed by toRacing runs the same level
 * again without rebuilding the screen.
 */
package com.bridero.speed.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.bridero.speed.achievement.LapTimeFormatter;
import com.bridero.speed.achievement.PlayerProfile;
import com.bridero.speed.achievement.SpriteLayouts;
import com.bridero.speed.callbacks.AppUtils;
import com.bridero.speed.callbacks.CarModelLoader;
import com.bridero.speed.callbacks.SoundManager;
import com.raldador.race_mm2.app.GameScreen;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.SimpleVector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Races on the story levels, loaded from their map files and run frame by frame as GameRenderer runs them. */
@RunWith(RobolectricTestRunner.class)
public class RaceTest {
    /**
     * Fixed frame time: run(2f) is about 40 frames, and the nitro frame count is compared against
     * maxAngle / DT.
     */
    private static final float DT = 0.05f;
    private final FrameBuffer buffer = new FrameBuffer(null, 800, 480);
    private GameView3D view;

    /** Opens GameScreen on a story level; the renderer loads the map, then frames run through the countdown. */
    private Car startRace(int level) {
        // The level to load is passed through PlayerProfile.lastPlayed, set before the activity is
        // created.
        PlayerProfile.getInstance().lastPlayed = level;
        // what MainMenuScreen and MainMenuLoadTask do at start
        AppUtils.setAppContext(RuntimeEnvironment.getApplication());
        SpriteLayouts.initFrames(800, 480);
        // The game mode extra is passed as the string "0".
        GameScreen screen = Robolectric.buildActivity(GameScreen.class, new Intent().putExtra("game_mode", "0"))
                .create().get();
        SoundManager.getInstance().init(screen);
        CarModelLoader.getInstance().loadModels();
        view = find(screen.getWindow().getDecorView());
        view.renderer.onSurfaceChanged(null, 800, 480);
        view.renderer.onDrawFrame(null);
        view.renderer.onDrawFrame(null); // the second frame loads the level
        assertTrue(view.loaded);
        return toRacing();
    }

    private Car toRacing() {
        // The 2000-frame cap (100 s of game time) makes a race that never starts fail the
        // assertion instead of looping forever.
        for (int i = 0; i < 2000 && !view.isRacing(); i++) {
            frame();
        }
        assertTrue(view.isRacing());
        return view.player;
    }

    private static GameView3D find(View v) {
        if (v instanceof GameView3D) {
            return (GameView3D) v;
        }
        // Searches depth first and returns the first GameView3D found; a view that is not a
        // ViewGroup ends the loop at once.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            GameView3D found = find(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** One frame of GameRenderer with a fixed delta; a prompt that pauses the race is answered at once. */
    private void frame() {
        // A pause prompt would stop the race from advancing, so it is dismissed before the frame
        // runs.
        if (view.isPaused()) {
            view.popPause();
        }
        // The state is updated before the overlays are drawn, both with the same delta.
        GameView3D.updateFrame(view, buffer, DT);
        GameView3D.drawOverlays(view, buffer, DT);
    }

    private void run(float seconds) {
        // Float steps add up with rounding, so the loop runs roughly seconds / DT frames, which is
        // all the tests rely on.
        for (float t = 0; t < seconds; t += DT) {
            frame();
        }
    }

    /** Runs the finish camera until the result goes to the screen (stage 0x700). */
    private void runToResult() {
        // The stage sits in the second byte of state, so only bits 0xFF00 are compared with 0x700;
        // 1000 frames is 50 s.
        for (int i = 0; i < 1000 && !AppUtils.maskEquals(view.state, 0x700, 0xFF00); i++) {
            frame();
        }
        assertTrue(AppUtils.maskEquals(view.state, 0x700, 0xFF00));
    }

    private void placeAt(Car car, float distance) {
        // Clears the waypoint index before moving the car to a new lap distance at lateral offset
        // 0.
        car.waypointIndex = 0;
        car.placeAt(distance, 0f);
    }

    @Test
    public void carsFollowTheRoadAndLapsAndRanksAreCounted() {
        Car player = startRace(1);
        float start = player.trackDistance;
        run(2f);
        // Two seconds of racing must cover more than 30 units.
        assertTrue(player.trackDistance > start + 30f);
        // Rebuilds the road point at the car's lap distance, shifted by -lateralOffset as
        // TrackFixture.carAt does; the car must lie within 0.5 of it.
        SimpleVector onRoad = view.road.getLastWayPoint(player.roadDistance)
                .posAside(view.road.getForward(player.roadDistance), -player.lateralOffset);
        assertTrue(onRoad.distance(player.getPosition()) < 0.5f);

        placeAt(player, 600f);
        frame();
        // After one frame the ranks are recomputed, and a player at 600 is ahead of the whole
        // grid.
        assertEquals(1, player.rank);
        Car last = player;
        // The car with the smallest trackDistance must hold the last rank, which equals the field
        // size.
        for (Car car : view.cars) {
            if (car.trackDistance < last.trackDistance) {
                last = car;
            }
        }
        assertEquals(view.cars.size(), last.rank);

        // Placed 5 units before the line, one second of racing crosses it: laps becomes 1,
        // roadDistance wraps back near the start, and trackDistance keeps counting past
        // fullDistance.
        placeAt(player, view.road.fullDistance - 5f);
        run(1f);
        assertEquals(1, player.laps);
        assertTrue(player.roadDistance < 200f);
        assertTrue(player.trackDistance > view.road.fullDistance);
    }

    @Test
    public void nitroEndsOnItsTimerAndASecondLastsAsLongAsTheFirst() {
        Car player = startRace(1);
        placeAt(player, 1100f); // past the item cubes
        // Item code 1 is nitro.
        assertTrue(view.useFreeItem(1, false));
        assertTrue(player.isNitroActive());
        // Status bit 2 marks an active nitro.
        assertTrue(AppUtils.anyBitsSet(player.statusFlags, 2));
        int first = framesWhileNitro(player);
        // Nitro lasts settings.maxAngle seconds, so it runs about maxAngle / DT frames, within one
        // frame.
        assertEquals(player.settings.maxAngle / DT, first, 1f);
        assertFalse(AppUtils.anyBitsSet(player.statusFlags, 2));

        assertTrue(view.useFreeItem(1, false));
        // The second nitro runs exactly as many frames as the first, so its timer starts afresh.
        assertEquals(first, framesWhileNitro(player));
    }

    private int framesWhileNitro(Car player) {
        int frames = 0;
        while (player.isNitroActive() && frames < 1000) {
            frame();
            frames++;
        }
        return frames;
    }

    @Test
    public void aMissileHitsTheCarAhead() {
        Car player = startRace(1);
        Car ahead = view.cars.get(1);
        placeAt(player, 600f);
        placeAt(ahead, 650f);
        frame();
        // After one frame the car placed 50 units ahead ranks one place before the player.
        assertEquals(player.rank - 1, ahead.rank);
        // Item code 2 fires a missile.
        assertTrue(view.useFreeItem(2, true));
        boolean hit = false;
        // The missile gets up to 40 frames (2 s) to land.
        for (int i = 0; i < 40 && !hit; i++) {
            frame();
            hit = AppUtils.maskEquals(ahead.statusFlags, 512, 65280); // spun out by applyEffect(2)
        }
        assertTrue(hit);
    }

    @Test
    public void lapsRaceIsWonInTheTargetRankAndLostBehindIt() {
        Car player = startRace(1);
        // One lap short and 5 units before the line, the player finishes on crossing it, and no
        // opponent has finished yet.
        player.laps = view.level.laps - 1;
        placeAt(player, view.road.fullDistance - 5f);
        runToResult();
        assertTrue(view.hasWon());
        assertEquals(1, view.result.cost); // PrizeInfo.cost holds the rank
        assertTrue(view.result.amount > 0); // and amount the gold

        // On the rerun every opponent already has all its laps, so the player finishes last.
        view.resetRace();
        player = toRacing();
        for (Car car : view.cars) {
            car.laps = car.isPlayer ? view.level.laps - 1 : view.level.laps;
        }
        placeAt(player, view.road.fullDistance - 5f);
        runToResult();
        assertFalse(view.hasWon());
        // The loss title is built from the level's target rank and the description from the
        // player's rank, here the field size.
        assertEquals(String.format("\u83b7\u5f97\u524d%d\u540d", view.level.targetRank), view.result.title);
        assertEquals(String.format("\u7b2c%d\u540d", view.cars.size()), view.result.description);
    }

    @Test
    public void eliminationDropsTheLastCarEvery20Seconds() {
        Car player = startRace(3);
        frame();
        // Forcing the timer to 20 s drops the last car on the next frame, which ends this race in
        // a loss.
        view.eliminationTimer = 20f; // the player starts last on the grid
        frame();
        runToResult();
        assertFalse(view.hasWon());
        assertEquals("\u6dd8\u6c70\u6240\u6709\u5bf9\u624b", view.result.title);

        view.resetRace();
        player = toRacing();
        // At 600 the player leads, so each forced timer removes the last opponent until only the
        // player remains.
        placeAt(player, 600f);
        int field = view.cars.size();
        for (int i = 0; i < 10 && view.isRacing(); i++) {
            view.eliminationTimer = 20f;
            frame();
        }
        // the last opponent goes on the same frame the player wins
        assertEquals(1, view.cars.size());
        assertEquals(field - 1, view.eliminatedCars.size());
        runToResult();
        assertTrue(view.hasWon());
    }

    @Test
    public void timeTrialIsLostWhenTheTimeRunsOutAndWonWithinIt() {
        startRace(2);
        // An elapsed time past the limit ends the race on the next frame; the result title shows
        // the limit.
        view.timedElapsed = view.level.timeLimit + 0.5f;
        frame();
        runToResult();
        assertFalse(view.hasWon());
        assertEquals(LapTimeFormatter.formatLapTime(view.level.timeLimit), view.result.title);

        view.resetRace();
        Car player = toRacing();
        run(1f);
        // Setting the full lap count ends the race within the limit; the description shows the
        // elapsed time.
        player.laps = view.level.laps;
        frame();
        runToResult();
        assertTrue(view.hasWon());
        assertEquals(LapTimeFormatter.formatLapTime(view.timedElapsed), view.result.description);
    }
}
