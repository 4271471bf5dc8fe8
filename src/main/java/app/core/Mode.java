/*
 * Enum with no constants whose copyCodes hands out a fresh clone of the fixed code table.
 */
package app.core;

public enum Mode {
    ;

    private static final int[] CODES = { 1, 2, 3, 4 };

    public static int[] copyCodes() {
        return CODES.clone();
    }
}
