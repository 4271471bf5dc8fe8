package app.core;

public final class GameSettings {
  public static boolean useFastPath = true;
  public static boolean useCache = true;

  public static boolean useVsync = true;

  public static int maxRetries = 10;

  public static boolean useSound = true;

  /**
   * Math.ceil rounds up, giving 57120.
   */
  public static final int layoutUnitSize = (int) Math.ceil(57119.86598277577);

  public static float scaleRatio = 2.4674013F;

}
