/*
 * Lets the user pick a game speed multiplier with a seek bar or minus and plus buttons, and switch
 * the speed effect on or off with a play button. Each change is saved as a progress value in
 * SpeedSettings, turned into a float multiplier by setSpeedText, and written to TimeScaleManager's
 * speedState. applySpeed pushes it to the running game only while SpeedSettings reports the effect
 * as enabled. The scale depends on the config's infiniteSpeed flag: fast mode maps progress 0 to
 * 199 onto x0.01 through x100, and normal mode maps 0 to 10 onto x0.5 through x10. setupViews
 * wires views and listeners once, and onStart syncs the bar and label with the saved progress each
 * time the dialog becomes visible.
 */
package app.gamehelper.box;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cydator.sdk.gamehelper.Jni;

import app.bridge.ClassUtil;
import app.bridge.ShellBridge;
import app.bridge.StringUtils;
import app.cache.SpeedSettings;
import app.dialog.BaseDialogFragment;
import _sg.gsengine.GsEngineDetector;
import app.info.TextHolder;
import app.info.ViewConfig;
import _sg.logging.Logger;
import _sg.speed.AppInfoHelper;
import _sg.speed.JsEvaluator;
import _sg.speed.TimeScaleManager;
import _sg.web.TimeSyncManager;
import _sg.unreal.UeSlomoController;
import _sg.engine.EngineCheck;

public final class AccelerateDialog extends BaseDialogFragment {

    public static final int DEFAULT_PROGRESS = 0;
    public ViewGroup lessContainer;
    public ImageView lessIcon;
    public ViewGroup plusContainer;
    public ImageView plusIcon;
    public SeekBar seekBar;
    public TextView maxSpeedText;
    public ImageView playIcon;
    /**
     * Last multiplier computed by setSpeedText; applySpeed reads this field, so the progress must
     * be converted before the speed is applied.
     */
    public float speed = 1.0f;
    /**
     * Seek bar maximum, 199 in fast mode and 10 otherwise; the plus button also stops at this
     * value.
     */
    public int maxProgress;
    /**
     * Set from config.infiniteSpeed in setupViews; it selects the progress-to-speed mapping in
     * setSpeedText and the thumb drawable.
     */
    public boolean fastMode = false;
    public TextView speedDescText;
    public LinearLayout topLayout;

    @Override
    public final String getLayoutName() {
        return "gamehelper_layout_main_accelerate";
    }

