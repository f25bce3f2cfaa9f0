/*
 * One goods line of a sub-order on the order-pay screen: name, image URL, unit price and quantity.
 */
package unnamed;

public final class OrderPayGoods {
    public String name = "";
    public String image = "";
    public double price;
    public int quantity = 1;
}
