package app.floatview;

import app.ui.ScreenRecordManager;
import kotlin.jvm.internal.Intrinsics;
import _sg.record.RecordSession;
import _sg.ui.ViewHelper;

import android.os.Handler;
import android.view.View;
import android.widget.Toast;
import android.widget.LinearLayout;

/**
 * Swaps the play bar back to the menu, stops any active session, shows a short toast and clears
 * pending handler work.
 */
public final class RecordStopClickListener implements View.OnClickListener {

    public final LinearLayout playLayout;
    public final LinearLayout menuLayout;
    public final Handler handler;

    public RecordStopClickListener(LinearLayout playLayout, LinearLayout menuLayout, Handler handler) {
        this.playLayout = playLayout;
        this.menuLayout = menuLayout;
        this.handler = handler;
    }

    @Override
    public final void onClick(View v) {
        View play = playLayout;
        View menu = menuLayout;
        Handler recordHandler = handler;
        Intrinsics.checkNotNullParameter(play, "$floatVideoRecordPlayLl");
        Intrinsics.checkNotNullParameter(menu, "$floatVideoRecordMenuLl");
        Intrinsics.checkNotNullParameter(recordHandler, "$handler");
        play.setVisibility(View.GONE);
        menu.setVisibility(View.VISIBLE);
        RecordSession session = ScreenRecordManager.recordSession;
        // With no session, the UI and the handler are still reset and the toast still shows.
        if (session != null) {
            session.stop();
        }
        ViewHelper.showToast("录屏完成", Toast.LENGTH_SHORT);
        // A null token removes every callback and message on this handler, including those posted
        // elsewhere.
        recordHandler.removeCallbacksAndMessages(null);
    }
}
