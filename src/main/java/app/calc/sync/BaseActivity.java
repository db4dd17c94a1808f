package app.calc.sync;

import S.J_2;
import S.W_2;

import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import app.misc.TaggedHolder;
import app.util.AppUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.calvelix.calc.R;

import java.util.WeakHashMap;

/**
 * Common setup for screens: session holder, preference listener and keep-screen-on flag.
 */
public abstract class BaseActivity extends h.g_2 implements SharedPreferences.OnSharedPreferenceChangeListener {

    public SharedPreferences preferences;
    public BaseActivity hostActivity;
    public TaggedHolder sessionManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        c.o_2.a(this);
        sessionManager = TaggedHolder.getInstance(this);
        // Set before initViews so subclasses can already use hostActivity there.
        hostActivity = this;
        initViews();

        // Found only if initViews has set a layout that contains R.id.main.
        View mainView = findViewById(R.id.main);
        com.google.firebase.storage.j insetsListener = new com.google.firebase.storage.j(1);
        WeakHashMap viewMap = W_2.a;
        J_2.u(mainView, insetsListener);

        if (C() != null) {
            C().K(new ColorDrawable(AppUtils.resolveColor(this, 1)));
            C().P(0);
            C().M(true);
        }
        preferences = X4.l_2.p(this);
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        preferences.registerOnSharedPreferenceChangeListener(this);

        // Read once at creation. The default onSharedPreferenceChanged does nothing, so a change
        // applies only to screens created later, unless a subclass overrides it.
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
        // Home closes this screen with finish rather than navigating to a parent.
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
