/*
 * Acts as a no-argument action for SimulateClickFilterDialog: it runs the shared onShowTabs
 * callback, if one is set, then dismisses the owning dialog.
 */
package gamehelper.dialog;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class ReviewCodeAcceptedAction extends Lambda implements Function0 {
   public final SimulateClickFilterDialog owner;

   @Override
   public final Object invoke() {
      // onShowTabs is static, so every instance calls the same callback; when it is null, only the
      // dismiss happens.
      Function0<Unit> onConfirm = SimulateClickFilterDialog.onShowTabs;
      if (onConfirm != null) {
         onConfirm.invoke();
      }

      // The callback runs before the dismiss, so it sees the dialog still shown, and the dismiss
      // does not throw even if state is already saved.
      this.owner.dismissAllowingStateLoss();
      return Unit.INSTANCE;
   }

   public ReviewCodeAcceptedAction(SimulateClickFilterDialog dialog) {
      super(0);
      this.owner = dialog;
   }
}
