/*
 * Holds one shared SuppressCompatImpl instance, created when the class is first loaded.
 */
package gamehelper.platform;

import _sg.q0.SuppressCompatImpl;

public final class Defaults {
    public static final SuppressCompatImpl helper = new SuppressCompatImpl();
}
