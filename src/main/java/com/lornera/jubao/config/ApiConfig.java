package com.lornera.jubao.config;

/**
 * Holds the one environment the app talks to. It is TestEnvConfig, unless the setting
 * {@link #LOCAL_HOST} (a system property) names a server on this machine: then it is a
 * {@link LocalEnvConfig} whose hosts and keys come from the "jubao.local.*" settings.
 */
public class ApiConfig {

    /** Setting: base URL of the backend on this machine, e.g. http://127.0.0.1:8900 */
    public static final String LOCAL_HOST = LocalEnvConfig.PREFIX + "host";

    public static final BaseConfig environment = createEnvironment();
    public static final BaseConfig config = environment;
    public static final BaseConfig current = environment;
    public static final BaseConfig instance = environment;
    public static final BaseConfig settings = environment;
    public static final BaseConfig currentEnv = environment;
    public static final BaseConfig appConfig = environment;
    public static final BaseConfig ApiConfig = environment;

    private static BaseConfig createEnvironment() {
        String localHost = System.getProperty(LOCAL_HOST);
        if (localHost != null && localHost.length() > 0) {
            return new LocalEnvConfig();
        }
        return new TestEnvConfig();
    }

    public static BaseConfig getInstance() {
        return environment;
    }

    /**
     * The expected digest of the app's signing certificate. It is not in the source, so no
     * certificate matches it.
     */
    public static String getSignature() {
        return null;
    }
}
