/*
 * Drives the main screen along one of two paths, chosen by whether the device has a pressure
 * sensor. With a barometer, each reading updates the pressure display and, once weather has
 * arrived, the altitude computed from weather and reading. Without one, continuous location
 * updates supply GPS altitude and accuracy, and the weather report's pressure fills the pressure
 * display. Every location also requests weather. Azimuth changes go to the view, and the ad
 * objects built in the constructor are loaded by the two load methods.
 */
package app.altitude.presenter;

import android.app.Activity;
import android.location.Location;

import app.altitude.sensor.AltitudeSource;
import app.altitude.sensor.LocationProvider;
import app.altitude.sensor.OrientationSensor;
import app.altitude.sensor.PressureSensor;
import app.altitude.sensor.WeatherFetcher;
import app.util.AltitudeCalculator;

import com.solrevia.altitude.Beans.CurrentWeatherBean;
import com.solrevia.altitude.R;
import com.solrevia.altitude.UI.Main.MainView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class MainPresenter

        implements

        PressureSensor.PressureListener,

        LocationProvider.LocationCallback,

        WeatherFetcher.WeatherListener,

        OrientationSensor.OrientationListener,
        AltitudeSource {

    MainView view;
    LocationProvider locationProvider;
    PressureSensor pressureSensor;
    WeatherFetcher weatherFetcher;
    CurrentWeatherBean weather;
    InterstitialAd interstitialAd;
    RewardedVideoAd rewardedVideoAd;

    public MainPresenter(Activity activity) {
        // The activity must implement `MainView`, or this cast throws.
        this.view = (MainView) activity;

        MobileAds.b(activity);
        rewardedVideoAd = MobileAds.a(activity);

        interstitialAd = new InterstitialAd(activity);
        interstitialAd.a("ca-app-pub-0000000000000000/2222222222");


        pressureSensor = new PressureSensor(activity, this);
        locationProvider = new LocationProvider(activity, this);
        weatherFetcher = new WeatherFetcher(activity, this);
    }

    public boolean isPressureAvailable() {
        return pressureSensor.isAvailable();
    }

    /**
     * On the barometer path, a single last-known location is enough because location only serves
     * the weather request. Without a barometer, location is the altitude source, so continuous
     * updates are started.
     */
    public void toggleMeasurement() {
        if (pressureSensor.isAvailable()) {
            pressureSensor.start();
            locationProvider.requestLastLocation();

        } else {
            locationProvider.startLocationUpdates();

            // Updates are requested before the check, so they are already registered if the user
            // turns GPS on after the prompt.
            if (!locationProvider.isGpsEnabled()) {
                view.showGpsPrompt();
            } else {
                view.showPressureReminder();
            }
        }
    }

    public void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.a(adRequest);

        interstitialAd.a(new AdListener() {
            @Override
            public void a(int i) {
                super.a(i);
                view.showToast(R.string.no_interstitial_prompt);
            }

            @Override
            public void d() {
                super.d();
                interstitialAd.c();
            }
        });
    }

    public void loadRewardedVideo() {
        rewardedVideoAd.a(new RewardedVideoAdListener() {
            @Override
            public void a(RewardItem rewardItem) {
            }

            @Override
            public void Z() {
                rewardedVideoAd.C();
            }

            @Override
            public void b(int i) {
                view.showToast(R.string.no_reward_video_prompt);
            }

            @Override
            public void j() {

            }

            @Override
            public void U() {

            }

            @Override
            public void S() {

            }

            @Override
            public void h() {

            }

            @Override
            public void Q() {

            }
        });
        // The listener is set before this load request is issued.
        rewardedVideoAd.a("ca-app-pub-0000000000000000/3333333333", new AdRequest.Builder().build());
    }

    /**
     * Stops whichever source `toggleMeasurement` started for the same availability result.
     */
    public void stopMeasurement() {
        if (pressureSensor.isAvailable()) {
            pressureSensor.stop();
        } else {
            locationProvider.stopLocationUpdates();
        }
    }


    @Override
    public void onPressureChanged(float pressure) {
        view.updatePressure(pressure);
        // Until weather arrives, only the pressure is shown. 15 is passed as a fixed accuracy for
        // the barometric altitude.
        if (weather != null) {
            view.showAltitude(
                    AltitudeCalculator.calculateAltitude(
                            weather, pressure), 15);
        }
    }

    @Override
    public void onLocation(Location location) {
        weatherFetcher.requestWeather(location);
        // GPS altitude is shown only when there is no barometer, so it does not overwrite the
        // barometric altitude.
        if (!pressureSensor.isAvailable()) {
            // Accuracy is truncated to an int, so 4.7 becomes 4.
            view.showAltitude(location.getAltitude(),
                    (int) location.getAccuracy());
        }
    }

    @Override
    public void onWeatherReceived(CurrentWeatherBean weatherBean) {
        weather = weatherBean;
        // With a barometer, the display keeps the sensor's pressure. Without one, the weather
        // report's pressure stands in.
        if (!pressureSensor.isAvailable()) {
            view.updatePressure(weather.getMain().getPressure());
        }
    }

    @Override
    public void onOrientationChanged(float[] orientation) {
        // The azimuth is negated before display, so 90 becomes -90.
        view.showAzimuth(-orientation[0]);
    }
}
