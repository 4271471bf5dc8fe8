package app.core;

/**
 * The feature ids of a contact point, ordered as one unsigned 32-bit key.
 */
public final class ContactId implements Comparable {
  public byte indexA;
  public byte indexB;
  public byte typeA;
  public byte typeB;

  @Override
  public final int compareTo(Object elem) {
    ContactId oc = (ContactId) elem;
    // Each id is packed into one key, each byte unsigned (0-255), with indexA in the top byte.
    long a1 = ((indexA & 0xFFL) << 24) | ((indexB & 0xFF) << 16) | ((typeA & 0xFF) << 8) | (typeB & 0xFF);
    long a2 = ((oc.indexA & 0xFFL) << 24) | ((oc.indexB & 0xFF) << 16) | ((oc.typeA & 0xFF) << 8) | (oc.typeB & 0xFF);
    // The result is the sign of the difference of the packed values.
    return Long.signum(a1 - a2);
  }

  public final void copyFrom(ContactId id) {
    indexA = id.indexA;
    indexB = id.indexB;
    typeA = id.typeA;
    typeB = id.typeB;
  }
}
