package gamehelper.dialog;

import gamehelper.function.NoArgCallback;
import gamehelper.internal.LambdaBase;
import gamehelper.util.UnitValue;

/**
 * Runs the shared static confirm callback, if one is set, and then closes the filter dialog.
 */
public final class OnDismissLambda extends LambdaBase implements NoArgCallback {
   public final SimulateClickFilterDialog owner;

   @Override
   public final Object invoke() {
      NoArgCallback<UnitValue> onConfirm = SimulateClickFilterDialog.onConfirm;
      if (onConfirm != null) {
         onConfirm.invoke();
      }

      // Allowing state loss means the dismiss does not throw when it happens after the state has
      // been saved.
      this.owner.dismissAllowingStateLoss();
      return UnitValue.INSTANCE;
   }

   public OnDismissLambda(SimulateClickFilterDialog dialog) {
      super(0);
      this.owner = dialog;
   }
}
