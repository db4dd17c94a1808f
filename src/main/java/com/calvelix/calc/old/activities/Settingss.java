package com.calvelix.calc.old.activities;

import ui.InsetsHelper;
import ui.ViewRegistry;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import theme.ThemeHelper;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.storage.j;
import com.calvelix.calc.R;

import compat.BaseCompatActivity;

import java.util.HashMap;
import java.util.WeakHashMap;

import ads.AdsRepository;

/**
 * Settings screen with a contact link and a back button.
 */
public class Settingss extends BaseCompatActivity {

	public void contact(View view) {
		HashMap cache = AdsRepository.cache;
		
		// If nothing can open the contact page, the failure is swallowed and the user stays on
		// this screen.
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
		ThemeHelper.apply(this);
		setContentView(R.layout.activity_settings);
		View view= findViewById(R.id.blur_view);
		j insetsListener = new j(8);
		WeakHashMap viewMap = ViewRegistry.viewMap;
		InsetsHelper.setInsetsListener(view, insetsListener);
		FirebaseAnalytics.getInstance(this);
	}
	
	/**
	 * Back only finishes this screen; nothing is saved.
	 */
	public void back(View view) {
		finish();
	}
}
