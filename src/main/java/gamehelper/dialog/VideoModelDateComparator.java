/*
 * Stateless comparator shared through INSTANCE. It compares the longs directly instead of
 * subtracting, so a large time gap cannot overflow an int result.
 */
package gamehelper.dialog;

import com.cydator.sdk.feature.model.GmVideoModel;

import java.util.Comparator;

/**
 * Sorts by last-modified time in descending order.
 */
public final class VideoModelDateComparator implements Comparator {
    public static final VideoModelDateComparator INSTANCE = new VideoModelDateComparator();

    @Override
    public final int compare(Object obj, Object obj2) {
        // Arguments that are not GmVideoModel throw ClassCastException. Equal times return 0, so a
        // stable sort keeps their existing order.
        GmVideoModel first = (GmVideoModel) obj;
        GmVideoModel second = (GmVideoModel) obj2;
        long secondTime = second.getLastModifiedTime();
        long firstTime = first.getLastModifiedTime();
        // newest first
        return secondTime < firstTime ? -1 : secondTime == firstTime ? 0 : 1;
    }
}
