/*
 * Same screen pattern as the history list, but fed by DBHelper.getHexes. Every row opens a
 * HexViewerFragment with that row's hex and comments, with no clickable check. An interstitial ad
 * is requested each time the view is built and displayed by its listener once loaded.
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

public class LibraryFragment extends BaseFragment {

	private ListView _listView;
	private InterstitialAd mInterstitialAd;

	@Override
	public void loadViews(View view) {
		_listView = view.findViewById(R.id.history_feed);
		((TextView)view.findViewById(R.id.library)).setText(getTitle("Library"));

		mInterstitialAd = new InterstitialAd(getActivity());
		mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		mInterstitialAd.loadAd(new AdRequest.Builder().build());

		// Reuses the history row layout and adapter, so the rows from getHexes are read back as
		// HistoryStruct entries on click.
		PortraitHistoryAdapter adapter = new PortraitHistoryAdapter(getActivity(),R.layout.portrait_history_row,DBHelper.I().getHexes(), PortraitActivity._titles);
		_listView.setAdapter(adapter);

		_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				HistoryStruct struct = (HistoryStruct)parent.getItemAtPosition(position);
				HexViewerFragment frag = new HexViewerFragment();
				// A null comments value makes the viewer hide its comment box.
				frag.setData(""+struct.data.getAsString("hex"),struct.data.getAsString("comments"));
				gotoFragment(frag);
			}
		});

		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				// The ad is shown as soon as loading completes. Failure and the other callbacks
				// are ignored, so no ad appears if the load fails.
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
		return R.layout.portrait_library_layout;
	}

}
