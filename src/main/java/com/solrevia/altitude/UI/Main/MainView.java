package com.solrevia.altitude.UI.Main;

/**
 * Callbacks the main presenter uses to update the main screen.
 */
public interface MainView {
    void showPressure(float pressure);
    void showAltitude(double altitude, int accuracy);
    void updateCredit(float credit);
    void showPressureReminder();
    void showToast(int msg);
    void showGpsPrompt();
}
