package com.misafen.lite;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
