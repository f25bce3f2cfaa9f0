/*
 * Declares one setter that hands a shape appearance model to a component.
 */
package unnamed;

/**
 * Implemented by components whose shape appearance model can be set.
 */
public interface ShapeAppearanceTarget  {
  void setShapeAppearanceModel(com.google.android.material.shape.ShapeAppearanceModel shapeAppearanceModel);
}
