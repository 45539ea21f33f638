package com.lornera.jubao.config;

import com.belvolia.jubao.base.context.EnvConfig;

/**
 * Base of the environment settings: the framework's EnvConfig plus the P2P host.
 */
public abstract class BaseConfig implements EnvConfig {

    public abstract String getJBHMp2pHost();

    /**
     * The base host of the P2P pages; the same host as getJBHMp2pHost.
     */
    public String getJBHBaseHost() {
        return getJBHMp2pHost();
    }
}
