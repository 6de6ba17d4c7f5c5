package app.ui;

import android.util.Log;

import _sg.a.StringBuilders;

public final class ResumeRunnable implements Runnable {
    public final int which;
    public final PipController owner;

    public ResumeRunnable(PipController pipController, int i) {
        this.which = i;
        this.owner = pipController;
    }

    @Override
    public final void run() {
        // which 0 runs the resume configs; any other value runs the restore configs.
        switch (this.which) {
            case 0: {
                PipController owner = this.owner;
                try {
                    if (owner.getGameView() != null) {
                        // Skipped when target is null; exceptions are logged, not rethrown.
                        owner.handleInvokeMethodByConfig(PipConfigReader.INSTANCE.getResumeConfigs());
                    }
                } catch (Exception e) {
                    Log.d("debug_log",
                            StringBuilders.newStringBuilder(">>>>>>>>>>>>\u6267\u884c invokeMethodByConfigOnResume Exception \u5f02\u5e38 ")
                            .append(e.getMessage()).toString());
                }
                return;
            }
            default: {
                PipController owner = this.owner;
                try {
                    if (owner.getGameView() != null) {
                        owner.handleInvokeMethodByConfig(PipConfigReader.INSTANCE.getRestoreConfigs());
                    }
                } catch (Exception e) {
                    Log.d("debug_log",
                            StringBuilders.newStringBuilder(">>>>>>>>>>>>\u6267\u884c invokeMethodByConfigOnRestoreActivity Exception \u5f02\u5e38 ")
                            .append(e.getMessage()).toString());
                }
                return;
            }
        }
    }
}
