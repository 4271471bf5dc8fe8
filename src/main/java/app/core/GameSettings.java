/*
 * Holds mutable static switches and numbers shared by the program; the shown code sets only their
 * starting values.
 */
package app.core;

public final class GameSettings {
  public static boolean fastAbs = true;
  public static boolean fastFloor = true;

  public static boolean fastRound = true;

  public static int maxRetries = 10;

  public static boolean useSinTable = true;

  public static final int sinTableLength = (int) Math.ceil(57119.86598277577);

  public static float scaleRatio = 2.4674013F;

}
