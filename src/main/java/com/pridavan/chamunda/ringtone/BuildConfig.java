package com.pridavan.chamunda.ringtone;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
