package app.bridge;

/**
 * The SDK's servers are named in the code by placeholder hosts. One setting, the system property
 * "gamehelper.server" (for example http://127.0.0.1:8080), points all of them at another server,
 * such as the stand-in in stubs/server; unset, URLs are used as written.
 */
public final class Hosts {
    /**
     * Read once when the class loads; it can also be assigned directly before use, as the example
     * run does.
     */
    public static String server = System.getProperty("gamehelper.server");

    private static final String[] PLACEHOLDERS = {
            "https://service.example", "https://upload.example", "https://cdn.assets.example", "https://cdn.helper.example"
    };

    private Hosts() {
    }

    public static String resolve(String url) {
        if (server == null || url == null) return url;
        for (String host : PLACEHOLDERS) {
            if (url.startsWith(host)) {
                return server + url.substring(host.length());
            }
        }
        // URLs on other hosts pass through unchanged.
        return url;
    }
}
