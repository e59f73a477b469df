/*
 * Offers an interstitial ad through a menu item. `setupMenuItem` attaches an ad listener, starts a
 * load with a shared request, and sets a click handler on the item's action view. When one ad
 * callback runs on a screen that is not finishing, the item is made visible and a timer replays a
 * shake animation on it. A click, when the ad's check passes, shows the ad, hides the item and
 * cancels the timer. Another callback starts a new load with the same request.
 */
package app.altitude.sensor;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.solrevia.altitude.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Timer;
import java.util.TimerTask;

public class InterstitialAdController {
    InterstitialAd interstitialAd;
    AdRequest adRequest;
    Activity activity;
    Timer blinkTimer;
    /**
     * Bound to the looper of the thread that builds the controller. The timer thread posts
     * animator starts here, because the timer itself runs on its own thread.
     */
    Handler handler = new Handler();

    public InterstitialAdController(Activity activity) {
        this.activity = activity;
        // One request object is reused for the first load and for every reload.
        adRequest = new AdRequest.Builder().build();
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.a("ca-app-pub-0000000000000000/1111111111");
    }

    public void setupMenuItem(final MenuItem item) {
        interstitialAd.a(new AdListener() {
            @Override
            public void a(int i) {
                super.a(i);
                Log.i("altimeter", "code:" + i);
            }

            @Override
            public void d() {
                Log.i("altimeter", "loaded");

                super.d();
                // A finishing screen gets no visible item and no blink timer.
                if (!activity.isFinishing()) {
                    Log.i("altimeter", "loaded ！");

                    item.setVisible(true);
                    startBlinking(item.getActionView());
                }
            }

            @Override
            public void a() {
                super.a();
                interstitialAd.a(adRequest);
            }
        });
        interstitialAd.a(adRequest);

        item.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interstitialAd.b()) {
                    interstitialAd.c();
                    item.setVisible(false);
                    blinkTimer.cancel();
                    blinkTimer = null;
                }
            }
        });
    }

    private void startBlinking(final View view) {
        final Animator blinker = AnimatorInflater.loadAnimator(
                activity, R.animator.shake_restart);
        blinker.setTarget(view);
        // Each call creates a new timer and stores it in the field that the click handler cancels.
        blinkTimer = new Timer();
        TimerTask t = new TimerTask() {
            @Override
            public void run() {
                // The timer ends with the screen, so it holds it no longer.
                if (activity.isDestroyed()) blinkTimer.cancel();
                else handler.post(new Runnable() {
                    public void run() {
                        blinker.start();
                    }
                });
            }
        };
        // The first shake runs after 1000 ms, then every 3000 ms: at 1 s, 4 s, 7 s and so on.
        blinkTimer.schedule(t, 1000, 3000);
    }
}
