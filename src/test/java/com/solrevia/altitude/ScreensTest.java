/*
 * Checks that each activity inflates under Robolectric with its key views in place. The main
 * screen's toolbar serves as its support action bar and its drawer reflects the unit stored before
 * launch. The about screen has its title and email view, and the height screen has a toolbar with
 * a navigation icon and its start button.
 */
package com.solrevia.altitude;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.navigation.NavigationView;
import com.solrevia.altitude.UI.About.AboutActivity;
import com.solrevia.altitude.UI.HeightMeasurement.HeightMeasurementActivity;
import com.solrevia.altitude.UI.Main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void mainScreenOpensWithToolbarAndStoredUnit() {
        Context context = RuntimeEnvironment.getApplication();
        // The unit is stored before setup because the menu title must reflect it right after
        // launch; unit 1 shows as Feet.
        new PreferenceStore(context).setUnit(1);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The subtitle is set through the action bar and read back from the Toolbar, which proves
        // the two are the same widget.
        activity.getSupportActionBar().setSubtitle("sub");
        assertEquals("sub", toolbar.getSubtitle());
        NavigationView nav = activity.findViewById(R.id.nav_view);
        MenuItem unit = nav.getMenu().findItem(R.id.menu_unit);
        assertEquals("Unit(Feet)", unit.getTitle().toString());
    }

    @Test
    public void aboutScreenOpens() {
        AboutActivity activity = Robolectric.setupActivity(AboutActivity.class);
        assertEquals("About", activity.getTitle().toString());
        assertNotNull(activity.findViewById(R.id.text_email));
    }

    @Test
    public void heightScreenOpens() {
        HeightMeasurementActivity activity = Robolectric.setupActivity(HeightMeasurementActivity.class);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertNotNull(toolbar.getNavigationIcon());
        assertNotNull(activity.findViewById(R.id.button_start));
    }
}
