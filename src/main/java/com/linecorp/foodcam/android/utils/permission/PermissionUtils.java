package com.linecorp.foodcam.android.utils.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.EnumMap;
import java.util.Map;

/**
 * Runtime permission requests and their answers. Android takes one request at a time, so requests
 * wait in a queue: the head is the one asked, the next is asked when the head is answered.
 */
public class PermissionUtils {
    private static final Map<PermissionType, Boolean> granted = new EnumMap<>(PermissionType.class);
    private static final ArrayDeque<PermissionType> pending = new ArrayDeque<>();
    private static WeakReference<Activity> requester = new WeakReference<>(null);

    /** Records whether the type is held and, when not, requests it unless a request is pending. */
    public static synchronized void checkPermission(Activity activity, PermissionType type) {
        boolean held = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : type.permissions) {
                held &= activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            }
        }
        granted.put(type, held);
        if (held) {
            return;
        }
        // The requests of another activity were answered to it or dropped with it.
        if (requester.get() != activity) {
            pending.clear();
            requester = new WeakReference<>(activity);
        }
        if (pending.contains(type)) {
            return;
        }
        pending.add(type);
        if (pending.size() == 1) {
            activity.requestPermissions(type.permissions, type.requestCode);
        }
    }

    /** Records the answer for the type and asks the next pending request. */
    public static synchronized void setGranted(PermissionType type, boolean isGranted) {
        granted.put(type, isGranted);
        if (pending.peek() != type) {
            pending.remove(type);
            return;
        }
        pending.poll();
        Activity activity = requester.get();
        PermissionType next = pending.peek();
        if (activity != null && next != null) {
            activity.requestPermissions(next.permissions, next.requestCode);
        }
    }

    public static synchronized boolean isGranted(PermissionType type) {
        return Boolean.TRUE.equals(granted.get(type));
    }
}
