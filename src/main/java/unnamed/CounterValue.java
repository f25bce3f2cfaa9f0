/*
 * Serializable mutable int box whose text form is its plain decimal value.
 */
package unnamed;

import java.io.Serializable;

public final class CounterValue implements Serializable {
    public int value;

    @Override
    public final String toString() {
        return String.valueOf(this.value);
    }
}
