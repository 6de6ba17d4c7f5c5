/*
 * Finds an onWindowFocusChanged method with the given parameter types by reflection, searching the
 * class and then each superclass. Any failure is rethrown without being wrapped.
 */
package _sg.a0;

import java.lang.reflect.Method;
import java.util.Arrays;

public final class WindowFocusHook {

        public static final WindowFocusHook INSTANCE = new WindowFocusHook();

        private WindowFocusHook() {}

        public final Method findOnWindowFocusChanged(Class<?> javaClass, Class<?>[] parameterTypes) {
                try {
                        Class<?> current = javaClass;
                        while (current != null) {
                                try {
                                        // getDeclaredMethod sees private methods but only those of
                                        // one class, hence the manual walk up the hierarchy; the
                                        // nearest declaring class wins.
                                        return current.getDeclaredMethod("onWindowFocusChanged", Arrays.copyOf(parameterTypes, parameterTypes.length));
                                } catch (NoSuchMethodException noSuchMethodException) {
                                        current = current.getSuperclass();
                                }
                        }
                        throw new NoSuchMethodException(javaClass.getName() + ".onWindowFocusChanged");
                } catch (Throwable th) {
                        throw sneakyThrow(th);
                }
        }

        // Rethrows a checked exception without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                // The type parameter is erased, so the cast does nothing at runtime and the
                // original checked exception propagates unchanged; the return type lets callers
                // write throw.
                throw (T) thrown;
        }

}
