/*
 * Builds the tool-box dialog. setupViews reads five tool flags from SharedHolder.sharedInstance
 * and counts how many equal 1. It inflates one to three ViewStub rows and fills each from
 * six-entry item arrays through bindDualOptions or bindSingleOption. Each tile gets a
 * ClickDelegate wrapping an ActionSwitch or ActionSwitchAlt, whose index selects a static
 * dismissAndShow method that dismisses the dialog and opens a feature through FloatingBallManager
 * or DorvoBexManager. Most of those methods set handled. onDismiss reads it to decide whether to
 * notify the dismiss callback, then clears it.
 */
package app.gamehelper.box;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.info.ViewConfig;
import app.dialog.BaseDialogFragment;
import app.holder.SharedHolder;
import app.dorvobex.DorvoBexManager;
import gamehelper.dialog.ClickDispatcher;
import _sg.ui.ViewHelper;

import java.io.File;

/**
 * Tool box dialog that lays out between one and five tool tiles, based on which tools the shared
 * ViewConfig enables.
 */
public final class BoxDialog extends BaseDialogFragment {

    public static final int INITIAL_STATE = 0;

    /**
     * Set to TRUE by the dismissAndShow methods that open a feature. While it is TRUE, onDismiss
     * skips the callback, and onDismiss always puts it back to FALSE.
     */
    public Boolean handled = Boolean.FALSE;

    @Override
    public final String getLayoutName() {
        // Name of the layout this dialog uses. setupViews looks up the brand icon, the close
        // button and three row stubs in rootView by name.
        return "gamehelper_layout_box";
    }

