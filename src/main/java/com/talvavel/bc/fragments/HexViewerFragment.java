/*
 * Displays a stored result read-only. setData records the digit string and an optional comment,
 * and loadViews then draws one stripe per digit and appends the result layout, filled from
 * DBHelper. Because loadViews reads those fields, setData must be called before the fragment is
 * shown. Font buttons resize the title and description, the comment box is hidden when no comment
 * was given, and the save button is always hidden.
 */
package com.talvavel.bc.fragments;

import android.app.Activity;
import android.content.ContentValues;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talvavel.bc.R;
import com.talvavel.dbhelpers.DBHelper;
import com.talvavel.subclss.Helper;

public class HexViewerFragment extends  BaseFragment {

	private ViewGroup _baseView;
	private int stripeHeight;
	private int[] screen;


	private String _hex;
	private String _comment;
	private boolean _IsHex;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		screen = Helper.getScreenDimensions(getActivity());
		// Stripe thickness scales with the second screen dimension. For example, 1920 gives
		// round(1920*0.19*0.167) = round(60.92) = 61 px, and loadViews makes each stripe ten times
		// as wide.
		stripeHeight = Math.round(screen[1]*0.19f*0.167f);
	}

	@Override
	public void loadViews(View view) {
		_baseView = view.findViewById(R.id.base_viewGroup);
		// This clears whatever the shared layout holds by default, so only the stripes and the
		// result appear.
		_baseView.removeAllViews();

		if(_hex != null) {

			// The string is walked backwards so its last digit is inflated first, at the top. This
			// matches PlayFragment, which stacks each new line above the earlier ones. A non-digit
			// character makes parseInt throw.
			for (int i = _hex.length() - 1; i >= 0; i--) {
				int digit = Integer.parseInt(_hex.substring(i, i + 1));
				if (digit == 1)
					_li.inflate(R.layout.history_whole_line, _baseView);
				else
					_li.inflate(R.layout.history_semi_line, _baseView);

				View line = _baseView.getChildAt(_baseView.getChildCount() - 1);

				ViewGroup.LayoutParams params = line.getLayoutParams();
				params.height = stripeHeight;
				params.width = 10 * params.height;

			}

			_li.inflate(R.layout.portrait_result_view_layout, _baseView);

			ContentValues values = DBHelper.I().getHex(_hex);

			((TextView)_baseView.findViewById(R.id.hex_title)).setText(values.getAsString("title"));
			((TextView)_baseView.findViewById(R.id.hex_desc)).setText(values.getAsString("text"));




			// getTextSize is in pixels, so sizes are set back in COMPLEX_UNIT_PX. For example, 40
			// px becomes 48 px here and 44 px after a decrease.
			_baseView.findViewById(R.id.buttonINC).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					float t = ((TextView)_baseView.findViewById(R.id.hex_title)).getTextSize();
					float d = ((TextView)_baseView.findViewById(R.id.hex_desc)).getTextSize();

					Log.e("clicked", "font size was" + t);

					((TextView)_baseView.findViewById(R.id.hex_title)).setTextSize(TypedValue.COMPLEX_UNIT_PX, t + 8);
					((TextView)_baseView.findViewById(R.id.hex_desc)).setTextSize(TypedValue.COMPLEX_UNIT_PX, d + 8);

					Log.e("clicked", "font size now" + t);

					Log.e("clicked","wtf right now");
				}
			});

			_baseView.findViewById(R.id.buttonDEC).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					float t = ((TextView)_baseView.findViewById(R.id.hex_title)).getTextSize();
					float d = ((TextView)_baseView.findViewById(R.id.hex_desc)).getTextSize();

					Log.e("clicked", "font size was" + t);

					((TextView)_baseView.findViewById(R.id.hex_title)).setTextSize(TypedValue.COMPLEX_UNIT_PX, t - 4);
					((TextView)_baseView.findViewById(R.id.hex_desc)).setTextSize(TypedValue.COMPLEX_UNIT_PX, d - 4);

					Log.e("clicked", "font size now" + t);

					Log.e("clicked","wtf right now");
				}
			});

			EditText comments = _baseView.findViewById(R.id.comments);

			// The field is not focusable, so the stored comment can be read but not edited.
			comments.setFocusable(false);

			((TextView)_baseView.findViewById(R.id.commentTitle)).setText(getTitle("Comments"));

			if(_IsHex) {
				_baseView.findViewById(R.id.commentTitle).setVisibility(View.GONE);
				comments.setVisibility(View.GONE);
			}
			else {
				comments.setText(_comment);
			}

			_baseView.findViewById(R.id.save).setVisibility(View.GONE);
		}
	}

	/**
	 * A null comment marks the entry as having no comment, which hides the comment title and box
	 * in loadViews.
	 */
	public void setData(String hex, String comment){
		if(comment != null) {
			_IsHex = false;
		}
		else{
			_IsHex = true;
		}
		_comment= comment;
		_hex = hex;
	}

	@Override
	public int getLayout() {
		return R.layout.portrait_game_start;
	}
}
