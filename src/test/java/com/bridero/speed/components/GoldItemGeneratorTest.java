package com.bridero.speed.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bridero.speed.callbacks.SoundManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoldItemGeneratorTest {

    @Test
    public void goldOnTheCarsLaneIsCollectedOnce() throws Exception {
        GameView3D view = TrackFixture.view("map651", 1);
        SoundManager.getInstance().init(view.getContext());
        GoldItemGenerator gold = new GoldItemGenerator(view);
        gold.buildSchedule(GoldItemGenerator.sequenceSpec[0]);
        // the schedule opens with a row of coins across the road at distance 0
        Car car = TrackFixture.carAt(view.road, 0F, 0F);
        gold.recycleItems(car);

        int collected = gold.collectGold(car);
        assertTrue(collected > 0);
        // a small coin is worth 100 in the gold game (mode 1)
        assertEquals(0, collected % 100);
        assertEquals(0, gold.collectGold(car));
    }
}
