package gamehelper.dialog;

import android.view.View;

import gamehelper.function.OneArgCallback;
import gamehelper.internal.LambdaBase;
import gamehelper.internal.NullChecks;
import gamehelper.util.UnitValue;

/**
 * Back-button click handler for the guide dialog; it only dismisses it.
 */
public final class DismissClickLambda extends LambdaBase implements OneArgCallback {
   public final ClickGuideDialog owner;

   @Override
   public final Object invoke(Object clicked) {
      // The clicked view is checked for null but otherwise unused.
      NullChecks.requireParam((View) clicked, "it");
      this.owner.dismissAllowingStateLoss();
      return UnitValue.INSTANCE;
   }

   public DismissClickLambda(ClickGuideDialog dialog) {
      super(1);
      this.owner = dialog;
   }
}
