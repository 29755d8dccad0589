import javax.microedition.lcdui.Image;

/** An item the doll wears: its image, its draw offset from the doll and its points for the current level. */
public final class ClothingItem {
    /**
     * Not final, so release can clear it.
     */
    private Image image;
    private final int x;
    private final int y;
    private final int points;

    public ClothingItem(Image image, int x, int y, int points) {
        this.image = image;
        this.x = x;
        this.y = y;
        this.points = points;
    }

    public final Image getImage() {
        return image;
    }

    public final int getX() {
        return x;
    }

    public final int getY() {
        return y;
    }

    public final int getPoints() {
        return points;
    }

    /** Lets go of the image. */
    public final void release() {
        // After this, getImage returns null. The offset and points stay.
        image = null;
    }
}
