package app.floatview;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * One listener for both directions of the record menu. The constructor's parameter order picks the
 * direction, so swapping the arguments flips what a click does.
 */
public final class RecordMenuToggleListener implements View.OnClickListener {

    public final ImageView enterView;
    public final LinearLayout menuLayout;
    public final int kind;

    /**
     * kind 0 hides enterView and shows the menu.
     */
    public RecordMenuToggleListener(ImageView enterView, LinearLayout menuLayout) {
        kind = 0;
        this.enterView = enterView;
        this.menuLayout = menuLayout;
    }

    /**
     * kind 1 hides the menu and shows enterView.
     */
    public RecordMenuToggleListener(LinearLayout menuLayout, ImageView enterView) {
        kind = 1;
        this.menuLayout = menuLayout;
        this.enterView = enterView;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                ImageView enter = enterView;
                LinearLayout menu = menuLayout;
                Intrinsics.checkNotNullParameter(enter, "$this_apply");
                Intrinsics.checkNotNullParameter(menu, "$floatVideoRecordMenuLl");
                enter.setVisibility(View.GONE);
                menu.setVisibility(View.VISIBLE);
                break;
            }
            // Any kind other than 0 takes this branch.
            default: {
                LinearLayout menu = menuLayout;
                ImageView enter = enterView;
                Intrinsics.checkNotNullParameter(menu, "$floatVideoRecordMenuLl");
                Intrinsics.checkNotNullParameter(enter, "$floatVideoRecordEnter");
                menu.setVisibility(View.GONE);
                enter.setVisibility(View.VISIBLE);
                break;
            }
        }
    }
}
