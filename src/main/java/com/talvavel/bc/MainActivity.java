package com.talvavel.bc;

import com.talvavel.bc.portrait.PortraitActivity;

/**
 * Tablet mode: the portrait screens, held in landscape by the manifest.
 */
public class MainActivity extends PortraitActivity {

}
