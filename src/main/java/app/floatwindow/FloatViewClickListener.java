/*
 * Click handler shared by the window's content area (mode 0) and its close button (any other
 * mode). Both show or hide the operation overlay gameMaskOperateLayout.
 */
package app.floatwindow;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import android.view.View;

public final class FloatViewClickListener implements View.OnClickListener {

    public final GameFloatWindow owner;
    public final int mode;

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                GameFloatWindow owner = this.owner;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                // Removing the pending hide message before re-posting it means repeated taps
                // restart the 2-second delay instead of queuing several hides.
                owner.handler.removeMessages(owner.hideMessageWhat);
                View operate = owner.gameMaskOperateLayout;
                if (operate == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("gameMaskOperateFl");
                    throw null;
                }
                operate.setVisibility(View.VISIBLE);
                owner.handler.sendEmptyMessageDelayed(owner.hideMessageWhat, 2000L);
                break;
            }
            default: {
                GameFloatWindow owner = this.owner;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                // Cancels any pending delayed hide so it cannot fire after the overlay is closed
                // here. It then hides the overlay and runs onHideCallback if one was given.
                owner.handler.removeMessages(owner.hideMessageWhat);
                View operate = owner.gameMaskOperateLayout;
                if (operate == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("gameMaskOperateFl");
                    throw null;
                }
                operate.setVisibility(View.GONE);
                Function0<Unit> hideCallback = owner.onHideCallback;
                if (hideCallback != null) {
                    hideCallback.invoke();
                }
                break;
            }
        }
    }

    public FloatViewClickListener(GameFloatWindow owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }
}
