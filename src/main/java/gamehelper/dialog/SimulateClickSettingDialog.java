/*
 * Edits the shared path record in GuildStore: its name, loop mode and count, gap time, and a run
 * mode with clock or countdown hour, minute and second. The constructor snapshots a clone of the
 * record and reads its loop and run types. setupViews fills every field from the record and
 * attaches watchers that write each edit straight back to it, clamping values as they are typed.
 * Save validates the record, runs the static saveCallback, stores the record through
 * AutoClickRecordStore and dismisses; any other dismissal puts the snapshot back.
 */
package gamehelper.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.dialog.BaseDialogFragment;
import app.ui.tasks.ViewTask;
import _sg.a.StringBuilders;
import app.ui.GuildStore;
import app.ui.AutoClickRecordStore;
import _sg.ui.ViewHelper;

import com.cydator.sdk.feature.model.GmPathRecordList;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class SimulateClickSettingDialog extends BaseDialogFragment {
    /**
     * Singleton companion with no members.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Static, so all instances share one callback. It must be assigned before a save passes
     * validation; otherwise the save click throws an uninitialized-property exception.
     */
    public static Function0<Unit> saveCallback;
    public EditText hourEdit;
    /**
     * Filled in the order now, time, countdown; highlightSelected indexes this list with runType.
     */
    public ArrayList<TextView> runModeButtons;
    /**
     * Snapshot taken at construction, or null when no record existed then; onDismiss assigns it
     * back to GuildStore unless saved is true.
     */
    public GmPathRecordList originalRecord;
    /**
     * Set to true only by a save click that passes validation.
     */
    public boolean saved;
    public EditText secondEdit;
    /**
     * Filled in the order infinite, specify; loopType indexes this list for the initial highlight.
     */
    public ArrayList<TextView> loopButtons;
    public EditText minuteEdit;
    /**
     * Read from the record at construction and 0 when there is none; setupViews uses it at the end
     * to highlight the starting loop button.
     */
    public int loopType;
    /**
     * Read from the record at construction and 0 when there is none. The hour, minute and second
     * watchers write clock fields when it is 1 and countdown fields when it is 2; for any other
     * value they write nothing.
     */
    public int runType;

    public SimulateClickSettingDialog() {
        GmPathRecordList pathRecordsModel = GuildStore.pathRecords;
        // Taken before any view or watcher exists, so it holds the record's state from before this
        // dialog's edits.
        this.originalRecord = pathRecordsModel == null ? null : pathRecordsModel.clone();
        this.loopButtons = new ArrayList<>();
        this.runModeButtons = new ArrayList<>();
        GmPathRecordList pathRecordsModel2 = GuildStore.pathRecords;
        this.loopType = pathRecordsModel2 == null ? 0 : pathRecordsModel2.getLoopType();
        GmPathRecordList pathRecordsModel3 = GuildStore.pathRecords;
        this.runType = pathRecordsModel3 == null ? 0 : pathRecordsModel3.getRunType();
    }

    @Override
    public final String getLayoutName() {
        return "gamehelper_simulate_click_record_setting";
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // When the dialog opened with no record, this sets the shared record back to null.
        if (!this.saved) {
            // Discard the edits by restoring the record as it was when the dialog opened
            GuildStore.pathRecords = this.originalRecord;
        }
    }

    @Override
    public final void setupViews() {
        String name;
        String countDownSecond;
        String second;
        String countDownMinute;
        String minute;
        String countDownHour;
        String hour;
        ViewHelper viewHelper = ViewHelper.INSTANCE;
        View view = this.rootView;
        Intrinsics.checkNotNullExpressionValue(view, "view");
        FrameLayout frameLayout = (FrameLayout) viewHelper.getWidgetViewIn("gamehelper_simulate_click_setting_root", view);
        // The root frame's task is posted to the view's queue instead of running during
        // setupViews.
        frameLayout.post(new ViewTask(this, frameLayout, 13));
        View view2 = this.rootView;
        Intrinsics.checkNotNullExpressionValue(view2, "view");
        TextView textView = (TextView) viewHelper.getWidgetViewIn("gamehelper_simulate_click_setting_name_count", view2);
        View view3 = this.rootView;
        Intrinsics.checkNotNullExpressionValue(view3, "view");
        EditText editText = (EditText) viewHelper.getWidgetViewIn("gamehelper_simulate_click_setting_edit_name", view3);
        // The counter watcher is attached before setText, so the prefilled name also updates the
        // counter and writes the name back to the record.
        editText.addTextChangedListener(new NameTextWatcher(textView));
        GmPathRecordList pathRecordsModel = GuildStore.pathRecords;
        // With no record or a null name, the default is built from the number of stored path
        // records plus one; with three stored records the appended number is 4.
        if (pathRecordsModel == null || (name = pathRecordsModel.getName()) == null) {
            name = StringBuilders.newStringBuilder("").append(AutoClickRecordStore.getPathRecords().size() + 1).toString();
        }
        editText.setText(name);
        editText.requestFocus();
        // Focus is requested at once, and a follow-up task for the name field runs 100 ms later.
        editText.postDelayed(new ViewTask(this, editText, 14), 100L);
        View view4 = this.rootView;
        Intrinsics.checkNotNullExpressionValue(view4, "view");
        final View timeLayout = viewHelper.getWidgetViewIn("gamehelper_simulate_click_setting_time_ll", view4);
        View view5 = this.rootView;
        Intrinsics.checkNotNullExpressionValue(view5, "view");
        final View loopEditLayout = viewHelper.getWidgetViewIn("gamehelper_simulate_click_setting_loop_edit_fl", view5);
        GmPathRecordList pathRecordsModel2 = GuildStore.pathRecords;
        // Each optional section is made visible unless a record exists whose type is 0. A missing
        // record counts as non-zero, so both sections show. Neither branch hides a section.
        if (!(pathRecordsModel2 != null && pathRecordsModel2.getLoopType() == 0)) {
            loopEditLayout.setVisibility(View.VISIBLE);
        }
        GmPathRecordList pathRecordsModel3 = GuildStore.pathRecords;
        if (!(pathRecordsModel3 != null && pathRecordsModel3.getRunType() == 0)) {
            timeLayout.setVisibility(View.VISIBLE);
        }
        View view6 = this.rootView;
        Intrinsics.checkNotNullExpressionValue(view6, "view");
        final EditText editText2 = (EditText) viewHelper.getWidgetViewIn("gamehelper_simulate_click_setting_loop_specify_edit", view6);
        GmPathRecordList pathRecordsModel4 = GuildStore.pathRecords;
        // Filled before its watcher is added, so this setText neither writes back nor clamps; the
        // count is 1 when there is no record.
        editText2.setText(String.valueOf(pathRecordsModel4 == null ? 1 : pathRecordsModel4.getLoopCount()));
        editText2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                String obj;
                if (charSequence == null || (obj = charSequence.toString()) == null) {
                    return;
                }
                // Empty text is skipped because parseInt would throw on it, so the record keeps
                // its last count while the field is empty.
                if (obj.length() > 0) {
                    GmPathRecordList pathRecordsModel5 = GuildStore.pathRecords;
                    if (pathRecordsModel5 != null) {
                        pathRecordsModel5.setLoopCount(Integer.parseInt(obj));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String obj;
                if (editable == null || (obj = editable.toString()) == null) {
                    return;
                }
                // Runs after onTextChanged has stored the typed value. Typing 1500 therefore first
                // stores 1500; the clamp then sets 999, which fires the watcher again and stores
                // 999, and that pass leaves the text alone.
                SimulateClickSettingDialog.clampEditText(SimulateClickSettingDialog.this, obj, editText2, 999);
            }
        });
        View view7 = this.rootView;
        Intrinsics.checkNotNullExpressionValue(view7, "view");
        TextView textView2 = (TextView) viewHelper.getWidgetViewIn("gamehelper_simulate_click_setting_loop_infinite", view7);
        loopButtons.add(textView2);
        // Each mode button gets a ModeClickListener with the section it controls and an index: 0
        // and 1 for the loop buttons, 2 to 4 for the run-mode buttons.
        textView2.setOnClickListener(new ModeClickListener(this, loopEditLayout, 0));
        View view8 = this.rootView;
        Intrinsics.checkNotNullExpressionValue(view8, "view");
        TextView textView3 = (TextView) viewHelper.getWidgetViewIn("gamehelper_simulate_click_setting_loop_specify", view8);
        loopButtons.add(textView3);
        textView3.setOnClickListener(new ModeClickListener(this, loopEditLayout, 1));
        View view9 = this.rootView;
        Intrinsics.checkNotNullExpressionValue(view9, "view");
        final EditText editText3 = (EditText) viewHelper.getWidgetViewIn("gamehelper_simulate_click_setting_loop_gap_edit", view9);
        GmPathRecordList pathRecordsModel5 = GuildStore.pathRecords;
        // Gap time is 300 when there is no record; it is prefilled before its watcher is attached,
        // so nothing is written back yet.
        editText3.setText(String.valueOf(pathRecordsModel5 == null ? 300L : pathRecordsModel5.getGapTime()));
        editText3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                String obj;
                if (charSequence == null || (obj = charSequence.toString()) == null) {
                    return;
                }
                // As with the loop count, empty text leaves the stored gap unchanged.
                if (obj.length() > 0) {
                    GmPathRecordList pathRecordsModel6 = GuildStore.pathRecords;
                    if (pathRecordsModel6 != null) {
                        pathRecordsModel6.setGapTime(Long.parseLong(obj));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String obj;
                if (editable == null || (obj = editable.toString()) == null) {
                    return;
                }
                // Caps the gap at 86400000; a larger entry is stored as typed, then replaced, and
                // the replacement is stored by the next watcher pass.
                SimulateClickSettingDialog.clampEditText(SimulateClickSettingDialog.this, obj, editText3, 86400000);
            }
        });
        View view10 = this.rootView;
        Intrinsics.checkNotNullExpressionValue(view10, "view");
        TextView textView4 = (TextView) viewHelper.getWidgetViewIn("gamehelper_simulate_click_setting_run_mode_now", view10);
        runModeButtons.add(textView4);
        textView4.setOnClickListener(new ModeClickListener(this, timeLayout, 2));
        View view11 = this.rootView;
        Intrinsics.checkNotNullExpressionValue(view11, "view");
        TextView textView5 = (TextView) viewHelper.getWidgetViewIn("gamehelper_simulate_click_setting_run_mode_time", view11);
        runModeButtons.add(textView5);
        textView5.setOnClickListener(new ModeClickListener(this, timeLayout, 3));
        View view12 = this.rootView;
        Intrinsics.checkNotNullExpressionValue(view12, "view");
        TextView textView6 = (TextView) viewHelper.getWidgetViewIn("gamehelper_simulate_click_setting_run_mode_countdown", view12);
        runModeButtons.add(textView6);
        textView6.setOnClickListener(new ModeClickListener(this, timeLayout, 4));
        View view13 = this.rootView;
        Intrinsics.checkNotNullExpressionValue(view13, "view");
        final EditText editText4 = (EditText) viewHelper.getWidgetViewIn("gamehelper_simulate_click_setting_hour_edit", view13);
        GmPathRecordList pathRecordsModel6 = GuildStore.pathRecords;
        // Only run types 1 and 2 prefill the hour, from the clock field and the countdown field
        // respectively. This runs before the watcher is attached, so no write-back or clamp
        // happens.
        if (pathRecordsModel6 != null) {
            int i = this.runType;
            if (i == 1) {
                hour = pathRecordsModel6.getHour();
                editText4.setText(hour);
            } else if (i == 2) {
                countDownHour = pathRecordsModel6.getCountDownHour();
                editText4.setText(countDownHour);
            }
        }
        editText4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i2, int i3, int i4) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i2, int i3, int i4) {
                String obj;
                String obj2;
                // Falls back to 00 only when the text is null; an empty field stores an empty
                // string.
                String str = "00";
                if (SimulateClickSettingDialog.this.runType == 1) {
                    GmPathRecordList pathRecordsModel7 = GuildStore.pathRecords;
                    if (pathRecordsModel7 != null) {
                        if (charSequence != null && (obj2 = charSequence.toString()) != null) {
                            str = obj2;
                        }
                        pathRecordsModel7.setHour(str);
                    }
                } else if (SimulateClickSettingDialog.this.runType == 2) {
                    GmPathRecordList pathRecordsModel8 = GuildStore.pathRecords;
                    if (pathRecordsModel8 != null) {
                        if (charSequence != null && (obj = charSequence.toString()) != null) {
                            str = obj;
                        }
                        pathRecordsModel8.setCountDownHour(str);
                    }
                }
                // Two digits entered: move on to the minute field
                if ((charSequence == null ? null : Integer.valueOf(charSequence.length())) == null || charSequence.toString().length() != 2) {
                    return;
                }
                // minuteEdit is assigned later in setupViews, before any typing can reach this
                // code; if it were still unset, the access throws.
                EditText editText6 = minuteEdit;
                if (editText6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("minuteEdit");
                    throw null;
                }
                editText6.requestFocus();
                // Places the cursor after the existing minute text, so further typing appends to
                // it.
                editText6.setSelection(editText6.getText().toString().length());
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String obj;
                if (editable == null || (obj = editable.toString()) == null) {
                    return;
                }
                // The hour cap is 23 when runType is 1 and 99 otherwise. Typing 30 in clock mode
                // stores 30 and moves focus, then the clamp sets 23, which is stored in turn.
                SimulateClickSettingDialog.clampEditText(SimulateClickSettingDialog.this, obj, editText4, SimulateClickSettingDialog.this.runType == 1 ? 23 : 99);
            }
        });
        this.hourEdit = editText4;
        View view14 = this.rootView;
        Intrinsics.checkNotNullExpressionValue(view14, "view");
        final EditText editText5 = (EditText) viewHelper.getWidgetViewIn("gamehelper_simulate_click_setting_minute_edit", view14);
        GmPathRecordList pathRecordsModel7 = GuildStore.pathRecords;
        if (pathRecordsModel7 != null) {
            int i2 = this.runType;
            if (i2 == 1) {
                minute = pathRecordsModel7.getMinute();
                editText5.setText(minute);
            } else if (i2 == 2) {
                countDownMinute = pathRecordsModel7.getCountDownMinute();
                editText5.setText(countDownMinute);
            }
        }
        editText5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i3, int i4, int i5) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i3, int i4, int i5) {
                String obj;
                String obj2;
                String str = "00";
                if (SimulateClickSettingDialog.this.runType == 1) {
                    GmPathRecordList pathRecordsModel8 = GuildStore.pathRecords;
                    if (pathRecordsModel8 != null) {
                        if (charSequence != null && (obj2 = charSequence.toString()) != null) {
                            str = obj2;
                        }
                        pathRecordsModel8.setMinute(str);
                    }
                } else if (SimulateClickSettingDialog.this.runType == 2) {
                    GmPathRecordList pathRecordsModel9 = GuildStore.pathRecords;
                    if (pathRecordsModel9 != null) {
                        if (charSequence != null && (obj = charSequence.toString()) != null) {
                            str = obj;
                        }
                        pathRecordsModel9.setCountDownMinute(str);
                    }
                }
                // Two digits entered: move on to the second field
                if ((charSequence == null ? null : Integer.valueOf(charSequence.length())) == null || charSequence.toString().length() != 2) {
                    return;
                }
                EditText editText7 = secondEdit;
                if (editText7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("secondEdit");
                    throw null;
                }
                editText7.requestFocus();
                editText7.setSelection(editText7.getText().toString().length());
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String obj;
                if (editable == null || (obj = editable.toString()) == null) {
                    return;
                }
                // Minutes cap at 59 in both modes; for example, 75 is replaced by 59.
                SimulateClickSettingDialog.clampEditText(SimulateClickSettingDialog.this, obj, editText5, 59);
            }
        });
        this.minuteEdit = editText5;
        View view15 = this.rootView;
        Intrinsics.checkNotNullExpressionValue(view15, "view");
        EditText editText6 = (EditText) viewHelper.getWidgetViewIn("gamehelper_simulate_click_setting_second_edit", view15);
        final EditText editText7 = editText6;
        GmPathRecordList pathRecordsModel8 = GuildStore.pathRecords;
        if (pathRecordsModel8 != null) {
            int i3 = this.runType;
            if (i3 == 1) {
                second = pathRecordsModel8.getSecond();
                editText7.setText(second);
            } else if (i3 == 2) {
                countDownSecond = pathRecordsModel8.getCountDownSecond();
                editText7.setText(countDownSecond);
            }
        }
        editText7.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i4, int i5, int i6) {
            }

            // Unlike the hour and minute watchers, this last field moves focus nowhere after two
            // digits.
            @Override
            public void onTextChanged(CharSequence charSequence, int i4, int i5, int i6) {
                String obj;
                String obj2;
                String str = "00";
                if (SimulateClickSettingDialog.this.runType == 1) {
                    GmPathRecordList pathRecordsModel9 = GuildStore.pathRecords;
                    if (pathRecordsModel9 != null) {
                        if (charSequence != null && (obj2 = charSequence.toString()) != null) {
                            str = obj2;
                        }
                        pathRecordsModel9.setSecond(str);
                    }
                } else if (SimulateClickSettingDialog.this.runType == 2) {
                    GmPathRecordList pathRecordsModel10 = GuildStore.pathRecords;
                    if (pathRecordsModel10 != null) {
                        if (charSequence != null && (obj = charSequence.toString()) != null) {
                            str = obj;
                        }
                        pathRecordsModel10.setCountDownSecond(str);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String obj;
                if (editable == null || (obj = editable.toString()) == null) {
                    return;
                }
                // Seconds share the 59 cap with minutes.
                SimulateClickSettingDialog.clampEditText(SimulateClickSettingDialog.this, obj, editText7, 59);
            }
        });
        this.secondEdit = editText7;
        View view16 = this.rootView;
        Intrinsics.checkNotNullExpressionValue(view16, "view");
        View exitView = viewHelper.getWidgetViewIn("gamehelper_simulate_click_setting_exit", view16);
        // Exit only dismisses. saved stays false, so onDismiss restores the snapshot and drops
        // every edit.
        viewHelper.setOnClick(exitView, clicked -> {
            dismissAllowingStateLoss();
            return Unit.INSTANCE;
        });
        View view17 = this.rootView;
        Intrinsics.checkNotNullExpressionValue(view17, "view");
        View widgetViewIn = viewHelper.getWidgetViewIn("gamehelper_simulate_click_setting_save", view17);
        viewHelper.setOnClick(widgetViewIn, clicked -> {
            boolean z;
            // A missing record or a blank name fails with a toast. Run type 0 passes. Run type 1
            // needs at least one of hour, minute or second to be a positive number, and any other
            // run type applies the same test to the countdown fields. For example, countdown 00,
            // 00, 05 passes and 00, 00, 00 fails. The run type here comes from the record, not
            // from the dialog's runType field.
            GmPathRecordList pathRecordsModel9 = GuildStore.pathRecords;
            if (pathRecordsModel9 == null) {
                z = false;
                ViewHelper.showToast("", 0);
            } else if (StringsKt.isBlank(pathRecordsModel9.getName())) {
                z = false;
                ViewHelper.showToast("方案名称不能为空~", 0);
            } else if (pathRecordsModel9.getRunType() == 0) {
                z = true;
            } else if (pathRecordsModel9.getRunType() == 1
                    ? (!StringsKt.isBlank(pathRecordsModel9.getHour()) && Integer.parseInt(pathRecordsModel9.getHour()) > 0)
                    || (!StringsKt.isBlank(pathRecordsModel9.getMinute()) && Integer.parseInt(pathRecordsModel9.getMinute()) > 0)
                    || (!StringsKt.isBlank(pathRecordsModel9.getSecond()) && Integer.parseInt(pathRecordsModel9.getSecond()) > 0)
                    : (!StringsKt.isBlank(pathRecordsModel9.getCountDownHour()) && Integer.parseInt(pathRecordsModel9.getCountDownHour()) > 0)
                    || (!StringsKt.isBlank(pathRecordsModel9.getCountDownMinute()) && Integer.parseInt(pathRecordsModel9.getCountDownMinute()) > 0)
                    || (!StringsKt.isBlank(pathRecordsModel9.getCountDownSecond()) && Integer.parseInt(pathRecordsModel9.getCountDownSecond()) > 0)) {
                z = true;
            } else {
                z = false;
                ViewHelper.showToast("", 0);
            }
            if (z) {
                // Set before dismissal so that onDismiss keeps the edited record instead of
                // restoring the snapshot.
                this.saved = true;
                Function0<Unit> function0 = saveCallback;
                if (function0 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("saveCallback");
                    throw null;
                }
                // The callback runs before the run-type-0 reset and before the record is stored,
                // so it sees the record exactly as edited.
                function0.invoke();
                // For run type 0, the time fields are overwritten with 00 and the countdown second
                // with 10 before storing, so the stored record carries these values rather than
                // whatever was typed.
                if (this.runType == 0) {
                    GmPathRecordList pathRecordsModel10 = GuildStore.pathRecords;
                    if (pathRecordsModel10 != null) {
                        pathRecordsModel10.setHour("00");
                        pathRecordsModel10.setMinute("00");
                        pathRecordsModel10.setSecond("00");
                        pathRecordsModel10.setCountDownHour("00");
                        pathRecordsModel10.setCountDownMinute("00");
                        pathRecordsModel10.setCountDownSecond("10");
                    }
                }
                GmPathRecordList pathRecordsModel11 = GuildStore.pathRecords;
                String id = pathRecordsModel11 != null ? pathRecordsModel11.getId() : null;
                if (id == null) {
                    id = "";
                }
                ViewHelper.showToast(StringsKt.isBlank(id) ? "" : "", 0);
                GmPathRecordList pathRecordsModel12 = GuildStore.pathRecords;
                if (pathRecordsModel12 != null) {
                    // Runs after the reset above, so the stored record includes it.
                    AutoClickRecordStore.saveOrUpdatePathRecord(pathRecordsModel12);
                }
                StringBuilder newStringBuilder = StringBuilders.newStringBuilder("");
                GmPathRecordList pathRecordsModel13 = GuildStore.pathRecords;
                // Appends the record's toString, or the text null when no record exists.
                viewHelper.logQuiet(newStringBuilder.append((Object) (pathRecordsModel13 == null ? null : pathRecordsModel13.toString())).toString());
                dismissAllowingStateLoss();
            }
            return Unit.INSTANCE;
        });
        // The first highlight uses the types read at construction; for example, runType 1
        // highlights the second run-mode button.
        highlightSelected(loopButtons, this.loopType);
        highlightSelected(runModeButtons, this.runType);
    }

    public final void highlightSelected(List<TextView> list, int i) {
        // Does nothing for an empty list or an index past the end, such as runType 3 with three
        // run-mode buttons.
        if (list.isEmpty() || i >= list.size()) {
            return;
        }
        TextView textView = list.get(i);
        textView.setBackgroundColor(Color.parseColor("#FF00BCC6"));
        // -1 as an ARGB int is opaque white, so the selected button shows white text on the accent
        // background.
        textView.setTextColor(-1);
    }

    public final void clearSelected(List<TextView> list, int i) {
        if (list.isEmpty() || i >= list.size()) {
            return;
        }
        TextView textView = list.get(i);
        // Reverses the selected style: white background with accent-coloured text.
        textView.setBackgroundColor(-1);
        textView.setTextColor(Color.parseColor("#FF00BCC6"));
    }

    // Drops a leading zero, or caps the entered number at the given maximum
    public static final void clampEditText(SimulateClickSettingDialog dialog, String str, EditText editText2, int i) {
        boolean z;
        // An empty string makes no change, so deleting every digit leaves the field empty.
        if (str.length() > 0) {
            z = true;
        } else {
            z = false;
        }
        if (z) {
            // Removes one leading character per call, but setText fires the watchers again. So 007
            // becomes 07 and then 7, and a lone 0 becomes empty.
            if (str.startsWith("0")) {
                editText2.setText(str.subSequence(1, str.length()));
            } else if (Integer.parseInt(str) > i) {
                editText2.setText(String.valueOf(i));
            } else {
                return;
            }
            // Runs after either rewrite and moves the cursor to the end, so typing continues after
            // the last digit.
            editText2.setSelection(editText2.getText().length());
        }
    }

    /**
     * Holds no members; the marker constructor only delegates to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
