/*
 * Panel for choosing one of three recording resolutions, opening the saved-recordings list and
 * attaching a floating record bar to a window. setupViews sets the brand image and forces index 1
 * when the activity is not whitelisted. It then wires the three resolution labels, each of which
 * restyles the old choice, stores the new index and highlights it, followed by the list and open
 * buttons. The chosen index lives in static fields on DorvoBexManager and ScreenRecordManager, so
 * it outlives this panel. Opening the bar adds a GmRecordDorvoBex view through its window manager
 * and records the hosting context's class name in DorvoBexManager.whitelist.
 */
package gamehelper.dialog;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewManager;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydator.sdk.feature.floatview.GmRecordDorvoBex;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.dialog.BaseDialogFragment;
import gamehelper.context.ContextUtil;
import app.dorvobex.DorvoBexManager;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import app.holder.SharedHolder;
import app.info.ViewConfig;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import _sg.lifecycle.AppLifecycleMonitor;
import app.ui.ScreenRecordManager;
import kotlin.Unit;
import _sg.ui.ViewHelper;

/**
 * Panel for choosing the recording resolution and starting the floating record bar.
 * resolutionIndex indexes resolutionLabels in normal, clarity, hd order, and the same value goes
 * to DorvoBexManager.displayMode and ScreenRecordManager.quality.
 */
public final class ScreenRecordPanel extends BaseDialogFragment {
    public static final Companion Companion = new Companion(null);
    /**
     * Filled in setupViews in index order 0, 1, 2. Every styling call indexes this list with
     * resolutionIndex, so the index must stay within 0..2 or get throws IndexOutOfBoundsException.
     */
    public ArrayList<TextView> resolutionLabels = new ArrayList<>();
    /**
     * Initialized from the static displayMode when the panel is constructed, so a new panel opens
     * on the last stored choice.
     */
    public int resolutionIndex = DorvoBexManager.displayMode;

    /**
     * Applies the unselected border and text color to the label at the current index. The click
     * handlers call it before writing a new index, so it clears the old choice rather than the new
     * one.
     */
    public static final void resetResolutionStyle(ScreenRecordPanel screenRecordPanel) {
        screenRecordPanel.resolutionLabels.get(screenRecordPanel.resolutionIndex).setBackground(ViewHelper.getDrawable("gamehelper_unselector_resolution_border"));
        screenRecordPanel.resolutionLabels.get(screenRecordPanel.resolutionIndex).setTextColor(Color.parseColor("#FF00BCC6"));
    }

    @Override
    public final String getLayoutName() {
        return "gamehelper_screen_record_panel";
    }

