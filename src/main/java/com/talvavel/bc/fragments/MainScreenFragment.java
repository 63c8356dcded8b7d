/*
 * Main menu. Four buttons share this fragment as their click listener, and their labels and the
 * app name come from getTitle. onClick switches on the clicked view's id to open a new Play,
 * Rules, History or Library fragment through the host activity.
 */
package com.talvavel.bc.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talvavel.bc.R;

public class MainScreenFragment extends BaseFragment implements View.OnClickListener{

	private Button start_btn;
	private Button rules_btn;
	private Button history_btn;
	private Button library_btn;

	@Override
	public void loadViews(View view) {
		start_btn = view.findViewById(R.id.start_btn);
		rules_btn = view.findViewById(R.id.rules_btn);
		history_btn = view.findViewById(R.id.history_btn);
		library_btn = view.findViewById(R.id.library_btn);

		start_btn.setOnClickListener(this);
		rules_btn.setOnClickListener(this);
		history_btn.setOnClickListener(this);
		library_btn.setOnClickListener(this);

		// Labels read as empty when the titles table has not been loaded.
		start_btn.setText(getTitle("Start"));
		rules_btn.setText(getTitle("Rules"));
		history_btn.setText(getTitle("History"));
		library_btn.setText(getTitle("Library"));
		((TextView)view.findViewById(R.id.app_name)).setText(getTitle("Book of Changes"));
	}

	@Override
	public int getLayout() {
		return R.layout.portrait_main_layout;
	}

	@Override
	public void onClick(View v) {
		// A fresh fragment is created on every tap, and ids outside the four cases are ignored.
		switch(v.getId()){
		case R.id.start_btn:
			gotoFragment(new PlayFragment());
			break;
		case R.id.rules_btn:
			gotoFragment(new RulesFragment());
			break;
		case R.id.history_btn:
			gotoFragment(new HistoryFragment());
			break;
		case R.id.library_btn:
			gotoFragment(new LibraryFragment());
			break;
		}

	}

}
