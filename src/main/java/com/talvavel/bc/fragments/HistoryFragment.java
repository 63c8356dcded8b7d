/*
 * Lists entries from DBHelper.getHistory in a ListView, using PortraitHistoryAdapter with the
 * shared titles for the row text. Tapping a row opens a HexViewerFragment when that row reports
 * itself clickable. Each time the view is built, an interstitial ad is requested and shown as soon
 * as it finishes loading.
 */
package com.talvavel.bc.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.talvavel.bc.R;
import com.talvavel.bc.portrait.PortraitActivity;
import com.talvavel.dbhelpers.DBHelper;
import com.talvavel.subclss.HistoryStruct;
import com.talvavel.subclss.PortraitHistoryAdapter;

public class HistoryFragment extends BaseFragment {

	private ListView _listView;
	private InterstitialAd mInterstitialAd;

	@Override
	public void loadViews(View view) {
		_listView = view.findViewById(R.id.history_feed);
		((TextView)view.findViewById(R.id.history)).setText(getTitle("History"));

		mInterstitialAd = new InterstitialAd(getActivity());
		mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		// The load is asynchronous, so the listener set below shows the ad on onAdLoaded, and
		// every other callback does nothing.
		mInterstitialAd.loadAd(new AdRequest.Builder().build());

		PortraitHistoryAdapter adapter = new PortraitHistoryAdapter(getActivity(),R.layout.portrait_history_row,DBHelper.I().getHistory(), PortraitActivity._titles);
		_listView.setAdapter(adapter);

		_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				HistoryStruct struct = (HistoryStruct)parent.getItemAtPosition(position);
				// Tapping a row whose clickable() returns false does nothing.
				if(struct.clickable()) {
					HexViewerFragment frag = new HexViewerFragment();
					// Concatenating with the empty string always passes a String. A null comment
					// makes the viewer hide its comment box.
					frag.setData("" + struct.data.getAsString("hex"), struct.data.getAsString("comments"));
					gotoFragment(frag);
				}
			}
		});

		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				mInterstitialAd.show();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {

			}

			@Override
			public void onAdOpened() {

			}

			@Override
			public void onAdLeftApplication() {

			}

			@Override
			public void onAdClosed() {

			}

			@Override
			public void onAdClicked() {

			}
		});

	}

	@Override
	public int getLayout() {
		return R.layout.portrait_history_layout;
	}
}
