/*
 * Mutable item record holding a title, subtitle, image URL, three prices, a stock count and an
 * enabled flag.
 */
package unnamed;

public final class ItemRecord2 {

    public double costPrice;

    public String title;

    public String subtitle;

    public String imageUrl;

    public double marketPrice;

    public boolean enabled;

    public double price;

    public int stock;

    public ItemRecord2() {}
}
