/*
 * Persists app settings in a private SharedPreferences file named after the package: the latest
 * weather bean as JSON, a separate weather timestamp set by markWeatherTime, a notify time, unit
 * and theme indexes, and a first-seen time that gates the ad menu. Every write calls commit, so it
 * finishes synchronously before the method returns. Reads fall back to 0, or to null for the
 * weather bean, when a key is absent.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import com.solrevia.altitude.Beans.CurrentWeatherBean;

public class PreferenceStore {
    String weatherTimeKey = "KeyWeatherChangedTime";
    String weatherBeanKey = "KeyCurrentWeatherBean";
    String unitKey = "KeyUnit";
    String notifyTimeKey = "KeyNotifyOutsideTime";
    String themeKey = "KeyTheme";
    String adMenuKey = "KeyCanShowADMenu";

    SharedPreferences sharedPreferences;

    public PreferenceStore(Context context) {
        sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * weather
     */

    public void saveWeather(CurrentWeatherBean weatherBean) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(weatherBeanKey, weatherBean.toJson());
        editor.commit();
    }

    public CurrentWeatherBean loadWeather() {
        final String json = sharedPreferences.getString(weatherBeanKey, null);
        // A missing or empty stored string returns null, so callers must handle the case before
        // the first saveWeather.
        if (!TextUtils.isEmpty(json)) return new Gson().fromJson(json, CurrentWeatherBean.class);
        return null;
    }

    /**
     * weather time
     */

    public long getWeatherTime() {
        return sharedPreferences.getLong(weatherTimeKey, 0);
    }

    public void markWeatherTime() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(weatherTimeKey, System.currentTimeMillis());
        editor.commit();
    }

    public void setNotifyTime(long time) {
        sharedPreferences.edit().putLong(notifyTimeKey, time).commit();
    }

    public void setUnit(int unit) {
        sharedPreferences.edit().putInt(unitKey, unit).commit();
    }

    public void setTheme(int theme) {
        sharedPreferences.edit().putInt(themeKey, theme).commit();
    }


    public long getNotifyTime() {
        return sharedPreferences.getLong(notifyTimeKey, 0);
    }

    public int getUnit() {
        return sharedPreferences.getInt(unitKey, 0);
    }

    public int getTheme() {
        return sharedPreferences.getInt(themeKey, 0);
    }


    public boolean canShowAdMenu() {
        final long firstTime = sharedPreferences.getLong(adMenuKey, 0);

        // The first call stores the current time and returns false; later calls return true only
        // once more than 1440 minutes (24 hours) have passed since that stored time.
        if (firstTime == 0) {
            // first time
            sharedPreferences.edit()
                    .putLong(adMenuKey, System.currentTimeMillis())
                    .commit();
            return false;
        }

        return (System.currentTimeMillis() - sharedPreferences.getLong(adMenuKey, 0)) > 1440L * 60 * 1000;
    }
}
