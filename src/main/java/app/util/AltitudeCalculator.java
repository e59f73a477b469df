/*
 * Computes 18400·(1 + temp/273)·log10(beanPressure/sensorPressure); equal pressures give 0, and a
 * lower sensor pressure gives a positive result.
 */
package app.util;

import com.solrevia.altitude.Beans.CurrentWeatherBean;

public class AltitudeCalculator {

    public static double calculateAltitude(CurrentWeatherBean bean, float sensorPressure) {
        return (18400 * (1 + (bean.getMain().getTemp() / 273.f)) * Math.log10(bean.getMain().getPressure() / (double) sensorPressure));
    }
}
