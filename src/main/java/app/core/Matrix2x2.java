/*
 * Stores a 2x2 float matrix as two column vectors. The helpers zero it, invert it into another
 * matrix, multiply a vector by it and set a uniform diagonal scale. Results go into objects the
 * caller supplies instead of new ones. Equality and hashing follow the two columns.
 */
package app.core;

import java.io.Serializable;

public class Matrix2x2 implements Serializable {
    public final Vector22 column0;
    public final Vector22 column1;

    @Override
    public Object clone() {
        // The private constructor copies each column into a new Vector22, so the clone does not
        // share state with this matrix.
        return new Matrix2x2(this.column0, this.column1);
    }

    @Override
    public String toString() {
        String str = "[" + this.column0.x + "," + this.column1.x + "]\n";
        return String.valueOf(str) + "[" + this.column0.y + "," + this.column1.y + "]";
    }

    public Matrix2x2() {
        this.column0 = new Vector22();
        this.column1 = new Vector22();
    }

    private Matrix2x2(Vector22 c1, Vector22 c2) {
        this.column0 = new Vector22(c1.x, c1.y);
        this.column1 = new Vector22(c2.x, c2.y);
    }

    /**
     * The byte argument is not read. The result is diag(1, -1), which flips the sign of y.
     */
    public Matrix2x2(byte i) {
        this.column0 = new Vector22(1.0f, 0.0f);
        this.column1 = new Vector22(0.0f, -1.0f);
    }

    public final void setZero() {
        this.column0.x = 0.0f;
        this.column1.x = 0.0f;
        this.column0.y = 0.0f;
        this.column1.y = 0.0f;
    }

    public final void invertInto(Matrix2x2 B) {
        float a = this.column0.x;
        float b = this.column1.x;
        float c = this.column0.y;
        float d = this.column1.y;
        // Holds the reciprocal of the determinant. For [[2,0],[0,4]] it is 1/8, giving B =
        // [[0.5,0],[0,0.25]]. A singular matrix produces infinity or NaN, with no exception. All
        // four entries are read first, so B may be this matrix.
        float det = 1.0f / ((a * d) - (b * c));
        B.column0.x = d * det;
        B.column1.x = (-det) * b;
        B.column0.y = (-det) * c;
        B.column1.y = a * det;
    }

    public final void transform(Vector22 v, Vector22 result) {
        // y is kept in a local before result.x is written, so result may be the same object as v.
        float y = (this.column0.y * v.x) + (this.column1.y * v.y);
        result.x = (this.column0.x * v.x) + (this.column1.x * v.y);
        result.y = y;
    }

    public static final void transformTo(Matrix2x2 M, Vector22 v, Vector22 result) {
        // result.x is written before v.y is read, so v and result must differ. The assert only
        // runs when assertions are enabled.
        assert v != result;
        result.x = (M.column0.x * v.x) + (M.column1.x * v.y);
        result.y = (M.column0.y * v.x) + (M.column1.y * v.y);
    }

    /**
     * Sets only the diagonal. The off-diagonal entries keep their previous values.
     */
    public static final void setScale(float x, Matrix2x2 result) {
        result.column0.x = x;
        result.column1.y = x;
    }

    @Override
    public int hashCode() {
        return ((this.column0.hashCode() + 31) * 31) + this.column1.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        Matrix2x2 other = (Matrix2x2) obj;
        if (!this.column0.equals(other.column0)) {
            return false;
        }
        if (!this.column1.equals(other.column1)) {
            return false;
        }
        return true;
    }
}
