/*
 * Keeps a character counter in step with a name field and copies each edit into the shared path
 * record's name as the user types.
 */
package gamehelper.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import app.ui.GuildStore;

import com.cydator.sdk.feature.model.GmSimulateClickRecordBaseModel;

public final class NameTextWatcher implements TextWatcher {
    public final TextView countView;

    public NameTextWatcher(TextView textView) {
        this.countView = textView;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        String obj;
        int length = charSequence != null ? charSequence.length() : 0;
        TextView textView = this.countView;
        // The counter shows the current length over 30, so 12 characters show 12/30; a null
        // sequence counts as 0.
        textView.setText(length + "/30");
        GmSimulateClickRecordBaseModel pathRecordsModel = GuildStore.pathRecords;
        // With no shared record only the counter changes.
        if (pathRecordsModel == null) {
            return;
        }
        String str = "";
        // A null sequence stores an empty name instead of skipping the write.
        if (!(charSequence == null || (obj = charSequence.toString()) == null)) {
            str = obj;
        }
        pathRecordsModel.setName(str);
    }
}
