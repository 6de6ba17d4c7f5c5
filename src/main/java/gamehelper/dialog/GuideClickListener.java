/*
 * Click listener for PipBoxDialog, where type picks the action. Type 0 opens a PipGuideDialog
 * under the tag pip_guide. Any other type loads the PipConfigReader config once, then dismisses
 * the dialog and calls PipController.enterPip with the activity. The config is the JSON in
 * SharedHolder's smallWindowSetting, parsed by Gson into GmSpacePipConfig and cached on
 * PipConfigReader.INSTANCE, so it is parsed only while that cache is empty. An exception during
 * loading is caught, leaves the cache as it was, and does not stop the dismissal and enterPip.
 */
package gamehelper.dialog;

import android.app.Activity;
import android.app.Fragment;
import android.util.Log;
import android.view.View;

import app.holder.SharedHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import app.ui.PipConfigReader;
import app.ui.PipController;

import com.google.gson.Gson;
import com.cydator.sdk.feature.model.GmSpacePipConfig;

public final class GuideClickListener implements View.OnClickListener {
    public final int type;
    public final PipBoxDialog dialog;

    public GuideClickListener(PipBoxDialog pipBoxDialog, int i) {
        this.type = i;
        this.dialog = pipBoxDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                Fragment pipBoxDialog = this.dialog;
                Intrinsics.checkNotNullParameter(pipBoxDialog, "this$0");
                // getActivity must return the attached activity here, or the call to
                // getFragmentManager throws.
                new PipGuideDialog().show(pipBoxDialog.getActivity().getFragmentManager(), "pip_guide");
                return;
            default:
                PipBoxDialog pipBoxDialog2 = this.dialog;
                Intrinsics.checkNotNullParameter(pipBoxDialog2, "this$0");
                try {
                    String str = SharedHolder.sharedInstance.smallWindowSetting;
                    boolean hasConfig = true;
                    // A null or whitespace-only setting skips parsing and leaves the cache as it
                    // was.
                    if (str == null || StringsKt.isBlank(str)) {
                        hasConfig = false;
                    }
                    if (hasConfig) {
                        PipConfigReader pipConfigReader = PipConfigReader.INSTANCE;
                        // Once a config is cached, later changes to smallWindowSetting are not
                        // read again on this path.
                        if (pipConfigReader.config == null) {
                            Object fromJson = new Gson().fromJson(str, GmSpacePipConfig.class);
                            Intrinsics.checkNotNullExpressionValue(fromJson, "fromJson(...)");
                            GmSpacePipConfig gmSpacePipConfig = (GmSpacePipConfig) fromJson;
                            gmSpacePipConfig.toString();
                            pipConfigReader.config = gmSpacePipConfig;
                        }
                    }
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
                // The fragment removal is committed asynchronously, so getActivity on the
                // following lines still returns the host activity.
                pipBoxDialog2.dismissAllowingStateLoss();
                PipController pipController = new PipController();
                Activity activity = pipBoxDialog2.getActivity();
                Intrinsics.checkNotNullExpressionValue(activity, "getActivity(...)");
                pipController.enterPip(activity);
                return;
        }
    }
}
