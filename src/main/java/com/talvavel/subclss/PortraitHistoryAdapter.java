/*
 * Builds the rows of a history list that mixes date headings with entries. Each item's clickable()
 * flag picks the layout. An entry gets a stack of line views built from its digit string, plus a
 * title and a shortened text. A heading gets a title row whose text comes from Helper.getDate
 * using the titles map. Every call inflates a new view and ignores convertView.
 */
package com.talvavel.subclss;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talvavel.bc.R;

import java.util.HashMap;
import java.util.List;

public class PortraitHistoryAdapter extends ArrayAdapter<HistoryStruct>
{
    private static final String TAG = "PortraitHistoryAdapter";

    private final Context context;
    private final List<HistoryStruct> objects;
    private HashMap<String,String> titles;

    public PortraitHistoryAdapter(Context context, int textViewResourceId, List<HistoryStruct> objects, HashMap<String,String> t)
    {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.objects = objects;
        titles = t;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rView;
        HistoryStruct h = objects.get(position);

        if (h.clickable())
        {
            rView = inflater.inflate(R.layout.portrait_history_row, parent, false);

            ViewGroup hexagon = rView.findViewById(R.id.hex);
            String hexData = h.data.getAsString("hex");
            int horizLineHeight = hexagon.getLayoutParams().width / 10;

            // The digits are read from last to first, so the string's final character becomes the
            // first child. A '1' adds a whole line and any other digit adds a semi line. A
            // non-digit character makes parseInt throw.
            for (int i =  hexData.length() - 1; i >= 0; i--)
            {
                int hVal = Integer.parseInt(hexData.substring(i, i + 1));

                if (hVal == 1) inflater.inflate(R.layout.history_whole_line, hexagon);
                else           inflater.inflate(R.layout.history_semi_line,  hexagon);

                // Inflating with a root attaches the new line and returns that root, so the new
                // line is found as the last child to set its height.
                hexagon.getChildAt(hexagon.getChildCount() - 1).getLayoutParams().height = horizLineHeight;
            }

            TextView hex_no = rView.findViewById(R.id.hex_no);
            TextView hex_details = rView.findViewById(R.id.hex_details);

            // The comments field is shown when it is non-empty; otherwise the text field is shown
            // instead.
            if (h.data.getAsString("comments") == null
              || h.data.getAsString("comments").isEmpty())
                hex_details.setText(limit150Chars(h.data.getAsString("text")));
            else
                hex_details.setText(limit150Chars(h.data.getAsString("comments")));

            hex_no.setText(h.data.getAsString("title"));
        }
        else
        {
            rView = inflater.inflate(R.layout.portrait_history_title, parent, false);

            TextView tv = rView.findViewById(R.id.history_title);
            tv.setText(Helper.getDate(titles, h.date));
        }

        return rView;
    }

    private String limit150Chars(String s)
    {
        return s.substring(0, s.length() > 150 ? 150 : s.length()) + (s.length() > 150 ? "..." : "");
    }
}
