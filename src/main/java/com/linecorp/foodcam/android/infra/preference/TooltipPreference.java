package com.linecorp.foodcam.android.infra.preference;

/**
 * The video long-press tooltip: whether it is still to be shown, and how many pictures were taken
 * since it was.
 */
public class TooltipPreference extends BasePreference {
    private static final String KEY_TAKE_VIDEO_LONG_PRESS = "takeVideoLongPress";
    private static final String KEY_VIDEO_LONG_PRESS_COUNT = "videoLongPressCount";
    private static final TooltipPreference INSTANCE = new TooltipPreference();

    private TooltipPreference() {
        super("tooltip");
    }

    public static TooltipPreference instance() {
        return INSTANCE;
    }

    public void setTakeVideoLongPress(boolean takeVideoLongPress) {
        prefs().edit().putBoolean(KEY_TAKE_VIDEO_LONG_PRESS, takeVideoLongPress).apply();
    }

    public void incrementVideoLongPress() {
        prefs().edit().putInt(KEY_VIDEO_LONG_PRESS_COUNT, prefs().getInt(KEY_VIDEO_LONG_PRESS_COUNT, 0) + 1).apply();
    }
}
