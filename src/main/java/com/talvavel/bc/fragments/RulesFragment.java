/*
 * Rules screen: its single text view shows the localized text stored under the key Rules
 * description, read through getTitle.
 */
package com.talvavel.bc.fragments;

import android.view.View;
import android.widget.TextView;

import com.talvavel.bc.R;

public class RulesFragment extends BaseFragment {

	private TextView rules;

	@Override
	public void loadViews(View view) {
		rules = view.findViewById(R.id.game_rules);
		rules.setText(getTitle("Rules description"));
	}

	@Override
	public int getLayout() {
		return R.layout.portrait_rules_layout;
	}

}
