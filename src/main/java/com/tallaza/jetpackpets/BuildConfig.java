package com.tallaza.jetpackpets;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
