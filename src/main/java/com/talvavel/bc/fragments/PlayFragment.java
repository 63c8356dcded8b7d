/*
 * Runs one cast. A GLView is added to the click area, a progress dialog stays up until the GLView
 * reports initialization, and each tap drops the coins. Through drawLines the view reports each
 * line as whole or semi; the fragment appends 1 or 0 to resultStringHex and stacks a stripe above
 * the earlier ones. On the sixth stripe it removes the GLView and may show an interstitial. It
 * then looks up the digit string, records it as history and shows the result with font and comment
 * controls.
 */
package com.talvavel.bc.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.talvavel.bc.R;
import com.talvavel.dbhelpers.DBHelper;
import com.talvavel.interfaces.InitListener;
import com.talvavel.interfaces.LinesListener;
import com.talvavel.subclss.GLView;
import com.talvavel.subclss.Helper;

import java.util.ArrayList;

public class PlayFragment extends  BaseFragment implements LinesListener{

	private ViewGroup _baseView;
	private int stripeHeight;
	private int[] screen;
	private GLView _gl;
	private ProgressDialog _dialog;
	private InterstitialAd mInterstitialAd;


	private String resultStringHex = "";
	Button goUp;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		screen = Helper.getScreenDimensions(getActivity());
		// Same sizing as the viewer: a second screen dimension of 1920 gives a 61 px stripe.
		stripeHeight = Math.round(screen[1]*0.19f*0.167f);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		_gl.unplayable();
		_gl.resetCoins();
	}

	@Override
	public void loadViews(View view) {
		_baseView = view.findViewById(R.id.base_viewGroup);
		// The scale argument is 2 when the second screen dimension is at least 800, and 1
		// otherwise.
		_gl = new GLView(getActivity(), screen[1] >= 800 ? 2f : 1f);

		mInterstitialAd = new InterstitialAd(getActivity());
		mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		mInterstitialAd.loadAd(new AdRequest.Builder().build());

		_gl.playable();

		_gl.setLinesListener(this);
		_gl.setInitListener(new InitListener() {
			@Override
			public void onComplete() {
				// The listener clears itself so the dialog is dismissed only once.
				_gl.setInitListener(null);
				_dialog.dismiss();
			}
		});

		((TextView)view.findViewById(R.id.start_desc)).setText(getTitle("Instruction"));

		((ViewGroup) view.findViewById(R.id.clickArea)).addView(_gl, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		_gl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				_gl.dropCoins();
				Log.e("clicked", "tap again to check");
			}
		});

		// The dialog covers the screen until the InitListener above dismisses it.
		_dialog = ProgressDialog.show(getActivity(), "", "");
		_dialog.show();

	}

	@Override
	public int getLayout() {
		return R.layout.portrait_game_start;
	}

	@Override
	public void drawLines(final boolean semi) {
		Log.e("semichecker", "equals: "+semi);
		// A whole line adds the digit 1 and a semi line adds 0, so three whole lines followed by
		// three semi lines give 111000.
		resultStringHex += !semi ? 1 : 0;

		// View changes are posted to the main thread whatever thread drawLines is called on, so
		// the Handler created inside is bound to the main looper.
		_fragmentActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				// The first line clears the layout's default content, so afterwards the group
				// holds only stripes and its child count equals the line count.
				if(resultStringHex.length() == 1)
					_baseView.removeAllViews();

				// saving the existing lines :)
				ArrayList<View> lines = new ArrayList<>();
				for(int i = 0; i < _baseView.getChildCount(); i++) {
					lines.add(_baseView.getChildAt(i));
				}
				// Removing the children and re-adding them after the new inflation puts the new
				// line at index 0, so the newest line is drawn on top. HexViewerFragment reverses
				// the string to reproduce this order.
				_baseView.removeAllViews();

				_li.inflate(semi ? R.layout.semi_line : R.layout.whole_line, _baseView);

				View line = _baseView.getChildAt(_baseView.getChildCount()-1);

				for(View v:lines)
					_baseView.addView(v);


				ViewGroup.LayoutParams params = line.getLayoutParams();
				params.height = stripeHeight;
				params.width = 10*stripeHeight;

				line.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in_animation));


				// Six stripes complete the reading, for example 111000, and the cast ends here.
				if(_baseView.getChildCount() == 6) {

					// unplaying it
					_gl.unplayable();
					_gl.resetCoins();
					((ViewGroup)_view.findViewById(R.id.clickArea)).removeView(_gl);
					_view.findViewById(R.id.clickArea).refreshDrawableState();
					_view.findViewById(R.id.clickArea).invalidate();

					// The ad is shown only if its load has already finished; otherwise it is
					// skipped.
					if (mInterstitialAd.isLoaded()) {
						mInterstitialAd.show();
					}

					// The result layout is inflated 100 ms later, below the six stripes.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {

							_li.inflate(R.layout.portrait_result_view_layout, _baseView);
							ContentValues values = DBHelper.I().getHex(resultStringHex);
							// Every completed cast adds a history row, and rowid ties later
							// comment saves to that row.
							final int rowid = DBHelper.I().addHistory(values.getAsInteger("fortune"));

							((TextView) _baseView.findViewById(R.id.hex_title)).setText(values.getAsString("title"));
							((TextView) _baseView.findViewById(R.id.hex_desc)).setText(values.getAsString("text"));

							// Sizes are in pixels: a 40 px title becomes 48 px, and a decrease
							// then takes it to 44 px.
							_baseView.findViewById(R.id.buttonINC).setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									float t = ((TextView) _baseView.findViewById(R.id.hex_title)).getTextSize();
									float d = ((TextView) _baseView.findViewById(R.id.hex_desc)).getTextSize();

									Log.e("clicked", "font size was" + t);

									((TextView) _baseView.findViewById(R.id.hex_title)).setTextSize(TypedValue.COMPLEX_UNIT_PX, t + 8);
									((TextView) _baseView.findViewById(R.id.hex_desc)).setTextSize(TypedValue.COMPLEX_UNIT_PX, d + 8);

									Log.e("clicked", "font size now" + t);

									Log.e("clicked", "wtf right now");
								}
							});

							_baseView.findViewById(R.id.buttonDEC).setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									float t = ((TextView) _baseView.findViewById(R.id.hex_title)).getTextSize();
									float d = ((TextView) _baseView.findViewById(R.id.hex_desc)).getTextSize();

									Log.e("clicked", "font size was" + t);

									((TextView) _baseView.findViewById(R.id.hex_title)).setTextSize(TypedValue.COMPLEX_UNIT_PX, t - 4);
									((TextView) _baseView.findViewById(R.id.hex_desc)).setTextSize(TypedValue.COMPLEX_UNIT_PX, d - 4);

									Log.e("clicked", "font size now" + t);

									Log.e("clicked", "wtf right now");
								}
							});
							final EditText comments = _baseView.findViewById(R.id.comments);

							((TextView) _baseView.findViewById(R.id.commentTitle)).setText(getTitle("Comments"));
							comments.setHint(getTitle("Submit a comment"));
							comments.setFocusableInTouchMode(true);
							comments.setFocusable(true);

							// An Enter key-down saves the comment and returns true, consuming the
							// key. Other keys fall through to the EditText.
							comments.setOnKeyListener(new View.OnKeyListener() {
								public boolean onKey(View v, int keyCode, KeyEvent event) {
									// If the event is a key-down event on the "enter" button
									if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
											(keyCode == KeyEvent.KEYCODE_ENTER)) {
										save(comments, rowid);
										return true;
									}
									return false;
								}
							});


							((Button) _baseView.findViewById(R.id.save)).setText(getTitle("Save"));
							_baseView.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									save(comments, rowid);
								}
							});

							// The string is reset only after the lookup and the history insert
							// have used the six digits.
							resultStringHex = "";
						}
					}, 100);
				}
			}
		});
	}

	private void save(EditText comments, int rowid){
		// Empty text writes nothing. Otherwise the comment is stored on the history row and a
		// toast confirms it.
		if(comments.getText().toString() != null && !comments.getText().toString().isEmpty()){
			// we need to update the comments
			ContentValues values = new ContentValues();
			values.put("rowid", rowid);
			values.put("comments", comments.getText().toString());
			DBHelper.I().updateHistory(values);
			Toast.makeText(getActivity(),"comment has been added", Toast.LENGTH_SHORT).show();
		}
	}
}
