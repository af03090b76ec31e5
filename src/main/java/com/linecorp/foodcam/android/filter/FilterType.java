package com.linecorp.foodcam.android.filter;

import com.linecorp.foodcam.android.R;

/**
 * The filters, each with the string resource naming it.
 */
public enum FilterType {
    ORIGINAL(R.string.filter_original),
    FRESH(R.string.filter_fresh),
    WARM(R.string.filter_warm);

    public final int iconNameId;

    FilterType(int iconNameId) {
        this.iconNameId = iconNameId;
    }
}
