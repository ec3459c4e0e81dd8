/*
 * Shared helpers: an image cache keyed by resource path, drawing wrappers, and one shared random
 * source.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 工具类：图片缓存、绘制、随机数
 */
public final class Util {
    public static final Font DEFAULT_FONT = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    
    /** 已加载的图片，按路径 */
    private static Hashtable images = new Hashtable();
    private static Random rnd = new Random();
    
    /**
     * Each path is loaded once and kept. A missing image gives null.
     */
    public static Image loadImage(String path) {
        // A failed load is logged and not cached, so the same path is tried again on the next call
        // and null is returned each time.
        Image image = (Image) images.get(path);
        if (image == null) {
            try {
                image = Image.createImage(path);
                images.put(path, image);
            } catch (Exception e) {
                Debug.error("loadImage " + path, e);
            }
        }
        return image;
    }
    
    public static void drawImage(Graphics g, Image image, int x, int y, int anchor) {
        g.drawImage(image, x, y, anchor);
    }
    
    public static void drawRegion(Graphics g, Image image, int x, int y, int width, int height, int transform, int xDest, int yDest, int anchor) {
        // Empty or negative regions are skipped; for example, a strip narrower than 11 px gives
        // NumberPainter a 0-wide cell and nothing is drawn.
        if (width > 0 && height > 0) {
            g.drawRegion(image, x, y, width, height, transform, xDest, yDest, anchor);
        }
    }
    
    /** min 到 max 之间的随机数，含两端 */
    public static int random(int min, int max) {
        // nextInt(max - min + 1) gives 0..max-min, so random(1, 5) yields 1 to 5; max must be at
        // least min, or nextInt throws IllegalArgumentException.
        return min + rnd.nextInt(max - min + 1);
    }
}
