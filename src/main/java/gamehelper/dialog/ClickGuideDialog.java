/*
 * Shows a full-screen dialog with a back button and a guide page loaded in a WebView. onCreateView
 * builds the view tree. onActivityCreated strips the title bar. onStart stretches the window to
 * fill the screen. The back button hands the dialog to GuideBackClickAction, which dismisses it.
 */
package gamehelper.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import kotlin.jvm.internal.Intrinsics;
import _sg.res.LayoutResolver;
import _sg.ui.ViewHelper;

public final class ClickGuideDialog extends DialogFragment {
   /**
    * Holds the inflated layout, or null when no layout could be inflated; onCreateView both sets
    * it and returns it.
    */
   public View rootView;

   /**
    * Returns null, with no widget setup, when LayoutResolver.getInstance gives no resolver or the
    * resolver inflates nothing.
    */
   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      this.getActivity();
      Activity activity = this.getActivity();
      Intrinsics.checkNotNullExpressionValue(activity, "getActivity(...)");
      LayoutResolver resolver = LayoutResolver.getInstance(activity);
      View view;
      if (resolver != null) {
         view = resolver.inflate("gamehelper_click_guide");
      } else {
         view = null;
      }

      // Stored before the null check, so a failed inflate also leaves rootView null.
      this.rootView = view;
      if (view != null) {
         // The appbar gets 12dp on the left, 10dp on the top and bottom, and 0 on the right;
         // dpToPx turns each into pixels using the appbar's own context.
         View appbar = ViewHelper.getWidgetView2(view, "appbar");
         ViewHelper helper = ViewHelper.INSTANCE;
         Context context = appbar.getContext();
         Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
         int paddingLeft = helper.dpToPx(12.0F, context);
         Context context1 = appbar.getContext();
         Intrinsics.checkNotNullExpressionValue(context1, "getContext(...)");
         int paddingTop = helper.dpToPx(10.0F, context1);
         Context context2 = appbar.getContext();
         Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
         appbar.setPadding(paddingLeft, paddingTop, 0, helper.dpToPx(10.0F, context2));
         // Tapping "back" runs GuideBackClickAction with this dialog as its owner.
         helper.setOnClick(ViewHelper.getWidgetView2(view, "back"), new GuideBackClickAction(this));
         WebView webView = (WebView) ViewHelper.getWidgetView2(view, "webview");
         WebSettings settings = webView.getSettings();
         // JavaScript is enabled, so scripts on the loaded page run.
         settings.setJavaScriptEnabled(true);
         settings.setSupportZoom(true);
         settings.setUseWideViewPort(true);
         settings.setBuiltInZoomControls(true);
         // Pinch zoom stays on through built-in zoom, but the on-screen zoom buttons are hidden.
         settings.setDisplayZoomControls(false);
         settings.setLoadWithOverviewMode(true);
         settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
         // The address comes from the lazy value on ViewHelper, computed on first access.
         webView.loadUrl((String) ViewHelper.urlLazy.getValue());
      }

      return this.rootView;
   }

   /**
    * The title feature must be requested before super.onActivityCreated, because the
    * DialogFragment base sets the dialog's content there, and requesting a feature after content
    * is set throws.
    */
   @Override
   public final void onActivityCreated(Bundle savedInstanceState) {
      Window window = this.getDialog().getWindow();
      if (window != null) {
         window.requestFeature(Window.FEATURE_NO_TITLE);
      }

      super.onActivityCreated(savedInstanceState);
   }

   /**
    * The window is stretched to match the parent in both directions, with the content behind
    * dimmed by half.
    */
   @Override
   public final void onStart() {
      super.onStart();
      Dialog dialog = this.getDialog();
      if (dialog != null) {
         Window window = dialog.getWindow();
         if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
            attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
            attributes.dimAmount = 0.5F;
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setAttributes(attributes);
            // A transparent background removes the default dialog frame, so only the inflated
            // layout is drawn.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
         }
      }
   }
}
