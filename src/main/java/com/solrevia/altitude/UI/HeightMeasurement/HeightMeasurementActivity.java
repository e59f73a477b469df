/*
 * Screen for measuring height against a baseline, where a toggle button tells AltitudePresenter to
 * capture or clear that baseline. The presenter is given this activity as its view, and showHeight
 * and showMessage render what it reports, either a height or a string resource message. The
 * presenter is created once in onCreate and runs between onStart and onStop, alongside an animated
 * image and a banner ad loaded on each start. Heights appear in metres or feet depending on the
 * stored unit preference.
 */
package com.solrevia.altitude.UI.HeightMeasurement;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;

import app.altitude.presenter.AltitudePresenter;
import app.ui.ThemedActivity;

import com.solrevia.altitude.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class HeightMeasurementActivity extends ThemedActivity implements HeightMeasurementView, CompoundButton.OnCheckedChangeListener{
    TextView heightText;
    AltitudePresenter presenter;
    ToggleButton startButton;
    ImageView animationImage;
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_height_measurement);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        MobileAds.a(this, "ca-app-pub-0000000000000000~0000000000");

        animationImage = findViewById(R.id.image_height_anim);
        heightText = findViewById(R.id.text_height);
        startButton = findViewById(R.id.button_start);
        adView = findViewById(R.id.adView);
        startButton.setOnCheckedChangeListener(this);
        presenter = new AltitudePresenter(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home)
            onBackPressed();
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // The presenter is started here and stopped in onStop, so its work is bound to the time
        // the screen is visible.
        presenter.start();
        Drawable drawable = animationImage.getDrawable();
        // Only animated drawables can be started, and a static image is left as it is.
        if(drawable instanceof Animatable){
            Log.i("Dtw", "animatable");
            ((Animatable) drawable).start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.stop();
        Drawable drawable = animationImage.getDrawable();
        if(drawable instanceof Animatable){
            Log.i("Dtw", "animatable");
            ((Animatable) drawable).stop();
        }
    }

    @Override
    public void showHeight(double height) {
        // Unit 0 shows metres and any other value shows feet, so 12.5 shows as 12.50 m or as 41.01
        // ft. Five nested big tags enlarge the number, and the tolerance line is fixed text rather
        // than computed.
        if(preferences.getUnit() == 0){
            heightText.setText(Html
                    .fromHtml("<big>"
                            + "<big>"
                            + "<big>"
                            + "<big>"
                            + "<big>"
                            + String.format("%.2f", height)
                            + "</big>"
                            + "</big>"
                            + "</big>"
                            + "</big> m"
                            + "</big>"
                            + "<br>"
                            + "<br>"
                            + "&plusmn;1 m"));
        }else{
            // metres to feet
            heightText.setText(Html
                    .fromHtml("<big>"
                            + "<big>"
                            + "<big>"
                            + "<big>"
                            + "<big>"
                            + String.format("%.2f", height*3.280839895)
                            + "</big>"
                            + "</big>"
                            + "</big>"
                            + "</big> ft"
                            + "</big>"
                            + "<br>"
                            + "<br>"
                            + "&plusmn;3 ft"));
        }
    }

    @Override
    public void showMessage(int msg) {
        // msg is a string resource id resolved here before display, and it replaces any height
        // shown.
        heightText.setText(getString(msg));
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // Checking the toggle captures the current reading as the baseline, and unchecking clears
        // it.
        if(checked){
            presenter.captureBaseline();
        }else{
            presenter.clearBaseline();
        }
    }
}
