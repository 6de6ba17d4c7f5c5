package _sg.a0;

import android.util.Log;
import android.webkit.ValueCallback;

/**
 * Logs the string result of an evaluateJavascript call under the "dqs" tag. The kind picks the
 * label; the shared constants are the only instances made here.
 */
public final class ScriptResultCallback implements ValueCallback<String> {
        public static final ScriptResultCallback BEFORE_MOVE = new ScriptResultCallback(0);
        public static final ScriptResultCallback DOM_SCALE = new ScriptResultCallback(1);
        public static final ScriptResultCallback FRAME_CANVAS_RESIZE = new ScriptResultCallback(2);
        public static final ScriptResultCallback IFRAME_SCALE = new ScriptResultCallback(3);
        public static final ScriptResultCallback DOM_RESTORE = new ScriptResultCallback(4);
        public static final ScriptResultCallback IFRAME_RESTORE = new ScriptResultCallback(5);
        public static final ScriptResultCallback FRAME_CANVAS_RESTORE = new ScriptResultCallback(6);
        public final int kind;

        public ScriptResultCallback(int kind) {
                this.kind = kind;
        }

        @Override
        public final void onReceiveValue(String value) {
                // Kinds 0 to 5 map to their constants; any other kind, including 6, logs as frame
                // canvas restore. The value is cast to String, so a non-String result throws
                // ClassCastException.
                switch (kind) {
                        case 0:
                                String beforeMoveResult = ((String)value);
                                // The tag singleton is read but unused; the log tag is the literal
                                // "dqs".
                                PipLogTag beforeMoveTag = PipLogTag.INSTANCE;
                                Log.d("dqs", "web before move viewport=" + beforeMoveResult);
                                return;
                        case 1:
                                String scaleResult = ((String)value);
                                PipLogTag scaleTag = PipLogTag.INSTANCE;
                                Log.d("dqs", "web dom scale result=" + scaleResult);
                                return;
                        case 2:
                                String canvasResizeResult = ((String)value);
                                PipLogTag canvasResizeTag = PipLogTag.INSTANCE;
                                Log.d("dqs", "web frame canvas resize result=" + canvasResizeResult);
                                return;
                        case 3:
                                String iframeScaleResult = ((String)value);
                                PipLogTag iframeScaleTag = PipLogTag.INSTANCE;
                                Log.d("dqs", "web iframe scale result=" + iframeScaleResult);
                                return;
                        case 4:
                                String restoreResult = ((String)value);
                                PipLogTag restoreTag = PipLogTag.INSTANCE;
                                Log.d("dqs", "web dom restore result=" + restoreResult);
                                return;
                        case 5:
                                String iframeRestoreResult = ((String)value);
                                PipLogTag iframeRestoreTag = PipLogTag.INSTANCE;
                                Log.d("dqs", "web iframe restore result=" + iframeRestoreResult);
                                return;
                        default:
                                String canvasRestoreResult = ((String)value);
                                PipLogTag canvasRestoreTag = PipLogTag.INSTANCE;
                                Log.d("dqs", "web frame canvas restore result=" + canvasRestoreResult);
                                return;
                }
        }
}
