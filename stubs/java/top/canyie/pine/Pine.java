package top.canyie.pine;

import java.lang.reflect.Member;
import java.util.ArrayList;
import java.util.List;

import app.hook.base.HookCallback;

/**
 * Compile-only stand-in for the Pine ART hook library (not packaged, so a host's real Pine wins).
 * Method hooking needs the ART runtime, so here a hook is only recorded; its callbacks never run.
 * e = hook, b = the call frame (c the arguments, d the result), a() = unhook / hasThrowable.
 */
public final class Pine {
    public static final List<Member> hooked = new ArrayList<>();

    private Pine() {
    }

    public static Unhook e(Member method, HookCallback callback) {
        synchronized (hooked) {
            hooked.add(method);
        }
        return new Unhook(method);
    }

    public static final class Unhook {
        public final Member method;

        Unhook(Member method) {
            this.method = method;
        }

        public void a() {
            synchronized (hooked) {
                hooked.remove(method);
            }
        }
    }

    public static class b {
        public Object[] c;
        public Object d;
        public Throwable throwable;

        public boolean a() {
            return throwable != null;
        }

        public void b(Object result) {
            this.d = result;
            this.throwable = null;
        }
    }
}
