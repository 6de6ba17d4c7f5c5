package app.ui;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public final class NoopInvocationHandler implements InvocationHandler {
    public static final NoopInvocationHandler INSTANCE = new NoopInvocationHandler();

    @Override
    public final Object invoke(Object obj, Method method, Object[] objArr) {
        // Every call returns null.
        return null;
    }
}
