/*
 * Drives MainActivity's drawer and toolbar under Robolectric: ad items with and without fill, the
 * blinking toolbar ad icon, when the ad group appears, the theme picker and About's feedback mail.
 * The helpers share the main looper. choose performs a drawer action and idles, logged scans
 * ShadowLog by prefix, and shakeAfter samples the icon's rotation at a wall-clock offset. Fill is
 * switched with the static MobileAds.setFill, which tearDown turns back off so no test inherits
 * it.
 */
package com.solrevia.altitude.UI.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Looper;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.MobileAds;
import com.google.android.material.navigation.NavigationView;
import com.solrevia.altitude.R;
import com.solrevia.altitude.UI.About.AboutActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.util.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class DrawerJobsTest {

    @After
    public void tearDown() {
        MobileAds.setFill(false);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void choose(MainActivity activity, int itemId) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // performIdentifierAction goes through the menu's item handling as a tap would; idle then
        // runs whatever the handler posted.
        nav.getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    static boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.startsWith(message)) return true;
        }
        return false;
    }

    @Test
    public void drawerAdsToastWithoutFillAndShowWithFill() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        choose(activity, R.id.menu_ad_video);
        // Without fill neither ad has loaded, so each item answers with its own toast instead of
        // showing an ad.
        assertEquals(activity.getString(R.string.no_reward_video_prompt), ShadowToast.getTextOfLatestToast());
        choose(activity, R.id.menu_ad_interstitial);
        assertEquals(activity.getString(R.string.no_interstitial_prompt), ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        MobileAds.setFill(true);
        choose(activity, R.id.menu_ad_video);
        // With fill both ads load and show, which is seen only as log lines; no toast appears
        // after the reset.
        assertTrue(logged("Showing rewarded video ad"));
        choose(activity, R.id.menu_ad_interstitial);
        assertTrue(logged("Showing interstitial ad ca-app-pub-0000000000000000/2222222222"));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    static float shakeAfter(long wallMillis, long start, View view) throws InterruptedException {
        // loaded came from System.currentTimeMillis, so this sleeps to that real-time offset;
        // max(0, ...) skips the wait when the moment has already passed.
        Thread.sleep(Math.max(0, start + wallMillis - System.currentTimeMillis()));
        idle();
        // Frames come one per clock step.
        for (int step = 0; step < 5; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        float rotation = view.getRotation();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return rotation;
    }

    @Test
    public void toolbarAdItemShowsAndBlinksWhenLoadedAndHidesOnClick() throws Exception {
        Toolbar toolbar = Robolectric.setupActivity(MainActivity.class).findViewById(R.id.toolbar);
        assertFalse(toolbar.getMenu().findItem(R.id.ad_menu).isVisible());

        MobileAds.setFill(true);
        toolbar = Robolectric.setupActivity(MainActivity.class).findViewById(R.id.toolbar);
        // Taken right after setup as the moment the ad loaded; every shakeAfter offset counts from
        // here.
        long loaded = System.currentTimeMillis();
        MenuItem item = toolbar.getMenu().findItem(R.id.ad_menu);
        assertTrue(item.isVisible());
        View icon = item.getActionView();
        // Frames come only as the clock moves, so a shake can be caught midway.
        ShadowChoreographer.setPaused(true);

        // The samples at 0.5 s and 3.5 s find the icon at rest, while those at 1.5 s and 4.5 s
        // catch it turned, so it shakes more than once with still spells in between.
        assertEquals(0f, shakeAfter(500, loaded, icon), 0f);
        assertTrue(shakeAfter(1500, loaded, icon) != 0f);
        assertEquals(0f, shakeAfter(3500, loaded, icon), 0f);
        assertTrue(shakeAfter(4500, loaded, icon) != 0f);

        MobileAds.setFill(false);
        // The click shows the already loaded ad and hides the item, as the next two assertions
        // check.
        icon.performClick();
        assertTrue(logged("Showing interstitial ad ca-app-pub-0000000000000000/1111111111"));
        assertFalse(item.isVisible());
        // Closing the ad loads the next one, which finds no fill here.
        idle();
        // A second idle runs the work the first one posted, so the failed load is logged before
        // the check.
        idle();
        assertTrue(logged("code:3"));
        // A sample well after the click finds the icon at rest.
        assertEquals(0f, shakeAfter(7500, loaded, icon), 0f);
    }

    @Test
    public void adItemStopsBlinkingOnceTheScreenIsDestroyed() throws Exception {
        MobileAds.setFill(true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        long loaded = System.currentTimeMillis();
        Toolbar toolbar = controller.get().findViewById(R.id.toolbar);
        View icon = toolbar.getMenu().findItem(R.id.ad_menu).getActionView();
        ShadowChoreographer.setPaused(true);
        // The activity is destroyed before the first shake time at 1.5 s, so a still icon there
        // shows the blinking was stopped and not merely between shakes.
        controller.pause().stop().destroy();
        assertEquals(0f, shakeAfter(1500, loaded, icon), 0f);
    }

    @Test
    public void adGroupShowsOnlyAfterTheFirstDay() {
        Context context = RuntimeEnvironment.getApplication();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // Checked on a first and a second launch: reopening alone does not reveal the group.
        assertFalse(nav.getMenu().findItem(R.id.menu_ad_group).isVisible());
        nav = Robolectric.setupActivity(MainActivity.class).findViewById(R.id.nav_view);
        assertFalse(nav.getMenu().findItem(R.id.menu_ad_group).isVisible());

        // Backdating KeyCanShowADMenu by 25 hours, just past a day, reveals the group on the next
        // launch; commit writes it synchronously before that launch reads it.
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit()
                .putLong("KeyCanShowADMenu", System.currentTimeMillis() - 25 * 3600 * 1000L).commit();
        nav = Robolectric.setupActivity(MainActivity.class).findViewById(R.id.nav_view);
        assertTrue(nav.getMenu().findItem(R.id.menu_ad_group).isVisible());
    }

    @Test
    public void darkThemeIsStoredAndRestartsTheScreen() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        choose(activity, R.id.menu_theme);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // With nothing stored, position 0 is checked. Choosing item 1 stores theme 1 and finishes
        // the activity, which starts a new MainActivity intent.
        assertEquals(0, dialog.getListView().getCheckedItemPosition());
        shadowOf(dialog).clickOnItem(1);

        assertEquals(1, new PreferenceStore(activity).getTheme());
        assertTrue(activity.isFinishing());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        TypedValue light = new TypedValue();
        // isLightTheme resolving to 0 on the relaunched activity shows the stored choice is
        // applied when the screen is created.
        restarted.getTheme().resolveAttribute(R.attr.isLightTheme, light, true);
        assertEquals(0, light.data);
    }

    @Test
    public void aboutOpensAndMailsFeedback() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        choose(main, R.id.about);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), open.getComponent().getClassName());

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, open).setup().get();
        View email = about.findViewById(R.id.text_email);
        shadowOf(about).clearNextStartedActivities();
        // No app can take the mail intent yet, so the click starts nothing; a handler is
        // registered next.
        email.performClick();
        assertNull(shadowOf(about).getNextStartedActivity());

        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new android.content.pm.ActivityInfo();
        mailApp.activityInfo.packageName = "mail.app";
        mailApp.activityInfo.name = "mail.app.Compose";
        shadowOf(about.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SENDTO, android.net.Uri.parse("mailto:support@mail.example")), mailApp);
        email.performClick();
        Intent sent = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        assertEquals("mailto:support@mail.example", sent.getDataString());
        assertEquals("Feed back", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains("Version: 1.0") && text.contains("MODEL: " + Build.MODEL));

        // android.R.id.home is the toolbar's up button, and handling it finishes About.
        shadowOf(about).clickMenuItem(android.R.id.home);
        assertTrue(about.isFinishing());
    }
}
