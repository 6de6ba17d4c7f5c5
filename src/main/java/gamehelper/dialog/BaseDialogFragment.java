/*
 * Provides a base dialog whose look and behaviour come from a shared Config object rather than
 * from overrides. A subclass supplies a layout name, which the constructor stores, and may bind
 * widgets in the setupView hook. The Android lifecycle then drives the rest. onActivityCreated
 * removes the title and dims the background, onCreateView inflates the named layout, and onStart
 * sizes and places the window and applies the cancel rules. onResume hides system bars for
 * immersive dialogs, and onDismiss hides the soft keyboard for a configured input. Callers adjust
 * config and then call showDialog, which shows the fragment only when config holds a
 * FragmentManager.
 */
package gamehelper.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import _sg.ui.ViewHelper;

/**
 * T is the concrete subclass itself, so showDialog can return it typed for chaining. The lifecycle
 * methods are final, so subclasses shape the dialog only through config, getLayoutName and
 * setupView.
 */
public abstract class BaseDialogFragment<T extends BaseDialogFragment<T>> extends DialogFragment {
    /**
     * Mask 1048575 sets all 20 default bits, so every field starts at the default noted in Config;
     * the constructor then overwrites the layout name.
     */
    public Config config = new Config(null, 0.0F, 0.0F, 0.0F, 0.0F, false,
            false, 0.0F, 0, null, false,
            false, 0, 0, 0,
            null, false, false, false, false, 1048575, null);

    public BaseDialogFragment() {
        // getLayoutName runs here, during construction and before any subclass field initializer
        // has run, so an override must return its name without reading instance fields; a null
        // result fails the check below.
        String layoutName = getLayoutName();
        Intrinsics.checkNotNullParameter(layoutName, "<set-?>");
        this.config.layoutName = layoutName;
    };

    /**
     * Holds the settings the lifecycle methods read. It is public and mutable, and onStart and
     * onResume read it again each time they run.
     */
    public static final class Config {
        public String layoutName; // = ""
        public boolean fullScreen; // = false
        public boolean immersive; // = false
        public boolean hideStatusBar; // = true
        public boolean hideNavigationBar; // = true
        /**
         * 17 is Gravity.CENTER; onStart applies this to the window.
         */
        public int gravity; // = 17
        public boolean cancelable; // = true

        /**
         * Applied only when cancelable is true; a non-cancelable dialog ignores it.
         */
        public boolean cancelOnTouchOutside; // = true
        /**
         * Passed to Window.setWindowAnimations in onStart.
         */
        public int animations; // = 0
        /**
         * While this is null, showDialog does nothing.
         */
        public FragmentManager fragmentManager; // = null
        /**
         * A view id inside the inflated layout; when non-zero, onDismiss hides the soft keyboard
         * through that view's window token.
         */
        public int inputId; // = 0
        public String tag; // = "jdoe"

        public Config() {
            this(null, 0.0F, 0.0F, 0.0F, 0.0F, false, false, 0.0F, 0, null, false, false, 0, 0, 0, null, false, false,
                    false, false, 1048575, null);
        }

        public Config(String layoutName, float x, float y, float width, float height, boolean firstFlag,
                      boolean secondFlag, float alpha, int gravity, String tag, boolean cancelable,
                      boolean cancelOnTouchOutside, int animations, int inputId, int reserve,
                      FragmentManager fragmentManager, boolean fullScreen, boolean immersive,
                      boolean hideStatusBar, boolean hideNavigationBar) {
            // layoutName and tag must be non-null; these checks reject null before any field is
            // set.
            Intrinsics.checkNotNullParameter(layoutName, "layoutName");
            Intrinsics.checkNotNullParameter(tag, "tag");

            this.layoutName = layoutName;
            this.fullScreen = fullScreen;
            this.immersive = immersive;
            this.hideStatusBar = hideStatusBar;
            this.hideNavigationBar = hideNavigationBar;
            this.gravity = gravity;
            this.cancelable = cancelable;
            this.cancelOnTouchOutside = cancelOnTouchOutside;
            this.animations = animations;
            this.fragmentManager = fragmentManager;
            this.inputId = inputId;
            this.tag = tag;
        }

