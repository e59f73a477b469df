/*
 * Shows the about screen with an up arrow, and turns a tap on the email text into a feedback email
 * whose body is prefilled with the app version and device build details.
 */
package com.solrevia.altitude.UI.About;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import app.ui.ThemedActivity;

import com.solrevia.altitude.R;

public class AboutActivity extends ThemedActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        this.setTitle(R.string.about);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home, the up arrow, acts as back, and every item is reported as handled by returning
        // true.
        if(item.getItemId() == android.R.id.home)
            onBackPressed();
        return true;
    }

    /**
     * Click handler for views bound to it, and only the view with id text_email does anything.
     */
    public void onClick(View view) {
        if(view.getId()==R.id.text_email){
            PackageManager pm = getPackageManager();
            PackageInfo info = null;
            try {
                // Flags 0 requests only the basic package info, which includes versionName.
                info = pm.getPackageInfo(getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            String version = "\n Version: " + info.versionName;
            String product = "\n Product: " + Build.PRODUCT;
            String cpu_abi = "\n CPU_ABI: " + Build.CPU_ABI;
            String tags = "\n TAGS: " + Build.TAGS;
            String model = "\n MODEL: " + Build.MODEL;
            String sdk = "\n SDK: " + Build.VERSION.SDK;
            String release = "\n VERSION.RELEASE: " + Build.VERSION.RELEASE;
            String device = "\n DEVICE: " + Build.DEVICE;
            String display = "\n DISPLAY: " + Build.DISPLAY;
            String brand = "\n BRAND: " + Build.BRAND;
            String board = "\n BOARD: " + Build.BOARD;
            String fingerprint = "\n FINGERPRINT: " + Build.FINGERPRINT;
            String id = "\n ID: " + Build.ID;
            String manufacturer = "\n MANUFACTURER: " + Build.MANUFACTURER;
            // ACTION_SENDTO with a mailto URI limits the handlers to email apps, and subject and
            // body are passed as extras, with the device fields framed between dashed lines.
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:support@mail.example"));
            intent.putExtra(Intent.EXTRA_SUBJECT, "Feed back");
            intent.putExtra(Intent.EXTRA_TEXT, "------------------------------------" + version
                    + product + cpu_abi + tags + "\n VERSION_CODES.BASE: " + Build.VERSION_CODES.BASE + model
                    + sdk + release + device + display + brand + board + fingerprint + id
                    + manufacturer + "\n------------------------------------\n\n");
            // The intent starts only when some activity resolves it, which avoids an
            // ActivityNotFoundException on devices without an email app, and otherwise the tap
            // does nothing.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
        }
    }
}
