package app.ui;

import android.app.Activity;

import java.lang.reflect.Proxy;

/**
 * Builds the "event finished" callback that InputQueue.sendInputEvent takes when taps are sent
 * into a NativeActivity's input queue; nothing needs to happen when an event is finished.
 */
public final class InputDispatcher {
    public static final InputDispatcher INSTANCE = new InputDispatcher();

    private InputDispatcher() {
    }

    public static Object createInputCallback(Activity activity) {
        try {
            Class<?> callback = Class.forName("android.view.InputQueue$FinishedInputEventCallback");
            return Proxy.newProxyInstance(activity.getClassLoader(), new Class<?>[]{callback}, NoopInvocationHandler.INSTANCE);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
