/*
 * Loads the preferences from R.xml.setting and sets Wallpaper's static open-setting flag each time
 * the screen is created.
 */
package com.prisanex.hai.bee;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The wallpaper's settings screen: the bee sound on or off. Opening it asks the next resume for a
 * new layer, which reads the new value.
 */
public class Setting extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.setting);
        Wallpaper.setOpenSetting(true);
    }
}
