/*
 * Runs the weather and altitude paths of MainActivity and HeightMeasurementActivity against a
 * WeatherServer fed a temporary observations file, and calls WeatherFetcher and JsonFetcher
 * directly. Each test starts with fine and coarse location granted, the network provider enabled
 * and weather.url pointing at the server; tearDown stops the server and clears the property.
 * Sensor and location events go through Robolectric shadows, and the main looper is then idled so
 * posted work runs. waitFor polls for results that arrive from other threads, and expected
 * altitudes come from the formula in altitude().
 */
package com.solrevia.altitude;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.material.navigation.NavigationView;
import com.solrevia.altitude.Beans.CurrentWeatherBean;
import com.solrevia.altitude.UI.HeightMeasurement.HeightMeasurementActivity;
import com.solrevia.altitude.UI.Main.MainActivity;
import com.solrevia.altitude.View.DashboardView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.altitude.sensor.JsonFetcher;
import app.altitude.sensor.WeatherFetcher;
import app.util.PreferenceStore;
import weather.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class WeatherJobsTest {
    static final double SEA_LEVEL = 1013.25;

    WeatherServer server;
    Application app;
    PreferenceStore store;
    SensorManager sensorManager;
    Sensor barometer;
    LocationManager locationManager;

    @Before
    public void setUp() throws Exception {
        Path data = Files.createTempFile("observations", ".json");
        // Three stations: Here, at sea-level pressure next to the test fixes; There, far away at
        // 990 hPa; and Unread, whose main is a string, so a request that resolves to it cannot be
        // parsed as weather.
        Files.writeString(data, "[{\"name\":\"Here\",\"lat\":10,\"lon\":20,\"dt\":1,"
                + "\"main\":{\"temp\":15,\"pressure\":" + SEA_LEVEL + ",\"humidity\":50,\"temp_min\":14,\"temp_max\":16}},"
                + "{\"name\":\"There\",\"lat\":-40,\"lon\":-60,\"dt\":1,\"main\":{\"temp\":0,\"pressure\":990}},"
                + "{\"name\":\"Unread\",\"lat\":80,\"lon\":80,\"dt\":1,\"main\":\"none\"}]");
        server = new WeatherServer(0, data);
        System.setProperty("weather.url", server.url());
        app = RuntimeEnvironment.getApplication();
        store = new PreferenceStore(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("weather.url");
    }

    void addBarometer() {
        barometer = ShadowSensor.newInstance(Sensor.TYPE_PRESSURE);
        shadowOf(sensorManager).addSensor(barometer);
    }

    void sendPressure(float hPa) {
        shadowOf(sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(barometer).setValues(new float[]{hPa}).build());
        // Two seconds of looper time outlast DashboardView's one-second animation, so values are
        // final when read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void simulate(Location location) {
        shadowOf(locationManager).simulateLocation(location);
        idle();
    }

    static Location location(String provider) {
        Location location = new Location(provider);
        // 10.1, 19.9 lies next to the Here station at 10, 20, so weather requests for this fix get
        // sea-level pressure.
        location.setLatitude(10.1);
        location.setLongitude(19.9);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /** Idles the main looper until the condition holds, for the answers of other threads. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 500 rounds of 20 ms, about ten seconds, and then fails on the final
        // assert.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    static double altitude(double weatherPressure, double reading) {
        // Barometric estimate with the temperature fixed at 15 °C: 18400 m times (1 + 15/273)
        // times log10 of the pressure ratio. For 1013.25 against 1000 hPa that is 18400 × 1.0549 ×
        // 0.005717, about 111 m.
        return 18400 * (1 + 15 / 273.0) * Math.log10(weatherPressure / reading);
    }

    @Test
    public void barometerPathShowsAltitudeAndSwitchesToFeet() throws Exception {
        addBarometer();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        TextView altitudeText = activity.findViewById(R.id.text_altitude);
        DashboardView dashboard = activity.findViewById(R.id.view_dashboard);

        // A reading before any weather exists moves the dashboard but leaves the altitude blank,
        // because altitude needs the weather pressure as its reference.
        sendPressure(1000f);
        assertEquals(1000, dashboard.getPressure());
        assertEquals("", altitudeText.getText().toString());

        // No cached fix, so the weather waits for the one that LocationProvider asked for.
        simulate(location(LocationManager.NETWORK_PROVIDER));
        waitFor(() -> store.loadWeather() != null);
        sendPressure(1000f);
        String[] shown = altitudeText.getText().toString().split("\n");
        // With Here's 1013.25 hPa the first line is about 111 m and the second is the ±15 m
        // accuracy; the 0.5 tolerance absorbs display rounding.
        assertEquals(altitude(SEA_LEVEL, 1000), Double.parseDouble(shown[0].replace(" m", "")), 0.5);
        assertEquals("±15 m", shown[1]);

        NavigationView nav = activity.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.menu_unit, 0);
        // Item 1 of the unit dialog is feet. The title and the shown value switch at once, without
        // a new reading.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("Unit(Feet)", nav.getMenu().findItem(R.id.menu_unit).getTitle().toString());
        shown = altitudeText.getText().toString().split("\n");
        assertEquals(altitude(SEA_LEVEL, 1000) * 3.280839895, Double.parseDouble(shown[0].replace(" ft", "")), 0.5);
        assertEquals("±45 ft", shown[1]);
    }

    @Test
    public void gpsPathShowsFixAndWeatherPressure() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Location fix = location(LocationManager.GPS_PROVIDER);
        // A GPS fix with altitude 250 and accuracy 8 is shown as it is, with no barometer
        // involved.
        fix.setAltitude(250);
        fix.setAccuracy(8);
        simulate(fix);
        TextView altitudeText = activity.findViewById(R.id.text_altitude);
        assertEquals("250 m\n±8 m", altitudeText.getText().toString());

        DashboardView dashboard = activity.findViewById(R.id.view_dashboard);
        waitFor(() -> store.loadWeather() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // With no barometer the dashboard shows the station's 1013.25 hPa as the int 1013.
        assertEquals(1013, dashboard.getPressure());
    }

    @Test
    public void gpsOffOpensGpsPrompt() {
        // GPS is disabled before launch, so the activity opens its prompt during setup.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Robolectric.setupActivity(MainActivity.class);
        assertEquals(app.getString(R.string.need_gps_prompt),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void pressureReminderShowsOnceADayUntilNeverShow() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // No barometer is added here, so launch shows the missing-pressure reminder.
        AlertDialog reminder = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.no_pressure_prompt), shadowOf(reminder).getMessage().toString());
        // After the positive button, a pause and resume bring no new dialog that day.
        reminder.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        ShadowAlertDialog.reset();
        controller.pause().resume();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Backdating the notify time by 24 hours makes the reminder due again. The neutral button
        // then stores Long.MAX_VALUE, which keeps it from returning on the next resume.
        store.setNotifyTime(System.currentTimeMillis() - 24 * 3600 * 1000L);
        controller.pause().resume();
        reminder = ShadowAlertDialog.getLatestAlertDialog();
        reminder.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals(Long.MAX_VALUE, store.getNotifyTime());
        ShadowAlertDialog.reset();
        controller.pause().resume();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void weatherIsCachedForTwoHoursAndOnlyOkAnswersCallBack() throws Exception {
        final List<CurrentWeatherBean> received = new ArrayList<>();
        WeatherFetcher fetcher = new WeatherFetcher(app, received::add);
        CurrentWeatherBean cached = new com.google.gson.Gson().fromJson("{\"main\":{\"temp\":15,\"pressure\":999}}", CurrentWeatherBean.class);
        // A saved weather with its time just marked is served from the cache: the callback runs
        // before this returns, with 999 hPa.
        store.saveWeather(cached);
        store.markWeatherTime();
        fetcher.requestWeather(location(LocationManager.NETWORK_PROVIDER));
        assertEquals(999, received.get(0).getMain().getPressure(), 0);

        // Backdating KeyWeatherChangedTime by three hours puts the cache past its two-hour limit,
        // so the fetcher asks the server and gets Here's pressure.
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit()
                .putLong("KeyWeatherChangedTime", System.currentTimeMillis() - 3 * 3600 * 1000L).commit();
        fetcher.requestWeather(location(LocationManager.NETWORK_PROVIDER));
        waitFor(() -> received.size() == 2);
        assertEquals(SEA_LEVEL, received.get(1).getMain().getPressure(), 0.01);

        // A path the service doesn't know answers 404: no callback.
        System.setProperty("weather.url", server.url() + "/unknown");
        // Clearing the preferences drops the cache, so the new fetcher must ask the unknown path;
        // a second later nothing has been added.
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().clear().commit();
        new WeatherFetcher(app, received::add).requestWeather(location(LocationManager.NETWORK_PROVIDER));
        Thread.sleep(1000);
        idle();
        assertEquals(2, received.size());
    }

    @Test
    public void fetcherTakesRequestsAgainAfterAFailedOrUnreadableOne() throws Exception {
        final List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            // Binding port 0 and closing the socket at once yields a port number that was free a
            // moment ago.
            ServerSocket closed = new ServerSocket(0);
            closed.close();
            // Nothing listens on that port any more, so the connection is refused; the station
            // nearest to 80,80 has a body that doesn't parse as weather.
            String[] failing = {"http://127.0.0.1:" + closed.getLocalPort() + "/", server.url() + "?lat=80&lon=80"};
            for (String url : failing) {
                final List<CurrentWeatherBean> received = new ArrayList<>();
                final JsonFetcher fetcher = new JsonFetcher();
                fetcher.fetchJson(url, null, CurrentWeatherBean.class, received::add);
                waitFor(() -> {
                    // The good request is sent again on every poll until one answer lands, which
                    // shows the fetcher accepts new requests after the failure.
                    fetcher.fetchJson(server.url() + "?lat=10&lon=20", null, CurrentWeatherBean.class, received::add);
                    return !received.isEmpty();
                });
                assertEquals(SEA_LEVEL, received.get(0).getMain().getPressure(), 0.01);
            }
            // Failures must not escape as uncaught exceptions on the worker thread. The handler
            // set above collects any, and the previous handler is restored in finally.
            assertTrue(crashes.isEmpty());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void heightIsMeasuredFromTheBaseline() throws Exception {
        addBarometer();
        HeightMeasurementActivity activity = Robolectric.setupActivity(HeightMeasurementActivity.class);
        TextView heightText = activity.findViewById(R.id.text_height);
        ToggleButton start = activity.findViewById(R.id.button_start);

        // The reading in place when start is checked, 1000 hPa, becomes the baseline; without
        // weather the height line shows the waiting message instead.
        sendPressure(1000f);
        start.setChecked(true);
        sendPressure(999f);
        assertEquals(app.getString(R.string.getting_currentweather), heightText.getText().toString());

        simulate(location(LocationManager.NETWORK_PROVIDER));
        waitFor(() -> store.loadWeather() != null);
        sendPressure(999f);
        String[] shown = heightText.getText().toString().split("\n");
        // Height is the formula applied to baseline against current: 1000 against 999 hPa gives
        // about 8.43 m, shown with two decimals.
        assertEquals(String.format("%.2f m", altitude(1000, 999)), shown[0]);
        // The third line holds the ±1 m accuracy; the second line is not checked.
        assertEquals("±1 m", shown[2]);

        store.setUnit(1);
        sendPressure(999f);
        shown = heightText.getText().toString().split("\n");
        assertEquals(String.format("%.2f ft", altitude(1000, 999) * 3.280839895), shown[0]);

        // After stopping, a new reading leaves the height as it was, so the last measurement stays
        // on screen.
        start.setChecked(false);
        sendPressure(990f);
        assertEquals(shown[0], heightText.getText().toString().split("\n")[0]);
    }
}
