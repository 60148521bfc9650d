package com.sb.scoreboard;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