    @Override
    public final void setupViews() {
        ViewConfig viewConfig = SharedHolder.sharedInstance;
        // Both the shared config and its icon file are checked before decoding.
        // BitmapFactory.decodeFile returns null for an unreadable file, and setting a null bitmap
        // leaves the image empty.
        if (viewConfig != null && viewConfig.screenTitleIcon != null) {
            ViewHelper viewHelper = ViewHelper.INSTANCE;
            View view = this.rootView;
            Intrinsics.checkNotNullExpressionValue(view, "view");
            View brandView = viewHelper.getWidgetViewIn("screen_record_brand", view);
            ((ImageView) brandView).setImageBitmap(BitmapFactory.decodeFile(SharedHolder.sharedInstance.screenTitleIcon.getPath()));
        }
        // Evaluated once and reused for the open button's visibility. A non-whitelisted activity
        // gets both resolutionIndex and the static displayMode forced to 1 before the first
        // highlight.
        final boolean isWhitelisted = DorvoBexManager.isWhitelisted(getActivity());
        if (!isWhitelisted) {
            this.resolutionIndex = 1;
            DorvoBexManager.displayMode = 1;
        }
        ViewHelper viewHelper2 = ViewHelper.INSTANCE;
        View view2 = this.rootView;
        Intrinsics.checkNotNullExpressionValue(view2, "view");
        View normalView = viewHelper2.getWidgetViewIn("screen_record_resolution_normal", view2);
        // The three label handlers differ only in the index, 0, 1 or 2, which each writes to both
        // resolutionIndex and displayMode.
        viewHelper2.setOnClick(normalView, new Function1() {
            @Override
            public final Object invoke(Object obj) {
                Intrinsics.checkNotNullParameter((View) obj, "it");
                ScreenRecordPanel.resetResolutionStyle(ScreenRecordPanel.this);
                ScreenRecordPanel.this.resolutionIndex = 0;
                DorvoBexManager.displayMode = 0;
                ScreenRecordPanel.this.highlightResolution();
                return Unit.INSTANCE;
            }
        });
        View view3 = this.rootView;
        Intrinsics.checkNotNullExpressionValue(view3, "view");
        View clarityView = viewHelper2.getWidgetViewIn("screen_record_resolution_clarity", view3);
        viewHelper2.setOnClick(clarityView, new Function1() {
            @Override
            public final Object invoke(Object obj) {
                Intrinsics.checkNotNullParameter((View) obj, "it");
                ScreenRecordPanel.resetResolutionStyle(ScreenRecordPanel.this);
                ScreenRecordPanel.this.resolutionIndex = 1;
                DorvoBexManager.displayMode = 1;
                ScreenRecordPanel.this.highlightResolution();
                return Unit.INSTANCE;
            }
        });
        View view4 = this.rootView;
        Intrinsics.checkNotNullExpressionValue(view4, "view");
        View hdView = viewHelper2.getWidgetViewIn("screen_record_resolution_hd", view4);
        viewHelper2.setOnClick(hdView, new Function1() {
            @Override
            public final Object invoke(Object obj) {
                Intrinsics.checkNotNullParameter((View) obj, "it");
                ScreenRecordPanel.resetResolutionStyle(ScreenRecordPanel.this);
                ScreenRecordPanel.this.resolutionIndex = 2;
                DorvoBexManager.displayMode = 2;
                ScreenRecordPanel.this.highlightResolution();
                return Unit.INSTANCE;
            }
        });
        // Labels are added after their handlers are set but before highlightResolution reads the
        // list. Clicks arrive only after setupViews returns, when all three entries exist.
        this.resolutionLabels.add((TextView) normalView);
        this.resolutionLabels.add((TextView) clarityView);
        this.resolutionLabels.add((TextView) hdView);
        highlightResolution();
        View view5 = this.rootView;
        Intrinsics.checkNotNullExpressionValue(view5, "view");
        viewHelper2.setOnClick(viewHelper2.getWidgetViewIn("screen_record_video", view5), new Function1() {
            @Override
            public final Object invoke(Object obj) {
                Intrinsics.checkNotNullParameter((View) obj, "it");
                // Each click creates a new RecordVideoListDialog and shows it with the activity's
                // framework FragmentManager under a fixed tag.
                RecordVideoListDialog dialogFragment = new RecordVideoListDialog();
                android.app.FragmentManager fragmentManager = ScreenRecordPanel.this.getActivity().getFragmentManager();
                dialogFragment.show(fragmentManager, "screen_record_list_dialog");
                return Unit.INSTANCE;
            }
        });
        View view6 = this.rootView;
        Intrinsics.checkNotNullExpressionValue(view6, "view");
        final View openView = viewHelper2.getWidgetViewIn("screen_record_open", view6);
        GmRecordDorvoBex dorvoBex = DorvoBexManager.recordDorvoBex;
        // The onClose hook is attached only to a bar that already exists when the panel is set up.
        if (dorvoBex != null) {
            // When the float bar is closed, the open button becomes visible again.
            dorvoBex.onClose = new Function0() {
                @Override
                public final Object invoke() {
                    openView.setVisibility(View.VISIBLE);
                    return Unit.INSTANCE;
                }
            };
        }
        // 4 is View.INVISIBLE and 0 is View.VISIBLE. A whitelisted activity hides the open button
        // but keeps its space in the layout.
        openView.setVisibility(isWhitelisted ? 4 : 0);
        viewHelper2.setOnClick(openView, new Function1() {
            @Override
            public final Object invoke(Object obj) {
                Intrinsics.checkNotNullParameter((View) obj, "it");
                Context mContext = ScreenRecordPanel.this.context;
                Intrinsics.checkNotNullExpressionValue(mContext, "mContext");
                // This flag decides whether the whitelist check and the stored class name use the
                // Application or the panel's own context.
                boolean isApplicationContext = ContextUtil.isApplicationContext(mContext);
                ScreenRecordPanel.this.dismissAllowingStateLoss();
                // A bar is created only when isWhitelisted returns false for the chosen context.
                if (!DorvoBexManager.isWhitelisted(isApplicationContext ? AppLifecycleMonitor.instance.getApplication() : ScreenRecordPanel.this.getActivity())) {
                    Context context = ScreenRecordPanel.this.context;
                    Intrinsics.checkNotNullExpressionValue(context, "mContext");
                    // Both static fields are set before the GmRecordDorvoBex constructor runs. The
                    // reference is weak, so it does not hold the context alive.
                    GmRecordDorvoBex.contextRef = new WeakReference<>(context);
                    GmRecordDorvoBex.useApplicationContext = isApplicationContext;
                    GmRecordDorvoBex recordBar = new GmRecordDorvoBex(context);
                    ViewManager viewManager = recordBar.windowManager;
                    // windowManager and params are fields on the bar. If either is null,
                    // UninitializedPropertyAccessException is thrown and no view is added.
                    if (viewManager == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("windowManager");
                        throw null;
                    }
                    WindowManager.LayoutParams layoutParams = recordBar.params;
                    if (layoutParams == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("params");
                        throw null;
                    }
                    viewManager.addView(recordBar, layoutParams);
                    // The new bar becomes the shared recordDorvoBex that later panels attach their
                    // onClose hook to.
                    DorvoBexManager.recordDorvoBex = recordBar;
                    String contextClassName = (isApplicationContext ? AppLifecycleMonitor.instance.getApplication() : context).getClass().getName();
                    ArrayList<String> arrayList = DorvoBexManager.whitelist;
                    // The contains check keeps each class name in the whitelist only once.
                    if (!arrayList.contains(contextClassName)) {
                        arrayList.add(contextClassName);
                    }
                }
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Styles the label at resolutionIndex as selected and copies the index into
     * ScreenRecordManager.quality. The initial call and every click path go through here, so
     * quality always follows the selection.
     */
    public final void highlightResolution() {
        this.resolutionLabels.get(this.resolutionIndex).setBackground(ViewHelper.getDrawable("gamehelper_selector_resolution_border"));
        this.resolutionLabels.get(this.resolutionIndex).setTextColor(Color.parseColor("#FFFFFFFF"));
        ScreenRecordManager.quality = this.resolutionIndex;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
