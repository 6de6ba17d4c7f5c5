package app.floatview;

import kotlin.jvm.internal.Intrinsics;
import _sg.touch.PositionListener;

import com.cydator.sdk.feature.model.GmSpaceLinkerConfig;
import com.cydator.sdk.feature.model.RecordBean;

/**
 * Behaves like RecordPositionCallback. Records with a matching tag take the dragged x/y, a resize
 * sets the config size, and onStart is ignored.
 */
public final class LinkerPositionCallback implements PositionListener {

    public final GmSpaceLinkerConfig config;
    public final String tag;

    public LinkerPositionCallback(GmSpaceLinkerConfig config, String tag) {
        this.config = config;
        this.tag = tag;
    }

    @Override
    public void onStart(float x, float y, int i) {
    }

    @Override
    public void onMove(float x, float y) {
        for (RecordBean next : this.config.getRecordBeanList()) {
            if (Intrinsics.areEqual(next.getTag(), this.tag)) {
                next.setX(x);
                next.setY(y);
            }
        }
    }

    @Override
    public void onSizeChanged(int i) {
        this.config.setSize(i);
    }
}
