/*
 * Draws integers as glyphs cut from one strip image: drawNumber turns the number into an array of
 * digits, and drawDigits places one equal-width cell per digit through Util.drawRegion.
 */
package com.valroto.rabbit;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.Util;

/**
 * 用数字图画数字。图片是 11 个等宽的字：0-9，第 10 个是符号。
 */
public final class NumberPainter {
    
    public static void drawNumber(Graphics g, int number, Image image, int x, int y, int anchor) {
        String text = String.valueOf(number);
        int[] digits = new int[text.length()];
        for (int i = 0; i < digits.length; i++) {
            digits[i] = text.charAt(i) - '0';
        }
        drawDigits(g, digits, image, x, y, anchor);
    }
    
    /**
     * anchor: 0 or LEFT puts x on the left edge, RIGHT on the right edge, HCENTER in the middle.
     */
    public static void drawDigits(Graphics g, int[] digits, Image image, int x, int y, int anchor) {
        // Each cell is an eleventh of the strip. For a 110 px strip, 3 digits anchored RIGHT at x
        // = 100 start at 70, and with HCENTER they start at 100 - 10 * 3 / 2 = 85.
        int width = image.getWidth() / 11;
        int height = image.getHeight();
        if ((anchor & Graphics.RIGHT) != 0) {
            x -= width * digits.length;
        } else if ((anchor & Graphics.HCENTER) != 0) {
            x -= width * digits.length / 2;
        }
        for (int i = 0; i < digits.length; i++) {
            Util.drawRegion(g, image, digits[i] * width, 0, width, height, Sprite.TRANS_NONE, x + i * width, y, Graphics.TOP | Graphics.LEFT);
        }
    }
}
