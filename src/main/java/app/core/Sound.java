package app.core;

/**
 * Element type of GameAssets.sounds; no file makes one.
 */
public final class Sound {
}
