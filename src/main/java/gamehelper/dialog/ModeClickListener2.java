package gamehelper.dialog;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ModeClickListener2 implements View.OnClickListener {
    public final int index;
    public final OptionSelector owner;

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0: {
                OptionSelector owner = this.owner;
                Intrinsics.checkNotNullParameter(owner, "");
                owner.selectOption(0);
                return;
            }
            default: {
                OptionSelector owner = this.owner;
                Intrinsics.checkNotNullParameter(owner, "");
                owner.selectOption(1);
                return;
            }
        }
    }

    public ModeClickListener2(OptionSelector owner, int index) {
        this.index = index;
        this.owner = owner;
    }
}
