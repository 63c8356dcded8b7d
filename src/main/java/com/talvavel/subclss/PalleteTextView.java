/*
 * An AppCompat TextView that applies the PALETTE font from the assets, but only when it is
 * inflated through the two-argument constructor; the other constructors keep the default typeface.
 */
package com.talvavel.subclss;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class PalleteTextView extends AppCompatTextView
{
    private static final String TAG = "PalleteTextView";

    public PalleteTextView(Context context)
    {
        super(context);
    }

    public PalleteTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // There is no edit-mode check here, so a new Typeface is created from the asset each time
        // this constructor runs.
        Typeface palette = Typeface.createFromAsset
                (context.getAssets(),
                        "Fonts/PALETTE.TTF");
        setTypeface(palette);
    }
    public PalleteTextView(Context context,
                         AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
}
