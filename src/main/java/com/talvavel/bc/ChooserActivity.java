/*
 * Start screen where the user picks a reading language and then a layout mode. It restores the
 * saved language highlight on open. Each language tap highlights the tapped button, stores its id
 * through SharedHelper and reveals the mode panel. Choosing a mode closes this screen and opens
 * either MainActivity or PortraitActivity. SharedHelper must be initialised before any call to
 * SharedHelper.I(), which is why init runs first in onCreate.
 */
package com.talvavel.bc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.talvavel.GlideApp;
import com.talvavel.bc.portrait.PortraitActivity;
import com.talvavel.opengl.helpers.SharedHelper;

public class ChooserActivity extends Activity implements View.OnClickListener {

    /**
     * Container whose children are cleared of their backgrounds before a new language is
     * highlighted.
     */
    private LinearLayout _languages;

    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Mode panel (tablet or portrait choice), shown by langselectcheck after a language is picked.
     */
    LinearLayout modePanel;
    ImageView bgsliv;
    boolean modePanelShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before SharedHelper.I() is used below and in setLanguage.
        SharedHelper.init(this);
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        setContentView(R.layout.selection_screen);
        modePanel= findViewById(R.id.sofmk);

        bgsliv= findViewById(R.id.bgsl);
        // Background image is loaded through Glide rather than set directly on the view.
        GlideApp.with(this).load(R.drawable.bgsl).into(bgsliv);
        _languages = findViewById(R.id.languages);


        findViewById(R.id.rus).setOnClickListener(this);
        findViewById(R.id.eng).setOnClickListener(this);
        findViewById(R.id.heb).setOnClickListener(this);


        findViewById(R.id.portrait_mode).setOnClickListener(this);
        findViewById(R.id.tablet_mode).setOnClickListener(this);

        // Restores the highlight for the stored id, using the mapping 1 Russian, 2 Hebrew and 3
        // English; any other value leaves no button highlighted.
        switch (SharedHelper.I().getLanguageId()) {
            case 1: {
                setLanguage(findViewById(R.id.rus), 1);
                break;
            }
            case 2: {
                setLanguage(findViewById(R.id.heb), 2);
                break;
            }
            case 3: {
                setLanguage(findViewById(R.id.eng), 3);
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tablet_mode: {

                // finish() removes the chooser from the back stack, so Back from the opened mode
                // does not return here.
                finish();
                intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.portrait_mode: {

                finish();
                intent = new Intent(this, PortraitActivity.class);
                startActivity(intent);
                Log.e("DBG", "wut");
                break;
            }

            case R.id.rus: {

                // Ids match those in onCreate, so a restart highlights the same button.
                setLanguage(v, 1);
                langselectcheck();
                break;
            }
            case R.id.eng: {

                setLanguage(v, 3);
                langselectcheck();
                break;
            }
            case R.id.heb: {
                // Here the panel is shown before the language is saved; the other two cases save
                // first.
                langselectcheck();
                setLanguage(v, 2);
                break;
            }


        }
    }

    /**
     * Clears every child of the language container, so only the view passed to setLanguage keeps
     * the frame.
     */
    private void resetBackgrounds() {
        if (_languages == null) return;
        for (int index = 0; index < _languages.getChildCount(); index++) {
            _languages.getChildAt(index).setBackgroundResource(0);
        }
    }

    /**
     * Persists the choice immediately, so leaving without picking a mode still keeps the language.
     */
    private void setLanguage(View sender, int language) {
        resetBackgrounds();
        SharedHelper.I().saveLanguageId(language);

        sender.setBackgroundResource(R.drawable.lang_frame);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("DBG", "onPause chooser");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("DBG", "onResume chooser");
    }

    /**
     * modePanelShown is never set true here, so every language tap makes the panel visible.
     */
    public void langselectcheck() {
        if (!modePanelShown) {
            modePanel.setVisibility(View.VISIBLE);
        }
    }
}
