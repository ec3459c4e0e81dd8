package com.valroto.rabbit;

import static org.junit.Assert.*;

import org.junit.Test;

import unnamed.GameConfig;

public class HelpTest {
    static void assertWrapped(String text) {
        Phone.Screen s = Phone.screen();
        assertEquals(text.replace("\n", ""), String.join("", s.texts));
        for (String line : s.texts) {
            assertTrue(line, GameConfig.getInstance().getFont().stringWidth(line) <= 220);
        }
        assertTrue("a long line wraps", s.texts.size() > text.trim().split("\n").length);
    }

    @Test
    public void helpAndAboutShowTheirTextsWrappedAndGoBack() throws Exception {
        Phone.start("memory");
        GameConfig config = GameConfig.getInstance();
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
