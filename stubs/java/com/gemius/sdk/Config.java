// Stand-in for the Gemius SDK's com.gemius.sdk.Config (the Gemius SDK is served by no registry).
// It only keeps the values it is given; nothing is sent anywhere.
package com.gemius.sdk;

public final class Config {
    private static boolean loggingEnabled;
    private static String appName;
    private static String appVersion;

    private Config() {
    }

    public static void setLoggingEnabled(boolean enabled) {
        loggingEnabled = enabled;
    }

    public static void setAppInfo(String name, String version) {
        appName = name;
        appVersion = version;
    }
}
