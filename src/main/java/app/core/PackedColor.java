package app.core;

public final class PackedColor implements Comparable {
  public byte alpha;
  public byte red;
  public byte green;
  public byte blue;

  @Override
  public final int compareTo(Object elem) {
    PackedColor oc = (PackedColor) elem;
    // Each colour is packed as ARGB into one int, with alpha in the top byte.
    int a1 = (alpha << 24) | (red << 16) | (green << 8) | blue;
    int a2 = (oc.alpha << 24) | (oc.red << 16) | (oc.green << 8) | oc.blue;
    // The result is the difference of the packed values, and only its sign is meaningful.
    return a1 - a2;
  }

  public final void copyFrom(PackedColor color) {
    alpha = color.alpha;
    red = color.red;
    green = color.green;
    blue = color.blue;
  }
}
