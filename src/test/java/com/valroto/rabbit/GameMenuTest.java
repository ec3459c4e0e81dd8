/*
 * Walks through the in-game menu: it opens over a scene that stops updating, resumes play, shows
 * help and returns from it, and leads back to the main menu.
 */
package com.valroto.rabbit;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

import unnamed.GameConfig;
import unnamed.Unit;

public class GameMenuTest {
    @Test
    public void theLeftSoftKeyOpensTheGameMenuOverThePausedScene() throws Exception {
        Phone.start("memory");
        Phone.keys('5', Phone.SOFT_LEFT);
        Thread.sleep(1500);
        // After 1.5 s no unit has appeared, because update() skips the scene whenever the play
        // screen isn't showing.
        assertEquals(Arrays.asList(new Unit[5]), Arrays.asList(Phone.holes()));
        Phone.Screen s = Phone.screen();
        assertEquals(Arrays.asList("继续游戏", "游戏帮助", "返回主菜单"), s.texts);
        assertTrue(s.shows("/fbg.png"));

        Phone.key('5');
        assertTrue(Phone.screen().texts.isEmpty());
        Phone.keys(Phone.SOFT_LEFT, '8', '5');
        assertEquals(GameConfig.getInstance().getHelpText().substring(0, 5), Phone.screen().texts.get(0));
        // Back from help, the selection is still on help, so '8' moves it to "返回主菜单".
        Phone.keys('5', '8', '5');
        assertEquals("开始游戏", Phone.screen().texts.get(0));

        Phone.keys('5', Phone.SOFT_RIGHT);
        assertEquals("开始游戏", Phone.screen().texts.get(0));
    }
}
