package app.core;

public final class PackedColor implements Comparable {
  public byte alpha;
  public byte red;
  public byte green;
  public byte blue;

  @Override
  public final int compareTo(Object elem) {
    PackedColor oc = (PackedColor) elem;
    // Each colour is packed as ARGB, each channel unsigned (0-255), with alpha in the top byte.
    long a1 = ((alpha & 0xFFL) << 24) | ((red & 0xFF) << 16) | ((green & 0xFF) << 8) | (blue & 0xFF);
    long a2 = ((oc.alpha & 0xFFL) << 24) | ((oc.red & 0xFF) << 16) | ((oc.green & 0xFF) << 8) | (oc.blue & 0xFF);
    // The result is the sign of the difference of the packed values.
    return Long.signum(a1 - a2);
  }

  public final void copyFrom(PackedColor color) {
    alpha = color.alpha;
    red = color.red;
    green = color.green;
    blue = color.blue;
  }
}
