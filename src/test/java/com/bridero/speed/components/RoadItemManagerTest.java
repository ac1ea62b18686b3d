/*
 * Checks that RoadItemManager.findNearIndex returns the item code of the cube a car stands on and
 * 0 anywhere else. Four specs are placed on map603 at lap distances 400 to 1600, and cars from
 * TrackFixture.carAt stand on them, beside them or between them.
 */
package com.bridero.speed.components;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RoadItemManagerTest {

    @Test
    public void aCubeGivesTheCarOnItNitroMissileOrLightning() throws Exception {
        GameView3D view = TrackFixture.view("map603", 0);
        RoadItemManager items = new RoadItemManager(view);
        ArrayList specs = new ArrayList();
        // Arguments: the item code, the lap distance, and the side as a fraction of the road
        // width.
        specs.add(new RoadItemSpec(4097, 400F, 0.25F));
        specs.add(new RoadItemSpec(4098, 800F, 0F));
        specs.add(new RoadItemSpec(4099, 1200F, -0.25F));
        specs.add(new RoadItemSpec(5095, 1600F, 0F));
        items.addItems(specs);
        float width = view.road.roadWidth;

        // the codes GameView3D.useFreeItem takes: 1 nitro, 2 missile, 3 lightning, 999 any of them
        assertEquals(1, items.findNearIndex(TrackFixture.carAt(view.road, 400F, -0.25F * width)));
        assertEquals(2, items.findNearIndex(TrackFixture.carAt(view.road, 800F, 0F)));
        assertEquals(3, items.findNearIndex(TrackFixture.carAt(view.road, 1200F, 0.25F * width)));
        assertEquals(999, items.findNearIndex(TrackFixture.carAt(view.road, 1600F, 0F)));
        // nothing for a car in another lane or between the cubes
        assertEquals(0, items.findNearIndex(TrackFixture.carAt(view.road, 400F, 0.25F * width)));
        // 600 lies halfway between the cubes at 400 and 800.
        assertEquals(0, items.findNearIndex(TrackFixture.carAt(view.road, 600F, 0F)));
    }
}
