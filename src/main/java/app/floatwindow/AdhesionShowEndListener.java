/*
 * Finishes each run of the window's shared move animator by applying the dock state that
 * snapToEdge chose in owner.targetState. States -1, 1 and 3 hand off to animateToAdhesion. State 0
 * widens the window so its right indicator shows. State 2 shows the left indicator and starts a
 * second animator kept in owner.adhesionAnimator. Unless it returns early, it ends by copying
 * targetState into adhesionState.
 */
package app.floatwindow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import android.util.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class AdhesionShowEndListener extends AnimatorListenerAdapter {

    public static final int FLAGS;

    public final GameFloatWindow owner;

    static {
        FLAGS = 0;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animation");
        super.onAnimationEnd(animator);

        int targetState = this.owner.targetState;
        if (targetState == -1) {
            this.owner.animateToAdhesion();
        } else if (targetState == 0) {
            ValueAnimator adhesionAnimator = this.owner.adhesionAnimator;
            boolean isRunning = true;
            // If adhesionAnimator is still running, the method returns early and adhesionState
            // keeps its old value.
            if (adhesionAnimator == null || !adhesionAnimator.isRunning()) {
                isRunning = false;
            }

            if (!isRunning) {
                GameFloatWindow owner = this.owner;
                // Docking is applied once, so a window already in state 0 is not widened again.
                // Example with adhesionWidthPx 75: x -420 and width 345 become x -345 and width
                // 420. The right edge moves from -75 to 75, which puts the added strip on screen.
                if (owner.adhesionState != 0) {
                    WindowManager.LayoutParams params = owner.layoutParams;
                    params.width += owner.adhesionWidthPx;
                    params.x += owner.adhesionWidthPx;
                    ImageView rightAdhesionIv = owner.rightAdhesionView;
                    if (rightAdhesionIv == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("rightAdhesionIv");
                        throw null;
                    }
                    rightAdhesionIv.setVisibility(View.VISIBLE);
                    this.owner.windowManager.updateViewLayout(this.owner.getFloatWindow(), this.owner.layoutParams);
                }
            } else {
                return;
            }
        } else if (targetState == 1) {
            this.owner.animateToAdhesion();
        } else if (targetState == 2) {
            ValueAnimator adhesionAnimator2 = this.owner.adhesionAnimator;
            boolean isRunning2 = adhesionAnimator2 != null && adhesionAnimator2.isRunning();
            if (!isRunning2) {
                GameFloatWindow owner2 = this.owner;
                // Only when not yet in state 2: the new animator runs from the screen width down
                // by adhesionWidthPx (1080 to 1005 for a 1080-px screen and 75-px indicator). It
                // is stored so later calls can see whether it is running.
                if (owner2.adhesionState != 2) {
                    ImageView leftAdhesionIv = owner2.leftAdhesionView;
                    if (leftAdhesionIv == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("leftAdhesionIv");
                        throw null;
                    }
                    leftAdhesionIv.setVisibility(View.VISIBLE);
                    Pair<Integer, Integer> screenSize = this.owner.getScreenSize();
                    int first = screenSize.first.intValue();
                    GameFloatWindow owner3 = this.owner;
                    ValueAnimator moveAnimator = ValueAnimator.ofInt(first, first - owner3.adhesionWidthPx);
                    moveAnimator.addUpdateListener(new WindowMoveUpdateListener(this.owner, 1));
                    moveAnimator.start();
                    owner3.adhesionAnimator = moveAnimator;
                }
            } else {
                return;
            }
        } else if (targetState == 3) {
            this.owner.animateToAdhesion();
        }

        this.owner.adhesionState = this.owner.targetState;
    }

    public AdhesionShowEndListener(GameFloatWindow owner) {
        this.owner = owner;
    }
}