    @Override
    public final void setupViews() {
        // The brand icon keeps the layout's own image unless a custom title icon can be loaded
        // below.
        ImageView brandIcon = (ImageView) layoutHelper.findView(rootView, "gamehelper_box_brand");

        ViewConfig holder = SharedHolder.sharedInstance;
        // A null holder or a null toolsTitleIcon leaves the default image in place.
        if (holder != null) {
            File file = holder.toolsTitleIcon;
            if (file != null) {
                // decodeFile returns null when the file is missing or cannot be decoded, and that
                // case also keeps the default image.
                Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                if (bitmap != null) brandIcon.setImageBitmap(bitmap);
            }
        }

        ImageView closeButton = (ImageView) layoutHelper.findView(rootView, "gamehelper_box_close");
        // Each ViewStub can be inflated only once. The branches below inflate only as many rows as
        // the tool count needs, and an uninflated stub adds nothing visible.
        ViewStub stub1 = (ViewStub) layoutHelper.findView(rootView, "gamehelper_box_vs_1");
        ViewStub stub2 = (ViewStub) layoutHelper.findView(rootView, "gamehelper_box_vs_2");
        ViewStub stub3 = (ViewStub) layoutHelper.findView(rootView, "gamehelper_box_vs_3");

        ViewConfig sharedHolder = SharedHolder.sharedInstance;
        // A tool counts as on only when its field is exactly 1; 0 or any other value leaves it
        // off. limited, read from clicks, drives the auto-click tile, and assistant, read from
        // assistantList, drives the remote-plan tile.
        boolean limited = sharedHolder.clicks == 1;
        boolean speedup = sharedHolder.speedup == 1;
        boolean smallWindow = sharedHolder.smallWindow == 1;
        boolean screenRecordFlag = sharedHolder.screen == 1;
        boolean assistant = sharedHolder.assistantList == 1;
        int count = 0;

        // the number of enabled tools decides which rows are shown
        if (limited) count = 1;
        // count ends between 0 and 5. For example, clicks 1, speedup 1 and screen 1 with the rest
        // 0 give 1+1+1 = 3, which selects the three-tool layout. With every flag off, no branch
        // below runs and only the brand icon and close button are set up.
        if (speedup) count++;
        if (smallWindow) count++;
        if (screenRecordFlag) count++;
        if (assistant) count++;

        // Five tools take three rows: accelerator beside auto click, picture-in-picture beside
        // screen record, and the remote-plan tile as a full-width banner (remotePlanItem(true)) in
        // row three.
        if (count == 5) {
            View row1 = stub1.inflate();
            View row2 = stub2.inflate();
            View row3 = stub3.inflate();
            
            // ActionSwitchAlt 0 and 11 reach dismissAndShowAccelerate and dismissAndShowAutoClick,
            // matching the two tiles they are bound to.
            bindDualOptions(row1, 
                    accelerateItem(false), new ActionSwitchAlt(this, 0),
                    autoClickItem(false), new ActionSwitchAlt(this, 11)
            );
            // ActionSwitchAlt 22 opens picture-in-picture and ActionSwitch 3 opens screen
            // recording. Both classes implement Action, so they can be mixed within one row.
            bindDualOptions(row2, 
                    pipItem(false), new ActionSwitchAlt(this, 22),
                    screenRecordItem(false), new ActionSwitch(this, 3)
            );
            bindSingleOption(row3, 
                    remotePlanItem(true), new ActionSwitch(this, 14)
            );
        } else if (count == 4) {
            // Four tools fit two dual rows, so stub3 is not inflated in this case.
            View row1 = stub1.inflate();
            View row2 = stub2.inflate();
            
            // With four tools and assistant among them, either limited is off, or exactly one of
            // speedup, smallWindow or screenRecord is off and the branches below test which pair
            // is still on. When assistant is off, the other four are all on.
            if (assistant) {
                if (!limited) {
                    // ActionSwitch 23, ActionSwitch 25, ActionSwitchAlt 2 and ActionSwitch 26
                    // route to accelerator, picture-in-picture, screen recording and remote plans
                    // respectively.
                    bindDualOptions(row1, 
                            accelerateItem(false), new ActionSwitch(this, 23),
                            pipItem(false), new ActionSwitch(this, 25)
                    );
                    bindDualOptions(row2, 
                            screenRecordItem(false), new ActionSwitchAlt(this, 2),
                            remotePlanItem(false), new ActionSwitch(this, 26)
                    );
                } else if (speedup && smallWindow) {
                    bindDualOptions(row1, 
                            accelerateItem(false), new ActionSwitch(this, 23),
                            autoClickItem(false), new ActionSwitch(this, 24)
                    );
                    bindDualOptions(row2, 
                            pipItem(false), new ActionSwitch(this, 25),
                            remotePlanItem(false), new ActionSwitch(this, 26)
                    );
                } else if (speedup && screenRecordFlag) {
                    // The previous test failed, so smallWindow is off. ActionSwitch has no case
                    // 27, so the accelerator tile here is served by its default branch, which also
                    // opens the accelerator.
                    bindDualOptions(row1, 
                            accelerateItem(false), new ActionSwitch(this, 27),
                            autoClickItem(false), new ActionSwitchAlt(this, 1)
                    );
                    bindDualOptions(row2, 
                            screenRecordItem(false), new ActionSwitchAlt(this, 2),
                            remotePlanItem(false), new ActionSwitchAlt(this, 3)
                    );
                } else if (smallWindow && screenRecordFlag) {
                    // speedup is off in this last pair, so the tiles are auto click,
                    // picture-in-picture, screen record and remote plans.
                    bindDualOptions(row1, 
                            autoClickItem(false), new ActionSwitchAlt(this, 4),
                            pipItem(false), new ActionSwitchAlt(this, 5)
                    );
                    bindDualOptions(row2, 
                            screenRecordItem(false), new ActionSwitchAlt(this, 6),
                            remotePlanItem(false), new ActionSwitchAlt(this, 7)
                    );
                }
            } else {
                // ActionSwitchAlt 8, 9, 10 and 12 route to accelerator, auto click,
                // picture-in-picture and screen recording, in the order the tiles appear.
                bindDualOptions(row1, 
                        accelerateItem(false), new ActionSwitchAlt(this, 8),
                        autoClickItem(false), new ActionSwitchAlt(this, 9)
                );
                bindDualOptions(row2, 
                        pipItem(false), new ActionSwitchAlt(this, 10),
                        screenRecordItem(false), new ActionSwitchAlt(this, 12)
                );
            }
        } else if (count == 3) {
            // Three tools use one dual row plus one full-width row, so stub2 is switched to the
            // single-item layout.
            View row1 = stub1.inflate();
            // The layout resource must be set before inflate(), because inflate() replaces the
            // stub with the inflated view. bindSingleOption on row2 looks up the
            // gamehelper_box_single ids in that view.
            stub2.setLayoutResource(ViewHelper.getLayoutId("gamehelper_menu_single_item"));
            View row2 = stub2.inflate();
            
            if (assistant) {
                // Without limited the other two enabled tools share the first row; with it, auto
                // click is shown there beside the third enabled tool.
                if (!limited) {
                    if (speedup && smallWindow) {
                        bindDualOptions(row1, 
                                accelerateItem(false), new ActionSwitchAlt(this, 13),
                                pipItem(false), new ActionSwitchAlt(this, 16)
                        );
                    } else if (speedup) {
                        // speedup is on and smallWindow off, so the second tool beside assistant
                        // is screen record.
                        bindDualOptions(row1, 
                                accelerateItem(false), new ActionSwitchAlt(this, 13),
                                screenRecordItem(false), new ActionSwitchAlt(this, 18)
                        );
                    } else {
                        // speedup is off, so the two tools besides assistant are
                        // picture-in-picture and screen record.
                        bindDualOptions(row1, 
                                pipItem(false), new ActionSwitchAlt(this, 16),
                                screenRecordItem(false), new ActionSwitchAlt(this, 18)
                        );
                    }
                } else if (speedup) {
                    // ActionSwitchAlt 14 here, and 15 and 17 below, all reach
                    // dismissAndShowAutoClick.
                    bindDualOptions(row1, 
                            accelerateItem(false), new ActionSwitchAlt(this, 13),
                            autoClickItem(false), new ActionSwitchAlt(this, 14)
                    );
                } else if (smallWindow) {
                    bindDualOptions(row1, 
                            autoClickItem(false), new ActionSwitchAlt(this, 15),
                            pipItem(false), new ActionSwitchAlt(this, 16)
                    );
                } else if (screenRecordFlag) {
                    bindDualOptions(row1, 
                            autoClickItem(false), new ActionSwitchAlt(this, 17),
                            screenRecordItem(false), new ActionSwitchAlt(this, 18)
                    );
                }
                // In this branch the remote-plan banner takes the second row, whichever pair
                // filled the first.
                bindSingleOption(row2, 
                        remotePlanItem(true), new ActionSwitchAlt(this, 19)
                );
            } else if (speedup) {
                // assistant is off and speedup on, so the other two tools come from limited,
                // smallWindow and screen record.
                if (limited) {
                    if (smallWindow) {
                        bindDualOptions(row1, 
                                accelerateItem(false), new ActionSwitch(this, 0),
                                autoClickItem(false), new ActionSwitch(this, 1)
                        );
                        // With limited and smallWindow on, screen record is off, so
                        // picture-in-picture gets the banner.
                        bindSingleOption(row2, 
                                pipItem(true), new ActionSwitch(this, 2)
                        );
                    } else {
                        bindDualOptions(row1, 
                                accelerateItem(false), new ActionSwitchAlt(this, 27),
                                autoClickItem(false), new ActionSwitchAlt(this, 28)
                        );
                        // ActionSwitchAlt has no case 29, so this tile opens screen recording
                        // through that class's default branch.
                        bindSingleOption(row2, 
                                screenRecordItem(true), new ActionSwitchAlt(this, 29)
                        );
                    }
                } else {
                    // Without limited, both smallWindow and screen record must be on to make
                    // three.
                    bindDualOptions(row1, 
                            accelerateItem(false), new ActionSwitchAlt(this, 24),
                            pipItem(false), new ActionSwitchAlt(this, 25)
                    );
                    bindSingleOption(row2, 
                            screenRecordItem(true), new ActionSwitchAlt(this, 26)
                    );
                }
            } else {
                // Neither assistant nor speedup is on, so the three tools are auto click,
                // picture-in-picture and screen record.
                bindDualOptions(row1, 
                        autoClickItem(false), new ActionSwitchAlt(this, 20),
                        pipItem(false), new ActionSwitchAlt(this, 21)
                );
                bindSingleOption(row2, 
                        screenRecordItem(true), new ActionSwitchAlt(this, 23)
                );
            }
        } else if (count == 2) {
            // Two tools share a single dual row, and stub2 and stub3 stay uninflated. Exactly two
            // flags are on, so exactly one of the ten pair tests below matches and their order
            // does not change the result.
            View row1 = stub1.inflate();
            
            // Each pair of enabled tools gets its own row.
            if (speedup && limited) {
                bindDualOptions(row1, 
                        accelerateItem(false), new ActionSwitch(this, 4),
                        autoClickItem(false), new ActionSwitch(this, 5)
                );
            } else if (speedup && smallWindow) {
                bindDualOptions(row1, 
                        accelerateItem(false), new ActionSwitch(this, 6),
                        pipItem(false), new ActionSwitch(this, 7)
                );
            } else if (speedup && screenRecordFlag) {
                bindDualOptions(row1, 
                        accelerateItem(false), new ActionSwitch(this, 8),
                        screenRecordItem(false), new ActionSwitch(this, 9)
                );
            } else if (limited && smallWindow) {
                bindDualOptions(row1, 
                        autoClickItem(false), new ActionSwitch(this, 10),
                        pipItem(false), new ActionSwitch(this, 11)
                );
            } else if (limited && screenRecordFlag) {
                bindDualOptions(row1, 
                        autoClickItem(false), new ActionSwitch(this, 12),
                        screenRecordItem(false), new ActionSwitch(this, 13)
                );
            } else if (smallWindow && screenRecordFlag) {
                bindDualOptions(row1, 
                        pipItem(false), new ActionSwitch(this, 15),
                        screenRecordItem(false), new ActionSwitch(this, 16)
                );
            } else if (limited && assistant) {
                // ActionSwitch 18 opens remote plans and serves every pair that includes
                // assistant.
                bindDualOptions(row1, 
                        autoClickItem(false), new ActionSwitch(this, 17),
                        remotePlanItem(false), new ActionSwitch(this, 18)
                );
            } else if (speedup && assistant) {
                // ActionSwitch 4 also serves the accelerator in the speedup-and-limited row, and
                // both reach dismissAndShowAccelerate.
                bindDualOptions(row1, 
                        accelerateItem(false), new ActionSwitch(this, 4),
                        remotePlanItem(false), new ActionSwitch(this, 18)
                );
            } else if (smallWindow && assistant) {
                bindDualOptions(row1, 
                        pipItem(false), new ActionSwitch(this, 11),
                        remotePlanItem(false), new ActionSwitch(this, 18)
                );
            } else if (screenRecordFlag && assistant) {
                bindDualOptions(row1, 
                        screenRecordItem(false), new ActionSwitch(this, 13),
                        remotePlanItem(false), new ActionSwitch(this, 18)
                );
            }
        } else if (count == 1) {
            // With one tool, stub1 takes the single-item layout before inflating, and the lone
            // tool is shown as a banner.
            stub1.setLayoutResource(ViewHelper.getLayoutId("gamehelper_menu_single_item"));
            View row1 = stub1.inflate();
            
            if (speedup) {
                bindSingleOption(row1, 
                        accelerateItem(true), new ActionSwitch(this, 19)
                );
            } else if (limited) {
                bindSingleOption(row1, 
                        autoClickItem(true), new ActionSwitch(this, 20)
                );
            } else if (smallWindow) {
                bindSingleOption(row1, 
                        pipItem(true), new ActionSwitch(this, 21)
                );
            } else if (screenRecordFlag) {
                bindSingleOption(row1, 
                        screenRecordItem(true), new ActionSwitch(this, 22)
                );
            } else if (assistant) {
                // ActionSwitch 14 is the same remote-plan index the five-tool banner uses.
                bindSingleOption(row1, 
                        remotePlanItem(true), new ActionSwitch(this, 14)
                );
            }
        }

        // The close button is wired in every case, including when no row was inflated.
        closeButton.setOnClickListener(new ClickDispatcher(this, 11));
    }

