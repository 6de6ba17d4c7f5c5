/*
 * Handles clicks for several dialogs and for the floating record bar with one listener class,
 * where the action code picks the branch and decides what the two untyped references are cast to.
 * The name-entry branches trim the typed text and pass it to a static callback or listener before
 * dismissing. When the trimmed text is blank they show a toast and keep the dialog open. The timer
 * branch adds a linker record from a static config, the video branch toggles mute, and the
 * remaining branch removes the floating record view and clears its shared registrations. All
 * branches except the mute toggle read static fields of other classes, so those statics must be
 * set before the click arrives.
 */
package gamehelper.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import app.dorvobex.DorvoBexManager;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import _sg.lifecycle.AppLifecycleMonitor;
import app.floatview.LinkerRecordManager;
import gamehelper.callback.InputDialogListener;
import app.ui.AutoClickRecordStore;
import app.ui.ScreenRecordManager;
import kotlin.text.StringsKt;
import kotlin.Pair;
import kotlin.Unit;
import _sg.ui.ViewHelper;

import com.google.gson.Gson;
import com.cydator.sdk.feature.floatview.GmRecordDorvoBex;
import com.cydator.sdk.feature.model.GmSpaceLinkerConfig;
import com.cydator.sdk.feature.model.RecordBean;
import com.cydator.sdk.feature.model.RecordList;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.UUID;

/**
 * One instance serves one view, and target and owner must match the types its action casts them
 * to, or onClick throws ClassCastException.
 */