    @Override
    public final void setupViews() {
        topLayout = (LinearLayout) this.layoutHelper.findViewByName(this.rootView, "gamehelper_toplayout");

        lessContainer = (ViewGroup) this.layoutHelper.findViewByName(this.rootView, "gamehelper_images_accelerate_less");
        // Each icon is the first child of its container, and the click listeners below are set on
        // the containers, so the whole container area responds.
        lessIcon = (ImageView) lessContainer.getChildAt(0);
        plusContainer = (ViewGroup) this.layoutHelper.findViewByName(this.rootView, "gamehelper_images_accelerate_plus");
        plusIcon = (ImageView) plusContainer.getChildAt(0);

        seekBar = (SeekBar) this.layoutHelper.findViewByName(this.rootView, "gamehelper_id_seekbar_process");

        maxSpeedText = (TextView) this.layoutHelper.findViewByName(this.rootView, "gamehelper_text_speed_max");

        // 播放按钮
        playIcon = (ImageView) this.layoutHelper.findViewByName(this.rootView, "gamehelper_images_play_accelerate");


        speedDescText = (TextView) layoutHelper.findViewByName(rootView, "gamehelper_speed_desc_text");
        // The description text and title icon are optional and come from the shared AppInfoHelper
        // config; with no config both keep their layout defaults.
        ViewConfig config = AppInfoHelper.getInstance().viewConfig;
        if (config != null) {
            if (StringUtils.isNotEmpty(config.speedDescription)) {
                speedDescText.setText(config.speedDescription);
                if (StringUtils.isNotEmpty(config.speedLinkText)) {
                    // The link is styled only when speedLinkText is non-empty; setupLinkText keeps
                    // the plain description if that text does not occur in it.
                    setupLinkText(config.speedDescription, config.speedLinkText, speedDescText, config.speedLink);
                }
            }
        }
        lessIcon.setImageResource(this.layoutHelper.getDrawableId("gamehelper_images_accelerate_less"));
        plusIcon.setImageResource(this.layoutHelper.getDrawableId("gamehelper_images_accelerate_plus"));
        // The play button shows the download drawable while the effect is on and the play drawable
        // while it is off; the click handler below swaps them the same way.
        boolean isEnabled = SpeedSettings.isEnabled();
        if (isEnabled) {
            playIcon.setImageResource(layoutHelper.getDrawableId("gamehelper_icon_download"));
        } else {
            playIcon.setImageResource(layoutHelper.getDrawableId("gamehelper_icon_play"));
        }

        ImageView imageView = (ImageView) this.layoutHelper
                .findViewByName(this.rootView, "gamehelper_id_title");
        if (config != null && config.speedTitleIcon != null) {
            // decodeFile returns null for a file it cannot decode, and a null bitmap clears the
            // title image.
            imageView.setImageBitmap(BitmapFactory.decodeFile(config.speedTitleIcon.getPath()));
        }

        fastMode = config != null && config.infiniteSpeed;
        // In fast mode there are 200 steps: 0 to 99 are below x1, 100 is exactly x1, and 101 to
        // 199 give x2 to x100.
        maxProgress = fastMode ? 199 : 10;

        int speedProgress;
        synchronized (SpeedSettings.class) {
            speedProgress = SpeedSettings.speedProgress;
        }
        // A progress of -1 means nothing has been saved yet. The default is the progress that gives x1
        // on the active scale. onStart reads it again, so the local value is not updated.
        if (speedProgress == -1) {
            SpeedSettings.setSpeedProgress(fastMode ? 100 : 1);
        }

        seekBar.setMax(maxProgress);
        Drawable drawable = seekBar.getResources().getDrawable(this.layoutHelper.getDrawableId("gamehelper_seekbar_bg"));
        seekBar.setProgressDrawableTiled(drawable);
        seekBar.setThumb(this.layoutHelper.getDrawable(fastMode ? "gamehelper_progress_circle_thumb" : "gamehelper_progress_thumb"));
        // 点击减号区域
        lessContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All three controls do nothing while TextHolder has no text; applySpeed logs that
                // same state as having no token.
                if (!TextHolder.hasText()) {
                    return;
                }
                int currentProgress = seekBar.getProgress();
                // Keeps progress at 0 or above, so no negative value is saved.
                if (currentProgress <= 0) {
                    return;
                }

                // Example: at progress 5 in normal mode, a tap saves 4, and updateProgress moves
                // the bar and shows x4. setSpeedText then reapplies the speed if the effect is
                // enabled.
                currentProgress -= 1;
                SpeedSettings.setSpeedProgress(currentProgress);
                updateProgress(AccelerateDialog.this, currentProgress);
            }
        });
        // 点击加号区域
        plusContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextHolder.hasText()) {
                    return;
                }
                int currentProgress = seekBar.getProgress();
                // Stopping at maxProgress keeps the saved value inside the bar's range.
                if (currentProgress >= maxProgress) {
                    return;
                }

                currentProgress += 1;
                SpeedSettings.setSpeedProgress(currentProgress);
                updateProgress(AccelerateDialog.this, currentProgress);
            }
        });

        // seekbar滑动条的监听
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user are handled. updateProgress and onStart call setProgress
                // themselves, and handling those calls would save the progress a second time.
                if (!fromUser) {
                    return;
                }

                // The progress is saved on every change during a drag, not only when the touch
                // ends, so the applied speed follows the thumb while the effect is enabled.
                SpeedSettings.setSpeedProgress(progress);
                updateProgress(AccelerateDialog.this, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        playIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextHolder.hasText()) {
                    return;
                }
                // Enabling applies the current speed field at once. Disabling only clears the two
                // enabled flags and swaps the icon, and applySpeed is not called.
                boolean isEnabled = SpeedSettings.isEnabled();
                if (isEnabled) {
                    // 当前已经开启加速了
                    SpeedSettings.setEnabled(false);
                    TimeScaleManager.getInstance().setEnabled(false);
                    playIcon.setImageResource(layoutHelper.getDrawableId("gamehelper_icon_play"));
                } else {
                    // 当前是关闭的，要打开加速，使用当前的速度
                    SpeedSettings.setEnabled(true);
                    TimeScaleManager.getInstance().setEnabled(true);
                    applySpeed();
                    playIcon.setImageResource(layoutHelper.getDrawableId("gamehelper_icon_download"));
                }
            }
        });

        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    public final void onStart() {
        super.onStart();
        int speedProgress;
        synchronized (SpeedSettings.class) {
            speedProgress = SpeedSettings.speedProgress;
        }
        // A setProgress call from code reports fromUser as false, so the listener does not save
        // the value again. setSpeedText then recomputes the speed and reapplies it if enabled, so
        // reopening the dialog pushes the saved speed to the game again.
        seekBar.setProgress(speedProgress);
        setSpeedText(maxSpeedText, speedProgress);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
        // Both margins scale with the dialog width at 15 per 612 units, multiplying before
        // dividing. Example: a 1224 px dialog gets 30 px, and a 900 px one gets 13500 / 612
        // rounded down, which is 22 px.
        layoutParams.leftMargin = dialogWidth * 15 / 612;
        layoutParams.rightMargin = dialogWidth * 15 / 612;
        layoutParams.setMarginStart(dialogWidth * 15 / 612);
        layoutParams.setMarginEnd(dialogWidth * 15 / 612);
        topLayout.setLayoutParams(layoutParams);
    }

    /**
     * Moves the bar and label without saving anything, so the listeners save to SpeedSettings
     * before calling it.
     */
    public static void updateProgress(AccelerateDialog dialog, int progress) {
        dialog.seekBar.setProgress(progress);
        dialog.setSpeedText(dialog.maxSpeedText, progress);
    }

    /**
     * Sets the speed field, the label and speedState.speed from a progress, then applies the speed
     * if the effect is enabled. Fast mode examples: 0 gives x0.01, 50 gives 0.5 shown as x0.50,
     * 100 gives x1, 150 gives 150 - 99 = x51, and 199 gives x100. Normal mode examples: 0 gives
     * x0.5 and 7 gives x7.
     */
    public final void setSpeedText(TextView textView, int progress) {
        String str;
        if (fastMode) {
            if (progress == 0) {
                speed = 0.01f;
                TimeScaleManager.getInstance().speedState.speed = speed;
                str = "x0.01";
            } else if (progress == 100) {
                speed = 1f;
                TimeScaleManager.getInstance().speedState.speed = speed;
                str = "x1";
            } else if (progress < 100) {
                speed = progress / 100.0f;
                str = "x" +
                        String.format("%.2f", speed);
                TimeScaleManager.getInstance().speedState.speed = speed;
            } else {
                // Subtracting 99 makes 101 the first whole step above x1, which is x2; the result
                // is an int, so the label has no decimals.
                progress -= 99;
                speed = progress;
                str = "x" +
                        progress;
                TimeScaleManager.getInstance().speedState.speed = progress;
            }
        } else {
            if (progress == 0) {
                speed = 0.5f;
                TimeScaleManager.getInstance().speedState.speed = speed;
                str = "x0.5";
            } else {
                speed = progress;
                str = "x" + progress;
                TimeScaleManager.getInstance().speedState.speed = progress;
            }
        }
        textView.setText(str);
        // While the effect is disabled, the new value only waits in the speed field until the play
        // button enables the effect and calls applySpeed.
        if (SpeedSettings.isEnabled()) {
            applySpeed();
        }
    }

    /**
     * Sends the current speed to the game by a route chosen from the hook type and the detected
     * engine.
     */
    public final void applySpeed() {
        if (!TextHolder.hasText()) {
            Logger.log("set speed called, but has no token, so just return");
            return;
        }
        float adjustedSpeed = speed;
        TimeScaleManager timeScaleManager = TimeScaleManager.getInstance();
        Jni jni = Jni.getInstance();
        jni.hookTypeDesc();
        // speedState gets the speed before any branch, so it holds the new value even when the Gs
        // engine or MarsView check skips every route below.
        timeScaleManager.speedState.speed = adjustedSpeed;
        if (!GsEngineDetector.isGsEngine() && !EngineCheck.isMarsViewAvailable()) {
            boolean shouldSyncSpeed = true;

            // Hook types 5 and 6 both load a script first and then call its __sg_setSpeed function
            // with the adjusted speed; the two differ only in how the script is run.
            if (jni.getHookType() == 5) {
                // js hook的游戏
                JsEvaluator.evalScript(timeScaleManager.jsCode);
                String format = String.format("__sg_setSpeed(%s)", timeScaleManager.speedState.getAdjustedSpeed());
                JsEvaluator.evalScript(format);
                shouldSyncSpeed = false;
            } else if (Jni.getInstance().getHookType() == 6) {
                // 通过 ShellBridge 执行 js 脚本
                ShellBridge.runJs(timeScaleManager.scriptCode);
                String format = String.format("__sg_setSpeed(%s)", timeScaleManager.speedState.getAdjustedSpeed());
                ShellBridge.runJs(format);
                shouldSyncSpeed = false;
            } else {
                UeSlomoController controller = UeSlomoController.instance;
                TimeScaleManager.SpeedState speedState = timeScaleManager.speedState;
                boolean handled;
                // UE4 游戏交给 UeSlomoController 处理
                if (ClassUtil.hasClass("com.epicgames.ue4.GameActivity") && !TimeScaleManager.timeHookEnabled) {
                    controller.speed = speedState.getAdjustedSpeed();
                    if (speedState.enabled) {
                        controller.speedApplied = true;
                        controller.startSlomoLoop();
                    }
                    handled = true;
                } else {
                    // For any other game, the slomo loop is stopped before the time scale loop
                    // starts and the native speed is set.
                    controller.stopSlomoLoop(false);
                    handled = false;
                }
                if (!handled) {
                    timeScaleManager.startLoop();
                    jni.setSpeed(timeScaleManager.speedState.getAdjustedSpeed());
                } else {
                    shouldSyncSpeed = false;
                }
            }
            // TimeSyncManager gets the speed only on the native route, because the script and UE4
            // routes clear shouldSyncSpeed.
            if (shouldSyncSpeed) {
                TimeSyncManager.getInstance().applySpeed(timeScaleManager.speedState.getAdjustedSpeed());
            }
        }
    }

    /**
     * Turns the first occurrence of linkText in fullText into a blue clickable link that opens
     * url. Example: for "Read the guide here" with linkText "here", the spans cover indexes 15 to
     * 19.
     */
    private void setupLinkText(String fullText, String linkText, TextView textView, String url) {
        int index = fullText.indexOf(linkText);
        if (index == -1) {
            textView.setText(fullText);
        } else {
            SpannableString spannableString = new SpannableString(fullText);
            LinkClickableSpan clickableSpan = new LinkClickableSpan(this, url);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.BLUE);
            // EXCLUSIVE_EXCLUSIVE keeps the spans from growing when text is inserted at either
            // edge.
            spannableString.setSpan(clickableSpan, index, index + linkText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(colorSpan, index, index + linkText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
            // 启用链接点击
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
