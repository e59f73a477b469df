/*
 * Display callbacks for height readings and string-resource messages.
 */
package com.solrevia.altitude.UI.HeightMeasurement;

public interface HeightMeasurementView {
    void showHeight(double height);
    void showMessage(int msg);
}