        /**
         * Each bit of mask swaps the matching argument for its default, in parameter order, from 1
         * for layoutName up to 524288 for hideNavigationBar; marker only distinguishes this
         * signature. For example, mask 256 | 512 keeps every passed value except gravity and tag,
         * so gravity becomes 17 and tag its default.
         */
        public Config(String layoutName, float x, float y, float width, float height, boolean firstFlag, boolean secondFlag, float alpha, int gravity, String tag,
                      boolean cancelable, boolean cancelOnTouchOutside, int animations, int inputId, int reserve, FragmentManager fragmentManager,
                      boolean fullScreen, boolean immersive, boolean hideStatusBar,
                      boolean hideNavigationBar, int mask, DefaultConstructorMarker marker) {
            this(((mask & 1) == 0) ? layoutName : "", (mask & 2) != 0 ? 0.0f : x, (mask & 4) != 0 ? 0.0f : y, (mask & 8) != 0 ? 0.0f : width, (mask & 16) != 0 ? 0.0f : height, (mask & 32) != 0 ? false : firstFlag, (mask & 64) == 0 ? secondFlag : false, (mask & 128) != 0 ? 0.0f : alpha, (mask & 256) != 0 ? 17 : gravity, (mask & 512) != 0 ? "jdoe" : tag, (mask & 1024) != 0 ? true : cancelable, (mask & 2048) == 0 ? cancelOnTouchOutside : true, (mask & 4096) != 0 ? 0 : animations, (mask & 8192) != 0 ? 0 : inputId, (mask & 16384) != 0 ? 0 : reserve, (mask & 32768) != 0 ? null : fragmentManager, (mask & 65536) != 0 ? false : fullScreen, (mask & 131072) != 0 ? false : immersive, (mask & 262144) != 0 ? true : hideStatusBar, (mask & 524288) != 0 ? true : hideNavigationBar);
        }
    }


