package garlavel.split.activities;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean(null);
}