public final class ActionClickListener implements View.OnClickListener {
    /**
     * Holds the name EditText for actions 0, 2 and 4, the dialog for 1 and 3, and a Handler for
     * the default branch.
     */
    public final Object target;
    /**
     * Holds the dialog for actions 0, 2 and 4, a one-element long array for 1, an ImageView for 3,
     * and the floating view for the default branch.
     */
    public final Object owner;
    /**
     * Fixed at construction, so a given instance always runs the same branch.
     */
    public final int action;
    public ActionClickListener(Object target, Object owner, int action) {
        this.action = action;
        this.target = target;
        this.owner = owner;
    }
    @Override
    public final void onClick(View v) {

        // Actions 0 to 4 are listed cases; any other value falls to the float bar close branch,
        // which casts target to Handler and owner to GmRecordDorvoBex.
        switch (action){
            case 0: {
                EditText recordName = (EditText) target;
                RemoteClickInputDialog dialog = (RemoteClickInputDialog) owner;
                // Each not-null check throws NullPointerException naming the parameter when a
                // reference is null, before any text is read.
                Intrinsics.checkNotNullParameter(recordName, "$recordName");
                Intrinsics.checkNotNullParameter(dialog, "this$0");
                Editable text = recordName.getText();
                Intrinsics.checkNotNullExpressionValue(text, "getText(...)");
                // Whitespace at both ends is trimmed first, so a name made only of spaces counts
                // as empty and takes the toast branch.
                String name = StringsKt.trim(text).toString();
                if (!TextUtils.isEmpty(name)) {
                    // The callback is a static on the dialog class, set when the dialog is shown;
                    // if it is null, the name is dropped but the dialog still closes.
                    Function1 callback = RemoteClickInputDialog.onSaveCallback;
                    if (callback != null) {
                        callback.invoke(name);
                    }

                    // dismissAllowingStateLoss lets the dismiss go through even after the activity
                    // has saved its state, where a plain dismiss would throw.
                    dialog.dismissAllowingStateLoss();
                } else {
                    Activity activity = dialog.getActivity();
                    Intrinsics.checkNotNullExpressionValue(activity, "getActivity(...)");
                    ViewHelper.showToastWithContext("请输入脚本名称", activity);
                }
                break;
            }
            case 1: {
                SetTimeDialog dialog = (SetTimeDialog) target;
                // The time sits in a one-element array, so this listener reads whatever value was
                // last written there, not the value at construction.
                long[] longTime = (long[]) owner;
                Intrinsics.checkNotNullParameter(dialog, "this$0");
                Intrinsics.checkNotNullParameter(longTime, "$longTime");
                LinkerRecordManager manager = LinkerRecordManager.INSTANCE;
                GmSpaceLinkerConfig defaultConfig = SetTimeDialog.config;
                Activity context = dialog.getActivity();
                Intrinsics.checkNotNullExpressionValue(context, "getActivity(...)");
                // The record is built from SetTimeDialog's static config and the activity, using
                // the time in longTime[0]; the dialog then closes without checking any result.
                LinkerRecordManager.addLinkerRecord(manager, defaultConfig, context, 3, longTime[0], null, 48);

                dialog.dismissAllowingStateLoss();
                break;
            }
            case 2: {

                EditText recordName = (EditText) target;
                ClickInputDialog dialog = (ClickInputDialog) owner;
                Intrinsics.checkNotNullParameter(recordName, "$recordName");
                Intrinsics.checkNotNullParameter(dialog, "this$0");
                Editable text = recordName.getText();
                Intrinsics.checkNotNullExpressionValue(text, "getText(...)");
                String name = StringsKt.trim(text).toString();
                if (!TextUtils.isEmpty(name)) {
                    // an existing record id means the record is being renamed
                    int hasRecordId = ClickInputDialog.recordId.length() > 0 ? 1 : 0;
                    InputDialogListener listener = ClickInputDialog.listener;
                    if (hasRecordId != 0) {
                        if (listener != null) {
                            // A rename only hands the new name to the listener; this branch stores
                            // nothing itself.
                            listener.onRename(name);
                        }
                    } else {
                        if (listener != null) {
                            // A new record takes its click list from the static config and is
                            // written to preferences here, before the listener is told.
                            ArrayList<RecordBean> recordBeanList = ClickInputDialog.config2.getRecordBeanList();
                            Intrinsics.checkNotNullParameter(name, "recordName");
                            Intrinsics.checkNotNullParameter(recordBeanList, "recordBeanList");
                            SharedPreferences.Editor editor = AutoClickRecordStore.prefs.edit();
                            Intrinsics.checkNotNullExpressionValue(editor, "edit(...)");
                            Gson gson = new Gson();
                            ArrayList records = AutoClickRecordStore.getRecords();
                            RecordList recordList = new RecordList();
                            recordList.setName(name);
                            // A random UUID and the current time are stored with the record, so
                            // two records with the same name stay distinct.
                            String id = UUID.randomUUID().toString();
                            Intrinsics.checkNotNullExpressionValue(id, "toString(...)");
                            recordList.setId(id);
                            recordList.setIdTime(System.currentTimeMillis());
                            recordList.setList(recordBeanList);
                            // Inserting at index 0 keeps the newest record first, e.g. a stored
                            // list [A, B] becomes [new, A, B].
                            records.add(0, recordList);
                            String key = AutoClickRecordStore.recordListKey;
                            // The whole list is serialized to JSON under one key, replacing the
                            // previous value; apply writes asynchronously, so the listener may run
                            // before the write reaches disk.
                            editor.putString(key, gson.toJson(records));
                            editor.apply();
                            // The listener gets the full updated list and the new record together
                            // as a Pair.
                            listener.onSaved(new Pair<>(records, recordList));
                        }
                    }

                    // Reached after a rename, after a new save, and also when the listener is
                    // null, in which case nothing is stored.
                    dialog.dismissAllowingStateLoss();
                } else {
                    Activity activity = dialog.getActivity();
                    Intrinsics.checkNotNullExpressionValue(activity, "getActivity(...)");
                    ViewHelper.showToastWithContext("请输入脚本名称", activity);
                }
                break;
            }
            case 3: {
                RecordVideoPlayDialog dialog = (RecordVideoPlayDialog) target;
                ImageView icon = (ImageView) owner;
                Intrinsics.checkNotNullParameter(dialog, "this$0");
                Intrinsics.checkNotNullParameter(icon, "$this_apply");
                // isMuted holds the state before this click: if muted, full volume is restored and
                // the open-audio icon is shown; otherwise both channels are silenced.
                if (dialog.isMuted) {
                    icon.setImageDrawable(ViewHelper.getDrawable("gamehelper_icon_open_audio"));
                    MediaPlayer player = dialog.mediaPlayer;
                    if (player != null) {
                        player.setVolume(1.0F, 1.0F);
                    }
                } else {
                    icon.setImageDrawable(ViewHelper.getDrawable("gamehelper_icon_close_audio"));
                    MediaPlayer player = dialog.mediaPlayer;
                    if (player != null) {
                        player.setVolume(0.0F, 0.0F);
                    }
                }

                // The flag flips even when no player exists, so the icon and the flag stay in
                // step.
                dialog.isMuted = !dialog.isMuted;
                break;
            }
            case 4: {
                EditText recordName = (EditText) target;
                RenameDialog dialog = (RenameDialog) owner;
                Intrinsics.checkNotNullParameter(recordName, "$recordName");
                Intrinsics.checkNotNullParameter(dialog, "this$0");
                Editable text = recordName.getText();
                Intrinsics.checkNotNullExpressionValue(text, "getText(...)");
                String name = StringsKt.trim(text).toString();
                if (!TextUtils.isEmpty(name)) {
                    Function1 callback = RenameDialog.onConfirm;
                    if (callback != null) {
                        callback.invoke(name);
                    }

                    dialog.dismissAllowingStateLoss();
                } else {
                    Activity activity = dialog.getActivity();
                    Intrinsics.checkNotNullExpressionValue(activity, "getActivity(...)");
                    ViewHelper.showToastWithContext("请输入文件名称", activity);
                }
                break;
            }
            default: {
                Handler handler = (Handler) target;
                GmRecordDorvoBex dorvoBex = (GmRecordDorvoBex) owner;
                Intrinsics.checkNotNullParameter(handler, "$handler");
                Intrinsics.checkNotNullParameter(dorvoBex, "this$0");
                ScreenRecordManager.state = 1;
                Context context = null;
                // A null token removes every pending callback and message on this handler, so no
                // delayed task touches the view after it is gone.
                handler.removeCallbacksAndMessages(null);

                WindowManager windowManager = dorvoBex.windowManager;
                // An unassigned windowManager raises an uninitialized-property exception; the
                // throw after it is never reached.
                if (windowManager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("windowManager");
                    throw null;
                }
                // removeViewImmediate detaches the view synchronously, so it is already gone when
                // onClose runs.
                windowManager.removeViewImmediate(dorvoBex);
                Function0<Unit> onClose = dorvoBex.onClose;
                if (onClose != null) {
                    onClose.invoke();
                }

                DorvoBexManager.recordDorvoBex = null;
                // Picks whose class name is dropped from the whitelist: the application when
                // useApplicationContext is set, otherwise the context held by contextRef.
                if (GmRecordDorvoBex.useApplicationContext) {
                    context = AppLifecycleMonitor.instance.getApplication();
                } else {
                    Reference contextRef = GmRecordDorvoBex.contextRef;
                    if (contextRef != null) {
                        context = (Context) contextRef.get();
                    }
                }
                String className = context.getClass().getName();
                DorvoBexManager.whitelist.remove(className);
                break;
            }
        }
    }
}
