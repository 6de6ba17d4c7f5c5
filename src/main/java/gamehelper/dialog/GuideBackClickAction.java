/*
 * Acts as the click handler for the guide's back button: on any click it dismisses the
 * ClickGuideDialog it was built with.
 */
package gamehelper.dialog;

import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class GuideBackClickAction extends Lambda implements Function1 {
   public final ClickGuideDialog owner;

   @Override
   public final Object invoke(Object clicked) {
      // The clicked view is only checked for null, and the call throws if it is null; the view
      // itself is not used.
      Intrinsics.checkNotNullParameter((View) clicked, "it");
      // Dismisses even if the activity's state is already saved, instead of throwing.
      this.owner.dismissAllowingStateLoss();
      return Unit.INSTANCE;
   }

   public GuideBackClickAction(ClickGuideDialog dialog) {
      super(1);
      this.owner = dialog;
   }
}
