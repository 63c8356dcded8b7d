/*
 * Base for the app's screens: it inflates the layout a subclass names in getLayout, keeps the view
 * and inflater for later inflation, then hands the view to loadViews. Navigation and localized
 * labels go through the hosting PortraitActivity.
 */
package com.talvavel.bc.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvavel.bc.portrait.PortraitActivity;

public abstract class BaseFragment extends Fragment {
	protected PortraitActivity _fragmentActivity;
	protected View _view;
	protected LayoutInflater _li;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host is any other activity, and gotoFragment
		// relies on this reference.
		_fragmentActivity = (PortraitActivity)activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		_view = inflater.inflate(getLayout(), container, false);
		// The inflater is stored before loadViews runs so that subclasses can inflate extra
		// layouts inside it.
		_li = inflater;
		loadViews(_view);
		return _view;
	}

	public abstract int getLayout();

	public abstract void loadViews(View view);

	public void gotoFragment(BaseFragment frag){
		_fragmentActivity.GotoFragment(frag);
	}
	
	public String getTitle(String key){
		if(PortraitActivity._titles != null)
			return PortraitActivity._titles.get(key);
		else 
			return "";
	}
}
