package _sg.q0;

import _sg.p0.SuppressCompat;

/**
 * Adds nothing; all its behaviour comes from SuppressCompat.
 */
public final class SuppressCompatImpl extends SuppressCompat {
}