    /**
     * Auto click dismisses the box and marks it handled. It then opens DorvoBexManager's save-rule
     * dialog for the current activity, passing the FloatingBallManager singleton.
     */
    public static void dismissAndShowAutoClick(BoxDialog box) {
        box.dismissAllowingStateLoss();
        box.handled = Boolean.TRUE;
        FloatingBallManager manager = FloatingBallManager.getInstance();
        Activity activity = box.getActivity();
        DorvoBexManager.showSaveRuleDialogDefault(activity, manager);
    }

    /**
     * The accelerator is the only feature here opened without passing the activity.
     */
    public static void dismissAndShowAccelerate(BoxDialog box) {
        box.dismissAllowingStateLoss();
        box.handled = Boolean.TRUE;
        FloatingBallManager.getInstance().showAccelerateDialog();
    }

    /**
     * Picture-in-picture dismisses the box, marks it handled and opens the FloatingBallManager pip
     * dialog for the current activity.
     */
    public static void dismissAndShowPip(BoxDialog box) {
        box.dismissAllowingStateLoss();
        box.handled = Boolean.TRUE;
        FloatingBallManager.getInstance().showPipDialog(box.getActivity());
    }

    /**
     * Screen recording dismisses the box and opens the panel for the current activity. It does not
     * set handled, so onDismiss acts on whatever value handled already has.
     */
    public static void dismissAndShowScreenRecord(BoxDialog box) {
        box.dismissAllowingStateLoss();
        FloatingBallManager.getInstance().showScreenRecordPanel(box.getActivity());
    }

