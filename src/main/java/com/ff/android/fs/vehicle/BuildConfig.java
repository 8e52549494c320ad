package com.ff.android.fs.vehicle;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
