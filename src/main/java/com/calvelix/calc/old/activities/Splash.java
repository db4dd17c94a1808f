/*
 * Sign-in entry screen. If a Firebase user is already signed in, it goes straight to
 * FetchTokenFirst; otherwise it shows a login button that runs Google Sign-In. The returned ID
 * token is exchanged for a Firebase credential, and the outcome goes to a SignInCompleteListener.
 * goToFetchToken passes an empty url and a false force-update flag, then finishes this activity so
 * Back does not return to it. A "bypass" extra skips all sign-in setup, leaving auth and
 * signInClient unset.
 */
package com.calvelix.calc.old.activities;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.calvelix.calc.R;

import listeners.SignInCompleteListener;

import app.misc.TaggedHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.WeakHashMap;

import ads.AdsRepository;

import util.SystemBarsInsetsListener;

public class Splash extends AppCompatActivity {
	
	/**
	 * Assigned in onCreate only after the bypass check; onActivityResult uses it to sign in.
	 */
	public FirebaseAuth auth;
	/**
	 * Null on the bypass path; login needs it set.
	 */
	public GoogleSignInClient signInClient;
	/**
	 * Always empty: set once in the constructor and forwarded as the "url" extra.
	 */
	public final String url;
	public TaggedHolder session;
	
	public final void goToFetchToken() {
		startActivity(new Intent(Splash.this, FetchTokenFirst.class).putExtra("url", this.url).putExtra("toforceupdate", false));
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		finish();
	}
	
	/** Opens Google's account picker. */
	public void login(View view) {
		Intent signInIntent = signInClient.getSignInIntent();
		// Request code 1 matches the only branch handled in onActivityResult.
		startActivityForResult(signInIntent, 1);
	}
	
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes get only the superclass handling.
		if (requestCode == 1) {
			// A missing account gives a failed task, which getResult rethrows as ApiException.
			Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
			try {
				GoogleSignInAccount result = (GoogleSignInAccount) task.getResult(ApiException.class);
				Log.e("TAG", "Google signining : id token received");
				// Only the ID token is used, and the access-token argument is null.
				AuthCredential credential = GoogleAuthProvider.getCredential(result.getIdToken(), null);
				// Passing this activity ties the listener to its lifecycle, so the listener is
				// removed if the activity stops before sign-in completes.
				auth.signInWithCredential(credential).addOnCompleteListener(this, new SignInCompleteListener(this, 1));
			} catch (ApiException e) {
				Log.e("TAG", "Google sign in failed", e);
				e.printStackTrace();
			}
		}
	}
	
	public Splash() {
		url = "";
	}
	@Override
	public final void onCreate(Bundle b) {
		super.onCreate(b);
		AdsRepository.init(this);
		EdgeToEdge.enable(this);
		setContentView(R.layout.activity_splash);
		View view = findViewById(R.id.blur_view);
		SystemBarsInsetsListener insetsListener = new SystemBarsInsetsListener(9);
		ViewCompat.setOnApplyWindowInsetsListener(view, insetsListener);
		session = TaggedHolder.getInstance(this);
		// The bypass starts FetchTokenFirst and ends onCreate here.
		if (getIntent().getBooleanExtra("bypass", false)) {
			goToFetchToken();
			finish();
			return;
		}
		// This runs before FirebaseAuth.getInstance below, which needs the default app to exist.
		FirebaseApp.initializeApp(this);
		// The button stays hidden until the signed-in check below, so it never shows for a user
		// who is already signed in.
		findViewById(R.id.login_button).setVisibility(View.GONE);
		String clientId = getResources().getString(R.string.google_client_id);
		// requestIdToken with the client id makes the chosen account carry the ID token that
		// onActivityResult turns into a Firebase credential.
		GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(clientId).requestEmail().build();
		signInClient = GoogleSignIn.getClient(this, gso);
		auth = FirebaseAuth.getInstance();
		if (auth.getCurrentUser() != null) {
			goToFetchToken();
		} else {
			findViewById(R.id.login_button).setVisibility(View.VISIBLE);
		}
		FirebaseAnalytics.getInstance(this);
	}
	
	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only request code 1 is handled. An empty grant array, as an interrupted request gives,
		// counts as a denial and closes the screen.
		if (requestCode != 1) {
			return;
		} else if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
			Toast.makeText(this, "Permission denied to update app. Please restart app.", Toast.LENGTH_SHORT).show();
			finish();
		}
	}
	
	@Override
	public final void onDestroy() {
		super.onDestroy();
		finish();
	}
}
