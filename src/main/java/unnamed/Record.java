/*
 * Mutable holder for a title, a subtitle, a price and a list of tags.
 */
package unnamed;

import java.util.ArrayList;

public final class Record {
    public final ArrayList tags = new ArrayList<>();
    public String title;
    public String subtitle;
    public double price;
}
