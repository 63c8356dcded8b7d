/*
 * Renders Text objects into bitmaps and inspects their pixels. Too-wide text must wrap onto a
 * second line, which starts at the left or right edge depending on the saved language id. Letter
 * tails must stay off the bitmap's last row.
 */
package com.talvavel.opengl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.talvavel.opengl.helpers.SharedHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode makes Canvas text drawing produce real pixels, and the alpha checks below
 * depend on them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextTest {

    private static final String FONT = "Fonts/HONDAC.TTF";

    /** The leftmost painted column in the lower half of the text's bitmap. */
    private static int leftmostInkOfLastLine(Text text) {
        // Only the lower half is scanned, which limits the search to the second line because
        // wrappedIn asserts the bitmap is exactly two lines tall.
        Bitmap bitmap = text.textureBitmap;
        for (int x = 0; x < bitmap.getWidth(); x++)
            for (int y = bitmap.getHeight() / 2; y < bitmap.getHeight(); y++)
                if (Color.alpha(bitmap.getPixel(x, y)) != 0) return x;
        // -1 means that half holds no ink at all.
        return -1;
    }

    private static Text wrappedIn(int language) {
        Application app = RuntimeEnvironment.getApplication();
        new SharedHelper(app).saveLanguageId(language);
        // The first Text is the long word alone with a wide limit, used only to measure one line's
        // width and height.
        Text word = new Text(app, "wwwwwwwwwwww", FONT, 20f, 1000, Color.BLACK);
        // The limit is just 8 pixels wider than the word, and the doubled height asserted below
        // shows the space and i move to a second line.
        Text wrapped = new Text(app, "wwwwwwwwwwww i", FONT, 20f, word.Width + 8, Color.BLACK);
        assertEquals(word.Width + 12, wrapped.Width);
        assertEquals(2 * word.Height, wrapped.Height);
        return wrapped;
    }

    @Test
    public void wrapsLongTextIntoLinesAndRightAlignsForHebrew() {
        // With language 3 the lone i starts within 4 pixels of the left edge. With language 2 its
        // first ink lies past the middle, so the line is pushed right.
        assertTrue(leftmostInkOfLastLine(wrappedIn(3)) < 4);
        Text hebrew = wrappedIn(2);
        assertTrue(leftmostInkOfLastLine(hebrew) > hebrew.Width / 2);
    }

    @Test
    public void keepsDescendersInsideTheBitmap() {
        Text text = new Text(RuntimeEnvironment.getApplication(), "gjpqy", FONT, 40f, 1000, Color.BLACK);
        Bitmap bitmap = text.textureBitmap;
        for (int x = 0; x < bitmap.getWidth(); x++)
            assertEquals(0, Color.alpha(bitmap.getPixel(x, bitmap.getHeight() - 1)));
    }
}