    public final T showDialog() {
        // Shows the fragment under config.tag only when config.fragmentManager is set and
        // otherwise does nothing; either way it returns this cast to T so calls can be chained.
        Config config = this.config;
        FragmentManager fragmentManager = config.fragmentManager;
        if (fragmentManager != null) {
            show(fragmentManager, config.tag);
        }
        return (T) this;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        ViewHelper viewHelper = ViewHelper.INSTANCE;
        String layoutName = this.config.layoutName;

        Objects.requireNonNull(viewHelper);
        Intrinsics.checkNotNullParameter(layoutName, "<this>");

        // The layout is looked up by its name through ViewHelper's resolver, not by resource id.
        // setupView then receives the inflated view before it is returned to the framework, so
        // subclasses can bind widgets there.
        View layoutView = viewHelper.getConfig().inflate(layoutName);
        Intrinsics.checkNotNullExpressionValue(layoutView, "getLayoutView(...)");
        setupView(layoutView);
        return layoutView;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
        // With inputId 0 the keyboard step is skipped entirely.
        if (this.config.inputId != 0) {
            View view = getView();

            // Hide keyboard if an input id is set
            EditText editText = null;
            // If getView() is null, editText stays null and a null token is passed to
            // hideSoftInputFromWindow below.
            if (view != null) {
                editText = (EditText) view.findViewById(this.config.inputId);
            }

            InputMethodManager inputMethodManager = null;
            Activity activity = getActivity();

            // Get input method service
            Object systemService = null;
            if (activity != null) {
                systemService = activity.getSystemService("input_method");
            }
            if (systemService instanceof InputMethodManager) {
                inputMethodManager = (InputMethodManager) systemService;
            }

            if (inputMethodManager == null) {
                super.onDismiss(dialogInterface);
                return;
            }
            IBinder iBinder = null;
            if (editText != null) {
                iBinder = editText.getWindowToken();
            }
            inputMethodManager.hideSoftInputFromWindow(iBinder, 0);
        }
        // The super call runs after the keyboard is hidden, while getView() still returns the
        // view; with no InputMethodManager it runs at once.
        super.onDismiss(dialogInterface);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Only immersive dialogs touch the system bars, and the settings are reapplied on every
        // resume.
        if (this.config.immersive) {
            int sdk = Build.VERSION.SDK_INT;
            // API 30 and above use WindowInsetsController; older versions fall back to the system
            // UI visibility flags in the else branch.
            if (sdk >= Build.VERSION_CODES.R) {
                View decorView = null;
                WindowInsetsController insets = null;

                Window window = getDialog().getWindow();
                if (window != null) {
                    decorView = window.getDecorView();
                }
                if (decorView != null) {
                    insets = decorView.getWindowInsetsController();
                }
                if (insets != null) {
                    if (this.config.hideStatusBar) {
                        int statusBars = WindowInsets.Type.statusBars();
                        insets.hide(statusBars);
                    }
                    if (this.config.hideNavigationBar) {
                        int navigationBars = WindowInsets.Type.navigationBars();
                        insets.hide(navigationBars);
                    }
                    // Bars hidden above can still be revealed briefly by a swipe from the screen
                    // edge.
                    insets.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                }
            } else {
                // LAYOUT_STABLE and IMMERSIVE_STICKY are always set. Each hide flag is paired with
                // its LAYOUT_ flag so content is laid out under the bar it hides.
                int inmersiveFlag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

                if (config.hideStatusBar) {
                    inmersiveFlag = inmersiveFlag |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_FULLSCREEN;
                }
                if (config.hideNavigationBar) {
                    inmersiveFlag = inmersiveFlag |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                }

                View view = null;

                Window window = getDialog().getWindow();
                if (window != null) {
                    view = window.getDecorView();
                }
                if (view != null) {
                    view.setSystemUiVisibility(inmersiveFlag);
                }
            }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Measure display size
        Point size = new Point();
        Activity activity = getActivity();
        Object object = null;
        if (activity != null) {
            object = activity.getSystemService(Context.WINDOW_SERVICE);
        }
        WindowManager wm = null;
        if (object instanceof WindowManager) {
            wm = (WindowManager) object;
        }
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            if (display != null) {
                display.getSize(size);
            }
        }

        Window window;
        WindowManager.LayoutParams layoutParams;

        Dialog dialog = getDialog();
        if (dialog != null) {


            window = dialog.getWindow();
            if (window != null) {
                layoutParams = window.getAttributes();

                // By default the window spans the full width, is as tall as its content, is placed
                // by config.gravity and dims what lies behind it to half.
                layoutParams.gravity = config.gravity;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.dimAmount = 0.5f;

                // Full-screen and immersive dialogs are asked to fill the screen in both
                // directions instead of the content-height default set above.
                if (config.fullScreen || config.immersive) {
                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }

                window.setAttributes(layoutParams);
                // The transparent background drops the dialog's default frame, so only the
                // inflated layout is drawn.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setWindowAnimations(config.animations);
            }
        }

        // A non-cancelable dialog ignores the back key and outside touches alike, so
        // cancelOnTouchOutside is applied only when cancelable is true.
        if (!config.cancelable) {
            setCancelable(config.cancelable);
        } else {
            Dialog dialog1 = getDialog();

            if (dialog1 != null) {
                dialog1.setCanceledOnTouchOutside(config.cancelOnTouchOutside);
            }
        }
    }

    // Returns the layout resource name
    public abstract String getLayoutName();
    /**
     * Hook called from onCreateView with the freshly inflated layout; the default does nothing.
     */
    public void setupView(View view) {}

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        // Remove the title bar
        Window window = getDialog().getWindow();
        if (window != null) {
            // FEATURE_NO_TITLE must be requested before the dialog gets its content, which
            // DialogFragment sets in super.onActivityCreated; requesting a feature after content
            // is added throws.
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        super.onActivityCreated(savedInstanceState);

        Dialog dialog = getDialog();

        if (dialog != null) {
           Window windowo = dialog.getWindow();
            if (windowo != null){
                // The dim amount is set again after the window has content; onStart sets the same
                // 0.5 through the layout params.
                windowo.setDimAmount(0.5f);
            }
        }

    }

    @Override
    public final void onAttach(Context context) {
        // Rejects a null context before the framework attaches the fragment.
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
    }
}
