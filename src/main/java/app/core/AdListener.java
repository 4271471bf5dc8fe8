package app.core;

/**
 * Receives the ad controller's callbacks; GameSetup hands one to its AdController.
 */
public interface AdListener {
}
