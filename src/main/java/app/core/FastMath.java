/*
 * Math helpers for game code. Sine and cosine either call StrictMath or read a table sampled every
 * 0.00011 radians, and abs and floor can use hand-written branches; a GameSettings flag selects
 * each choice. The rest are small min, max, clamp, square-root and 2D distance helpers over
 * Vector22 points.
 */
package app.core;

public final class FastMath extends EmptyMarker 
{
  /**
   * Table size is GameSettings.sinTableLength; entry i holds sin(i * 0.00011).
   */
  private static float[] sinTable = new float[GameSettings.sinTableLength];

  // Precomputed sine lookup table
  static 
  {
    for (int i = 0; i < GameSettings.sinTableLength; i++)
      sinTable[i] = (float) Math.sin(i * 0.00011F);
  }

  public static final float sin(float angle)
  {
    if(!GameSettings.useSinTable)
       return (float)StrictMath.sin(angle);
    
    // Java % keeps the dividend's sign, so a negative angle leaves a negative remainder, which is
    // shifted up one full turn: -1 becomes about 5.283.
    float x2 = angle % 6.2831855F;
    if (x2 < 0.0F)
      x2 += 6.2831855F;

    // floorInt(0.5 + x) rounds half up like Math.round. For π/2 the index is about 14280, whose
    // entry is close to 1, and the modulo keeps any index inside the table.
    if (GameSettings.fastRound)

      return sinTable[(floorInt(0.5F + x2 / 0.00011F) % GameSettings.sinTableLength)];
    return sinTable[(StrictMath.round(  x2 / 0.00011F) % GameSettings.sinTableLength)];
  }

  public static final float cos(float angle) {
    if(!GameSettings.useSinTable)
     return (float)StrictMath.cos(angle);
   
    // Uses cos(a) = sin(π/2 − a), so cos(0) reads the same entry as sin(π/2).
    float x2= (1.5707964F - angle)% 6.2831855F;
    if (x2 < 0.0F)
      x2 += 6.2831855F;

    if (GameSettings.fastRound)
        return sinTable[(floorInt(0.5F + x2 / 0.00011F) % GameSettings.sinTableLength)];

    return sinTable[(StrictMath.round( x2 / 0.00011F) % GameSettings.sinTableLength)];

  }

  public static final float abs(float value) {
   if(GameSettings.fastAbs)
   {
    if (value > 0.0F)
      return value;
    return -value;
   }
   else return Math.abs(value);
  }

  public static final int floorInt(float value) {
       if(GameSettings.fastFloor)
       {int i = (int)value;
    // A cast truncates toward zero, so a negative non-integer comes out one too high: -2.5 casts
    // to -2 and is lowered to -3.
    if ((value < 0.0F) && (value != i))
      --i;
    return i;
       }
       else return (int)Math.floor(value);
  }
  public static final float minEpsilon(float value)
  {
    if (0.005F > value)
      return 0.005F;
    return value;
  }

  public static final int max(int a, int b) {
    if (a > b)
      return a;
    return b;
  }

 
  public static final float min(float a, float b) {
    if (a < b)
      return a;
    return b;
  }

  /**
   * Takes the smaller of value and upper, then raises it to lower: clamp(5, 0, 3) gives 3 and
   * clamp(-1, 0, 3) gives 0. If lower exceeds upper, the result is lower.
   */
  public static final float clamp(float value, float lower, float upper)
  {
    if (value < upper)
      upper = value;
    if (lower > upper)
      upper = lower;
    return upper;
  }

  public static final float sqrt(float value) {
       return (float)StrictMath.sqrt(value);
  }

  public static final float distanceSquared(Vector22 a, Vector22 b)
  {
    return (a.x - b.x) * (a.x - b.x) + (a.y - b.y) * (a.y - b.y);
  }

  public static final float distance(Vector22 a, Vector22 b)
  {
     return (float)StrictMath.sqrt((a.x - b.x) * (a.x - b.x) + (a.y - b.y) * (a.y - b.y));
  }
}
