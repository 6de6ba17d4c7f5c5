/*
 * Singleton uncaught-exception handler whose callback reads the throwable's message and returns.
 */
package _sg.lifecycle;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static final CrashHandler instance = new CrashHandler();

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        e.getMessage();
    }

}
