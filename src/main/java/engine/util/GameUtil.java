/*
 * Static helpers: reading fields of the bracketed record format, loading a whole resource or an
 * image from part of one, and drawing text with a one-pixel shadow.
 */
package engine.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameUtil {
    // The n-th (from 1) bracketed field of "[a][b][c]", or "" when there is none.
    public static String getField(String s, int n) {
        int start = -1;
        for (int i = 0; i < n; i++) {
            // Each pass finds the next '[', so after n passes `start` is at the n-th one. For
            // example, with "[bar][900000]" and n = 2, `start` is 5 and the ']' is at 12, which
            // gives "900000".
            start = s.indexOf('[', start + 1);
            if (start < 0) {
                return "";
            }
        }
        int end = s.indexOf(']', start);
        return (end < 0) ? "" : s.substring(start + 1, end);
    }

    // The image that starts at that byte offset of a resource.
    public static Image loadImage(String path, long offset) throws IOException {
        byte[] data = readResource(path);
        // The image is decoded from `offset` to the end of the resource's bytes.
        return Image.createImage(data, (int) offset, data.length - (int) offset);
    }

    static byte[] readResource(String path) throws IOException {
        InputStream in = GameUtil.class.getResourceAsStream(path);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        // Reads 1 KB at a time until `read` gives 0 or -1 at the end of the stream.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    public static void drawShadowedString(Graphics g, String text, int x, int y, int anchor,
            int color, int shadowColor) {
        // The shadow is drawn first, one pixel down and right, so the text covers it.
        g.setColor(shadowColor);
        g.drawString(text, x + 1, y + 1, anchor);
        g.setColor(color);
        g.drawString(text, x, y, anchor);
    }
}
