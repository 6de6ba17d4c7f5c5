/*
 * Attaches a suppressed exception to another one through reflection. A nested holder scans
 * Throwable's public methods once, in its static initializer, for addSuppressed taking a single
 * Throwable, and keeps the match in a static field. addSuppressed invokes that method on the
 * cause, or silently does nothing when no match was found.
 */
package gamehelper.platform;

import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ThrowableSuppressor {
    /**
     * cause must be non-null. A null th2, or th2 equal to cause, makes Throwable.addSuppressed
     * throw, and that exception reaches the caller wrapped in InvocationTargetException.
     */
    public void addSuppressed(Throwable th, Throwable th2) throws IllegalAccessException, InvocationTargetException {
        Intrinsics.checkNotNullParameter(th, "cause");
        Method method = SuppressedMethodHolder.addSuppressedMethod;
        if (method != null) {
            method.invoke(th, th2);
        }
    }

    public static final class SuppressedMethodHolder {
        public static final Method addSuppressedMethod;

        private SuppressedMethodHolder() {
        }

        static {
            new SuppressedMethodHolder();
            Method method;
            Method[] methods = Throwable.class.getMethods();
            Intrinsics.checkNotNull(methods);
            int i = 0;
            int length = methods.length;
            int i2 = 0;
            // look up Throwable.addSuppressed(Throwable) reflectively
            while (true) {
                method = null;
                if (i2 >= length) {
                    method = null;
                    break;
                }
                method = methods[i2];
                if (Intrinsics.areEqual(method.getName(), "addSuppressed")) {
                    Class[] parameterTypes = method.getParameterTypes();
                    Intrinsics.checkNotNullExpressionValue(parameterTypes, "getParameterTypes(...)");
                    // A method with any other parameter count is treated as a non-match by nulling
                    // the array, so the comparison below sees null and the scan moves on.
                    if (!(parameterTypes.length == 1)) {
                        parameterTypes = null;
                    }
                    if (Intrinsics.areEqual(parameterTypes != null ? parameterTypes[0] : null, Throwable.class)) {
                        break;
                    }
                }
                i2++;
            }
            // When the scan runs past the last method, method is null, so the field stays null and
            // addSuppressed becomes a no-op.
            addSuppressedMethod = method;
            int length2 = methods.length;
            while (true) {
                if (i >= length2) {
                    break;
                }
                if (Intrinsics.areEqual(methods[i].getName(), "getSuppressed")) {
                    break;
                } else {
                    i++;
                }
            }
        }
    }
}
