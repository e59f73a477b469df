/*
 * Boots the launcher activity end to end under Robolectric, with weather.url pointing at a local
 * WeatherServer that serves the shipped observations file. It first prepares the device: grants
 * location permissions, registers a barometer and sets a last known network fix, all before the
 * activity starts so its startup finds them. It then waits for weather to be saved, sends one
 * pressure reading and prints what the altitude text and dashboard show.
 */
package com.solrevia.altitude;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.solrevia.altitude.View.DashboardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.nio.file.Paths;
import java.time.Duration;

import app.util.PreferenceStore;
import weather.WeatherServer;

/**
 * The start: runs the app against the weather stand-in with the shipped observations and plays the
 * device's part. Run it with mvn test -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() throws Exception {
        WeatherServer server = new WeatherServer(0, Paths.get("stubs/weather/observations.json"));
        // The property is set before the activity is built, so the weather request reads this
        // address. The finally block stops the server even when a step throws.
        System.setProperty("weather.url", server.url());
        try {
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            SensorManager sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
            Sensor barometer = ShadowSensor.newInstance(Sensor.TYPE_PRESSURE);
            shadowOf(sensorManager).addSensor(barometer);
            Location location = new Location(LocationManager.NETWORK_PROVIDER);
            location.setLatitude(47.05);
            location.setLongitude(8.31);
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                    .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);

            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // The class is read from the package's launch intent rather than named, so this runs
            // whichever activity the manifest marks as the entry point.
            Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();

            // The weather answer comes from another thread through the main looper.
            PreferenceStore store = new PreferenceStore(app);
            // Gives up after 500 rounds of 20 ms, about ten seconds, and then goes on without
            // weather instead of failing.
            for (int i = 0; i < 500 && store.loadWeather() == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            shadowOf(sensorManager).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder().setSensor(barometer).setValues(new float[]{950f}).build());
            // Two seconds of looper time outlast the 1000 ms animation that DashboardView runs in
            // setPressureWithAnim.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

            TextView altitude = activity.findViewById(R.id.text_altitude);
            DashboardView dashboard = activity.findViewById(R.id.view_dashboard);
            // Line breaks in the altitude text are flattened so the value prints on one line.
            System.out.println("Altitude: " + altitude.getText().toString().replace('\n', ' '));
            System.out.println("Dashboard: " + dashboard.getPressure() + " hPa");
        } finally {
            server.stop();
        }
    }
}
