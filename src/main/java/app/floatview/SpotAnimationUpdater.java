package app.floatview;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref.FloatRef;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref.ObjectRef;
import _sg.touch.PositionListener;
import kotlin.Unit;

import com.cydator.sdk.feature.model.RecordBean;
import com.cydator.sdk.feature.view.GmTouchSpotView;

/**
 * On each frame, sets the record's second point to its first point plus the offset times progress.
 * It then moves the spot there and calls onEnd at progress 1.
 */
public final class SpotAnimationUpdater extends Lambda implements Function1 {

    public final ObjectRef<RecordBean> record;
    public final FloatRef differX;
    public final FloatRef differY;
    public final GmTouchSpotView spotView;
    public final Function0<Unit> onEnd;

    public SpotAnimationUpdater(ObjectRef<RecordBean> record, FloatRef differX, FloatRef differY, GmTouchSpotView spotView, Function0<Unit> onEnd) {
        super(1);
        this.record = record;
        this.differX = differX;
        this.differY = differY;
        this.spotView = spotView;
        this.onEnd = onEnd;
    }

    @Override
    public final Object invoke(Object obj) {
        // Example: x 100, differX 40 and progress 0.5 give x2 = 120.
        float it = ((Number) obj).floatValue();
        record.element.setX2(record.element.getX() + (differX.element * it));
        ObjectRef<RecordBean> spotRecord = record;
        spotRecord.element.setY2(spotRecord.element.getY() + (differY.element * it));
        GmTouchSpotView view = spotView;
        float finalX = record.element.getX2();
        float finalY = record.element.getY2();
        view.currentX = finalX;
        view.currentY = finalY;
        view.setTranslationX(finalX);
        view.setTranslationY(view.currentY);
        // Listeners are told of each frame through onStart with the current position and spot
        // size, not through onMove.
        for (PositionListener listener : view.listeners) {
            listener.onStart(finalX, finalY, view.spotSize);
        }
        // onEnd runs only once progress reaches 1.0, and a null onEnd is skipped.
        if (((double) it) >= 1.0D) {
            // a mismatch with the expected end position is only read, nothing is reported
            if ((record.element.getX() + differX.element) != record.element.getX2()) {
                float offsetX = differX.element;
                float offsetY = differY.element;
                record.element.getX();
                record.element.getX2();
                record.element.getY();
                record.element.getY2();
            }

            if ((record.element.getY() + differY.element) != record.element.getY2()) {
                float offsetX = differX.element;
                float offsetY = differY.element;
                record.element.getX();
                record.element.getX2();
                record.element.getY();
                record.element.getY2();
            }

            Function0<Unit> endAction = onEnd;
            if (endAction != null) {
                endAction.invoke();
            }
        }
        return Unit.INSTANCE;
    }

}
