package com.calvelix.calc.old.activities;

import login.GoogleCredential;

import ui.InsetsHelper;
import ui.ViewRegistry;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import signin.SignInApiClient;
import signin.SignInOutcome;

import signinintent.SignInIntents;

import logging.SignInLogger;

import authapi.AuthApis;

import theme.ThemeHelper;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.L_2;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.calvelix.calc.R;

import listeners.LicenseActivityHolder;

import app.misc.TaggedHolder;

import compat.BaseCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.WeakHashMap;

import storage.StorageManager;

import ads.AdsRepository;

/**
 * Entry screen that signs in with Google, passes that account to Firebase, and hands off to
 * FetchTokenFirst.
 */
public class Splash extends BaseCompatActivity {
	
	public FirebaseAuth auth;
	public SignInApiClient signInClient;
	public final String url;
	public TaggedHolder session;
	
	/**
	 * url is final and set to "" in the constructor, so an empty string is always sent.
	 * toforceupdate false keeps FetchTokenFirst on its normal path.
	 */
	public final void goToFetchToken() {
		startActivity(new Intent(Splash.this, FetchTokenFirst.class).putExtra("url", this.url).putExtra("toforceupdate", false));
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		finish();
	}
	
	/**
	 * Picks the sign-in intent by implementation type. Mode 2 uses the fallback action, mode 3 the
	 * plain intent, and any other mode the no-implementation action. Type 0 throws.
	 */
	public void login(View view) {
		SignInApiClient client = signInClient;
		Context applicationContext = client.getApplicationContext();
		int implementation = client.getImplementationType();
		int mode = implementation - 1;
		if (implementation == 0) {
			throw null;
		}
		// Build the sign-in intent that matches the client's implementation type
		Intent signInIntent;
		if (mode != 2) {
			if (mode != 3) {
				GoogleSignInOptions options = (GoogleSignInOptions) client.getApiOptions();
				Object[] args = new Object[0];
				SignInIntents.logger.debug("getNoImplementationSignInIntent()", args);
				signInIntent = SignInIntents.buildSignInIntent(applicationContext, options);
				signInIntent.setAction("com.google.android.gms.auth.NO_IMPL");
			} else {
				signInIntent = SignInIntents.buildSignInIntent(applicationContext, (GoogleSignInOptions) client.getApiOptions());
			}
		} else {
			GoogleSignInOptions options = (GoogleSignInOptions) client.getApiOptions();
			Object[] args = new Object[0];
			SignInIntents.logger.debug("getFallbackSignInIntent()", args);
			signInIntent = SignInIntents.buildSignInIntent(applicationContext, options);
			signInIntent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
		}
		// The result comes back to onActivityResult under request code 1.
		startActivityForResult(signInIntent, 1);
	}
	
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			SignInLogger logger = SignInIntents.logger;
			Status failure = Status.l;
			SignInOutcome outcome;
			// Missing data or a missing account gives a failed outcome; a status carried in the
			// intent is kept when present.
			if (data == null) {
				outcome = new SignInOutcome(null, failure);
			} else {
				Status status = (Status) data.getParcelableExtra("googleSignInStatus");
				GoogleSignInAccount account = (GoogleSignInAccount) data.getParcelableExtra("googleSignInAccount");
				if (account == null) {
					outcome = new SignInOutcome(null, status != null ? status : failure);
				} else {
					outcome = new SignInOutcome(account, Status.e);
				}
			}
			Status resultStatus = outcome.status;
			GoogleSignInAccount signedIn;
			Task<GoogleSignInAccount> task;
			// Only a successful status with an account becomes a result. Anything else becomes a
			// failed task, which getResult rethrows as ApiException.
			if (resultStatus.j() && (signedIn = outcome.account) != null) {
				task = Tasks.forResult(signedIn);
			} else {
				task = Tasks.forException(L_2.m(resultStatus));
			}
			try {
				GoogleSignInAccount result = (GoogleSignInAccount) task.getResult(ApiException.class);
				Log.e("TAG", "Google signining : " + result.c);
				GoogleCredential credential = new GoogleCredential(result.c, null);
				// Because the listener is registered with this activity, it is dropped when the
				// activity stops.
				auth.b(credential).addOnCompleteListener(this, new LicenseActivityHolder(this, 1));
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
		ThemeHelper.apply(this);
		setContentView(R.layout.activity_splash);
		View view = findViewById(R.id.blur_view);
		com.google.firebase.storage.j insetsListener = new com.google.firebase.storage.j(9);
		WeakHashMap viewMap = ViewRegistry.viewMap;
		InsetsHelper.setInsetsListener(view, insetsListener);
		session = TaggedHolder.getInstance(this);
		// The bypass starts FetchTokenFirst, but the rest of onCreate still runs on this finishing
		// activity.
		if (getIntent().getBooleanExtra("bypass", false)) {
			goToFetchToken();
			finish();
		}
		StorageManager.initialize(this);
		// The button stays hidden until it is known that no Firebase user is signed in.
		findViewById(R.id.login_button).setVisibility(View.GONE);
		GoogleSignInOptions defaultOptions = GoogleSignInOptions.p;
		new HashSet<>();
		new HashMap<>();
		L_2.i(defaultOptions);
		HashSet<Scope> scopes = new HashSet(defaultOptions.b);
		String existingServerClientId = defaultOptions.l;
		Account account = defaultOptions.c;
		String hostedDomain = defaultOptions.m;
		HashMap extensions = GoogleSignInOptions.k(defaultOptions.n);
		String logSessionId = defaultOptions.o;
		String clientId = getResources().getString(R.string.google_client_id);
		L_2.f(clientId);
		// The default options may carry no server client id other than the one from resources.
		L_2.a("two different server client ids provided", existingServerClientId == null || existingServerClientId.equals(clientId));
		scopes.add(GoogleSignInOptions.q);
		// When t is present, s is removed from the set.
		if (scopes.contains(GoogleSignInOptions.t)) {
			Scope scope = GoogleSignInOptions.s;
			if (scopes.contains(scope)) {
				scopes.remove(scope);
			}
		}
		// q was just added, so scopes is never empty here and r is always added.
		if (account == null || !scopes.isEmpty()) {
			scopes.add(GoogleSignInOptions.r);
		}
		GoogleSignInOptions gso = new GoogleSignInOptions(3, new ArrayList(scopes), account, true, defaultOptions.e, defaultOptions.f, clientId, hostedDomain, extensions, logSessionId);
		signInClient = new SignInApiClient(this, AuthApis.googleSignIn, gso, new com.google.android.gms.common.api.internal.a_2());
		auth = FirebaseAuth.getInstance();
		// An existing Firebase user skips the login button and moves straight on.
		if (auth.f != null) {
			goToFetchToken();
		} else {
			findViewById(R.id.login_button).setVisibility(View.VISIBLE);
		}
		FirebaseAnalytics.getInstance(this);
	}
	
	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only request 1 is handled. Empty grant results, as from a cancelled request, count as
		// denied and close the screen.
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
