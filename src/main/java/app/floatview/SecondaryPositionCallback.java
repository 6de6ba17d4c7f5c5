package app.floatview;

import kotlin.jvm.internal.Intrinsics;
import _sg.touch.PositionListener;

import com.cydator.sdk.feature.model.GmSpaceLinkerConfig;
import com.cydator.sdk.feature.model.RecordBean;

/**
 * Like RecordPositionCallback, but matches on getTag2 and moves the second point (x2/y2).
 * onSizeChanged still sets the shared config size.
 */
public final class SecondaryPositionCallback implements PositionListener {

    public final GmSpaceLinkerConfig config;
    public final String tag;

    public SecondaryPositionCallback(GmSpaceLinkerConfig config, String tag) {
        this.config = config;
        this.tag = tag;
    }

    @Override
    public void onStart(float x, float y, int height) {
    }

    @Override
    public void onMove(float x, float y) {
        for (RecordBean record : this.config.getRecordBeanList()) {
            if (Intrinsics.areEqual(record.getTag2(), this.tag)) {
                record.setX2(x);
                record.setY2(y);
            }
        }
    }

    @Override
    public void onSizeChanged(int changeSize) {
        this.config.setSize(changeSize);
    }
}
