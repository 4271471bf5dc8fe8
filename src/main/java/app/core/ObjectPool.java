/*
 * Base for pools that build 100 elements up front through the subclass's createElement, with
 * nextIndex starting at zero.
 */
package app.core;

public abstract class ObjectPool<E> {
  final Object[] pool = new Object[100];
  private final Object[] spare;
  private int capacity = 100;
  int nextIndex;

  protected abstract E createElement();

  public ObjectPool() {
    // fill the pool
    for (int i = 0; i < 100; i++) {
      // Runs from the superclass constructor, so subclass fields are not yet initialized here.
      pool[i] = createElement();
    }

    nextIndex = 0;
    spare = new Object[10];
  }
}
