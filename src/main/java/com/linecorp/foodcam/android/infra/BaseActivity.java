package com.linecorp.foodcam.android.infra;

import android.support.v4.app.FragmentActivity;

/**
 * Superclass of the app's activities.
 */
public class BaseActivity extends FragmentActivity {
}
