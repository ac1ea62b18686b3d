package com.bridero.speed.components;

import com.bridero.speed.callbacks.AppUtils;
import com.raldador.race_mm2.app.GameScreen;
import com.threed.jpct.Object3D;
import com.threed.jpct.World;

import java.io.FileInputStream;
import java.io.IOException;

import org.robolectric.Robolectric;

import speedbase.android.realbotou.com.MapComponent;
import speedbase.android.realbotou.com.RoadInfo;

/** A race view holding only a map's road and an empty world, and bare cars placed on that road. */
final class TrackFixture {

    static GameView3D view(String mapId, int gameMode) throws IOException {
        GameScreen screen = Robolectric.buildActivity(GameScreen.class).get();
        AppUtils.setActivity(screen);
        AppUtils.setAppContext(screen.getApplicationContext());
        GameView3D view = new GameView3D(screen, gameMode);
        view.map = MapComponent.deserialize(new FileInputStream("src/main/assets/" + mapId + ".map"));
        view.road = view.map.roadInfo;
        view.world = new World();
        return view;
    }

    /** A car without meshes or effects, standing at this lap distance and lateral offset. */
    static Car carAt(RoadInfo road, float distance, float lateralOffset) {
        Car car = new Car(Object3D.createDummyObj());
        car.body = Object3D.createDummyObj();
        car.addChild(car.body);
        car.road = road;
        car.roadDistance = distance;
        car.lateralOffset = lateralOffset;
        // Car places itself at posAside(.., -lateralOffset)
        car.translate(road.getLastWayPoint(distance).posAside(road.getForward(distance), -lateralOffset));
        return car;
    }
}
