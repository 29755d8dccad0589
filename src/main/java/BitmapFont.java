import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Game text, drawn with a MIDP system font. A .fnt file names that font in one line, "size style colour":
 * the Font size and style constants, then the colour (hex) of the text where there is no palette.
 * A palette row holds the colour of the letters, then that of a one-pixel border around them.
 */
public final class BitmapFont {
    private final Font font;
    private final int color;
    private final int[][] palette;
    private int row;

    private BitmapFont(Font font, int color, int[][] palette) {
        this.font = font;
        this.color = color;
        this.palette = palette;
    }

    /** Reads a .fnt resource; palette may be null. */
    public static BitmapFont load(String path, int[][] palette) throws IOException {
        InputStream in = BitmapFont.class.getResourceAsStream(path);
        if (in == null) {
            throw new IOException(path);
        }
        StringBuffer text = new StringBuffer();
        // Each byte becomes one char, so the file is read as single-byte text.
        for (int c = in.read(); c != -1; c = in.read()) {
            text.append((char) c);
        }
        in.close();
        // trim drops a trailing newline, which the hex parse of the last field would reject.
        String line = text.toString().trim();
        int first = line.indexOf(' ');
        int last = line.lastIndexOf(' ');
        // The fields are read as size, style, colour, while Font.getFont takes face, style, size.
        // For "16 1 ff0000" this gives size 16 (SIZE_LARGE), style 1 (STYLE_BOLD) and colour
        // 0xff0000.
        Font font = Font.getFont(Font.FACE_SYSTEM, Integer.parseInt(line.substring(first + 1, last)), Integer.parseInt(line.substring(0, first)));
        return new BitmapFont(font, Integer.parseInt(line.substring(last + 1), 16), palette);
    }

    /** Picks the palette row. */
    public final void setPalette(int row) {
        this.row = row;
    }

    public final void drawString(Graphics g, String text, int x, int y, int anchor) {
        drawString(g, text, x, y, anchor, 0);
    }

    /** Draws the text placed by its anchor, with spacing extra pixels between the letters. */
    public final void drawString(Graphics g, String text, int x, int y, int anchor, int spacing) {
        // Spacing is added only between letters, in length - 1 gaps. Five letters with spacing 2
        // add 8 pixels.
        int width = font.stringWidth(text) + spacing * (text.length() - 1);
        // The anchor is applied here, since drawLetters always draws at TOP | LEFT.
        if ((anchor & Graphics.HCENTER) != 0) {
            x -= width / 2;
        } else if ((anchor & Graphics.RIGHT) != 0) {
            x -= width;
        }
        if ((anchor & Graphics.VCENTER) != 0) {
            y -= font.getHeight() / 2;
        } else if ((anchor & Graphics.BOTTOM) != 0) {
            y -= font.getHeight();
        }
        int oldColor = g.getColor();
        g.setFont(font);
        if (palette == null) {
            g.setColor(color);
        } else {
            g.setColor(palette[row][1]);
            // Draws the border by repeating the text in the border colour at all eight one-pixel
            // offsets. The letters are drawn last so they sit on top, making nine passes in all.
            for (int dx = -1; dx <= 1; dx++) {
                for (int dy = -1; dy <= 1; dy++) {
                    if (dx != 0 || dy != 0) {
                        drawLetters(g, text, x + dx, y + dy, spacing);
                    }
                }
            }
            g.setColor(palette[row][0]);
        }
        drawLetters(g, text, x, y, spacing);
        // Only the colour is put back. The Graphics keeps this font.
        g.setColor(oldColor);
    }

    private void drawLetters(Graphics g, String text, int x, int y, int spacing) {
        for (int i = 0; i < text.length(); i++) {
            g.drawChar(text.charAt(i), x, y, Graphics.TOP | Graphics.LEFT);
            x += font.charWidth(text.charAt(i)) + spacing;
        }
    }
}
