/*
 * Key made of three Key slots, compared and hashed slot by slot with null-safe checks, so it can
 * serve as a map key and be serialized. Two keys are equal only when they are the same class and
 * all three slots are equal. The hash mixes the same three slots, keeping equals and hashCode
 * consistent.
 */
package app.core;

import java.io.Serializable;

public final class ThreeSlotKey implements Serializable 
{
  private Key first = new Key();
  private Key second = new Key();
  private Key third = new Key();

  public final int hashCode()
  {
    int i;
    if (this.first == null)
      i = 0;
    else
      i = this.first.hashCode();
    // Adding 31 matches starting from 1 in the usual 31-multiplier scheme: ((31 + h1) * 31 + h2) *
    // 31 + h3, so three null slots hash to 29791.
    i += 31;
    return (i * 31 + (this.second == null ? 0 : this.second.hashCode())) * 31 + (this.third == null ? 0 : this.third.hashCode());
  }

  public final boolean equals(Object obj)
  {
    boolean bool = true;

    if (this == obj)
    {
      bool = true;

      return bool;
    }

    if (obj == null)
    {
      bool = false;

      return bool;
    }

    if (getClass() != obj.getClass())
    {
      bool = false;

      return bool;
    }

    ThreeSlotKey other = (ThreeSlotKey)obj;

    if (this.first == null)
    {
      if (other.first != null)
      {
        bool = false;

        return bool;
      }
    }
    else if (!this.first.equals(other.first))
    {
      bool = false;

      return bool;
    }

    if (this.second == null)
    {
      if (other.second != null)
      {
        bool = false;

        return bool;
      }
    }
    else if (!this.second.equals(other.second))
    {
      bool = false;
      
      return bool;
    }

    if (this.third == null)
    {
      if (other.third != null)
      {
        bool = false;

        return bool;
      }
    }
    else if (!this.third.equals(other.third))
    {
      bool = false;
      
      return bool;
    }

    return bool;
  }
}
