/*
 * Loads typefaces from the app's asset folder into static fields shared across the app. loadFonts
 * must run before any field is read, because each field stays null until then.
 */
package com.daltetor.rotahaber.android;

import android.app.Activity;
import android.graphics.Typeface;

public class Fonts {
    public static Typeface arialBI, arialB, ArialI, arialRB, iconic, arial;

    public static void loadFonts(Activity activity) {
        // Four of the fields load the same asset file, so they hold separate Typeface objects with
        // identical glyphs despite their different names.
        arialBI = Typeface.createFromAsset(activity.getAssets(), "fonts/HelveticaNeue.otf");
        arialB = Typeface.createFromAsset(activity.getAssets(), "fonts/HelveticaNeueMedium.otf");
        ArialI = Typeface.createFromAsset(activity.getAssets(), "fonts/HelveticaNeue.otf");
        arialRB = Typeface.createFromAsset(activity.getAssets(), "fonts/HelveticaNeue.otf");
        arial = Typeface.createFromAsset(activity.getAssets(), "fonts/HelveticaNeue.otf");
        iconic = Typeface.createFromAsset(activity.getAssets(), "fonts/ionicons.ttf");
    }
}
