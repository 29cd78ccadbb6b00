package com.tencent.ttxddny;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
