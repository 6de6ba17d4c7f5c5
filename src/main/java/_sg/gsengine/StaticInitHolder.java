/*
 * Loading this class runs a static block that constructs one empty Holder.
 */
package _sg.gsengine;

public final class StaticInitHolder {
    public static boolean loaded;

    static {
        new Holder();
    }

    public static final class Holder {
    }

}
