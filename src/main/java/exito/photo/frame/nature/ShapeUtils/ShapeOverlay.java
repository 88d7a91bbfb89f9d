package exito.photo.frame.nature.ShapeUtils;

/**
 * A text pattern: the drawable tiled inside the glyphs.
 */
public class ShapeOverlay
{
    private final int drawableId;

    public ShapeOverlay(int drawableId)
    {
        this.drawableId = drawableId;
    }

    public int getDrawableId()
    {
        return drawableId;
    }
}
