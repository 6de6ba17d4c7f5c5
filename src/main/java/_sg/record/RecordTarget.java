package _sg.record;

/**
 * Marker type with no members; FileWatcher casts it to RecordSession.
 */
public interface RecordTarget {
}
