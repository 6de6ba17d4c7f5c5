package com.cydator.sdk.feature.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The plan list: a ListView whose header (the "loading more" circle) is hidden above the top by a
 * negative padding of its own height.
 */
public class GmPagerListView extends ListView {
    /**
     * The header's height, kept so its top padding can be set to minus this value to hide it above
     * the list.
     */
    public int headerHeight;

    public GmPagerListView(Context context) {
        super(context);
    }

    public GmPagerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
