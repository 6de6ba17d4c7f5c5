/*
 * Shows a detail panel for one remote click plan and lets the user rate it good or bad.
 * Launcher.open stores the plan in the static plan field and shows a new instance. onCreate picks
 * a bottom or right-side style by orientation, onCreateView fills the text, cover and rating views
 * from plan, and onStart sizes the window. A rating click goes through onRateClick, which posts
 * the choice with a UseStatusCallback; on success the callback redraws the rating views and writes
 * the new status back into plan. Because plan is static, every instance reads the plan opened most
 * recently.
 */
package gamehelper.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import app.task.ModelFetcher;
import _sg.res.LayoutResolver;
import app.ui.tasks.ViewTask;
import kotlin.text.StringsKt;
import _sg.ui.ViewHelper;
import app.ui.DisplayUtil;
import app.ui.MathUtil;

import com.cydator.sdk.feature.model.GmResponseRemoteSimulateClickPlanModel;
import com.cydator.sdk.feature.model.GmSimulateClickRemotePlanOperateModel;

import java.util.List;

public final class RecordCoverHolder extends DialogFragment {
    /**
     * Single entry point for opening the dialog; its constructor takes a Kotlin
     * default-constructor marker, passed null here.
     */
    public static final Launcher launcher = new Launcher(null);

    public Bitmap coverBitmap;
    /**
     * The four rating views are assigned in onCreateView; updateRateViews throws an
     * uninitialized-property error if it runs before that.
     */
    public ImageView goodIv;
    public TextView goodTv;
    public ImageView badIv;
    public TextView badTv;

    public RecordCoverHolder() {
    }

    // useStatus 1 allows rating; choice 0 rates good, anything else bad
    public static final boolean onRateClick(RecordCoverHolder recordCoverHolder, int useStatus, int choice) {
        String str;
        // Returns true only when a rating request was sent. Status 0 shows a toast asking the user
        // to use the plan first. With status 1, choice 0 sends type 2 and any other choice sends
        // type 3; the callback later stores that same number as the plan's useStatus, so a second
        // click falls into the last branch.
        if (useStatus == 0) {
            str = "使用过该方案后才可点击~";
        } else if (useStatus == 1) {
            GmSimulateClickRemotePlanOperateModel create = GmSimulateClickRemotePlanOperateModel.create(recordCoverHolder.getActivity());
            GmResponseRemoteSimulateClickPlanModel gmResponseRemoteSimulateClickPlanModel = RecordCoverHolder.plan;
            // With no plan, the request carries a null id.
            create.setId(gmResponseRemoteSimulateClickPlanModel != null ? gmResponseRemoteSimulateClickPlanModel.getId() : null);
            create.setType((choice == 0) ? 2 : 3);
            // The rating views are not changed here; only UseStatusCallback updates them, once the
            // reply arrives.
            ModelFetcher.fetchModel(
                    "https://service.example/business/assistant/use",
                    create,
                    new UseStatusCallback(recordCoverHolder, choice)
            );
            return true;
        } else {
            str = "您已经点过好用或不好用了~";
        }
        // Any status other than 0 or 1, including 2 and 3 after a rating, ends here with the
        // already-rated toast.
        ViewHelper.showToast(str, 0);
        return false;
    }


