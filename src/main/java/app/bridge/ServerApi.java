package app.bridge;

/**
 * Addresses of the SDK's server calls that the code does not spell out where they are made.
 */
public final class ServerApi {
    /**
     * These hosts are rewritten by Hosts.resolve, which must be applied before a request for the
     * server setting to take effect.
     */
    public static final String TOKEN = "https://service.example/sdk/getToken";
    public static final String PLAN_LIST = "https://service.example/business/assistant/list";
    public static final String VERIFY_LIST = "https://service.example/business/assistant/verifyList";
    public static final String PUBLISH = "https://service.example/business/assistant/publish";
    public static final String PUBLISH_STATUS = "https://service.example/business/assistant/publishList";
    public static final String USE = "https://service.example/business/assistant/use";

    private ServerApi() {
    }
}
