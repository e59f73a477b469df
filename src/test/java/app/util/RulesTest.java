/*
 * Pins two helpers. AltitudeCalculator gives zero altitude when the reading equals the weather
 * pressure, and a positive altitude for a lower reading. UrlBuilder's string starts with the appid
 * query and then appends each parameter with & in call order.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.solrevia.altitude.Beans.CurrentWeatherBean;

import org.junit.Test;

public class RulesTest {

    @Test
    public void altitudeIsZeroAtEqualPressureAndPositiveBelowIt() {
        CurrentWeatherBean weather = new Gson().fromJson("{\"main\":{\"temp\":15,\"pressure\":1013}}", CurrentWeatherBean.class);
        assertEquals(0, AltitudeCalculator.calculateAltitude(weather, 1013), 1e-9);
        assertTrue(AltitudeCalculator.calculateAltitude(weather, 900) > 0);
    }

    @Test
    public void urlPutsAppIdFirstThenSeparatesInCallOrder() {
        String url = new UrlBuilder("http://h/w", true).addLatitude("1").addLongitude("2").addUnits("metric").toString();
        assertEquals("http://h/w?appid=YOUR_APP_ID&lat=1&lon=2&units=metric", url);
    }
}