    /**
     * Remote plans dismisses the box, marks it handled and opens DorvoBexManager's simulate-click
     * dialog for the current activity.
     */
    public static void dismissAndShowRemotePlans(BoxDialog box) {
        box.dismissAllowingStateLoss();
        box.handled = Boolean.TRUE;
        FloatingBallManager.getInstance();
        Activity activity = box.getActivity();
        DorvoBexManager.showSimulateClickDialog(activity);
    }

    // entries: background, decoration, title, description, description colour, tag icon
    public static String[] accelerateItem(boolean banner) {
        // With banner true the background is gamehelper_accelerate_bg_long for full-width rows;
        // with false it is gamehelper_accelerate_bg for half-width tiles. The other five entries
        // do not depend on banner.
        String tag = "gamehelper_accelerate_bg";
        if (banner) tag += "_long";
        return new String[] {
                tag,
                "gamehelper_bg_box_accelerate_decoration",
                "加速器",
                "全局加速节省时间",
                "#FF00BCC6",
                "gamehelper_icon_accelerate_tag"
        };
    }

    public static String[] pipItem(boolean banner) {
        // The picture-in-picture backgrounds differ by a _long or _short suffix, and the whole
        // name is picked as one unit.
        String tag = banner ? "gamehelper_bg_pip_tag_long" : "gamehelper_bg_pip_tag_short";
        return new String[] {
                tag,
                "gamehelper_bg_box_pip_decoration",
                "小窗模式",
                "游戏通过小窗模式后台运行",
                "#FF3D5795",
                "gamehelper_icon_pip_tag"
        };
    }

