/*
 * Logs the result of an evaluateJavascript call under the dqs tag, with a label chosen by kind.
 * Apart from kind, the shared constants hold no state, so one instance can serve every run of the
 * same script. The logged value is the WebView's JSON encoding of the script's return value. A
 * JSON.stringify result therefore appears as a quoted, escaped string.
 */
package _sg.a0;

import android.util.Log;
import android.webkit.ValueCallback;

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
                // canvas restore.
                switch (kind) {
                        case 0:
                                // The value is joined to the label as given, so a null result logs
                                // as the word null.
                                Log.d("dqs", "web before move viewport=" + value);
                                return;
                        case 1:
                                Log.d("dqs", "web dom scale result=" + value);
                                return;
                        case 2:
                                Log.d("dqs", "web frame canvas resize result=" + value);
                                return;
                        case 3:
                                Log.d("dqs", "web iframe scale result=" + value);
                                return;
                        case 4:
                                Log.d("dqs", "web dom restore result=" + value);
                                return;
                        case 5:
                                Log.d("dqs", "web iframe restore result=" + value);
                                return;
                        default:
                                Log.d("dqs", "web frame canvas restore result=" + value);
                                return;
                }
        }
}
