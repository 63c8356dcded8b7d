/*
 * A TextView that loads the HONDAC font from the app's assets, but only when it is inflated from
 * XML through the two-argument constructor.
 */
package com.talvavel.subclss;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class HondaTextView extends TextView
{
    private static final String TAG = "HondaTextView";

    public HondaTextView(Context context)
    {
        super(context);
    }

    public HondaTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // The asset load is skipped in edit mode, so layout previews draw this view with the
        // default typeface.
        if (!this.isInEditMode())
        {
            Typeface hondaFont = Typeface.createFromAsset
                    (context.getAssets(),
                            "Fonts/HONDAC.TTF");
            setTypeface(hondaFont);
        }
    }

    public HondaTextView(Context context,
                           AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
}