    public static String[] remotePlanItem(boolean banner) {
        // Like pipItem, banner picks between two complete background names.
        String tag = banner ? "gamehelper_bg_remote_plan_long" : "gamehelper_bg_remote_plan_short";
        return new String[] {
                tag,
                "gamehelper_bg_box_remote_plans_decoration",
                "挂机助手",
                "现成方案一键托管",
                "#FF48BB68",
                "gamehelper_bg_remote_plan_tag"
        };
    }

    public static String[] autoClickItem(boolean banner) {
        // Built like accelerateItem: banner only appends _long to the background name.
        String tag = "gamehelper_autoclick_bg";
        if (banner) tag += "_long";
        return new String[] {
                tag,
                "gamehelper_bg_box_autoclick_decoration",
                "连点器",
                "自动点击解放双手",
                "#FFD1984A",
                "gamehelper_icon_autoclick_tag"
        };
    }

    public static String[] screenRecordItem(boolean banner) {
        // Built like accelerateItem: banner only appends _long to the background name.
        String tag = "gamehelper_screen_record_bg";
        if (banner) tag += "_long";
        return new String[] {
                tag,
                "gamehelper_bg_box_screen_record_decoration",
                "游戏录屏",
                "记录你的精彩瞬间",
                "#FF4476B2",
                "gamehelper_icon_screen_record_tag"
        };
    }

