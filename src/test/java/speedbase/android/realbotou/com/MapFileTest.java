/*
 * Checks, under Robolectric, that the map and scene of every story and bonus level load from the
 * shipped assets and describe a lap a car can drive, and that every car model loads whole. setUp
 * gives AppUtils an application context and an activity before each test. levels() feeds both
 * tests; the first walks each map's waypoint chain and the items placed on it, the second builds
 * each scene into a fresh World with an 800x480 FrameBuffer and then loads the car models.
 */
package speedbase.android.realbotou.com;

import android.app.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bridero.speed.achievement.LevelInfo;
import com.bridero.speed.achievement.LevelManager;
import com.bridero.speed.callbacks.AppUtils;
import com.bridero.speed.callbacks.CarModel;
import com.bridero.speed.callbacks.CarModelLoader;
import com.bridero.speed.components.RoadItemSpec;
import com.bridero.speed.components.SceneLoader;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MapFileTest {

    @Before
    public void setUp() {
        AppUtils.setAppContext(RuntimeEnvironment.getApplication());
        AppUtils.setActivity(Robolectric.buildActivity(Activity.class).get());
    }

    /** The story levels and the gold game's levels. */
    static ArrayList levels() {
        // The constructor copies the list, so adding the bonus levels leaves LevelManager's own
        // list unchanged.
        ArrayList levels = new ArrayList(LevelManager.getInstance().levels);
        levels.addAll(LevelManager.getInstance().bonusLevels);
        return levels;
    }

    @Test
    public void everyLevelsMapIsAClosedLoopACarCanFollow() throws Exception {
        for (Object o : levels()) {
            LevelInfo level = (LevelInfo) o;
            MapComponent map = MapComponent.deserialize(AppUtils.openAsset(level.mapFile));
            assertNotNull(level.mapFile, map);
            RoadInfo road = map.roadInfo;
            // The loops below index the road modulo wpCount, so it must match the number of stored
            // waypoints.
            assertEquals(road.wpCount, road.size());

            // each segment ends where the next one starts, the last one back at the start
            float distance = 0;
            for (int i = 0; i < road.wpCount; i++) {
                WayPoint wp = (WayPoint) road.get(i);
                // The modulo wraps the last waypoint to waypoint 0, e.g. with 4 waypoints i = 3 is
                // checked against index 0, which closes the loop.
                WayPoint next = (WayPoint) road.get((i + 1) % road.wpCount);
                // Distances are cumulative: segment lengths 10 and 5 must give distances 10 and
                // 15, within 0.01.
                assertEquals(distance + wp.length, wp.distance, 0.01f);
                assertEquals(0f, wp.posAside(wp.length, 0f).distance(next.pos), 0.01f);
                distance = wp.distance;
            }
            // After the loop, distance holds the last waypoint's cumulative distance, which must
            // equal the lap length.
            assertEquals(distance, road.fullDistance, 0.01f);

            // driving the lap a unit at a time, in the middle or off to a side, never jumps
            for (float offset : new float[] {-road.roadHalfWidth / 2, 0f, road.roadHalfWidth / 2}) {
                SimpleVector previous = road.getLastWayPoint(0f).posAside(road.getForward(0f), offset);
                // Sampling every unit of the lap, each point must lie under 3 units from the
                // previous one; the failure message names the map file and the distance.
                for (float d = 1f; d <= road.fullDistance; d += 1f) {
                    SimpleVector p = road.getLastWayPoint(d).posAside(road.getForward(d), offset);
                    assertTrue(level.mapFile + " at " + d, p.distance(previous) < 3f);
                    previous = p;
                }
            }

            // what the level and the map place on the road lies within the lap
            if (level.entries != null) {
                for (Object e : level.entries) {
                    // The bound is strict: an entry placed exactly at fullDistance fails.
                    assertTrue(((RoadItemSpec) e).distance < road.fullDistance);
                }
            }
            for (Object item : map.level.items) {
                assertNotNull(map.level.getGroup(((RoadItemData) item).gid));
            }
        }
    }

    @Test
    public void everyLevelsSceneAndEveryCarModelLoadFromTheFilesTheGameShips() throws Exception {
        for (Object o : levels()) {
            LevelInfo level = (LevelInfo) o;
            World world = new World();
            SceneLoader scene = new SceneLoader();
            scene.loadScene(level, MapComponent.deserialize(AppUtils.openAsset(level.mapFile)), world, new FrameBuffer(null, 800, 480));
            // The level whose id is 2 is the only one allowed to load without road objects.
            assertTrue(level.mapID, scene.roadObjs != null || level.id == 2);
        }
        // SceneLoader only logs a texture it can't open
        assertEquals(0, ShadowLog.getLogsForTag("TEXTURE").size());

        // Models are loaded once, then one is fetched per entry in carParams; each needs a body
        // and both wheels.
        CarModelLoader.getInstance().loadModels();
        for (int i = 0; i < LevelManager.getInstance().carParams.size(); i++) {
            CarModel model = CarModelLoader.getInstance().getModel(i);
            assertNotNull(model.getBody());
            assertNotNull(model.getFrontWheel());
            assertNotNull(model.getRearWheel());
        }
    }
}
