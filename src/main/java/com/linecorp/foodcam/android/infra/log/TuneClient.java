package com.linecorp.foodcam.android.infra.log;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;

/**
 * Install attribution. No attribution service is linked here: the referrer of the last resumed
 * activity is kept and each session is written to the log as it would be sent.
 */
public class TuneClient {
    private static final LogObject LOG = LogTag.LOG_TUNE;
    private static String referralSource;

    /** Keeps who started the activity: its referrer, else the calling package. */
    public static void setReferralSources(Activity activity) {
        Uri referrer = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 ? activity.getReferrer() : null;
        referralSource = referrer != null ? referrer.toString() : activity.getCallingPackage();
    }

    public static void measureSession() {
        LOG.info("event=session referrer=" + referralSource);
    }
}
