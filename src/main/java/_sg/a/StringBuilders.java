package _sg.a;

/**
 * Static helpers for building text (log lines, URLs, names); each call creates or appends to
 * the given builder and returns nothing shared.
 */
public final class StringBuilders {
        public static StringBuilder newStringBuilder(String message) {
                return new StringBuilder().append(message);
        }

        /**
         * Appends in this order: ("a", '=', "b") gives "a=b".
         */
        public static void appendAll(StringBuilder target, String message, char separator, String value) {
                target.append(message);
                target.append(separator);
                target.append(value);
        }
}
