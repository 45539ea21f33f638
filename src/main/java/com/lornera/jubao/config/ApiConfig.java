package com.lornera.jubao.config;

/**
 * Holds the one environment the app talks to. It is TestEnvConfig, unless the setting
 * {@link #ENV} (a system property, read once when this class loads) is "local": then it is a
 * {@link LocalEnvConfig}, a server on this machine whose host and keys come from the
 * "jubao.api.*" settings of the run.
 */
public class ApiConfig {

    /** Setting: "local" points the app at a server on this machine (see LocalEnvConfig) */
    public static final String ENV = "jubao.env";

    public static final BaseConfig environment = createEnvironment();
    public static final BaseConfig config = environment;
    public static final BaseConfig current = environment;
    public static final BaseConfig instance = environment;
    public static final BaseConfig settings = environment;
    public static final BaseConfig currentEnv = environment;
    public static final BaseConfig appConfig = environment;
    public static final BaseConfig ApiConfig = environment;

    private static BaseConfig createEnvironment() {
        if ("local".equals(System.getProperty(ENV))) {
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
