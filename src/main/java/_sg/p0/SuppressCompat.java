package _sg.p0;

import kotlin.jvm.internal.Intrinsics;
import gamehelper.platform.ThrowableSuppressor;

import java.lang.reflect.InvocationTargetException;

/**
 * Sends suppressed-exception recording to Throwable.addSuppressed when the platform level allows
 * it, and to the base ThrowableSuppressor otherwise.
 */
public class SuppressCompat extends ThrowableSuppressor {

    @Override
    public final void addSuppressed(Throwable cause, Throwable exception) throws IllegalAccessException, InvocationTargetException {
        // Only cause is checked for null. The exception argument is passed on as given.
        Intrinsics.checkNotNullParameter(cause, "cause");
        Integer sdkInt = SdkVersion.sdkInt;
        // Throwable.addSuppressed is used directly from API 19 on, or when no Android SDK level is known
        if (sdkInt == null || sdkInt.intValue() >= 19) {
            cause.addSuppressed(exception);
        } else {
            super.addSuppressed(cause, exception);
        }
    }

    /**
     * Holds the Android SDK level, read once by reflection when the class loads. It is null when
     * no Android build class is present.
     */
    public static final class SdkVersion {

        public static final Integer sdkInt;

        static {
            new SdkVersion();
            Integer value;
            try {
                Object field = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get((Object)null);
                value = field instanceof Integer ? (Integer)field : null;
            } catch (Throwable e) {
                value = null;
            }

            // Only a positive Integer is kept. Zero, a negative value, a non-Integer or any
            // reflection failure all leave sdkInt null.
            Integer candidate = value;
            if (candidate != null && candidate.intValue() > 0) {
                value = candidate;
            } else {
                value = null;
            }

            sdkInt = value;
        }

        private SdkVersion() {
        }
    }
}
