package com.quaralia.core.util.common;

/**
 * Stand-in for the maker's framework: resolves addresses against the server's base URL, which the
 * system property "server.url" sets (this machine by default).
 */
public class UrlConfig {
    private static final UrlConfig INSTANCE = new UrlConfig();

    public static UrlConfig getInstance() {
        return INSTANCE;
    }

    public String getFullUrl(String path) {
        if (path == null || path.contains("://")) {
            return path;
        }
        String base = System.getProperty("server.url", "http://localhost:8080/");
        return base.replaceAll("/+$", "") + "/" + path.replaceAll("^/+", "");
    }
}
