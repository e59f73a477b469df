/*
 * Main screen that shows altitude and pressure reported by MainPresenter, with a navigation drawer
 * for units, theme, ad options, the about screen and height measurement. onCreate wires the drawer
 * and menus, creates the presenter and interstitial controller, and asks for location permissions.
 * onResume loads a banner ad and calls toggleMeasurement, and onPause stops measuring. The
 * presenter reports back through the MainView methods, and the latest altitude and accuracy are
 * kept so a unit change can redraw them without a new reading. The dialogs are held in fields so
 * their own click listeners can dismiss them.
 */
package com.solrevia.altitude.UI.Main;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.altitude.presenter.MainPresenter;
import app.altitude.sensor.InterstitialAdController;
import app.ui.ThemedActivity;
import app.util.DisplayUtils;

import com.solrevia.altitude.R;
import com.solrevia.altitude.UI.About.AboutActivity;
import com.solrevia.altitude.UI.HeightMeasurement.HeightMeasurementActivity;
import com.solrevia.altitude.View.DashboardView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;

import java.util.Calendar;

public class MainActivity extends ThemedActivity implements NavigationView.OnNavigationItemSelectedListener, MainView {
    DrawerLayout drawerLayout;
    MenuItem unitMenuItem, adMenuItem;
    MainPresenter presenter;
    InterstitialAdController menuAdHelper;
    TextView altitudeText;
    DashboardView dashboard;
    AdView adView;
    ImageView adIcon;
    Dialog unitDialog, pressureDialog, themeDialog, gpsDialog;
    /**
     * These hold the last values passed to showAltitude, and both stay 0 until the first reading,
     * so a unit change before then shows 0 m or 0 ft.
     */
    double lastAltitude;
    int lastAccuracy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawer_layout);
        altitudeText = findViewById(R.id.text_altitude);
        dashboard = findViewById(R.id.view_dashboard);
        adView = findViewById(R.id.adView);
        TextView addressText = findViewById(R.id.text_address);
        NavigationView navigationView = findViewById(R.id.nav_view);
        unitMenuItem = navigationView.getMenu().findItem(R.id.menu_unit);
        MenuItem login = navigationView.getMenu().findItem(R.id.menu_login);
        ImageView imgHead = navigationView.getHeaderView(0).findViewById(R.id.img_head);
        MenuItem adGroup = navigationView.getMenu().findItem(R.id.menu_ad_group);

        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.open_drawer, R.string.close_drawer);
        drawerLayout.addDrawerListener(drawerToggle);
        // syncState aligns the toolbar indicator with the drawer's current open or closed state.
        drawerToggle.syncState();

        navigationView.setNavigationItemSelectedListener(this);

        // The title is the prompt followed by the selected unit's name in parentheses, and the
        // stored unit indexes unit_items, so it must stay within that array's range.
        unitMenuItem.setTitle(getString(R.string.unit_prompt)
                + "(" + getResources().getStringArray(R.array.unit_items)[preferences.getUnit()] + ")");
        presenter = new MainPresenter(this);
        menuAdHelper = new InterstitialAdController(this);

        // Coarse and fine location are requested together with request code 0 on every creation,
        // including the restart after a theme change.
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 0);

        // Height measurement is hidden from the drawer when the presenter reports no pressure
        // available.
        if(!presenter.isPressureAvailable()) {
            navigationView.getMenu().findItem(R.id.menu_height_measure).setVisible(false);
        }

        if(!preferences.canShowAdMenu())
            adGroup.setVisible(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        adMenuItem = menu.findItem(R.id.ad_menu);
        // The ad item uses an ImageView built in code as its action view, filling the item's space
        // with the vector icon.
        adIcon = new ImageView(this);
        adIcon.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        adIcon.setImageResource(R.drawable.icon_ad_vector);
        // setPadding takes pixels, so the 15 dp right padding is converted first.
        adIcon.setPadding(0, 0, DisplayUtils.dpToPx(15.0F), 0);
        // The ad item starts hidden, and then the item with its action view is handed to the
        // interstitial controller.
        adMenuItem.setVisible(false);
        adMenuItem.setActionView(adIcon);
        menuAdHelper.setupMenuItem(adMenuItem);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Measurement stops whenever the screen leaves the foreground, and it resumes through
        // toggleMeasurement in onResume.
        presenter.stopMeasurement();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new banner request is made on every resume.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        presenter.toggleMeasurement();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // The two ad items hand off to the presenter, which loads a rewarded video or an
        // interstitial.
        switch (item.getItemId()){
            case R.id.menu_ad_video:
                presenter.loadRewardedVideo();
                break;
            case R.id.menu_ad_interstitial:
                presenter.loadInterstitial();
                break;
            case R.id.about:
                Intent intent = new Intent(this, AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.menu_theme:
                // show() returns the dialog before any tap can happen, so themeDialog is set by
                // the time its listener dismisses it, and the checked item is the stored theme
                // index.
                themeDialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.theme)
                        .setSingleChoiceItems(R.array.themeNames, preferences.getTheme(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                preferences.setTheme(i);
                                themeDialog.dismiss();
                                // Restart to apply the new theme
                                finish();
                                startActivity(getIntent());
                            }
                        })
                        .setNegativeButton(R.string.cancle, null)
                        .show();
                break;
            case R.id.menu_height_measure:
                Intent intent1 = new Intent(this, HeightMeasurementActivity.class);
                startActivity(intent1);
                break;
            case R.id.menu_unit:
                    // Picking a unit stores it, rebuilds the drawer title and at once redraws the
                    // last altitude in the new unit.
                    unitDialog = new AlertDialog.Builder(this)
                            .setTitle(R.string.uints_title)
                            .setSingleChoiceItems(R.array.unit_items, preferences.getUnit(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    preferences.setUnit(which);
                                    unitMenuItem.setTitle(getString(R.string.unit_prompt)
                                            + "(" + getResources().getStringArray(R.array.unit_items)[preferences.getUnit()] + ")");
                                    showAltitude(lastAltitude, lastAccuracy);
                                    unitDialog.dismiss();
                                }
                            })
                            .setNegativeButton(R.string.cancle, null)
                            .show();
                break;
            default:
                break;
        }
        // The drawer closes after any item, including unmatched ones, and every selection is
        // reported as handled.
        drawerLayout.closeDrawer(Gravity.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer, and it leaves the screen only when the drawer is
        // already closed.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void updatePressure(float pressure) {
        // While the dashboard still holds 960 the pressure is animated in; after that it is set
        // directly. Fractions are truncated: 12.9 shows as 12.
        if(dashboard.getPressure() == 960){
            dashboard.setPressureWithAnim((int)pressure);
        }else{
            dashboard.setPressure((int)pressure);
        }
    }

    @Override
    public void showAltitude(double altitude, int accuracy) {
        lastAltitude = altitude;
        lastAccuracy = accuracy;
        // Unit 0 shows metres, and any other value converts the altitude to feet and triples the
        // accuracy, so 100 m with accuracy 5 shows 328 ft and plus or minus 15 ft. Altitude is
        // rounded to whole units.
        if(preferences.getUnit() == 0)
            altitudeText.setText(Html
                    .fromHtml("<big>"
                            + "<big>"
                            + String.format("%.0f",altitude)
                            + "</big>"
                            + " m"
                            + "</big>"
                            + "<br>"
                            + "<small>"
                            + "&plusmn;"
                            + accuracy
                            + " m"
                            + "</small>"));
        else
            // metres to feet
            altitudeText.setText(Html
                    .fromHtml("<big>"
                            + "<big>"
                            + String.format("%.0f", altitude*3.280839895)
                            + "</big>"
                            + " ft"
                            + "</big>"
                            + "<br>"
                            + "<small>"
                            + "&plusmn;"
                            + accuracy*3
                            + " ft"
                            + "</small>"));
    }

    @Override
    public void showAzimuth(float azimuth) {

    }

    @Override
    public void showPressureReminder() {
        Calendar currentDate = Calendar.getInstance();
        currentDate.setTimeInMillis(System.currentTimeMillis());
        Calendar lastNoticeDate = Calendar.getInstance();
        lastNoticeDate.setTimeInMillis(preferences.getNotifyTime());
        // The reminder appears only when the current time is past the stored notify time and the
        // day of month differs from that time's day. Storing Long.MAX_VALUE therefore stops it for
        // good, while a confirm timestamp holds it back until the day of month changes.
        if(System.currentTimeMillis()>preferences.getNotifyTime() && currentDate.get(Calendar.DAY_OF_MONTH) != lastNoticeDate.get(Calendar.DAY_OF_MONTH)) {
            pressureDialog = new AlertDialog.Builder(MainActivity.this)
                    .setTitle(R.string.no_pressure_title)
                    .setMessage(R.string.no_pressure_prompt)
                    .setNeutralButton(R.string.never_show, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            pressureDialog.dismiss();
                            preferences.setNotifyTime(Long.MAX_VALUE);
                        }
                    })
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            pressureDialog.dismiss();
                            preferences.setNotifyTime(System.currentTimeMillis());
                        }
                    })
                    .create();
            if (!pressureDialog.isShowing()) pressureDialog.show();
        }
    }

    @Override
    public void showGpsPrompt(){
        // The positive button opens the system location settings, and cancel just closes the
        // dialog.
        gpsDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.no_pressure_title)
                .setMessage(R.string.need_gps_prompt)
                .setNegativeButton(R.string.cancle, null)
                .setPositiveButton(R.string.open_gps, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        gpsDialog.dismiss();
                        final Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // If no activity handles the location settings action, a long toast with
                        // open_location_service is shown in place of starting it.
                        if(intent.resolveActivity(getPackageManager())!=null)
                            startActivityForResult(intent, 0);
                        else
                            Toast.makeText(MainActivity.this, R.string.open_location_service, Toast.LENGTH_LONG).show();
                    }
                })
                .show();
    }
}
