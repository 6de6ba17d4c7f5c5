package _sg.record;

/**
 * Callbacks for recording start, pause, resume, finish and error.
 */
public interface RecordListener {
    void onStart();

    void onPause();

    void onResume();

    void onFinish();

    /**
     * errorCode is 100 when no positive code was supplied.
     */
    void onError(int errorCode, String errorMsg);
}
