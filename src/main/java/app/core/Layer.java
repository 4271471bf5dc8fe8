package app.core;

/**
 * What ImageCache.attach is handed; no file implements it.
 */
public interface Layer {
}
