package com.linecorp.foodcam.android.migration;

import android.content.Context;
import android.content.pm.PackageManager;

import com.linecorp.foodcam.android.CameraApplication;
import com.linecorp.foodcam.android.infra.log.LogObject;
import com.linecorp.foodcam.android.infra.log.LogTag;
import com.linecorp.foodcam.android.infra.preference.AppInfoPreference;

/**
 * Brings what an older version stored up to the running version, once per version change.
 */
public class MigrationManager {
    private static final LogObject LOG = LogTag.LOG_MIGRATION;

    public void process() {
        int lastVersion = AppInfoPreference.instance().getVersionCode();
        int currentVersion = currentVersionCode();
        if (lastVersion == currentVersion) {
            return;
        }
        // Version 1 is the first that stores its preferences: a fresh install and an older
        // version have nothing to bring up yet, so only the running version is recorded.
        LOG.info("migrate " + lastVersion + " -> " + currentVersion);
        AppInfoPreference.instance().setVersionCode(currentVersion);
    }

    private static int currentVersionCode() {
        Context context = CameraApplication.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
