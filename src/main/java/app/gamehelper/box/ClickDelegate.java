/*
 * Adapts a BoxDialog.Action into a View click listener, so tapping a bound tile runs that action.
 */
package app.gamehelper.box;

import android.view.View;

public final class ClickDelegate implements View.OnClickListener {

    public final int index;
    public final BoxDialog.Action action;

    public ClickDelegate(BoxDialog.Action action, int index) {
        this.index = index;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        // Every case calls action.run(), so index 0 (single), 1 (left) and 2 (right) behave alike.
        switch (index) {
            case 0:
                action.run();
                break;
            case 1:
                action.run();
                break;
            default:
                action.run();
                break;
        }
    }
}
