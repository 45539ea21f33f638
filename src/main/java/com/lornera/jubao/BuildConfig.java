package com.lornera.jubao;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
