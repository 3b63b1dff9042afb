/*
 * Adds four public float fields to b4.e_2 and no behaviour of its own; callers set and read them
 * directly.
 */
package app.bottombar;

public final class CradleShapeState extends b4.e_2 implements Cloneable {
    public float fabCradleMargin;
    public float fabCradleRoundedCornerRadius;
    public float cradleVerticalOffset;
    public float cradleHorizontalOffset;
}
