/*
 * One external pay channel on the order-pay screen, read from the pay-init reply's payChannels:
 * its type code (e.g. "alipay"), display name, tip line and whether the server preselects it.
 */
package unnamed;

public final class OrderPayChannel {
    public String type = "";
    public String name = "";
    public String tip = "";
    public boolean selected;
}
