/*
 * Shows a bitmap full-screen in a zoomable PhotoView. The caller goes through Companion.show,
 * which puts the bitmap in a static weak reference; onCreateView then reads it back. Touching
 * outside the image cancels the dialog, and onStart hides the status and navigation bars.
 */
package gamehelper.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import _sg.ui.ViewHelper;

import com.cydator.sdk.feature.photoview.PhotoView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class GalleryPreviewDialog extends DialogFragment {
   /**
    * Shared by every instance; being weak, the bitmap can be collected unless the caller still
    * holds it when the view is built.
    */
   public static WeakReference<Bitmap> cachedBitmap;
   public static final Companion Companion = new Companion(null);
   /**
    * Holds the layout built in onCreateView, which is also the value returned.
    */
   public View rootView;

   /**
    * If the bitmap has already been collected, the PhotoView is left without an image, but the
    * dialog still opens.
    */
   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      View view = ViewHelper.getLayoutView("gamehelper_fragment_gallery_preview");
      PhotoView photoView = (PhotoView) ViewHelper.getWidgetView2(view, "gamehelper_gallery_photoView");
      Reference<Bitmap> bitmapRef = cachedBitmap;
      Bitmap bitmap = null;
      if ((bitmapRef != null ? bitmapRef.get() : null) != null) {
         Reference<Bitmap> currentRef = cachedBitmap;
         photoView.setImageBitmap(currentRef != null ? currentRef.get() : bitmap);
      }

      // Taps on the photo go to ClickDispatcher, built with this dialog and the selector 5.
      photoView.setOnClickListener(new ClickDispatcher(this, 5));
      this.rootView = view;
      // These dialog settings happen here, before the base class sets the dialog's content,
      // because requestWindowFeature throws once content is set.
      this.getDialog().setCanceledOnTouchOutside(true);
      this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
      Window window = this.getDialog().getWindow();
      Intrinsics.checkNotNull(window);
      // Clearing this flag lets the window interact with the soft keyboard.
      window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
      return this.rootView;
   }

   /**
    * Sizes the window to the full screen on a transparent background, then hides the system bars
    * in one of two ways depending on the platform level.
    */
   @Override
   public final void onStart() {
      super.onStart();
      Dialog dialog = this.getDialog();
      if (dialog != null) {
         Window window = dialog.getWindow();
         if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
         }
      }

      Dialog dialog1 = this.getDialog();
      if (dialog1 != null) {
         Window window = dialog1.getWindow();
         if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
         }
      }

      int sdkInt = Build.VERSION.SDK_INT;
      WindowInsetsController controller = null;
      View decorView = null;
      // From Android R onward, the bars are hidden through the decor view's
      // WindowInsetsController; if there is no window or controller, nothing is hidden.
      if (sdkInt >= Build.VERSION_CODES.R) {
         Window window = this.getDialog().getWindow();
         View insetsDecorView;
         if (window != null) {
            insetsDecorView = window.getDecorView();
         } else {
            insetsDecorView = null;
         }

         if (insetsDecorView != null) {
            controller = insetsDecorView.getWindowInsetsController();
         }

         if (controller != null) {
            controller.hide(WindowInsets.Type.statusBars());
            controller.hide(WindowInsets.Type.navigationBars());
            controller.setSystemBarsBehavior(2);
         }
      } else {
         // Before Android R, the bars are hidden with the older system UI visibility flags on the
         // decor view.
         Window window = this.getDialog().getWindow();
         if (window != null) {
            decorView = window.getDecorView();
         }

         if (decorView != null) {
            // immersive sticky fullscreen, bars hidden
            decorView.setSystemUiVisibility(5894);
         }
      }
   }

   /**
    * Holds the static entry point used to open the dialog.
    */
   public static final class Companion {
      /**
       * The bitmap must be stored before show, because onCreateView reads cachedBitmap when the
       * dialog builds its view; the dialog is added under the tag "gm_gallery_preview".
       */
      public final GalleryPreviewDialog show(FragmentManager manager, Bitmap bitmap) {
         GalleryPreviewDialog.cachedBitmap = new WeakReference<>(bitmap);
         GalleryPreviewDialog dialog = new GalleryPreviewDialog();
         dialog.show(manager, "gm_gallery_preview");
         return dialog;
      }

      private Companion() {
      }

      /**
       * Only used to build the single static Companion instance; the marker argument is ignored.
       */
      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
