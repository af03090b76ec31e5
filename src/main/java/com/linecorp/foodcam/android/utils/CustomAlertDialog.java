package com.linecorp.foodcam.android.utils;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The app's alert dialog: a plain AlertDialog.
 */
public class CustomAlertDialog {
    public static class Builder extends AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
