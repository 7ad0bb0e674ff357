package com.belrero.yxw;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
