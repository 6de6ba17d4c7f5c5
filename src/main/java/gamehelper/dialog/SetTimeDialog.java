/*
 * Dialog for picking a duration with a seek bar. The seek listener and the OK button listener
 * share the one-element selectDuration array. The OK handler therefore sees whatever value the
 * seek bar last wrote, in milliseconds.
 */
package gamehelper.dialog;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cydator.sdk.feature.model.GmSpaceLinkerConfig;

import app.dialog.BaseDialogFragment;
import _sg.ui.ViewHelper;

public final class SetTimeDialog extends BaseDialogFragment {
    public static final Companion companion = new Companion(null);
    public static GmSpaceLinkerConfig config = new GmSpaceLinkerConfig();

    @Override
    public final void setupViews() {
        View v = this.rootView;
        ViewHelper h = ViewHelper.INSTANCE;
        SeekBar seekView = (SeekBar) h.getWidgetViewIn("seek_bar", v);
        v = this.rootView;
        TextView durationShow = (TextView)  h.getWidgetViewIn("seek_show", v);
        // Seeded from the bar's starting progress, so the array holds a value even if the bar is
        // never moved; a start of 3 gives 3000.
        final long[] selectDuration = new long[]{(long) seekView.getProgress() * 1000};
        seekView.setOnSeekBarChangeListener(new DurationSeekListener(durationShow, selectDuration));

        v = this.rootView;
        View v1 = h.getWidgetViewIn("seek_cancel", v);
        v1.setOnClickListener(new ClickDispatcher(this, 4));

        v = this.rootView;
        View v2 = h.getWidgetViewIn("seek_ok", v);
        // The same array object is passed here, not a copy of its value, and that is how later
        // seek changes reach this listener.
        v2.setOnClickListener(new ActionClickListener(this, selectDuration, 1));
    }

    @Override
    public final String getLayoutName() {
        return "gamehelper_click_set_time_dialog";
    }

    public static final class Companion {
        private Companion() {}

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }
}
