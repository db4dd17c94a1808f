/*
 * Sets up the shared screen chrome for the activities that extend it. onCreate turns on
 * edge-to-edge drawing, gets the TaggedHolder instance and lets the subclass build its views
 * through initViews. It then attaches an insets listener to the view with id main and styles the
 * action bar. It registers for default SharedPreferences changes in onCreate and unregisters in
 * onDestroy, so the two calls stay paired over the activity's life. The "screen" preference is
 * read once at creation and decides whether the window keeps the screen on.
 */
package app.calc.sync;

import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.preference.PreferenceManager;

import app.misc.TaggedHolder;
import util.AppUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.calvelix.calc.R;

public abstract class BaseActivity extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    public SharedPreferences preferences;
    public BaseActivity hostActivity;
    public TaggedHolder sessionManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        sessionManager = TaggedHolder.getInstance(this);
        hostActivity = this;
        // initViews runs before the lookup of R.id.main, so that lookup searches whatever layout
        // the subclass installs in initViews.
        initViews();

        View mainView = findViewById(R.id.main);
        util.SystemBarsInsetsListener insetsListener = new util.SystemBarsInsetsListener(1);
        ViewCompat.setOnApplyWindowInsetsListener(mainView, insetsListener);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(AppUtils.getColorAttr(this, 1)));
            getSupportActionBar().setElevation(0);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        preferences.registerOnSharedPreferenceChangeListener(this);

        // The default is false, so the keep-screen-on flag is cleared unless the preference is
        // true. Later changes are not applied, because onSharedPreferenceChanged does nothing
        // here.
        if (preferences.getBoolean("screen", false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        FirebaseAnalytics.getInstance(this);

    }

    public abstract void initViews();

    @Override
    public void onDestroy() {
        super.onDestroy();
        preferences.unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate closes this activity rather than opening another one.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // Does nothing by default
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {}

}
