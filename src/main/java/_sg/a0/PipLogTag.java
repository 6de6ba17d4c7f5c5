/*
 * Holds one shared instance that has no state and no behavior.
 */
package _sg.a0;

public final class PipLogTag {
        public static final PipLogTag INSTANCE = new PipLogTag();

        private PipLogTag() {}
}