    /**
     * Any orientation other than portrait counts as landscape for the style, size and gravity
     * choices.
     */
    public final boolean isPortrait() {
        Resources resources = getResources();
        return resources.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    // status: 0 not used, 1 used, 2 rated good, 3 rated bad
    public final void updateRateViews(int status) {
        // Each handled status sets both icons and both text colours. A selected side gets its
        // _select icon and #FF07ACB5, and an unselected side gets its _unselect icon and
        // #FF708082, so statuses 0 and 1 look identical. The badTv colour is picked in each branch
        // and applied once at the end.
        TextView textView;
        int color;
        if (status != 0) {
            if (status == 1) {
                ImageView imageView2 = this.goodIv;
                if (imageView2 != null) {
                    imageView2.setImageDrawable(ViewHelper.getDrawable("gamehelper_icon_remote_plan_good_unselect"));
                    TextView textView2 = this.goodTv;
                    if (textView2 != null) {
                        textView2.setTextColor(Color.parseColor("#FF708082"));
                        ImageView imageView3 = this.badIv;
                        if (imageView3 != null) {
                            imageView3.setImageDrawable(ViewHelper.getDrawable("gamehelper_icon_remote_plan_bad_unselect"));
                            textView = this.badTv;
                            if (textView != null) {
                                color = Color.parseColor("#FF708082");
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("badTv");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("badIv");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("goodTv");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("goodIv");
                    throw null;
                }
            } else if (status == 2) {
                ImageView imageView3 = this.goodIv;
                if (imageView3 != null) {
                    imageView3.setImageDrawable(ViewHelper.getDrawable("gamehelper_icon_remote_plan_good_select"));
                    TextView textView3 = this.goodTv;
                    if (textView3 != null) {
                        textView3.setTextColor(Color.parseColor("#FF07ACB5"));
                        ImageView imageView4 = this.badIv;
                        if (imageView4 != null) {
                            imageView4.setImageDrawable(ViewHelper.getDrawable("gamehelper_icon_remote_plan_bad_unselect"));
                            textView = this.badTv;
                            if (textView != null) {
                                color = Color.parseColor("#FF708082");
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("badTv");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("badIv");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("goodTv");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("goodIv");
                    throw null;
                }
            } else if (status == 3) {
                ImageView imageView5 = this.goodIv;
                if (imageView5 != null) {
                    imageView5.setImageDrawable(ViewHelper.getDrawable("gamehelper_icon_remote_plan_good_unselect"));
                    TextView textView5 = this.goodTv;
                    if (textView5 != null) {
                        textView5.setTextColor(Color.parseColor("#FF708082"));
                        ImageView imageView6 = this.badIv;
                        if (imageView6 != null) {
                            imageView6.setImageDrawable(ViewHelper.getDrawable("gamehelper_icon_remote_plan_bad_select"));
                            textView = this.badTv;
                            if (textView != null) {
                                color = Color.parseColor("#FF07ACB5");
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("badTv");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("badIv");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("goodTv");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("goodIv");
                    throw null;
                }
            } else {
                // Statuses outside 0 to 3 return here and leave the views as they are.
                return;
            }
        } else {
            ImageView imageView7 = this.goodIv;
            if (imageView7 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("goodIv");
                throw null;
            }
            imageView7.setImageDrawable(ViewHelper.getDrawable("gamehelper_icon_remote_plan_good_unselect"));
            TextView textView7 = this.goodTv;
            if (textView7 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("goodTv");
                throw null;
            }
            textView7.setTextColor(Color.parseColor("#FF708082"));
            ImageView imageView8 = this.badIv;
            if (imageView8 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("badIv");
                throw null;
            }
            imageView8.setImageDrawable(ViewHelper.getDrawable("gamehelper_icon_remote_plan_bad_unselect"));
            textView = this.badTv;
            if (textView != null) {
                color = Color.parseColor("#FF708082");
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("badTv");
                throw null;
            }
        }
        // The shared last step of every handled branch.
        textView.setTextColor(color);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        String str = null;
        // A touch outside the panel closes it.
        getDialog().setCanceledOnTouchOutside(true);
        // The layout is resolved by name through ViewHelper, and every widget below is looked up
        // by name inside this view.
        View layoutView2 = ViewHelper.getLayoutView("gamehelper_simulate_click_plan_detail_dialog");

        ViewHelper viewHelper = ViewHelper.INSTANCE;

        View widgetViewIn = viewHelper.getWidgetViewIn("gamehelper_simulate_click_plan_detail_back", layoutView2);
        widgetViewIn.setOnClickListener(new ClickDispatcher(this, 8));
        // widgetViewIn now holds the resolution tip, which the resolution block below may make
        // visible; the back view keeps the listener set on it above.
        widgetViewIn = viewHelper.getWidgetViewIn("gamehelper_simulate_click_plan_detail_resolution_tip", layoutView2);

        TextView textView = (TextView) viewHelper.getWidgetViewIn("gamehelper_simulate_click_plan_detail_author", layoutView2);
        GmResponseRemoteSimulateClickPlanModel gmResponseRemoteSimulateClickPlanModel = RecordCoverHolder.plan;
        String author = gmResponseRemoteSimulateClickPlanModel != null ? gmResponseRemoteSimulateClickPlanModel.getAuthor() : null;
        // A missing plan or field shows as empty text here and for the title.
        textView.setText(author != null ? author : "");
        textView = (TextView) viewHelper.getWidgetViewIn("gamehelper_simulate_click_plan_detail_title", layoutView2);
        gmResponseRemoteSimulateClickPlanModel = RecordCoverHolder.plan;
        author = gmResponseRemoteSimulateClickPlanModel != null ? gmResponseRemoteSimulateClickPlanModel.getTitle() : null;
        textView.setText(author != null ? author : "");
        DisplayUtil displayUtil = DisplayUtil.INSTANCE;
        Activity activity = getActivity();
        // getActivity() must be non-null here; the check fails if the fragment is detached.
        Intrinsics.checkNotNullExpressionValue(activity, "getActivity(...)");
        int screenWidth = displayUtil.getScreenWidth(activity);
        activity = getActivity();
        Intrinsics.checkNotNullExpressionValue(activity, "getActivity(...)");
        int screenHeight = displayUtil.getScreenHeight(activity);
        gmResponseRemoteSimulateClickPlanModel = RecordCoverHolder.plan;
        author = gmResponseRemoteSimulateClickPlanModel != null ? gmResponseRemoteSimulateClickPlanModel.getResolution() : null;
        if (author == null) {
            author = "";
        }

        // Show the resolution with its reduced ratio; reveal the tip when it differs from the screen
        gmResponseRemoteSimulateClickPlanModel = RecordCoverHolder.plan;
        Log.d("dqs", ">>>>>>>>>> resolution " + (gmResponseRemoteSimulateClickPlanModel != null ? gmResponseRemoteSimulateClickPlanModel.getResolution() : null));
        // The resolution is expected as width*height. For 1080*2400 the gcd is 120, so the label
        // reads 1080*2400（9:20）, and on a 1080x2340 screen the tip becomes visible. A string that
        // does not split into exactly two parts leaves the label unset.
        if (author.length() > 0) {
            List parts = StringsKt.split(author, new String[]{"*"}, false, 0);
            if (parts.size() == 2) {
                // A part that is not an integer throws NumberFormatException before the tip or
                // label change; this and any other exception in the block is only logged.
                try {
                    int parseInt1 = Integer.parseInt((String) parts.get(0));
                    int parseInt2 = Integer.parseInt((String) parts.get(1));
                    MathUtil mathUtil = MathUtil.INSTANCE;
                    int gcd = mathUtil.gcd(parseInt1, parseInt2);
                    // The tip shows when the plan's width or height differs from the screen's,
                    // as the list's use button decides.
                    if (parseInt1 != screenWidth || parseInt2 != screenHeight) {
                        widgetViewIn.setVisibility(View.VISIBLE);
                    }
                    TextView textView2 = (TextView) viewHelper.getWidgetViewIn("gamehelper_simulate_click_plan_detail_resolution", layoutView2);
                    // Full-width parentheses wrap the reduced ratio after the raw string.
                    StringBuilder append = new StringBuilder().append(author).append("（");
                    append.append(parseInt1 / gcd).append(":");
                    textView2.setText(append.append(parseInt2 / gcd).append("）").toString());
                } catch (Exception e) {
                    Log.d("dqs", ">>>>>>>>>>>> 格式化错误");
                }
            }
        }


        textView = (TextView) viewHelper.getWidgetViewIn("gamehelper_simulate_click_plan_detail_desc", layoutView2);
        gmResponseRemoteSimulateClickPlanModel = RecordCoverHolder.plan;
        author = gmResponseRemoteSimulateClickPlanModel != null ? gmResponseRemoteSimulateClickPlanModel.getDescribed() : null;
        if (author == null) {
            author = "";
        }

        textView.setText(author);
        ImageView imageView = (ImageView) viewHelper.getWidgetViewIn("gamehelper_simulate_click_plan_detail_cover", layoutView2);

        imageView.post(new ViewTask(imageView, imageView,  11));
        viewHelper.setOnClick(imageView, new OpenRecordDialogAction(this));


        // These must be assigned before updateRateViews is called below, since it reads all four.
        this.goodIv = (ImageView) viewHelper.getWidgetViewIn("gamehelper_simulate_click_plan_detail_good_iv", layoutView2);
        this.goodTv = (TextView) viewHelper.getWidgetViewIn("gamehelper_simulate_click_plan_detail_good_tv", layoutView2);
        this.badIv = (ImageView) viewHelper.getWidgetViewIn("gamehelper_simulate_click_plan_detail_bad_iv", layoutView2);
        this.badTv = (TextView) viewHelper.getWidgetViewIn("gamehelper_simulate_click_plan_detail_bad_tv", layoutView2);
        GmResponseRemoteSimulateClickPlanModel gmResponseRemoteSimulateClickPlanModel2 = RecordCoverHolder.plan;
        // A missing plan counts as status 0, not yet used.
        int useStatus = gmResponseRemoteSimulateClickPlanModel2 != null ? gmResponseRemoteSimulateClickPlanModel2.getUseStatus() : 0;
        this.updateRateViews(useStatus);

        viewHelper.setOnClick(viewHelper.getWidgetViewIn("gamehelper_simulate_click_plan_detail_good", layoutView2), new ClickPlanToggleOff(this));
        viewHelper.setOnClick(viewHelper.getWidgetViewIn("gamehelper_simulate_click_plan_detail_bad", layoutView2), new ClickPlanToggleOn(this));

        StringBuilder append2 = new StringBuilder().append(">>>>>>>>>>>>>>>详情封面 ");
        GmResponseRemoteSimulateClickPlanModel gmResponseRemoteSimulateClickPlanModel3 = RecordCoverHolder.plan;
        if (gmResponseRemoteSimulateClickPlanModel3 != null) {
            str = gmResponseRemoteSimulateClickPlanModel3.getCover();
        }
        Log.d("dqs", append2.append(str).toString());
        // Load cover image if available
        gmResponseRemoteSimulateClickPlanModel3 = RecordCoverHolder.plan;
        author = gmResponseRemoteSimulateClickPlanModel3 != null ? gmResponseRemoteSimulateClickPlanModel3.getCover() : null;
        // The cover is loaded on a new thread only when the plan has a non-empty cover string.
        boolean hasCover = !(author == null || !(author.length() > 0));
        if (hasCover) {
            new Thread(new CoverImageTask(this, imageView, 0)).start();
        }

        return layoutView2;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        LayoutResolver config;
        String styleName;
        super.onCreate(bundle);
        if (isPortrait()) {
            config = ViewHelper.INSTANCE.getConfig();
            styleName = "GameHelperBottomDialogStyle";
        } else {
            config = ViewHelper.INSTANCE.getConfig();
            styleName = "GameHelperRightDialogStyle";
        }
        // setStyle must run in onCreate, before the dialog is built. Style 1 is
        // DialogFragment.STYLE_NO_TITLE, and the theme is looked up by name: a bottom style in
        // portrait and a right-side style otherwise.
        setStyle(1, config.getStyleId(styleName));
    }


    @Override
    public final void onStart() {
        Window window;
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            window = dialog.getWindow();
        } else {
            window = null;
        }
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            Resources resources = getResources();
            // Portrait uses the full width; landscape uses 45% of the width, so
            // 2400 px gives 1080.
            attributes.width = isPortrait() ? ViewGroup.LayoutParams.MATCH_PARENT : (int) ((resources.getDisplayMetrics().widthPixels) * (0.45));
            Resources resources2 = getResources();
            // Portrait height is 52% of the display height, so 2400 px gives 1248; landscape takes
            // the full height.
            attributes.height = isPortrait() ? (int) ((resources2.getDisplayMetrics().heightPixels) * (0.52)) : ViewGroup.LayoutParams.MATCH_PARENT;
            // Bottom in portrait, end in landscape, matching the styles chosen in onCreate.
            attributes.gravity = isPortrait() ? Gravity.BOTTOM : Gravity.END;
            window.setAttributes(attributes);
        }
    }

    public static final class Launcher {
        private Launcher() {
        }

        public Launcher(DefaultConstructorMarker marker) {
            this();
        }


        public final RecordCoverHolder open(FragmentManager manager, GmResponseRemoteSimulateClickPlanModel mItem) {
            // Stores mItem in the static plan before showing, because onCreateView and the rating
            // code read it from there. A null mItem is rejected, and the instance returned is the
            // one just shown under a fixed tag.
            Intrinsics.checkNotNullParameter(mItem, "mItem");
            plan = mItem;
            Log.d("dqs", ">>>>>>>>>>>> 使用状态 " + mItem.getUseStatus());
            RecordCoverHolder recordCoverHolder = new RecordCoverHolder();
            recordCoverHolder.show(manager, "gm_simulate_click_plan_detail_dialog");
            return recordCoverHolder;
        }


    }

    /**
     * Shared by every instance and by UseStatusCallback. It holds the plan from the latest open
     * call, and its useStatus is updated in place after a successful rating.
     */
    public static GmResponseRemoteSimulateClickPlanModel plan;
}
