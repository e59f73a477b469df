/*
 * Holds a current-weather JSON response as plain fields whose names match the JSON keys. Each
 * nested object gets its own static class, and the weather array becomes a list. Of the nested
 * data, only the main block has accessors, and toJson turns the whole tree back into JSON text
 * with Gson.
 */
package com.solrevia.altitude.Beans;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CurrentWeatherBean {

    private CoordBean coord;
    private SysBean sys;
    private String base;
    private MainBean main;
    private int visibility;
    private WindBean wind;
    private CloudsBean clouds;
    private long dt;
    private int id;
    private String name;
    private int cod;
    private RainBean rain;
    private SnowBean snow;
    private List<WeatherBean> weather;

    public MainBean getMain() {
        return main;
    }

    public String toJson() {
        // A new Gson with default settings is built on each call, so null members such as an
        // absent rain or snow block are left out of the output.
        return new Gson().toJson(this);
    }

    public static class CoordBean {

        private float lon;
        private float lat;
    }

    public static class SysBean {

        private float type;
        private String message;
        private String country;
        private long sunrise;
        private long sunset;
        private int id;
    }

    public static class WeatherBean {

        private int id;
        private String main;
        private String description;
        private String icon;
    }

    public static class MainBean {

        private float temp;
        private float pressure;
        private int humidity;
        private float temp_min;
        private float temp_max;

        public float getPressure() {
            return pressure;
        }

        public float getTemp() {
            return temp;
        }

        public void setPressure(float pressure) {
            this.pressure = pressure;
        }
    }

    public static class WindBean {

        private float speed;
        private float deg;
    }

    public static class CloudsBean {

        private int all;
    }

    public static class SnowBean {

        /**
         * The JSON key 3h is not a legal Java name, so the annotation maps it onto this field; the
         * rain block uses the same key.
         */
        @SerializedName("3h")
        private float snowValue;

    }

    public static class RainBean {

        @SerializedName("3h")
        private float rainValue;

    }
}
