/*
 * Mirrors a seek bar whose progress is in seconds into a label and into a one-element array shared
 * with the dialog that created it, both in milliseconds.
 */
package gamehelper.dialog;

import android.widget.SeekBar;
import android.widget.TextView;

public final class DurationSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final TextView view;
    public final long[] durations;

    public DurationSeekListener(TextView view, long[] durations) {
        this.view = view;
        this.durations = durations;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int curValue, boolean var3) {
        // Progress 5 becomes 5000, which is shown as "5000" and stored in durations[0] for whoever
        // reads the array later.
        int millis = curValue * 1000;
        this.view.setText(String.valueOf(millis));
        this.durations[0] = millis;
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
