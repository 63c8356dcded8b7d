/*
 * Prints the view tree of the activity the manifest marks as launcher, as Robolectric starts it.
 * Each visible view gets one line, indented two spaces per depth, with its id name when it has one
 * and its text when it is a TextView.
 */
package com.talvavel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host: Robolectric launches the activity that the manifest names as
 * launcher, then this prints what its screen shows. Not part of the tests; run it with
 * mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Finds the MAIN/LAUNCHER activity from the manifest; launcher is null if none is
        // declared, and the next line would then throw.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start and resume so its views are laid out.
        Activity activity = Robolectric.buildActivity(type, launcher).setup().get();
        // Runs work posted to the main looper, such as fragment transactions, so the printed tree
        // is the settled screen.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Started " + type.getName() + ":");
        print(activity.findViewById(android.R.id.content), "  ");
    }

    private static void print(View view, String indent) {
        // Both INVISIBLE and GONE views are skipped, along with everything under them.
        if (view.getVisibility() != View.VISIBLE) return;
        String line = indent + view.getClass().getSimpleName();
        // NO_ID is -1, so > 0 skips views without an id; the content frame's own id is left out
        // too.
        if (view.getId() > 0 && view.getId() != android.R.id.content)
            line += " #" + view.getResources().getResourceEntryName(view.getId());
        // Covers every TextView subclass, such as Button and EditText.
        if (view instanceof TextView)
            line += " \"" + ((TextView) view).getText() + "\"";
        System.out.println(line);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
    }
}
