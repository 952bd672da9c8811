package download;

/**
 * Where the store's files are served from. The system property material.server points the app at
 * another server, such as the local stand-in that the tests and the start command run.
 */
public class ServerConfig {

    public static String getMaterialServer() {
        return System.getProperty("material.server", "https://cdn.example");
    }
}
