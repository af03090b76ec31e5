package com.linecorp.foodcam.android.infra.preference;

/**
 * What the app keeps about itself: the shortcut flag and the version code that last ran.
 */
public class AppInfoPreference extends BasePreference {
    private static final String KEY_ADD_SHORT_CUT = "addShortCut";
    private static final String KEY_VERSION_CODE = "versionCode";
    private static final AppInfoPreference INSTANCE = new AppInfoPreference();

    private AppInfoPreference() {
        super("appInfo");
    }

    public static AppInfoPreference instance() {
        return INSTANCE;
    }

    public boolean getAddShortCut() {
        return prefs().getBoolean(KEY_ADD_SHORT_CUT, true);
    }

    public void setAddShortCut(boolean addShortCut) {
        prefs().edit().putBoolean(KEY_ADD_SHORT_CUT, addShortCut).apply();
    }

    /** 0 until a version has run. */
    public int getVersionCode() {
        return prefs().getInt(KEY_VERSION_CODE, 0);
    }

    public void setVersionCode(int versionCode) {
        prefs().edit().putInt(KEY_VERSION_CODE, versionCode).apply();
    }
}
