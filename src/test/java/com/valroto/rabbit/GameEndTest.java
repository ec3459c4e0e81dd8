/*
 * Checks both ends of a game, game over and all clear. One emulator serves both tests, and each
 * test returns to the main menu so the next can start a game with '5'.
 */
package com.valroto.rabbit;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

public class GameEndTest {
    @BeforeClass
    public static void start() throws Exception {
        Phone.start("memory");
    }

    /** Ends a game started from the main menu with one throw, then returns to the menu. */
    static void endWith(String title, String score) throws Exception {
        Phone.key('5');
        assertEquals(Arrays.asList(title, score), Phone.screen().texts);
        Phone.key(Phone.FIRE);
        assertEquals("开始游戏", Phone.screen().texts.get(0));
    }

    @Test
    public void theLastCarrotMissedEndsTheGameAndTheBestScoreStays() throws Exception {
        Phone.key('5');
        GameScene scene = Phone.scene();
        Phone.set(scene, "ammo", 1);
        Phone.set(scene, "score", 900);
        // With every hole empty, the last carrot is a miss.
        Phone.fill(0);
        endWith("游戏结束", "得分：900");
        assertTrue(SaveData.load().getSummary().endsWith("最高记录：900"));
        assertFalse(SaveData.load().hasSave());
        assertTrue(SaveData.load().saveGameOver(900));
    }

    @Test
    public void clearingTheLastLevelClearsAll() throws Exception {
        Phone.key('5');
        GameScene scene = Phone.scene();
        // The cast is needed because reflection won't narrow an Integer into the byte field; 7 is
        // the last of the eight levels, and its target is 25.
        Phone.set(scene, "level", (byte) 7);
        Phone.set(scene, "kills", 24);
        Phone.fill(1);
        endWith("全部通关", "得分：420");
    }
}
