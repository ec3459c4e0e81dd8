/*
 * Checks that the help and about texts are shown wrapped, and that closing them leaves the
 * main-menu selection where it was.
 */
package com.valroto.rabbit;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Font;

import org.junit.Test;

import unnamed.GameConfig;

public class HelpTest {
    static void assertWrapped(String text) {
        Phone.Screen s = Phone.screen();
        Font font = GameConfig.getInstance().getFont();
        boolean wide = false;
        for (String line : text.split("\n")) {
            wide |= font.stringWidth(line) > 220;
        }
        // Wrapping may only split lines: the pieces must join back into the text without its
        // newlines, and none may be wider than the 220 px wrap width of a 240 px screen.
        assertEquals(text.replace("\n", ""), String.join("", s.texts));
        for (String line : s.texts) {
            assertTrue(line, font.stringWidth(line) <= 220);
        }
        // Whether a line is too wide depends on the machine's fonts.
        assertEquals("a long line wraps", wide, s.texts.size() > text.trim().split("\n").length);
    }

    @Test
    public void helpAndAboutShowTheirTextsWrappedAndGoBack() throws Exception {
        Phone.start("memory");
        GameConfig config = GameConfig.getInstance();
        // Without a save, index 2 of the main menu is "游戏帮助".
        Phone.keys('8', '8', '5');
        assertWrapped(config.getHelpText());
        Phone.key('5');
        assertEquals("游戏帮助", Phone.screen().selected);
        Phone.keys('8', '5');
        assertWrapped(config.getAboutText());
        Phone.key(Phone.SOFT_RIGHT);
        assertEquals("关于游戏", Phone.screen().selected);
    }
}
