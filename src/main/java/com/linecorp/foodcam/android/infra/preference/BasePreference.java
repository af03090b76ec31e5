/*
 * Gives each subclass one private preferences file named by its constructor argument; prefs()
 * looks the file up through the application context on every call, so no instance holds a Context.
 */
package com.linecorp.foodcam.android.infra.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.linecorp.foodcam.android.CameraApplication;

/**
 * A named SharedPreferences file of the application context.
 */
abstract class BasePreference {
    private final String name;

    BasePreference(String name) {
        this.name = name;
    }

    SharedPreferences prefs() {
        return CameraApplication.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
