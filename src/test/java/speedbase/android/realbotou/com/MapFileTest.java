package speedbase.android.realbotou.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bridero.speed.achievement.LevelInfo;
import com.bridero.speed.achievement.LevelManager;
import com.bridero.speed.components.RoadItemSpec;
import com.threed.jpct.SimpleVector;

import java.io.FileInputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapFileTest {

    @Test
    public void everyLevelsMapIsAClosedLoopACarCanFollow() throws Exception {
        ArrayList levels = new ArrayList(LevelManager.getInstance().levels);
        levels.addAll(LevelManager.getInstance().bonusLevels);
        for (Object o : levels) {
            LevelInfo level = (LevelInfo) o;
            MapComponent map = MapComponent.deserialize(new FileInputStream("src/main/assets/" + level.mapFile));
            assertNotNull(level.mapFile, map);
            RoadInfo road = map.roadInfo;
            assertEquals(road.wpCount, road.size());

            // each segment ends where the next one starts, the last one back at the start
            float distance = 0;
            for (int i = 0; i < road.wpCount; i++) {
                WayPoint wp = (WayPoint) road.get(i);
                WayPoint next = (WayPoint) road.get((i + 1) % road.wpCount);
                assertEquals(distance + wp.length, wp.distance, 0.01f);
                assertEquals(0f, wp.posAside(wp.length, 0f).distance(next.pos), 0.01f);
                distance = wp.distance;
            }
            assertEquals(distance, road.fullDistance, 0.01f);

            // driving the lap a unit at a time, in the middle or off to a side, never jumps
            for (float offset : new float[] {-road.roadHalfWidth / 2, 0f, road.roadHalfWidth / 2}) {
                SimpleVector previous = road.getLastWayPoint(0f).posAside(road.getForward(0f), offset);
                for (float d = 1f; d <= road.fullDistance; d += 1f) {
                    SimpleVector p = road.getLastWayPoint(d).posAside(road.getForward(d), offset);
                    assertTrue(level.mapFile + " at " + d, p.distance(previous) < 3f);
                    previous = p;
                }
            }

            // what the level and the map place on the road lies within the lap
            if (level.entries != null) {
                for (Object e : level.entries) {
                    assertTrue(((RoadItemSpec) e).distance < road.fullDistance);
                }
            }
            for (Object item : map.level.items) {
                assertNotNull(map.level.getGroup(((RoadItemData) item).gid));
            }
        }
    }
}
