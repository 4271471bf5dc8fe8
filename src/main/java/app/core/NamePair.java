package app.core;

import java.io.Serializable;

/**
 * A simple pair of a name (a String) and its associated value (a String).
 */

public final class NamePair implements Serializable {
    /**
     * Both fields are public and unchecked, so either may be null.
     */
    public String name;
    public String value;
}
