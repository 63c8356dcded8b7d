package com.talvavel.subclss;

import android.content.ContentValues;

/**
 * An entry is either a date heading (only date set, not clickable) or a data row (only data set,
 * clickable).
 */
public class HistoryStruct
{
    private final boolean clickable;

    public String date;
    public ContentValues data;

    /**
     * Constructor for title view; not clickable
     */
    public HistoryStruct(String date)
    {
        this.date = date;
        clickable = false;
    }

    /**
     * Constructor for a data row; clickable
     */
    public HistoryStruct(ContentValues data)
    {
        this.data = data;
        clickable = true;
    }

    public boolean clickable()
    {
        return clickable;
    }
}
