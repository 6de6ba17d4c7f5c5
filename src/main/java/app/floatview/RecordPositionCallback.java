package app.floatview;

import kotlin.jvm.internal.Intrinsics;
import _sg.touch.PositionListener;

import com.cydator.sdk.feature.model.GmSpaceLinkerConfig;
import com.cydator.sdk.feature.model.RecordBean;

/**
 * Keeps the first x/y of each record with a matching tag in step with drag moves, and keeps the
 * config size in step with resizes. onStart is ignored.
 */
public final class RecordPositionCallback implements PositionListener {

    public final GmSpaceLinkerConfig config;
    public final String tag;

    public RecordPositionCallback(GmSpaceLinkerConfig config, String tag) {
        this.config = config;
        this.tag = tag;
    }

    @Override
    public void onStart(float x, float y, int height) {
    }

    @Override
    public void onMove(float x, float y) {
        // Every record with a matching tag is updated, not just the first, so records sharing a
        // tag move together.
        for (RecordBean record : this.config.getRecordBeanList()) {
            if (Intrinsics.areEqual(record.getTag(), this.tag)) {
                record.setX(x);
                record.setY(y);
            }
        }
    }

    @Override
    public void onSizeChanged(int changeSize) {
        this.config.setSize(changeSize);
    }
}
