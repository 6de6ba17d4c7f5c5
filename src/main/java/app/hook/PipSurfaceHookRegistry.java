package app.hook;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import app.hook.base.HookCallback;
import top.canyie.pine.Pine;

/**
 * Keeps a plain SurfaceView's engine alive while the view moves into the small window: the named
 * methods (such as onDetachedFromWindow) of the named class are hooked so their calls are skipped.
 */
public final class PipSurfaceHookRegistry {
    public static final List<Pine.Unhook> hooks = new ArrayList<>();

    private PipSurfaceHookRegistry() {
    }

    public static void reset() {
        for (Pine.Unhook hook : hooks) {
            hook.a();
        }
        hooks.clear();
    }

    /** methods is a ";"-separated list of method names declared on className in viewClass's chain. */
    public static void hook(Class<?> viewClass, String className, String methods) {
        if (className == null || methods == null) return;
        for (Class<?> c = viewClass; c != null; c = c.getSuperclass()) {
            if (!c.getName().equals(className)) continue;
            for (String name : methods.split(";")) {
                if (name.isEmpty()) continue;
                for (Method method : c.getDeclaredMethods()) {
                    if (method.getName().equals(name)) {
                        hooks.add(Pine.e(method, new HookCallback() {
                            @Override
                            public void beforeCall(Pine.b callFrame) {
                                callFrame.b(null);
                            }
                        }));
                    }
                }
            }
            return;
        }
    }
}
