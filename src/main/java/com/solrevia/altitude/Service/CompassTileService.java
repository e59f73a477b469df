/*
 * Quick Settings tile that, while active, shows a compass icon turned by orientation updates from
 * the shared OrientationSensor instance. A click toggles the tile and subscribes or unsubscribes
 * this service with the sensor. onStartListening subscribes again only if the tile is already
 * active, and stopping listening or removing the tile unsubscribes. Each orientation callback
 * redraws the compass into a new bitmap and pushes it to the tile only while the tile is active.
 */
package com.solrevia.altitude.Service;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;
import android.util.Log;

import androidx.core.content.ContextCompat;

import app.altitude.sensor.OrientationSensor;

import com.solrevia.altitude.R;

public class CompassTileService extends TileService implements OrientationSensor.OrientationListener{
    @Override
    public void onOrientationChanged(float[] orientations) {
        Tile tile = this.getQsTile();
        Drawable d = ContextCompat.getDrawable(this.getApplicationContext(), R.drawable.compass);
        // The bitmap takes the drawable's intrinsic size, so the turned icon keeps its natural
        // resolution, and corners that rotate past the edges are clipped.
        Bitmap bitmap = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Rotate the compass around the bitmap centre
        d.setBounds(-bitmap.getWidth() / 2, -bitmap.getHeight() / 2, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        // Bounds are centred on the origin and the origin is moved to the bitmap centre, so for a
        // 48 by 48 icon the bounds run from -24 to 24 and rotation pivots at (24, 24).
        canvas.translate(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        // The first orientation value is negated, and Canvas.rotate reads it as degrees clockwise,
        // so a value of 90 turns the icon 90 degrees counterclockwise.
        canvas.rotate(-orientations[0]);
        d.draw(canvas);
        Icon newIcon = Icon.createWithBitmap(bitmap);
        if(tile.getState() == Tile.STATE_ACTIVE){
            tile.setIcon(newIcon);
            tile.updateTile();
        }
    }

    @Override
    public void onClick() {
        super.onClick();

        Tile tile = this.getQsTile();
        OrientationSensor sensor = OrientationSensor.getInstance(this.getApplicationContext());
        if(tile.getState() == Tile.STATE_ACTIVE){
            sensor.removeListener(this);
            // Deactivating puts back the unrotated resource icon, so the tile does not keep the
            // last turned frame.
            tile.setIcon(Icon.createWithResource(this.getApplicationContext(), R.drawable.compass));
            tile.setState(Tile.STATE_INACTIVE);
            tile.updateTile();
        }else{
            tile.setState(Tile.STATE_ACTIVE);
            tile.updateTile();
            sensor.addListener(this);
        }
    }

    @Override
    public void onStartListening() {
        super.onStartListening();
        Tile tile = this.getQsTile();
        Log.i("dtw", "start listening");
        if(tile.getState() == Tile.STATE_ACTIVE){
            OrientationSensor.getInstance(this.getApplicationContext()).addListener(this);
        }
    }

    @Override
    public void onStopListening() {
        super.onStopListening();
        Log.i("dtw", "stop listening");
        OrientationSensor.getInstance(this.getApplicationContext()).removeListener(this);
    }

    @Override
    public void onTileRemoved() {
        super.onTileRemoved();
        OrientationSensor.getInstance(this.getApplicationContext()).removeListener(this);
    }
}
