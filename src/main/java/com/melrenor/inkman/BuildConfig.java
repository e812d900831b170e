package com.melrenor.inkman;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
