/*
 * Dialog hosting two child fragments, a plan list and a verify list, switched by two tab labels.
 * The current tab is kept in the static tabIndex and copied to DorvoBexManager.planIndex, so a
 * newly created dialog reopens on the last tab used. Each fragment is created lazily once per
 * dialog and wired to callbacks. The first is added in onCreateView, and later ones are added or
 * shown by switchFragment, which hides currentFragment. A filter button opens
 * SimulateClickFilterDialog, whose callbacks push the chosen filter back into both fragments.
 */
package gamehelper.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import _sg.ui.ViewHelper;
import gamehelper.plan.PlanFragment;
import gamehelper.plan.VerifyFragment;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import app.dorvobex.DorvoBexManager;
import app.gamehelper.box.FloatingBallManager;
import kotlin.LazyKt;
import kotlin.Lazy;
import kotlin.Unit;
import _sg.callback.ActivityCloseObserver;

public final class SimulateClickPlansDialog extends DialogFragment {
    public static final Companion Companion = new Companion(null);
    /**
     * Static, so shared by every instance and kept after dismissal; 0 is the plan tab and 1 the
     * verify tab.
     */
    public static int tabIndex = 0;

    /**
     * Reset to false in onCreateView; only while false does onDismiss notify
     * DorvoBexManager.callback.
     */
    public boolean dismissHandled;
    /**
     * Fragment currently in the container; switchFragment hides it before showing the next, so it
     * must be set before the first switch.
     */
    public Fragment currentFragment;
    public TextView planTab;
    public TextView verifyTab;
    /**
     * Current filter index, 0 at start; passed to the filter dialog as its initial value and
     * updated by FilterSelectedCallback.
     */
    public int filterType = 0;
    /**
     * The tab row and the plain label swap visibility when tab 1 is opened on creation or
     * ShowPlanTabAction runs.
     */
    public LinearLayout planTabLayout;
    public View planTextView;

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        if (!dismissHandled) {
            ActivityCloseObserver observer = DorvoBexManager.callback;
            if (observer != null) {
                ((FloatingBallManager) observer).onActivityClosed();
            }
        }
    }

    /**
     * Built on the first getPlanFragment call and reused afterwards; its listeners hold this
     * dialog.
     */
    public final Lazy planFragmentHolder = LazyKt.lazy(() ->
    {
        PlanFragment planFragment = new PlanFragment();
        planFragment.showListener = new PlanTabsVisibilityAction(this);
        planFragment.switchListener = new DismissAndRecordAction(this, planFragment);
        return planFragment;
    });

    /**
     * Built on first use like the plan fragment, with a single listener that holds this dialog.
     */
    public final Lazy verifyFragmentHolder = LazyKt.lazy(() ->
    {
        VerifyFragment fragment = new VerifyFragment();
        fragment.showListener = new DismissAction(this);
        return fragment;
    });

    public final PlanFragment getPlanFragment() {
        return (PlanFragment)planFragmentHolder.getValue();
    }

    public final VerifyFragment getVerifyFragment() {
        return (VerifyFragment)verifyFragmentHolder.getValue();
    }

    /**
     * Plain add with no hide, used in onCreateView for the first fragment; commit is scheduled,
     * not run immediately.
     */
    public final void addChildFragment(Fragment f) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction trans = fm.beginTransaction();
        trans.add(ViewHelper.getSimulateClickContainerId(), f);
        trans.commit();
    }

    /**
     * Reads the current configuration, so each call reflects the orientation at that moment.
     */
    public final boolean isPortrait() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * An already-added fragment is just shown, otherwise it is added; either way the old one is
     * hidden rather than removed, so both keep their views and state.
     */
    public final void switchFragment(Fragment f) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction trans = fm.beginTransaction();
        if (f.isAdded()) {
            trans.hide(currentFragment).show(f);
        } else {
            trans.hide(currentFragment).add(ViewHelper.getSimulateClickContainerId(), f);
        }
        trans.commit();
        currentFragment = f;
    }


    /**
     * Example: with tabIndex 0, selectTab(1) stores 1 in the static field and in
     * DorvoBexManager.planIndex, shows the verify fragment and highlights its tab; a second
     * selectTab(1) does nothing.
     */
    public final void selectTab(int index) {
        if (tabIndex != index) {
            tabIndex = index;
            DorvoBexManager.planIndex = index;
            if (tabIndex == 0) {
                switchFragment(getPlanFragment());
                highlightTabs(planTab, verifyTab);
            } else {
                switchFragment(getVerifyFragment());
                highlightTabs(verifyTab, planTab);
            }

        }
    }


    /**
     * Order matters: the first TextView gets the selected color and the second the unselected one.
     */
    public final void highlightTabs(TextView selected, TextView unselected) {
        selected.setTextColor(Color.parseColor("#FF00BCC6"));
        unselected.setTextColor(Color.parseColor("#FF708082"));
    }


    @Override
    public  void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is chosen once at creation from the orientation, with both style ids resolved
        // by name through the config.
        setStyle(STYLE_NO_TITLE, isPortrait() ? ViewHelper.INSTANCE.getConfig().getStyleId("GameHelperBottomDialogStyle") : ViewHelper.INSTANCE.getConfig().getStyleId("GameHelperRightDialogStyle"));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        getDialog().setCanceledOnTouchOutside(true);
        // Reset on each view creation so the next dismissal notifies the floating-ball callback.
        this.dismissHandled = false;
        View rootView = ViewHelper.getLayoutView("gamehelper_simulate_click_remote_plans_dialog");

        TextView tab1 = (TextView) ViewHelper.getWidgetView2(rootView, "gamehelper_simulate_click_remote_plan_tab");
        // The plan tab's listener is built with 0 and the verify tab's with 1.
        tab1.setOnClickListener(new PlanTabClickListener(this, 0));
        planTab = tab1;

        TextView tab2 = (TextView) ViewHelper.getWidgetView2(rootView, "gamehelper_simulate_click_remote_verify_tab");
        tab2.setOnClickListener(new PlanTabClickListener(this, 1));
        verifyTab = tab2;

        ViewHelper viewHelper = ViewHelper.INSTANCE;
        planTabLayout = (LinearLayout) viewHelper.getWidgetViewIn("gamehelper_simulate_click_remote_plan_tab_ll", rootView);
        planTextView = viewHelper.getWidgetViewIn("gamehelper_simulate_click_remote_plan_tv",rootView);
        viewHelper.setOnClick(viewHelper.getWidgetViewIn("gamehelper_simulate_click_remote_plan_back", rootView), new Function1() {
            @Override
            public Object invoke(Object view) {
                Intrinsics.checkNotNullParameter((View) view, "");
                // The back control closes the dialog, allowing state loss.
                dismissAllowingStateLoss();
                return Unit.INSTANCE;
            }
        });

        viewHelper.setOnClick(viewHelper.getWidgetViewIn( "gamehelper_simulate_click_remote_plan_filter", rootView), new Function1() {
            @Override
            public Object invoke(Object view) {
                Intrinsics.checkNotNullParameter((View) view, "");
                // Uses the activity's fragment manager, so the filter dialog is a sibling of this
                // dialog rather than a child; getActivity must be non-null here.
                FragmentManager fm = getActivity().getFragmentManager();
                Intrinsics.checkNotNullExpressionValue(fm, "getFragmentManager(...)");

                int selectedFilter = filterType;
                FilterSelectedCallback onFilterSelected = new FilterSelectedCallback(SimulateClickPlansDialog.this);
                ShowPlanTabAction onShowTabs = new ShowPlanTabAction(SimulateClickPlansDialog.this);
                // The filter dialog reads its state and callbacks from static fields
                SimulateClickFilterDialog.initialFilter = selectedFilter;
                SimulateClickFilterDialog.onShowTabs = onShowTabs;
                SimulateClickFilterDialog.onFilterSelected = onFilterSelected;
                SimulateClickFilterDialog filterDialog = new SimulateClickFilterDialog();
                filterDialog.widthRatio = 0.75;
                filterDialog.show(fm, "gm_simulate_click_plans_filter_dialog");
                return Unit.INSTANCE;
            }
        });

        // On the verify tab the tab row replaces the plain label; on tab 0 both keep their layout
        // defaults.
        if (tabIndex == 1) {
            View tabView = planTextView;
            if (tabView != null) {
                tabView.setVisibility(View.GONE);
            }

            tabView = planTabLayout;
            if (tabView != null) {
                tabView.setVisibility(View.VISIBLE);
            }
        }

        // Restores the static tab directly instead of through selectTab, which would return early
        // because tabIndex already equals the index.
        if (tabIndex == 0) {
            currentFragment = getPlanFragment();
            addChildFragment(getPlanFragment());
            highlightTabs(planTab, verifyTab);
        } else if (tabIndex == 1) {
            currentFragment = getVerifyFragment();
            addChildFragment(getVerifyFragment());
            highlightTabs(verifyTab, planTab);
        }

        return rootView;
    }



    @Override
    public  void onStart() {
        super.onStart();
        Dialog dia = getDialog();
        Window window = dia != null ? dia.getWindow() : null;
        if (window != null) {
            // Bottom sheet in portrait, right-side panel in landscape
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Example: on a 1080×2340 portrait screen the window is full width by 1216 px (2340 ×
            // 0.52, truncated); on a 2340×1080 landscape screen it is 1053 px wide (2340 × 0.45)
            // by full height.
            attributes.width = isPortrait() ? ViewGroup.LayoutParams.MATCH_PARENT : (int)(getResources().getDisplayMetrics().widthPixels * 0.45);
            attributes.height = this.isPortrait() ? (int)(this.getResources().getDisplayMetrics().heightPixels * 0.52) : ViewGroup.LayoutParams.MATCH_PARENT;
            attributes.gravity = isPortrait() ? Gravity.BOTTOM : Gravity.END;
            window.setAttributes(attributes);
        }

    }
}
