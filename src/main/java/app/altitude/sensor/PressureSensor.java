/*
 * Passes the first value of each pressure-sensor event, in hPa for this sensor type, to a single
 * listener while registered between `start` and `stop`.
 */
package app.altitude.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class PressureSensor implements SensorEventListener {
    public interface PressureListener {
        void onPressureChanged(float pressure);
    }

    PressureListener listener;
    SensorManager sensorManager;
    Sensor pressureSensor;

    public PressureSensor(Context context, PressureListener listener) {
        this.listener = listener;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Null when the device has no barometer. `isAvailable` reports this, and callers check it
        // before `start`.
        pressureSensor = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
    }

    public boolean isAvailable() {
        return pressureSensor != null;
    }

    public void start() {
        sensorManager.registerListener(this, pressureSensor, SensorManager.SENSOR_DELAY_UI);
    }

    public void stop() {
        // Unregisters this object from every sensor it was registered for.
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // Only `values[0]` is read; for this sensor it holds the pressure.
        listener.onPressureChanged(sensorEvent.values[0]);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }
}
