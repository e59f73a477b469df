/*
 * Exercises CompassTileService and the OrientationSensor singleton it shares, against
 * Robolectric's ShadowSensorManager. setUp registers an orientation sensor before building a fresh
 * singleton. The third test removes that sensor and builds again, and the new instance then
 * subscribes to the accelerometer and magnetometer instead. send pushes one synthetic event to
 * every registered listener, and hasListener shows whether the singleton is subscribed.
 */
package com.solrevia.altitude.Service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Icon;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.service.quicksettings.Tile;

import com.solrevia.altitude.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.altitude.sensor.OrientationSensor;

@RunWith(RobolectricTestRunner.class)
public class CompassTileTest {
    Application app;
    ShadowSensorManager sensors;
    Sensor orientation;
    OrientationSensor orientationSensor;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        sensors.addSensor(orientation);
        orientationSensor = newOrientationSensor();
    }

    /** The singleton outlives each test's application, so each test starts a new one. */
    OrientationSensor newOrientationSensor() throws Exception {
        // Clearing the private static field by reflection makes getInstance construct again with
        // this test's app and sensors.
        Field instance = OrientationSensor.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return OrientationSensor.getInstance(app);
    }

    void send(Sensor sensor, float... values) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).build());
    }

    @Test
    public void tileTurnsItsIconWhileActive() {
        ServiceController<CompassTileService> controller = Robolectric.buildService(CompassTileService.class).create();
        CompassTileService service = controller.get();
        Tile tile = service.getQsTile();

        // The first click turns the tile on and subscribes the singleton. An orientation event
        // then replaces the icon with a bitmap.
        service.onClick();
        assertEquals(Tile.STATE_ACTIVE, tile.getState());
        assertTrue(sensors.hasListener(orientationSensor));
        send(orientation, 90f, 0f, 0f);
        assertEquals(Icon.TYPE_BITMAP, tile.getIcon().getType());

        // The second click turns the tile off, unsubscribes and restores the compass drawable.
        // Later events leave that very Icon object in place, which assertSame checks.
        service.onClick();
        assertEquals(Tile.STATE_INACTIVE, tile.getState());
        assertFalse(sensors.hasListener(orientationSensor));
        Icon still = tile.getIcon();
        assertEquals(R.drawable.compass, still.getResId());
        send(orientation, 45f, 0f, 0f);
        assertSame(still, tile.getIcon());

        // onStartListening subscribes only when the tile is active, so the first call on the
        // inactive tile does nothing. onStopListening and onTileRemoved both unsubscribe.
        service.onStartListening();
        assertFalse(sensors.hasListener(orientationSensor));
        tile.setState(Tile.STATE_ACTIVE);
        service.onStartListening();
        assertTrue(sensors.hasListener(orientationSensor));
        service.onStopListening();
        assertFalse(sensors.hasListener(orientationSensor));
        service.onStartListening();
        service.onTileRemoved();
        assertFalse(sensors.hasListener(orientationSensor));
    }

    @Test
    public void listenersGetValuesOnceAndLastRemovalUnregisters() {
        final List<float[]> first = new ArrayList<>();
        OrientationSensor.OrientationListener one = first::add;
        OrientationSensor.OrientationListener two = values -> { };
        // Adding the same listener twice still delivers each event once, and the values array
        // reaches it unchanged.
        orientationSensor.addListener(one);
        orientationSensor.addListener(one);
        orientationSensor.addListener(two);
        send(orientation, 12f, 3f, 4f);
        assertEquals(1, first.size());
        assertArrayEquals(new float[]{12f, 3f, 4f}, first.get(0), 0f);

        // The sensor subscription stays while any listener remains and is dropped only when the
        // last one goes.
        orientationSensor.removeListener(one);
        assertTrue(sensors.hasListener(orientationSensor));
        orientationSensor.removeListener(two);
        assertFalse(sensors.hasListener(orientationSensor));
    }

    @Test
    public void withoutAnOrientationSensorTheAzimuthComesFromAccelerometerAndMagnetometer() throws Exception {
        sensors.removeSensor(orientation);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        sensors.addSensor(accelerometer);
        sensors.addSensor(magnetometer);
        OrientationSensor fallback = newOrientationSensor();
        final List<float[]> received = new ArrayList<>();
        fallback.addListener(received::add);
        assertTrue(sensors.hasListener(fallback, accelerometer) && sensors.hasListener(fallback, magnetometer));

        // Lying flat, with north along the phone's x axis: the top points west.
        send(accelerometer, 0f, 0f, 9.81f);
        send(magnetometer, 30f, 0f, -40f);
        // The last delivered value is checked, after both sensors have reported.
        assertEquals(-90f, received.get(received.size() - 1)[0], 0.01f);
    }
}
