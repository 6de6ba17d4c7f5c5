package _sg.web;

/**
 * Requests for these file types are never page documents, so the speed script is not injected.
 */
public final class UrlRules {
    /**
     * Lowercase, without the leading dot.
     */
    public static final String[] excludedExtensions = {
            "js", "css", "png", "jpg", "jpeg", "gif", "webp", "svg", "ico", "mp3", "ogg", "wav", "mp4",
            "json", "atlas", "ttf", "woff", "woff2", "bin", "wasm", "zip"
    };

    private UrlRules() {
    }
}
