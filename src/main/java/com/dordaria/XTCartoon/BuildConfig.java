package com.dordaria.XTCartoon;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
