package gamehelper.dialog;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import app.dialog.BaseDialogFragment;
import _sg.ui.ViewHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Filter of the shared plans: all plans (0) or the plans made for this screen's resolution (1).
 * Five quick taps on the title open the review-code prompt.
 */
public final class SimulateClickFilterDialog extends BaseDialogFragment {
    /**
     * initialFilter is the filter shown on open. filterType is copied from it at each setup and
     * then holds the current pick.
     */
    public static int initialFilter;
    public static int filterType;
    public static Function1 onFilterSelected;
    public static Function0<Unit> onShowTabs;

    @Override
    public String getLayoutName() {
        return "gamehelper_simulate_click_filter_dialog";
    }

    @Override
    public void setupViews() {
        filterType = initialFilter;
        final TextView all = (TextView) ViewHelper.getWidgetViewIn("gamehelper_simulate_click_filter_all", rootView);
        final TextView mine = (TextView) ViewHelper.getWidgetViewIn("gamehelper_simulate_click_filter_resolution", rootView);
        highlight(all, filterType == 0);
        highlight(mine, filterType == 1);
        // choose stores the pick before the shared listener runs with action 1, so that listener
        // sees the new filterType.
        all.setOnClickListener(v -> choose(v, 0));
        mine.setOnClickListener(v -> choose(v, 1));
        // Action 0 closes. Action 2 on the title counts the taps that open the review-code prompt.
        ViewHelper.getWidgetViewIn("gamehelper_simulate_click_filter_close", rootView).setOnClickListener(new FilterDialogClickListener(this, 0));
        ViewHelper.getWidgetViewIn("gamehelper_simulate_click_filter_title", rootView).setOnClickListener(new FilterDialogClickListener(this, 2));
    }

    private void choose(View option, int type) {
        filterType = type;
        new FilterDialogClickListener(this, 1).onClick(option);
    }

    private static void highlight(TextView option, boolean selected) {
        option.setTextColor(Color.parseColor(selected ? "#FF00BCC6" : "#FF708082"));
    }

    /** Opens the review-code prompt; a valid code shows the review tab. */
    public static final class ShowInputCodeDialogAction {
        public final SimulateClickFilterDialog dialog;

        public ShowInputCodeDialogAction(SimulateClickFilterDialog dialog) {
            this.dialog = dialog;
        }

        public void invoke() {
            // The callback is set before the prompt is shown, so the prompt finds it on its first
            // confirm.
            ReviewCodeDialog.callback = new ReviewCodeAcceptedAction(dialog);
            // This needs the filter dialog still attached; getActivity is null once it is
            // detached.
            new ReviewCodeDialog().show(dialog.getActivity().getFragmentManager(), "gm_simulate_click_review_code_dialog");
        }
    }
}
