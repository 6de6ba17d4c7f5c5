/*
 * Shows the current length of the edited text, out of 30, in a separate TextView and updates it on
 * every change.
 */
package gamehelper.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

public final class CharCountWatcher implements TextWatcher {
    public final TextView countView;

    public CharCountWatcher(TextView countView) {
        this.countView = countView;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(
            CharSequence s,
            int start,
            int before,
            int count
    ) {
        // A null sequence counts as 0, and five characters show "5/30"; the 30 is only displayed,
        // and no limit is enforced here.
        int length = s != null ? s.length() : 0;
        this.countView.setText(length + "/30");
    }
}
