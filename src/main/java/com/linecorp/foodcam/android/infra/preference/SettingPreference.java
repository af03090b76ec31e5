/*
 * Keeps the save-location and silent-mode switches in the "setting" preference store through one
 * shared instance. Both switches read as false until they are first set.
 */
package com.linecorp.foodcam.android.infra.preference;

/**
 * The user's settings.
 */
public class SettingPreference extends BasePreference {
    private static final String KEY_SAVE_LOCATION_INFO = "saveLocationInfo";
    private static final String KEY_SILENT_MODE = "silentMode";
    private static final SettingPreference INSTANCE = new SettingPreference();

    private SettingPreference() {
        super("setting");
    }

    public static SettingPreference instance() {
        return INSTANCE;
    }

    public boolean getSaveLocationInfo() {
        // Off by default, so location is saved only after the user turns it on.
        return prefs().getBoolean(KEY_SAVE_LOCATION_INFO, false);
    }

    public void setSaveLocationInfo(boolean saveLocationInfo) {
        prefs().edit().putBoolean(KEY_SAVE_LOCATION_INFO, saveLocationInfo).apply();
    }

    public boolean getSilentMode() {
        return prefs().getBoolean(KEY_SILENT_MODE, false);
    }

    public void setSilentMode(boolean silentMode) {
        prefs().edit().putBoolean(KEY_SILENT_MODE, silentMode).apply();
    }
}
