/*
 * One click handler shared by the loop-type and run-type option buttons of
 * SimulateClickSettingDialog. The mode picks which selection it applies. Each branch moves the
 * highlight in the dialog's button group, copies the choice into GuildStore.pathRecords when that
 * exists, and hides or shows targetView. For timed run types it also fills the hour, minute and
 * second fields.
 */
package gamehelper.dialog;

import android.view.View;
import android.widget.EditText;

import kotlin.jvm.internal.Intrinsics;
import app.ui.GuildStore;

import com.cydator.sdk.feature.model.GmPathRecordList;

public final class ModeClickListener implements View.OnClickListener {
   /**
    * Mode 0 or 1 means loop type 0 or 1; mode 2 or 3 means run type 0 or 1; any other value means
    * run type 2.
    */
   public final int mode;
   public final SimulateClickSettingDialog dialog;
   /**
    * The options panel this click shows or hides: the loop panel for modes 0 and 1, the time panel
    * for the rest.
    */
   public final View targetView;

   @Override
   public final void onClick(View view) {
      // modes 0 and 1 pick the loop type, the others pick the run type
      switch (this.mode) {
         // For example, with loopType 1, a click in mode 0 clears button 1, sets loopType to 0,
         // highlights button 0, stores 0 in the records and hides the loop panel.
         case 0: {
            SimulateClickSettingDialog dialog = this.dialog;
            View loopFl = this.targetView;
            Intrinsics.checkNotNullParameter(dialog, "this$0");
            Intrinsics.checkNotNullParameter(loopFl, "$loopFl");
            int loopType = dialog.loopType;
            // The highlight is only moved when the choice changes, so clicking the current option
            // again leaves the buttons as they are.
            if (loopType != 0) {
               dialog.clearSelected(dialog.loopButtons, loopType);
               dialog.loopType = 0;
               dialog.highlightSelected(dialog.loopButtons, 0);
            }

            // The records are updated even when nothing changed, so they always match the dialog's
            // current loopType.
            GmPathRecordList records = GuildStore.pathRecords;
            if (records != null) {
               records.setLoopType(dialog.loopType);
            }

            loopFl.setVisibility(View.GONE);
            return;
         }
         // The same steps as mode 0, but loop type 1 shows the loop panel instead of hiding it.
         case 1: {
            SimulateClickSettingDialog dialog = this.dialog;
            View loopFl = this.targetView;
            Intrinsics.checkNotNullParameter(dialog, "this$0");
            Intrinsics.checkNotNullParameter(loopFl, "$loopFl");
            int loopType = dialog.loopType;
            if (loopType != 1) {
               dialog.clearSelected(dialog.loopButtons, loopType);
               dialog.loopType = 1;
               dialog.highlightSelected(dialog.loopButtons, 1);
            }

            GmPathRecordList records = GuildStore.pathRecords;
            if (records != null) {
               records.setLoopType(dialog.loopType);
            }

            loopFl.setVisibility(View.VISIBLE);
            return;
         }
         // Run type 0 has no time values, so the time panel is hidden and the edit fields are left
         // untouched.
         case 2: {
            SimulateClickSettingDialog dialog = this.dialog;
            View timeLl = this.targetView;
            Intrinsics.checkNotNullParameter(dialog, "this$0");
            Intrinsics.checkNotNullParameter(timeLl, "$timeLl");
            int runType = dialog.runType;
            if (runType != 0) {
               dialog.clearSelected(dialog.runModeButtons, runType);
               dialog.runType = 0;
               dialog.highlightSelected(dialog.runModeButtons, 0);
            }

            GmPathRecordList records = GuildStore.pathRecords;
            if (records != null) {
               records.setRunType(dialog.runType);
            }

            timeLl.setVisibility(View.GONE);
            return;
         }
         // Run type 1 loads the stored hour, minute and second into the time fields.
         case 3: {
            SimulateClickSettingDialog dialog = this.dialog;
            View timeLl = this.targetView;
            Intrinsics.checkNotNullParameter(dialog, "this$0");
            Intrinsics.checkNotNullParameter(timeLl, "$timeLl");
            int runType = dialog.runType;
            if (runType != 1) {
               dialog.clearSelected(dialog.runModeButtons, runType);
               dialog.runType = 1;
               dialog.highlightSelected(dialog.runModeButtons, 1);
            }

            // The panel is shown before the null check, so it appears empty when there are no
            // records.
            timeLl.setVisibility(View.VISIBLE);
            GmPathRecordList records = GuildStore.pathRecords;
            if (records != null) {
               records.setRunType(dialog.runType);
               EditText hourEdit = dialog.hourEdit;
               // The three edit fields must be set up before this click; if any is still null,
               // this throws.
               if (hourEdit == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("hourEdit");
                  throw null;
               }
               hourEdit.setText(records.getHour());
               hourEdit = dialog.hourEdit;
               if (hourEdit == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("hourEdit");
                  throw null;
               }
               // Moves the cursor to the end of the text just set.
               hourEdit.setSelection(hourEdit.getText().length());
               EditText minuteEdit = dialog.minuteEdit;
               if (minuteEdit == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("minuteEdit");
                  throw null;
               }
               minuteEdit.setText(records.getMinute());
               minuteEdit = dialog.minuteEdit;
               if (minuteEdit == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("minuteEdit");
                  throw null;
               }
               minuteEdit.setSelection(minuteEdit.getText().length());
               EditText secondEdit = dialog.secondEdit;
               if (secondEdit == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("secondEdit");
                  throw null;
               }
               secondEdit.setText(records.getSecond());
               secondEdit = dialog.secondEdit;
               if (secondEdit == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("secondEdit");
                  throw null;
               }
               secondEdit.setSelection(secondEdit.getText().length());
            }
            return;
         }
         // Also reached by any mode outside 0 to 3; it selects run type 2 and loads the countdown
         // hour, minute and second instead of the plain ones.
         default: {
            SimulateClickSettingDialog dialog = this.dialog;
            View timeLl = this.targetView;
            Intrinsics.checkNotNullParameter(dialog, "this$0");
            Intrinsics.checkNotNullParameter(timeLl, "$timeLl");
            int runType = dialog.runType;
            if (runType != 2) {
               dialog.clearSelected(dialog.runModeButtons, runType);
               dialog.runType = 2;
               dialog.highlightSelected(dialog.runModeButtons, 2);
            }

            timeLl.setVisibility(View.VISIBLE);
            GmPathRecordList records = GuildStore.pathRecords;
            if (records != null) {
               records.setRunType(dialog.runType);
               EditText hourEdit = dialog.hourEdit;
               if (hourEdit == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("hourEdit");
                  throw null;
               }
               hourEdit.setText(records.getCountDownHour());
               hourEdit = dialog.hourEdit;
               if (hourEdit == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("hourEdit");
                  throw null;
               }
               hourEdit.setSelection(hourEdit.getText().length());
               EditText minuteEdit = dialog.minuteEdit;
               if (minuteEdit == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("minuteEdit");
                  throw null;
               }
               minuteEdit.setText(records.getCountDownMinute());
               minuteEdit = dialog.minuteEdit;
               if (minuteEdit == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("minuteEdit");
                  throw null;
               }
               minuteEdit.setSelection(minuteEdit.getText().length());
               EditText secondEdit = dialog.secondEdit;
               if (secondEdit == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("secondEdit");
                  throw null;
               }
               secondEdit.setText(records.getCountDownSecond());
               secondEdit = dialog.secondEdit;
               if (secondEdit == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("secondEdit");
                  throw null;
               }
               secondEdit.setSelection(secondEdit.getText().length());
            }
            return;
         }
      }
   }

   public ModeClickListener(SimulateClickSettingDialog dialog, View targetView, int mode) {
      this.mode = mode;
      this.dialog = dialog;
      this.targetView = targetView;
   }
}
