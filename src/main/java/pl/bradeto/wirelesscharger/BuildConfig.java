package pl.bradeto.wirelesscharger;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
