/*
 * Main screen of the library section. It embeds an AdsFragment in seen mode and, each time it is
 * created, warns about the first empty profile field. On each resume it refreshes the profile
 * picture from the signed-in Firebase user. Along the way it writes the photo URL back into the
 * stored user details through the shared session holder, and the picture checks then read those
 * details back. The profile and settings handlers show an ad before opening EditProfile or
 * Settingss.
 */
package com.calvelix.calc.old.activities;

import app.ads.DialogClickListener;

import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.calvelix.calc.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

import app.model.ProfileRecord;

import app.misc.TaggedHolder;

import app.account.AdsFragment;

import ads.AdsRepository;

import util.SystemBarsInsetsListener;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class LibraryMainActivity extends AppCompatActivity {
	
	public TaggedHolder session;
	
	/**
	 * The ad is shown even when there are no user details; EditProfile opens only when the session
	 * has them.
	 */
	public void profile(View view) {
		AdsRepository.showAd(this);
		if (session.getUserDetails() != null) {
			startActivity(new Intent(this, EditProfile.class));
		}
	}
	
	public void settings(View view) {
		AdsRepository.showAd(this);
		startActivity(new Intent(this, Settingss.class));
	}
	
	/**
	 * The OK button is wired to DialogClickListener with this activity and code 2. Because the
	 * dialog is cancelable, Back can also dismiss it without that listener running.
	 */
	public final void showIncompleteDialog(String message) {
		AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle("Incomplete profile").setMessage(message)
				.setCancelable(true).setPositiveButton("OK", new DialogClickListener(this, 2)).show();
	}
	
	@Override
	public final void onCreate(Bundle b) {
		super.onCreate(b);
		String uname;
		AdsRepository.init(this);
		EdgeToEdge.enable(this);
		setContentView(R.layout.activity_library_main);
		View blurView = findViewById(R.id.blur_view);
		SystemBarsInsetsListener insetsListener = new SystemBarsInsetsListener(7);
		ViewCompat.setOnApplyWindowInsetsListener(blurView, insetsListener);
		session = TaggedHolder.getInstance(this);

		TextView text = findViewById(R.id.sitename);
		TextView user_name = findViewById(R.id.username);
		user_name.setVisibility(View.GONE);
		Log.e("TOKEN", "session token loaded");
		
		// This uses the platform fragment manager, not the support one, so AdsFragment has to be a
		// platform Fragment for replace to accept it.
		AdsFragment f = new AdsFragment();
		f.seenMode = true;
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.replace(R.id.ads_containers, f);
		// commit() only schedules the change, so the fragment is attached after onCreate returns.
		ft.commit();
		// Fields are checked in a fixed order (age, income, country, race, zip, gender), and only
		// the first empty one is reported. For example, if income and zip are both empty, only the
		// income message appears. A null from readString would throw here.
		if (session.readString("age").equals("")) {
			uname = "Completing your profile is very important. It helps Quickie to show you relevant ads. \n\nYour profile seems incomplete. Please update your age in Profile section";
			showIncompleteDialog(uname);
		} else if (session.readString("income").equals("")) {
			uname = "Completing your profile is very important. It helps Quickie to show you relevant ads. \n\nYour profile seems incomplete. Please update your income in Profile section";
			showIncompleteDialog(uname);
		} else if (session.readString("country").equals("")) {
			uname = "Completing your profile is very important. It helps Quickie to show you relevant ads. \n\nYour profile seems incomplete. Please update your country in Profile section";
			showIncompleteDialog(uname);
		} else if (session.readString("race").equals("")) {
			uname = "Completing your profile is very important. It helps Quickie to show you relevant ads. \n\nYour profile seems incomplete. Please update your race in Profile section";
			showIncompleteDialog(uname);
		} else if (session.readString("zip").equals("")) {
			uname = "Completing your profile is very important. It helps Quickie to show you relevant ads. \n\nYour profile seems incomplete. Please update your zip in Profile section";
			showIncompleteDialog(uname);
		} else if (session.readString("gender").equals("")) {
			uname = "Completing your profile is very important. It helps Quickie to show you relevant ads. \n\nYour profile seems incomplete. Please update your gender in Profile section";
			showIncompleteDialog(uname);
		}
		FirebaseAnalytics.getInstance(this);
	}
	
	@Override
	public final void onResume() {
		super.onResume();
		// This is checked on every resume, so a user who was signed out while away is sent back to
		// Splash on return.
		FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
		if (firebaseUser == null) {
			Toast.makeText(this, "Please re-login", Toast.LENGTH_SHORT).show();
			// This activity finishes after starting Splash, and the return skips the picture work.
			startActivity(new Intent(this, Splash.class).addFlags(67141632));
			finish();
			return;
		}
		session = TaggedHolder.getInstance(this);
		// getUserDetails must return a record here. Its photoUrl is overwritten on every resume,
		// with a fixed default avatar address when the Firebase user has no photo.
		ProfileRecord user = session.getUserDetails();
		user.photoUrl = firebaseUser.getPhotoUrl() != null ? firebaseUser.getPhotoUrl().toString() : "https://cdn.icon-icons.com/icons2/1378/PNG/512/avatardefault_92824.png";
		// The details are saved before the checks below, which read them back from the session.
		session.saveUserDetails(user);
		CircleImageView profilePic = findViewById(R.id.profile_image);
		Log.e("USER", session.getUserDetails().name + "  " + session.getUserDetails().photoUrl);
		// An empty value, a null value or the text "null" all leave the current picture in place.
		if (!(session.getUserDetails().photoUrl == null || session.getUserDetails().photoUrl.equals("") || session.getUserDetails().photoUrl.equals("null"))) {
			RequestCreator request = Picasso.get().load(session.getUserDetails().photoUrl);
			// Picasso crops only to a known size: the view's, once it is laid out
			request.fit();
			request.centerCrop(17);
			// The same drawable is shown while loading and when loading fails.
			request.placeholder(R.drawable.animate);
			request.error(R.drawable.animate);
			request.into(profilePic);
		}
	}
	
	@Override
	public final void onDestroy() {
		super.onDestroy();
		HashMap cache = AdsRepository.params;
	}
}
