/*
 * The drawable a DrawableConstantState hands out (unidentified; nothing calls a member of its own).
 */
package unnamed;

public abstract class DrawableState extends android.graphics.drawable.Drawable {
}
