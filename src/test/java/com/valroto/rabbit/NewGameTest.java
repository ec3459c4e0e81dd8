/*
 * Checks that "开始游戏" discards an existing save and starts level 0, and that the scene updates
 * about once a second.
 */
package com.valroto.rabbit;

import static org.junit.Assert.*;

import org.junit.Test;

import unnamed.Unit;

public class NewGameTest {
    @Test
    public void startsLevelZeroFromAResetSaveAndUpdatesOnceASecond() throws Exception {
        Phone.start("memory");
        assertTrue(SaveData.load().saveProgress(3, 7, 500));
        Phone.key('5');
        assertFalse(SaveData.load().hasSave());
        GameScene scene = Phone.scene();
        assertEquals(0, scene.getLevel());
        Phone.Screen s = Phone.screen();
        assertEquals("0", s.digits("/score.png"));
        assertEquals("10,2,0", s.digits("/numlb.png"));
        assertEquals("118,118", s.digits("/life.png"));
        assertEquals("0,10,1,0", s.digits("/tzm.png"));
        assertTrue(s.texts.isEmpty());

        Thread.sleep(2500);
        int units = 0;
        for (Unit u : Phone.holes()) {
            units += u == null ? 0 : 1;
        }
        // At an 80 ms frame delay an update comes every 12 frames, a little under a second, so 2.5
        // s should show one to three units.
        assertTrue("one unit a second, saw " + units, units >= 1 && units <= 3);
    }
}
