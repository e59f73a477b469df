/*
 * Base activity that reads the saved theme index from a new PreferenceStore in onCreate and
 * applies the matching style; subclasses share that store through the protected field.
 */
package app.ui;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.util.PreferenceStore;

import com.solrevia.altitude.R;

public class ThemedActivity extends AppCompatActivity {

    /**
     * Indexed by PreferenceStore.getTheme(), which defaults to 0, so a stored value outside 0..1
     * makes onCreate throw.
     */
    protected int[] themeIds = {R.style.AppTheme, R.style.AppThemeNight};

    protected PreferenceStore preferences;

    public void showToast(int msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = new PreferenceStore(this);

        // set theme
        setTheme(themeIds[preferences.getTheme()]);
        Log.i("Dtw", "theme position" + preferences.getTheme());
        Log.i("dtw", "dark theme id2131755015");
    }
}
