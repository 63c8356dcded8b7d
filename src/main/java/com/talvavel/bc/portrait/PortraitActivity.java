/*
 * Sets up the portrait screen: loads a background image, initializes the database and settings
 * helpers, caches field titles in a static map and shows the main screen fragment. Fragments are
 * swapped into the content area, and `_currentFragment` remembers the last one so that back from
 * any other fragment returns to the main screen.
 */
package com.talvavel.bc.portrait;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.widget.ImageView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.talvavel.GlideApp;
import com.talvavel.bc.R;
import com.talvavel.bc.fragments.BaseFragment;
import com.talvavel.bc.fragments.MainScreenFragment;
import com.talvavel.dbhelpers.DBHelper;
import com.talvavel.opengl.helpers.SharedHelper;

import java.util.HashMap;

public class PortraitActivity extends FragmentActivity {

	private BaseFragment _currentFragment;
	private FirebaseAnalytics mFirebaseAnalytics;
	public static HashMap<String, String> _titles;
	private String ad_id = "YOUR_AD_UNIT_ID";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_portrait);
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		bgiv = findViewById(R.id.bg2);
		GlideApp.with(this)
				.load(R.drawable.bgm)
				.into(bgiv);
		Log.e("Hello", "Prortrait mode online");

		// `DBHelper.init` must come before `DBHelper.I()`, and `SharedHelper.init` must come
		// before `getTitles`, which reads the language id from `SharedHelper.I()`.
		DBHelper.init(this);
		SharedHelper.init(this);
		// Titles are read once here in the current language; a later language change does not
		// refresh this static map unless it is reassigned.
		_titles = DBHelper.I().getTitles();

		GotoFragment(new MainScreenFragment());
	}

	public void GotoFragment(BaseFragment _fragment) {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();

		fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
		// `replace` removes whatever fragment is in the content area and adds this one; with no
		// `addToBackStack`, back navigation is handled by `onBackPressed` below.
		fragmentTransaction.replace(android.R.id.content, _fragment);
		fragmentTransaction.commit();
		_currentFragment = _fragment;
	}

	@Override
	public void onBackPressed() {
		// Only the main screen lets the default back action run; any other fragment is replaced by
		// a fresh main screen.
		if (_currentFragment != null && _currentFragment instanceof MainScreenFragment)
			super.onBackPressed();
		else
			GotoFragment(new MainScreenFragment());
	}
	ImageView bgiv;

}
