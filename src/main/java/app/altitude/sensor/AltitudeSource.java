package app.altitude.sensor;

/**
 * Marks a class that produces altitude readings. MainPresenter implements it; nothing calls through
 * it.
 */
public interface AltitudeSource {
}
