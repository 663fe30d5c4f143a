package com.cloud.dw.mms;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
