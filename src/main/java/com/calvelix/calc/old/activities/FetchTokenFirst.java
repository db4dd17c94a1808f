/*
 * Shows a holding screen while a TokenLoginThread runs, then moves on to MainActivity through
 * goToMain unless launched with the force-update extra. onCreate reads the intent extras and loads
 * the shared session holder and the current Firebase user into fields. Only then does it start the
 * thread, which is given this activity. A result for request code 2 also reaches goToMain, but
 * only when drawing overlays is allowed; otherwise the screen closes.
 */
package com.calvelix.calc.old.activities;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.calvelix.calc.R;
import com.calvelix.calc.main.MainActivity;

import app.account.TokenLoginThread;

import app.misc.TaggedHolder;

import java.util.WeakHashMap;

import ads.AdsRepository;

import util.SystemBarsInsetsListener;

public class FetchTokenFirst extends AppCompatActivity {

	public TaggedHolder session;
	/**
	 * When forceUpdate is false this opens MainActivity with a fade and finishes, so Back does not
	 * return here. When it is true this screen stays (the force-update path has nothing more).
	 */
	public final void goToMain() {
		if (forceUpdate) {
			return;
		} else {
			startActivity(new Intent(this, MainActivity.class).addFlags(67141632));
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			finish();
		}
	}

	/**
	 * Null when no Firebase user is signed in.
	 */
	public FirebaseUser user;
	/**
	 * Set from the "toforceupdate" extra in onCreate; Splash always sends false.
	 */
	public boolean forceUpdate = false;

	@Override
	public final void onCreate(Bundle b) {
		super.onCreate(b);
		AdsRepository.init(this);
		EdgeToEdge.enable(this);
		setContentView(R.layout.activity_fetch_token);
		View linearLayout = findViewById(R.id.blur_view);
		ViewCompat.setOnApplyWindowInsetsListener(linearLayout, new SystemBarsInsetsListener(5));
		// A missing extra reads as false, so an ordinary launch goes on to MainActivity.
		forceUpdate = getIntent().getBooleanExtra("toforceupdate", false);
		getIntent().getStringExtra("url");
		session = TaggedHolder.getInstance(this);
		FirebaseAuth auth = FirebaseAuth.getInstance();
		user = auth.getCurrentUser();
		// session and user are both assigned before the thread starts.
		new TokenLoginThread(this).start();
		FirebaseAnalytics.getInstance(this);
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other request codes are ignored. resultCode is never checked, so only the overlay
		// permission's current state decides the outcome.
		if (requestCode == 2) {
			if (Settings.canDrawOverlays(this)) {
				goToMain();
			} else {
				Toast.makeText(this, "Permission denied. Please restart app.", Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}
}
