/*
 * Supplies current weather for a location. A copy cached in `PreferenceStore` is served if it is
 * at most two hours old; otherwise the weather is fetched through `JsonFetcher`. Fresh results go
 * to the listener first, then are saved along with the current time, so the next request within
 * two hours is served from the cache.
 */
package app.altitude.sensor;

import android.content.Context;
import android.location.Location;

import app.util.PreferenceStore;
import app.util.UrlBuilder;

import com.solrevia.altitude.Beans.CurrentWeatherBean;

import java.util.Locale;

public class WeatherFetcher {
    WeatherListener listener;
    PreferenceStore cache;

    public interface WeatherListener {
        void onWeatherReceived(CurrentWeatherBean weather);
    }

    public WeatherFetcher(Context context, WeatherListener listener) {
        this.listener = listener;
        cache = new PreferenceStore(context);
    }

    private void fetchWeather(Location location) {
        // The base URL can be replaced through the `weather.url` system property. Latitude,
        // longitude, language and metric units are then appended.
        final UrlBuilder b = new UrlBuilder(System.getProperty("weather.url", "https://api.openweathermap.org/data/2.5/weather"), true);
        b.addLatitude(String.valueOf(location.getLatitude()));
        b.addLongitude(String.valueOf(location.getLongitude()));
        b.addLanguage(Locale.getDefault().getLanguage());
        b.addUnits("metric");
        // A new fetcher per call means its in-flight guard does not span separate requests. Its
        // handler binds to the calling thread.
        JsonFetcher fetcher = new JsonFetcher();
        fetcher.fetchJson(

                b.toString(), null, CurrentWeatherBean.class,
                new JsonFetcher.ResponseCallback<CurrentWeatherBean>() {
                    @Override
                    public void onResponse(CurrentWeatherBean weather) {
                        listener.onWeatherReceived(weather);
                        // The weather is saved only after the listener has run.
                        cache.saveWeather(weather);
                        cache.markWeatherTime();
                    }
                });
    }

    public void requestWeather(Location location) {
        // 1000*60*60*2 = 7,200,000 ms. A copy saved 90 minutes ago is reused, while one saved 3
        // hours ago triggers a fetch. A missing copy always triggers a fetch.
        if (System.currentTimeMillis() - cache.getWeatherTime() <= 1000 * 60 * 60 * 2 && cache.loadWeather() != null) {
            listener.onWeatherReceived(cache.loadWeather());
        } else {
            fetchWeather(location);
        }
    }
}
