/*
 * Checks that the 240x320 canvas shows the five-entry main menu with the first entry selected and
 * no HUD, then moves the selection with keys.
 */
package com.valroto.rabbit;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class StartTest {
    @Test
    public void showsTheMainMenuAndMovesItsSelection() throws Exception {
        Phone.start("memory");
        assertEquals(240, GameMidlet.getCanvas().getWidth());
        assertEquals(320, GameMidlet.getCanvas().getHeight());
        Phone.Screen s = Phone.screen();
        assertEquals(Arrays.asList("开始游戏", "游戏记录", "游戏帮助", "关于游戏", "退出游戏"), s.texts);
        assertEquals("开始游戏", s.selected);
        assertTrue(s.shows("/map/screen0.png"));
        assertFalse("no HUD in the menu", s.shows("/fbg.png"));

        // '8' and DOWN each step down once, landing two entries below the first.
        Phone.keys('8', Phone.DOWN);
        assertEquals("游戏帮助", Phone.screen().selected);
        // Three steps up from the third entry wrap round to the last.
        Phone.keys('2', Phone.UP, Phone.UP);
        assertEquals("退出游戏", Phone.screen().selected);
        // a second press within keyDelay is dropped
        Phone.display().keyPressed('8');
        Phone.display().keyPressed('8');
        // The one accepted step down from the last entry wraps to the first.
        Thread.sleep(300);
        assertEquals("开始游戏", Phone.screen().selected);
    }
}
