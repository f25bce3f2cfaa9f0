/*
 * One row of LivingFeeCategoryActivity.CATEGORIES: a category code, the string resource of its
 * label, the two ends of the stat card gradient and the accent colour of the records list.
 */
package unnamed;

public final class LivingFeeCategory {
    public final String code;
    public final int labelRes;
    public final int startColor;
    public final int endColor;
    public final int accentColor;

    public LivingFeeCategory(String code, int labelRes, int startColor, int endColor, int accentColor) {
        this.code = code;
        this.labelRes = labelRes;
        this.startColor = startColor;
        this.endColor = endColor;
        this.accentColor = accentColor;
    }
}
