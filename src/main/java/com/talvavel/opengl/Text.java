/*
 * Draws a string into a transparent bitmap with a font from the app's assets, wrapping it by pixel
 * width into lines. The matching Shape constructor loads nothing, so this constructor builds
 * textureBitmap itself and then calls load2dBuffers; the first draw uploads it as usual. f is the
 * font's asset path.
 */
package com.talvavel.opengl;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.talvavel.opengl.helpers.SharedHelper;

import java.util.ArrayList;

public class Text extends Shape {

    private SharedHelper sh;

    private Paint textPaint;

    private String[] textArray;

    private Typeface textFont;

    private AssetManager am;

    private static final String LOG_TAG = "Text";


    public Text(Context _context, String t, String f, float ts, int wrap, int c) {
        super(_context, t, f, ts, wrap, c);

        sh = new SharedHelper(_context);

        am = _context.getAssets();

        Paint.FontMetrics fontMetrics;
        float top;
        float bottom;

        textFont = Typeface.createFromAsset(am, f);

        textPaint = new Paint(); //instantiate the paint object
        textPaint.setAntiAlias(true); //set to true for smooth lettering
        textPaint.setTextSize(ts);
        textPaint.setColor(c);
        textPaint.setTypeface(textFont);

        fontMetrics = textPaint.getFontMetrics();
        top = fontMetrics.top;
        bottom = fontMetrics.bottom;

        //round me
        float boxHeight = (float) Math.ceil(Math.abs(bottom) + Math.abs(top));

        float spaceSize = textPaint.measureText(" ");


        textArray = processText(t, wrap);

        // Two spare pixels per line; width gets four spare pixels, and widens for a word longer
        // than wrap.
        Height = (int)((boxHeight+2f)*textArray.length);

        if (textArray.length > 1) {
            Width = wrap+4;
            for (String line : textArray) Width = Math.max(Width, (int)textPaint.measureText(line)+4);
        } else {
            // A single line is sized from the original text t, not from the processed line.
            Width = (int)textPaint.measureText(t)+4;
        }



        textureBitmap = Bitmap.createBitmap(Width, Height, Bitmap.Config.ARGB_8888);

        // The background is fully transparent, so only the glyphs show when blended.
        textureBitmap.eraseColor(0x00000000);

        Canvas textCanvas = new Canvas(textureBitmap);

        for (int p=0; p<textArray.length; p++) {

            float leftEdgePt = 0;

            if (sh.getLanguageId() == 2) {

                float pixelDiff = (Width - textPaint.measureText(textArray[p], 0, textArray[p].length()));

                float spaceToMove = pixelDiff/spaceSize;

                leftEdgePt += (int)(spaceToMove*spaceSize);

            }

            // The baseline sits the font's top below the top of the line's box, leaving room for
            // descenders.
            textCanvas.drawText(textArray[p], leftEdgePt, (p*boxHeight-top), textPaint); //draw the text to the Canvas object

        }

        // Builds the quad from the new Width and Height; the flags set by the Shape constructor
        // already make the first draw upload this bitmap.
        load2dBuffers();

    }


    @Override
    public void draw (int mProgram, float[] mViewMatrix, float[] mProjectionMatrix){
        super.draw(mProgram, mViewMatrix, mProjectionMatrix); //calling the parent class draw method
    }



    /**
     * Greedy word wrap on single spaces: words are added while the measured line, separating space
     * included, stays within wrap. With wrap 100, " aa bb" at 90 and " aa bb cc" at 130 give the
     * lines " aa bb" and "cc".
     */
    private String[] processText (String text, int wrap) {

        String[] result;

        String[] arr = text.split(" ");

        ArrayList<String> wrappedText = new ArrayList<>();

        int i = 0;
        String curString = "";
        String nextString = "";

        while (i < arr.length) {
            nextString = curString + " " + arr[i];

            float pixelDiff = textPaint.measureText(nextString, 0, nextString.length());

            // The i > 0 check keeps the first word on the first line even when it is wider than
            // wrap, so no empty line is produced.
            if (pixelDiff > wrap && i > 0) {
                wrappedText.add(curString);
                curString = arr[i];
            } else {
                curString = nextString;
            }

            i++;

            // After the last word the remaining line is trimmed and added, so the result is never
            // empty.
            if (i >= arr.length) {
                wrappedText.add(curString.trim());
            }

        }

        result = new String[wrappedText.size()];

        for (int v=0; v < wrappedText.size(); v++) {
            result[v] = wrappedText.get(v);
        }

        return  result;

    }

}
