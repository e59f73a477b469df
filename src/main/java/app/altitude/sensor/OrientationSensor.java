/*
 * A process-wide singleton that feeds device orientation to registered listeners. It uses the
 * orientation sensor when the device has one; otherwise it combines the latest accelerometer and
 * magnetometer readings into azimuth, pitch and roll. Adding a listener registers the chosen
 * sensors, and removing the last listener unregisters them all. Computed arrays carry the azimuth
 * in degrees and the other two angles in radians. Arrays from the orientation sensor are passed
 * through unchanged.
 */
package app.altitude.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;

public class OrientationSensor implements SensorEventListener {

    private static OrientationSensor instance;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private Sensor magnetometer;
    private Sensor orientationSensor;

    private OrientationSensor(Context context) {
        // Only the first `getInstance` caller's context is used, and only to obtain the manager;
        // the context itself is not kept.
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // The orientation sensor is used where there is one; without it, orientation is computed
        // from the accelerometer and magnetometer.
        if (accelerometer == null || magnetometer == null)
            orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        // The accelerometer and magnetometer are looked up only as a fallback. Either may be null
        // on a device that lacks it.
        if (orientationSensor == null) {
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        }
    }

    public interface OrientationListener {
        void onOrientationChanged(float[] orientation);
    }

    private List<OrientationListener> listeners = new ArrayList<>();

    /**
     * `synchronized` so that concurrent first calls create just one instance.
     */
    public static synchronized OrientationSensor getInstance(Context context) {
        if (instance == null) {
            instance = new OrientationSensor(context);
        }
        return instance;
    }

    public void removeListener(OrientationListener listener) {
        // Removing an unknown listener is harmless. The sensors are unregistered whenever the list
        // ends up empty, even if nothing was removed.
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
        if (listeners.size() == 0) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            // Every accelerometer or magnetometer event triggers a recompute from the latest pair.
            // Until the other sensor reports, its array is still the initial zeros.
            geomagnetic = event.values;
        }
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            gravity = event.values;
        }
        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            notifyListeners(event.values);
        } else {
            computeOrientation();
        }
    }

    public void addListener(OrientationListener listener) {
        // Duplicates are not added twice, but sensor registration is requested on every call.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        if (orientationSensor != null)
            sensorManager.registerListener(this, orientationSensor,
                    SensorManager.SENSOR_DELAY_UI);
        else {
            sensorManager.registerListener(this, accelerometer,
                    SensorManager.SENSOR_DELAY_UI);
            sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        //intentionally blank
    }

    float[] gravity = new float[3];
    float[] geomagnetic = new float[3];

    private void computeOrientation() {
        float[] orientation = new float[3];
        float rotation[] = new float[9];
        // The inclination matrix is not needed, so null is passed.
        SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic);
        SensorManager.getOrientation(rotation, orientation);
        // Only the azimuth is converted: 1.5708 rad becomes 90 degrees, while pitch and roll stay
        // in radians.
        orientation[0] = (float) Math.toDegrees(orientation[0]);

        notifyListeners(orientation);
    }

    private void notifyListeners(float[] orientation) {
        for (OrientationListener listener : listeners) {
            listener.onOrientationChanged(orientation);
        }
    }
}
