package gamehelper.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * Shows the current length of an EditText as "n/30".
 */
public final class CharCountWatcher implements TextWatcher {
    public final TextView countView;

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public CharCountWatcher(TextView textView) {
        this.countView = textView;
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // A null sequence counts as 0; the 30 is only displayed here, not enforced.
        this.countView.setText((charSequence != null ? charSequence.length() : 0) + "/30");
    }
}
