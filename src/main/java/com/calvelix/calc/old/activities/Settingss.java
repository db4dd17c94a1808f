/*
 * Settings screen whose buttons open a contact web page, open the licences screen, or close this
 * screen. onCreate only sets up ads, the edge-to-edge layout and window insets on the blur view.
 */
package com.calvelix.calc.old.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.calvelix.calc.R;

import java.util.HashMap;

import ads.AdsRepository;

import util.SystemBarsInsetsListener;

import app.licenses.LicensesActivity;

public class Settingss extends AppCompatActivity {

	public void contact(View view) {
		HashMap cache = AdsRepository.params;
		
		// Any exception from starting the view intent, such as no app being able to handle the
		// link, is caught and ignored, so a tap can have no visible effect.
		try {
			String url = "http://contact-page.example/contact/";
			startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
		} catch (Exception exception) {
		}
	}
	
	@Override
	public final void onCreate(Bundle b) {
		super.onCreate(b);
		AdsRepository.init(this);
		EdgeToEdge.enable(this);
		setContentView(R.layout.activity_settings);
		View view= findViewById(R.id.blur_view);
		SystemBarsInsetsListener insetsListener = new SystemBarsInsetsListener(8);
		ViewCompat.setOnApplyWindowInsetsListener(view, insetsListener);
		FirebaseAnalytics.getInstance(this);
	}
	
	/**
	 * The licences of the libraries the app uses (app.licenses.LicensesActivity).
	 */
	public void licences(View view) {
		startActivity(new Intent(this, LicensesActivity.class));
	}
	
	/**
	 * Finishing returns to the screen that opened this one, for example LibraryMainActivity.
	 */
	public void back(View view) {
		finish();
	}
}
