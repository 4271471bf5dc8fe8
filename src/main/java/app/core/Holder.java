/*
 * Abstract base holding an Owner reference and a position starting at zero.
 */
package app.core;

public abstract class Holder {
    public int position = 0;
    private Owner owner;

    public Holder(Owner owner) {
        this.owner = owner;
    }
}
