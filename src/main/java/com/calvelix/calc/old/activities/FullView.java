/*
 * Shows one ad item taken from the shared AdsRepository.params cache under the key "show": its
 * image or else its video, plus its description, title and link. Each user action is reported by
 * starting ApiService with the session token and the item's id parsed as an int, under an extra
 * name that says where the action came from. A "from" extra of "service" marks a popup click and
 * sets fromService, which stops openlink from reporting a second click. With no "from" extra, the
 * opening counts as a library view. openlink and share hand the item's link to a chooser.
 */
package com.calvelix.calc.old.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.calvelix.calc.R;
import com.calvelix.calc.old.services.ApiService;

import model.AdItem;

import ads.AdsRepository;

import util.SystemBarsInsetsListener;

import app.misc.TaggedHolder;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class FullView extends AppCompatActivity {
	
	/**
	 * True only when the screen was opened with from=service; openlink reads it.
	 */
	public boolean fromService = false;
	public TaggedHolder session;
	public AdItem item;
	
	@Override
	public final void onCreate(Bundle b) {
		super.onCreate(b);
		AdsRepository.init(this);
		EdgeToEdge.enable(this);
		setContentView(R.layout.activity_full_view);
		View blurView = findViewById(R.id.blur_view);
		SystemBarsInsetsListener insetsListener = new SystemBarsInsetsListener(6);
		ViewCompat.setOnApplyWindowInsetsListener(blurView, insetsListener);
		
		// The cast assumes whatever is stored under "show" is an AdItem; any other type throws
		// ClassCastException here.
		item = (AdItem) AdsRepository.params.get("show");
		session = TaggedHolder.getInstance(this);
		
		// With no cached item the screen stays unfilled and no report is sent; openlink and share
		// then do nothing.
		if (item == null) {
			return;
		}
		String from;
		// A non-null "from" value other than "service" sends no report at all.
		if ((from = getIntent().getStringExtra("from")) != null) {
			if (from.equals("service")) {
				fromService = true;
				
				// Integer.parseInt throws NumberFormatException if item.id is not a whole number,
				// and that ends onCreate before any view is filled.
				startService(new Intent(this, ApiService.class).putExtra("token", session.getUserDetails().token)
						.putExtra("add-click-from-popup", Integer.parseInt(item.id)));
			}
		} else {
			startService(new Intent(this, ApiService.class).putExtra("token", session.getUserDetails().token)
					.putExtra("view-from-library", Integer.parseInt(item.id)));
		}
		
		ImageView img = findViewById(R.id.image_view);
		VideoView vid = findViewById(R.id.videoView);
		
		// The literal text "null" is treated like a missing value, here and for the video and
		// description below. An image wins over a video: the video plays only when there is no
		// usable image URL.
		if (item.imageUrl != null && !item.imageUrl.equals("null")) {
			img.setVisibility(View.VISIBLE);
			RequestCreator request = Picasso.get().load(item.imageUrl);
			request.placeholder(R.drawable.ic_action_new_episodes_a);
			request.error(R.drawable.ic_action_new_episodes_a);
			request.into(img);
		} else if (item.videoUrl != null && !item.videoUrl.equals("null")) {
			vid.setVisibility(View.VISIBLE);
			img.setImageResource(R.drawable.loadingvid);
			vid.setVideoURI(Uri.parse(item.videoUrl));
			vid.requestFocus();
			vid.start();
		}
		if (item.description != null && !item.description.equals("null")) {
			((TextView) findViewById(R.id.feature)).setText(item.description);
		} else {
			((TextView) findViewById(R.id.feature)).setVisibility(View.GONE);
			
		}
		((TextView) findViewById(R.id.sitename)).setText(item.title);
		((TextView) findViewById(R.id.link)).setText(item.url);

		FirebaseAnalytics.getInstance(this);
	}

	public void openlink(View view) {
		String url;
		if (item == null) {
			return;
		}
		if (!fromService) {
			startService(new Intent(this, ApiService.class).putExtra("token", session.getUserDetails().token)
					.putExtra("add-click-from-library", Integer.parseInt(item.id)));
		}
		if (item.url.startsWith("http://") || item.url.startsWith("https://")) {
			url = item.url;
		} else {
			url = "http://" + item.url;
		}

		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// The chooser lets the user pick which app opens the link each time.
		startActivity(Intent.createChooser(i, "Open with"));
	}

	public void share(View view) {
		if (item == null) {
			return;
		}
		// A share is always reported, whether or not the screen came from the service.
		startService(new Intent(this, ApiService.class).putExtra("token", session.getUserDetails().token)
				.putExtra("share-from-detailed-page", Integer.parseInt(item.id)));
		// The ad is shown before the share sheet opens.
		AdsRepository.showAd(this);
		
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		// Only the link goes in the message body; the title travels as the subject.
		sendIntent.putExtra(Intent.EXTRA_TEXT, item.url);
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, item.title);
		startActivity(Intent.createChooser(sendIntent, "Share via"));
	}
}