    /**
     * Fills both halves of a dual row, reading each array at the same six positions the item
     * factories produce. An array with fewer than six entries throws
     * ArrayIndexOutOfBoundsException.
     */
    public final void bindDualOptions(View panel, String[] left, Action leftAction, String[] right, Action rightAction) {
        FrameLayout leftButton = (FrameLayout) layoutHelper.findView(panel, "gamehelper_box_left_fl");
        leftButton.setBackground(ViewHelper.getDrawable(left[0]));
        // The delegate index (1 here, 2 on the right) does not change what a click does; the
        // Action alone chooses the feature.
        leftButton.setOnClickListener(new ClickDelegate(leftAction, 1));

        View leftDecoration = layoutHelper.findView(panel, "gamehelper_box_left_decoration");
        leftDecoration.setBackground(ViewHelper.getDrawable(left[1]));

        TextView leftTip = (TextView) layoutHelper.findView(panel, "gamehelper_box_left_tip");
        leftTip.setText(left[2]);

        TextView leftDesc = (TextView) layoutHelper.findView(panel, "gamehelper_box_left_desc");
        leftDesc.setText(left[3]);
        // Color.parseColor accepts the #AARRGGBB strings from the factories, and a malformed one
        // throws IllegalArgumentException.
        leftDesc.setTextColor(Color.parseColor(left[4]));

        ImageView leftTag = (ImageView) layoutHelper.findView(panel, "gamehelper_box_left_tag");
        leftTag.setBackground(ViewHelper.getDrawable(left[5]));

        FrameLayout rightButton = (FrameLayout) layoutHelper.findView(panel, "gamehelpe_rigth_fl");
        rightButton.setBackground(ViewHelper.getDrawable(right[0]));
        rightButton.setOnClickListener(new ClickDelegate(rightAction, 2));

        View rightDecoration = layoutHelper.findView(panel, "gamehelper_box_right_decoration");
        rightDecoration.setBackground(ViewHelper.getDrawable(right[1]));

        TextView rightTip = (TextView) layoutHelper.findView(panel, "gamehelper_box_right_tip");
        rightTip.setText(right[2]);

        TextView rightDesc = (TextView) layoutHelper.findView(panel, "gamehelper_box_right_desc");
        rightDesc.setText(right[3]);
        rightDesc.setTextColor(Color.parseColor(right[4]));

        ImageView rightTag = (ImageView) layoutHelper.findView(panel, "gamehelper_box_right_tag");
        rightTag.setBackground(ViewHelper.getDrawable(right[5]));
    }

    /**
     * Single-row counterpart of bindDualOptions, used for full-width banner tiles. panel must
     * contain the gamehelper_box_single ids.
     */
    public final void bindSingleOption(View panel, String[] option, Action action) {
        FrameLayout button = (FrameLayout) layoutHelper.findView(panel, "gamehelper_box_single_fl");
        button.setBackground(ViewHelper.getDrawable(option[0]));
        button.setOnClickListener(new ClickDelegate(action, 0));

        View decoration = layoutHelper.findView(panel, "gamehelper_box_single_decoration");
        decoration.setBackground(ViewHelper.getDrawable(option[1]));

        TextView tip = (TextView) layoutHelper.findView(panel, "gamehelper_box_single_tip");
        tip.setText(option[2]);

        TextView desc = (TextView) layoutHelper.findView(panel, "gamehelper_box_single_desc");
        desc.setText(option[3]);
        desc.setTextColor(Color.parseColor(option[4]));

        ImageView tag = (ImageView) layoutHelper.findView(panel, "gamehelper_box_single_tag");
        tag.setBackground(ViewHelper.getDrawable(option[5]));
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Only a dismissal with handled FALSE reaches the callback and the base onDismiss.
        // dismissCallback must be a FloatingBallManager here, or the cast throws
        // ClassCastException.
        if (dismissCallback != null && !handled) {
            ((FloatingBallManager) dismissCallback).onActivityClosed();
            super.onDismiss(dialog);
        }

        // The reset runs on every dismissal, whichever branch ran, so the next showing starts with
        // handled FALSE.
        handled = Boolean.FALSE;
    }

    /**
     * Callback implemented by ActionSwitch and ActionSwitchAlt, and invoked by ClickDelegate when
     * a tile is tapped.
     */
    public interface Action {
        void run();
    }
}
