/*
 * Measures height relative to a captured pressure. `start` begins barometer readings and asks for
 * one location, that location triggers a weather request, and the delivered weather is kept in a
 * field. Once `captureBaseline` has stored a reading and weather is known, each new reading writes
 * the baseline into the weather's pressure and passes both to `AltitudeCalculator`, whose result
 * is shown as the height. A baseline of 0 means none is captured.
 */
package app.altitude.presenter;

import android.app.Activity;
import android.location.Location;

import app.altitude.sensor.LocationProvider;
import app.altitude.sensor.PressureSensor;
import app.altitude.sensor.WeatherFetcher;
import app.util.AltitudeCalculator;

import com.solrevia.altitude.Beans.CurrentWeatherBean;
import com.solrevia.altitude.R;
import com.solrevia.altitude.UI.HeightMeasurement.HeightMeasurementActivity;
import com.solrevia.altitude.UI.HeightMeasurement.HeightMeasurementView;

public class AltitudePresenter implements PressureSensor.PressureListener, LocationProvider.LocationCallback, WeatherFetcher.WeatherListener {
    HeightMeasurementView view;
    PressureSensor pressureSensor;
    LocationProvider locationProvider;
    WeatherFetcher weatherFetcher;
    CurrentWeatherBean weather;
    float baseline;
    float lastPressure;

    public AltitudePresenter(Activity activity) {
        // The cast requires the given activity to be a `HeightMeasurementActivity`; any other
        // activity throws `ClassCastException` here.
        this.view = (HeightMeasurementActivity) activity;
        pressureSensor = new PressureSensor(activity, this);
        locationProvider = new LocationProvider(activity, this);
        weatherFetcher = new WeatherFetcher(activity, this);
    }

    public void start() {
        pressureSensor.start();
        locationProvider.requestLastLocation();
    }

    public void captureBaseline() {
        // If no reading has arrived yet, `lastPressure` is still 0, so the baseline stays in its
        // "not captured" state.
        baseline = lastPressure;
    }
    public void clearBaseline(){
        baseline=0;
    }

    public void stop() {
        pressureSensor.stop();
    }

    @Override
    public void onPressureChanged(float pressureHPa) {
        lastPressure = pressureHPa;
        // 0 is the "no baseline" marker, so nothing is shown until `captureBaseline` has run after
        // at least one reading.
        if (baseline != 0) {
            if (weather != null) {
                // This overwrites the pressure in the shared weather bean on every reading. A
                // later weather delivery replaces the bean, and the next reading writes the
                // baseline into that one too.
                weather.getMain().setPressure(baseline);
                double altitude = AltitudeCalculator.calculateAltitude(
                        weather, pressureHPa);
                view.showHeight(altitude);
            } else {
                // the weather has not been received yet
                view.showMessage(R.string.getting_currentweather);
            }
        }
    }

    @Override
    public void onLocation(Location location) {
        weatherFetcher.requestWeather(location);
    }

    @Override
    public void onWeatherReceived(CurrentWeatherBean weatherBean) {
        weather = weatherBean;
    }
}
