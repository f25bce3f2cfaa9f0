/*
 * One living-fee category from /api/site/fee-categories, as the living-fee grid draws it: the
 * category code, its display name, an icon text or URL and the two icon colours.
 */
package unnamed;

public final class FeeCategory {
    public String code = "";
    public String name = "";
    public String icon = "";
    public int iconColor;
    public int iconTextColor;
}
