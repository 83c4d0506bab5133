package net.bralerio.appdiy.st;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
