/*
 * Builds and drives a draggable, pinch-resizable floating window that hosts an attached content
 * view and docks against the screen's side edges. The constructor inflates the layout, sizes the
 * window from the screen and orientation, and wires the click, touch and configuration listeners.
 * attachContentView then adds the content and registers the configuration receiver. Releasing a
 * touch calls snapToEdge, which picks a dock state and target x and runs the shared move animator.
 * When that animator ends, AdhesionShowEndListener either shows an edge indicator or calls
 * animateToAdhesion, which undocks the window and retracts indicators; targetState and
 * adhesionState are shared by all of these.
 */
package app.floatwindow;

import gamehelper.dialog.MessageHandler;
import kotlin.LazyKt;
import kotlin.Lazy;
import android.util.Pair;
import kotlin.Unit;
import app.ui.DisplayUtil;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Ref.FloatRef;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import _sg.lifecycle.AppLifecycleMonitor;
import kotlin.ranges.RangesKt;
import _sg.tasks.TaskRunnable;
import _sg.ui.ViewHelper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cydator.sdk.feature.floatview.BaseFloatView;
import com.cydator.sdk.feature.floatview.GmFloatWindow;
import com.cydator.sdk.feature.view.GmSpaceGameFloatWindowContainerView;

public final class GameFloatWindow extends BaseFloatView {

    /**
     * Called with the width and height in pixels at construction and after each pinch step; null
     * when not supplied.
     */
    public final Function2<Integer, Integer, Unit> onSizeChanged;
    /**
     * Run after the close button hides the operation overlay; null when not supplied.
     */
    public final Function0<Unit> onHideCallback;
    public FrameLayout gameMaskOperateLayout;
    public ImageView leftAdhesionView;
    public ImageView rightAdhesionView;
    public GmSpaceGameFloatWindowContainerView containerLayout;
    /**
     * What-code of the delayed overlay-hide message that FloatViewClickListener removes and
     * re-posts on handler.
     */
    public final int hideMessageWhat;
    /**
     * Size limits for pinch scaling. The widths include adhesionWidthPx, the heights are derived
     * from width minus that padding, and height serves as the minimum height.
     */
    public float minWidth;
    public float height;
    public float maxWidth;
    public float maxHeight;
    /**
     * orientation is read once in the constructor. lastOrientation is updated by
     * onConfigurationChanged, and getScreenSize compares orientation with the live display
     * rotation.
     */
    public int orientation;
    public int lastOrientation;
    public int lastScreenWidth;
    public int lastScreenHeight;
    public float scaleFactor;
    /**
     * Pixel width of an edge indicator (25 dp). It is added to the window width and sets how far
     * past an edge the window sits when docked.
     */
    public int adhesionWidthPx;
    public Handler handler;
    /**
     * Second animator, started when docking past the right edge. The end listener skips docking
     * steps while it runs, and animateToAdhesion cancels it.
     */
    public ValueAnimator adhesionAnimator;
    /**
     * From and to x of the shared move animator, written before each start.
     */
    public int startX;
    public int targetX;
    /**
     * Dock state chosen by the latest snapToEdge: -1 free, 0 past the left edge, 1 at the left
     * edge, 2 past the right edge, 3 at the right edge. adhesionState holds the state last
     * applied, and both start at -1.
     */
    public int targetState;
    public int adhesionState;
    /**
     * Raw screen position of the finger at ACTION_DOWN and after each applied move.
     */
    public float downRawX;
    public float downRawY;
    /**
     * Cleared at ACTION_DOWN and set once a move passes the drag threshold. animateToAdhesion
     * undocks the window only while it is false.
     */
    public boolean dragged;
    public Function2<? super Integer, ? super Integer, Unit> onResize;
    /**
     * Set when a pinch starts and cleared at the next ACTION_UP; in between, single-finger events
     * are not treated as drags.
     */
    public boolean scaling;
    public ScaleGestureDetector scaleDetector;
    public final Lazy contextLazy;
    public final Lazy animatorLazy;
    /**
     * Layout params the content view carried before attachContentView re-added it with
     * MATCH_PARENT.
     */
    public ViewGroup.LayoutParams originalLayoutParams;
    public final BroadcastReceiver configReceiver;

    public GameFloatWindow() {
        // Mask 3 sets both default bits, so both callbacks are null.
        this(null, null, 3, null);
    }

