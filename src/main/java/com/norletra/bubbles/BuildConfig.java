package com.norletra.bubbles;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
