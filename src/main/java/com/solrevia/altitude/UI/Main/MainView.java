/*
 * Display callbacks for altitude, pressure, azimuth, toasts and the pressure and GPS prompts.
 */
package com.solrevia.altitude.UI.Main;

public interface MainView {
    void showAzimuth(float azimuth);
    void showAltitude(double altitude, int accuracy);
    void updatePressure(float pressure);
    void showPressureReminder();
    void showToast(int msg);
    void showGpsPrompt();
}