    public GameFloatWindow(Function2<? super Integer, ? super Integer, Unit> onSizeChanged, Function0<Unit> onHideCallback) {
        this.onSizeChanged = (Function2<Integer, Integer, Unit>) onSizeChanged;
        this.onHideCallback = onHideCallback;
        this.scaleFactor = 1.0f;
        this.hideMessageWhat = 1;
        this.contextLazy = LazyKt.lazy(ContextSupplier.INSTANCE);

        // The inflated root becomes floatWindow and is linked back to this object through its
        // floatView field.
        View inflated = ViewHelper.inflateLayout("gamehelper_game_float_window_view", null);
        this.floatWindow = (GmFloatWindow) inflated;
        getFloatWindow().floatView = this;
        this.gameMaskOperateLayout = (FrameLayout) ViewHelper.findWidgetView(getFloatWindow(), "game_float_window_operate_fl");

        // Translation Z stacks the left indicator (1) under the right one (2), and both under the
        // game view parent (3).
        ImageView leftIndicator = (ImageView) ViewHelper.findWidgetView(getFloatWindow(), "game_float_window_indicate_left");
        leftIndicator.setTranslationZ(1.0f);
        this.leftAdhesionView = leftIndicator;

        ViewHelper.findWidgetView(getFloatWindow(), "game_view_parent_ll").setTranslationZ(3.0f);

        ImageView rightIndicator = (ImageView) ViewHelper.findWidgetView(getFloatWindow(), "game_float_window_indicate_right");
        rightIndicator.setTranslationZ(2.0f);
        this.rightAdhesionView = rightIndicator;

        // FloatViewClickListener treats mode 0 as show and any other mode as hide.
        final int CLICK_MODE_SHOW = 0;
        final int CLICK_MODE_HIDE = 1;

        GmSpaceGameFloatWindowContainerView containerFl = (GmSpaceGameFloatWindowContainerView) ViewHelper.findWidgetView(getFloatWindow(), "game_view_container_fl");
        containerFl.setOnClickListener(new FloatViewClickListener(this, CLICK_MODE_SHOW));
        this.containerLayout = containerFl;

        View closeButton = ViewHelper.findWidgetView(getFloatWindow(), "game_float_window_close");
        closeButton.setOnClickListener(new FloatViewClickListener(this, CLICK_MODE_HIDE));

        View expandButton = ViewHelper.findWidgetView(getFloatWindow(), "game_float_window_expand");
        expandButton.setOnClickListener(ReopenActivityClickListener.INSTANCE);

        int currentOrientation = getHostContext().getResources().getConfiguration().orientation;
        this.orientation = currentOrientation;
        Log.d("dqs", ">>>>>>>>>>>>>>>> 初始化小窗 orientation：" + currentOrientation);
        this.lastOrientation = this.orientation;

        ViewHelper utils = ViewHelper.INSTANCE;
        this.adhesionWidthPx = utils.dpToPx(25.0f, getHostContext());

        // Example for a portrait screen 1080 px wide where 25 dp gives 75 px: base width 270,
        // minWidth 345 and height 270 * 2 = 540, so the window starts at 345 x 540.
        float baseWidth = this.orientation == Configuration.ORIENTATION_PORTRAIT ?
                DisplayUtil.instance.getScreenWidth(getHostContext()) / 4.0f :
                DisplayUtil.instance.getScreenHeight(getHostContext()) / 1.8f;
        float minWidthWithPadding = baseWidth + this.adhesionWidthPx;
        this.minWidth = minWidthWithPadding;
        float minHeight = this.orientation == Configuration.ORIENTATION_PORTRAIT ?
                (minWidthWithPadding - this.adhesionWidthPx) * 2.0f :
                (minWidthWithPadding - this.adhesionWidthPx) / 2.3f;
        this.height = minHeight;

        this.layoutParams.width = (int) Math.ceil((double) this.minWidth);
        this.layoutParams.height = (int) Math.ceil((double) this.height);

        // Same example: maxWidth 540 + 75 = 615 and maxHeight 540 * 2 = 1080. In landscape the
        // base is the full screen height, and heights are divided by 2.3 instead.
        float maxBaseWidth = this.orientation == Configuration.ORIENTATION_PORTRAIT ?
                DisplayUtil.instance.getScreenWidth(getHostContext()) / 2.0f :
                1.0f * DisplayUtil.instance.getScreenHeight(getHostContext());
        float maxWidthWithPadding = maxBaseWidth + this.adhesionWidthPx;
        this.maxWidth = maxWidthWithPadding;
        float maxHeight = this.orientation == Configuration.ORIENTATION_PORTRAIT ?
                (maxWidthWithPadding - this.adhesionWidthPx) * 2.0f :
                (maxWidthWithPadding - this.adhesionWidthPx) / 2.3f;
        this.maxHeight = maxHeight;

        // Reports the starting size; later reports come from ScaleListener.
        if (onSizeChanged != null) {
            onSizeChanged.invoke(this.layoutParams.width, this.layoutParams.height);
        }

        getFloatWindow().setTouchListener(new GameFloatTouchListener(this));
        // Main-looper handler, so the delayed overlay-hide message is processed on the UI thread
        // by MessageHandler.
        this.handler = new Handler(Looper.getMainLooper(), new MessageHandler(this, 1));
        this.targetState = -1;
        this.adhesionState = -1;
        this.animatorLazy = LazyKt.lazy(new AnimatorSupplier());
        this.originalLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Reads the host context's current configuration rather than anything in the intent. It is
        // registered only by attachContentView.
        this.configReceiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                String action = intent != null ? intent.getAction() : null;
                if (Intrinsics.areEqual(action, "android.intent.action.CONFIGURATION_CHANGED")) {
                    Configuration configuration = GameFloatWindow.this.getHostContext().getResources().getConfiguration();
                    Intrinsics.checkNotNullExpressionValue(configuration, "getConfiguration(...)");
                    GameFloatWindow.this.onConfigurationChanged(configuration);
                }
            }
        };
    }

    /**
     * Kotlin default-argument form: bit 1 of mask replaces onSizeChanged with null, and bit 2
     * replaces onHideCallback.
     */
    public GameFloatWindow(Function2 onSizeChanged, Function0 onHideCallback, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : onSizeChanged, (mask & 2) != 0 ? null : onHideCallback);
    }

    /**
     * Maps display rotation to a Configuration orientation: 0 and 180 give portrait, 90 and 270
     * give landscape. Any other value keeps lastOrientation.
     */
    public final int getRotationOrientation() {
        // Rotation is read from the display on every call, unlike the orientation field.
        int deviceRotation = windowManager.getDefaultDisplay().getRotation();
        int rotatedOrientation = this.lastOrientation;
        switch (deviceRotation) {
            case Surface.ROTATION_0:
                return Configuration.ORIENTATION_PORTRAIT;
            case Surface.ROTATION_90:
                return Configuration.ORIENTATION_LANDSCAPE;
            case Surface.ROTATION_180:
                return Configuration.ORIENTATION_PORTRAIT;
            case Surface.ROTATION_270:
                return Configuration.ORIENTATION_LANDSCAPE;
            default:
                return rotatedOrientation;
        }
    }

    /**
     * Picks a dock state from the window's x and starts the move toward its target x. With width
     * 345, adhesionWidthPx 75 and screen width 1080: x below -210 gives state 0, and -210 to -75
     * gives state 1 at -75. Above 870 gives state 2 at 1005, 735 to 870 gives state 3 at 735, and
     * anything else stays put as -1.
     */
    public final void snapToEdge() {
        int viewWidth = getFloatWindow().getMeasuredWidth();
        Pair<Integer, Integer> screenSize = getScreenSize();
        int screenWidth = screenSize.first.intValue();
        int screenHeight = screenSize.second.intValue();

        int currentX = this.layoutParams.x;
        int contentTargetX;
        int targetState;

        if (currentX < -((viewWidth - this.adhesionWidthPx) / 2 + this.adhesionWidthPx)) {
            if (this.adhesionState == 0) {
                contentTargetX = (-viewWidth) + this.adhesionWidthPx;
            } else {
                contentTargetX = (-viewWidth) - this.adhesionWidthPx;
            }
            targetState = 0;
        } else if (currentX <= (-this.adhesionWidthPx)) {
            contentTargetX = -this.adhesionWidthPx;
            targetState = 1;
        } else if (currentX > (screenWidth - ((viewWidth - this.adhesionWidthPx) / 2)) - this.adhesionWidthPx) {
            contentTargetX = screenWidth - this.adhesionWidthPx;
            targetState = 2;
        } else {
            int adhesionTarget = screenWidth - viewWidth;
            if (currentX >= adhesionTarget) {
                contentTargetX = adhesionTarget;
                targetState = 3;
            } else {
                contentTargetX = currentX;
                targetState = -1;
            }
        }

        this.targetState = targetState;
        this.targetX = contentTargetX;
        this.startX = currentX;

        // When no movement is needed the animator's end listener would not run, so the docking
        // step is called directly.
        if (currentX != contentTargetX) {
            getAnimator().start();
        } else {
            animateToAdhesion();
        }
    }

    /**
     * Undocks after a tap, retracts the indicator when leaving a docked state, and then records
     * targetState as adhesionState. It runs when each move animation ends, from snapToEdge when no
     * move is needed, and from onConfigurationChanged.
     */
    public final void animateToAdhesion() {
        // A tap on a window docked in state 0 or 2 pulls it back to x -adhesionWidthPx, or to the
        // right edge fully on screen. It also clears targetState so the window is treated as free.
        if (!this.dragged && (this.adhesionState == 0 || this.adhesionState == 2)) {
            this.targetX = this.adhesionState == 0 ?
                    (-this.adhesionWidthPx) :
                    getScreenSize().first.intValue() - getFloatWindow().getMeasuredWidth();
            // Setting dragged stops this block from running again when the move animator ends and
            // calls back into this method.
            this.dragged = true;
            this.targetState = -1;
            this.startX = this.layoutParams.x;
            getAnimator().start();
        }

        // True when the window is leaving state 0 or 2, including right after the undock above set
        // targetState to -1.
        boolean isHidden = this.adhesionState == 0 && this.targetState != 0;
        boolean isShown = this.adhesionState == 2 && this.targetState != 2;

        if (isHidden || isShown) {
            // A still-running right-dock animator is cancelled before the indicator is animated
            // back.
            if (this.adhesionAnimator != null && this.adhesionAnimator.isRunning()) {
                ValueAnimator animator = this.adhesionAnimator;
                if (animator != null) {
                    animator.cancel();
                }
            }

            FloatRef startXRef = new FloatRef();
            ValueAnimator animator;
            // State 0 uses the right indicator and state 2 the left one. Each animation starts
            // from the indicator's current translation, held in startXRef.
            if (this.adhesionState == 0) {
                ImageView rightAdhesionIv = this.rightAdhesionView;
                if (rightAdhesionIv == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rightAdhesionIv");
                    throw null;
                }
                startXRef.element = rightAdhesionIv.getTranslationX();

                animator = ValueAnimator.ofFloat(0.0f, 1.0f);
                animator.addUpdateListener(new AdhesionTranslateListener(animator, this, startXRef, 0));
                animator.start();
            } else {
                ImageView leftAdhesionIv = this.leftAdhesionView;
                if (leftAdhesionIv == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("leftAdhesionIv");
                    throw null;
                }
                startXRef.element = leftAdhesionIv.getTranslationX();

                animator = ValueAnimator.ofFloat(0.0f, 1.0f);
                animator.addUpdateListener(new AdhesionTranslateListener(animator, this, startXRef, 1));
                animator.start();
            }

            Log.d("dqs", ">>>>>>>>>>>>>>hideAdhesion " + this.targetState + ' ' + this.adhesionState);

            // The listener receives adhesionState before the line below overwrites it, so it knows
            // which indicator to reset.
            AdhesionHideEndListener hideListener = new AdhesionHideEndListener(this.adhesionState, this);
            animator.addListener(hideListener);
        }

        this.adhesionState = this.targetState;
    }

    /**
     * Acts only when the display rotation maps to a different orientation than the one last seen.
     * It then undocks windows that sit past an edge and rescales the position to the rotated
     * screen.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        Intrinsics.checkNotNullParameter(newConfig, "newConfiguration");
        DisplayUtil display = DisplayUtil.instance;
        Log.d("dqs", ">>>>>>>>>>>>>>>>>onConfigurationChanged 回调：" +
                display.getScreenWidth(getHostContext()) + " " +
                display.getScreenHeight(getHostContext()) +
                "  getOrientation: " + getRotationOrientation() +
                " orientation: " + this.orientation +
                " lastOrientation:" + this.lastOrientation);

        if (getRotationOrientation() != this.lastOrientation) {
            Pair<Integer, Integer> screenSize = getScreenSize();
            int screenWidth = screenSize.first.intValue();
            int screenHeight = screenSize.second.intValue();

            this.lastOrientation = getRotationOrientation();

            int viewWidth = getFloatWindow().getMeasuredWidth();
            int viewHeight = getFloatWindow().getMeasuredHeight();

            // Past the left edge the window is moved to x 0 and undocked; past the right edge
            // snapToEdge is rerun with the state cleared.
            if (this.targetState == 0) {
                this.layoutParams.x = 0;
                this.targetState = -1;
                animateToAdhesion();
            } else if (this.targetState == 2) {
                this.targetState = -1;
                snapToEdge();
            }

            // The old x is divided by the new height. Example: portrait 1080 x 2340 to landscape
            // 2340 x 1080 with x 500 and view width 345 gives 500 / 1080 = 0.463, and 0.463 *
            // (2340 - 345) rounds up to 924.
            double ratioX = this.layoutParams.x * 1.0 / screenHeight;
            double ratioY = this.layoutParams.y * 1.0 / screenWidth;

            WindowManager.LayoutParams params = this.layoutParams;
            params.x = (int) Math.ceil(ratioX * (screenWidth - viewWidth));
            this.layoutParams.y = (int) Math.ceil(ratioY * (screenHeight - viewHeight));

            Log.d("dqs", ">>>>>>>>>>>>>>>>>onConfigurationChanged handler：" + screenWidth + " " + screenHeight +
                    " rationX:" + ratioX + " rationY:" + ratioY +
                    " params.x: " + this.layoutParams.x + " params.y: " + this.layoutParams.y);

            windowManager.updateViewLayout(getFloatWindow(), this.layoutParams);
        }
    }

    /**
     * Puts the given view into the container at full size and starts listening for configuration
     * changes. Any exception, including the null check on a view without layout params, is printed
     * and swallowed, and the receiver is then not registered.
     */
    public final void attachContentView(View contentView) {
        try {
            ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
            Intrinsics.checkNotNullExpressionValue(layoutParams, "getLayoutParams(...)");
            this.originalLayoutParams = layoutParams;

            GmSpaceGameFloatWindowContainerView container = this.containerLayout;
            if (container != null) {
                container.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                IntentFilter filter = new IntentFilter("android.intent.action.CONFIGURATION_CHANGED");
                getHostContext().registerReceiver(this.configReceiver, filter);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("containerFl");
                throw null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the same lazily created animator on every call; AnimatorSupplier builds it on first
     * use.
     */
    public final ValueAnimator getAnimator() {
        Object value = this.animatorLazy.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        return (ValueAnimator) value;
    }

    /**
     * The context is resolved on the first call and reused for the window's lifetime.
     */
    public final Context getHostContext() {
        return (Context) this.contextLazy.getValue();
    }

    /**
     * Returns (width, height) in pixels. When the current rotation differs from the orientation
     * read at construction, the sides are reordered: portrait puts the shorter side first,
     * landscape the longer. Example: 1080 x 2340 reported while rotated to landscape becomes 2340
     * x 1080.
     */
    public final Pair<Integer, Integer> getScreenSize() {
        DisplayUtil display = DisplayUtil.instance;
        int realWidth = display.getScreenWidth(getHostContext());
        int realHeight = display.getScreenHeight(getHostContext());

        if (this.orientation != getRotationOrientation()) {
            if (getRotationOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                int tempW = Math.min(realWidth, realHeight);
                int tempH = Math.max(realWidth, realHeight);
                realWidth = tempW;
                realHeight = tempH;
            } else {
                int tempW = Math.min(realWidth, realHeight);
                int tempH = Math.max(realWidth, realHeight);
                realWidth = tempH;
                realHeight = tempW;
            }
        }

        return new Pair<>(realWidth, realHeight);
    }

    /**
     * Builds the shared 0-to-1 move animator with a WindowMoveUpdateListener in mode 0, and with
     * AdhesionShowEndListener for the docking step when it ends.
     */
    private final class AnimatorSupplier extends Lambda implements Function0 {

        public AnimatorSupplier() {
            super(0);
        }

        @Override
        public final Object invoke() {
            ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
            GameFloatWindow owner = GameFloatWindow.this;
            animator.addUpdateListener(new WindowMoveUpdateListener(owner, 0));
            animator.addListener(new AdhesionShowEndListener(owner));
            return animator;
        }
    }

    /**
     * Resets an indicator after animateToAdhesion animates it away; state is the dock state being
     * left.
     */
    public static final class AdhesionHideEndListener extends AnimatorListenerAdapter {

        public final int state;
        public final GameFloatWindow owner;

        public AdhesionHideEndListener(int state, GameFloatWindow owner) {
            this.state = state;
            this.owner = owner;
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            Intrinsics.checkNotNullParameter(animator, "animation");
            super.onAnimationEnd(animator);

            if (this.state == 0) {
                // Takes back the width that AdhesionShowEndListener added when docking past the
                // left edge, then resets and removes the right indicator.
                this.owner.layoutParams.width -= this.owner.adhesionWidthPx;
                ImageView rightAdhesionIv = this.owner.rightAdhesionView;
                if (rightAdhesionIv == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rightAdhesionIv");
                    throw null;
                }
                rightAdhesionIv.setTranslationX(0.0f);
                ImageView rightIv = this.owner.rightAdhesionView;
                if (rightIv == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rightAdhesionIv");
                    throw null;
                }
                rightIv.setVisibility(View.GONE);
            } else {
                // The left indicator is made INVISIBLE, so unlike the right one it still takes
                // layout space.
                ImageView leftAdhesionIv = this.owner.leftAdhesionView;
                if (leftAdhesionIv == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("leftAdhesionIv");
                    throw null;
                }
                leftAdhesionIv.setTranslationX(0.0f);
                ImageView leftIv = this.owner.leftAdhesionView;
                if (leftIv == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("leftAdhesionIv");
                    throw null;
                }
                leftIv.setVisibility(View.INVISIBLE);
            }

            this.owner.windowManager.updateViewLayout(this.owner.getFloatWindow(), this.owner.layoutParams);
        }
    }

    /**
     * Prefers the current activity and falls back to the application; Lazy caches the first
     * result.
     */
    public static final class ContextSupplier extends Lambda implements Function0 {
        public static final ContextSupplier INSTANCE = new ContextSupplier();

        public ContextSupplier() {
            super(0);
        }

        @Override
        public final Object invoke() {
            ContextWrapper wrapper;
            if (AppLifecycleMonitor.getCurrentActivity() == null) {
                wrapper = AppLifecycleMonitor.instance.getApplication();
            } else {
                wrapper = AppLifecycleMonitor.getCurrentActivity();
                Intrinsics.checkNotNull(wrapper);
            }
            return wrapper;
        }
    }

    /**
     * Resizes the window on each pinch step, keeping it centred and within the minimum and maximum
     * sizes.
     */
    public final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public final boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            Intrinsics.checkNotNullParameter(scaleGestureDetector, "detector");

            GameFloatWindow owner = GameFloatWindow.this;
            // Each event's pinch factor, since the last event, is held between 0.8 and 1.2 of the
            // current width for each step.
            owner.scaleFactor = scaleGestureDetector.getScaleFactor();

            owner.scaleFactor = RangesKt.coerceIn(owner.scaleFactor, 0.8f, 1.2f);

            // Works from the view's current size rather than from layoutParams.
            int oldWidth = owner.getFloatWindow().getWidth();
            int oldHeight = owner.getFloatWindow().getHeight();

            // Height follows width as in the constructor. Example in portrait with adhesionWidthPx
            // 75: width 345 and factor 1.2 give 414 and height (414 - 75) * 2 = 678. From 540
            // tall, x drops by 34 and y by 69, so the window grows around its centre.
            int newWidth = (int) RangesKt.coerceIn(oldWidth * owner.scaleFactor, owner.minWidth, owner.maxWidth);
            int newHeight = owner.orientation == Configuration.ORIENTATION_PORTRAIT ?
                    (int) RangesKt.coerceIn((newWidth - owner.adhesionWidthPx) * 2.0f, owner.height, owner.maxHeight) :
                    (int) RangesKt.coerceIn((newWidth - owner.adhesionWidthPx) / 2.3f, owner.height, owner.maxHeight);

            int deltaWidth = (newWidth - oldWidth) / 2;
            int deltaHeight = (newHeight - oldHeight) / 2;

            owner.layoutParams.width = newWidth;
            owner.layoutParams.height = newHeight;
            owner.layoutParams.x -= deltaWidth;
            owner.layoutParams.y -= deltaHeight;

            Function2<Integer, Integer, Unit> sizeChanged = owner.onSizeChanged;
            if (sizeChanged != null) {
                sizeChanged.invoke(newWidth, owner.layoutParams.height);
            }

            owner.windowManager.updateViewLayout(owner.getFloatWindow(), owner.layoutParams);
            GmSpaceGameFloatWindowContainerView container = owner.containerLayout;
            if (container == null) {
                Intrinsics.throwUninitializedPropertyAccessException("containerFl");
                throw null;
            }
            container.post(new TaskRunnable(owner, 9));
            // Returning true marks the event handled, so the detector's next scale factor is
            // measured from this event.
            return true;
        }

        public ScaleListener() {
            super();
        }
    }
}
