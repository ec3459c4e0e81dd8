/*
 * Checks that hitting the tenth rabbit of level 0 clears the level and saves level, carrots and
 * score, and that '5' on the result screen starts level 1 with those values.
 */
package com.valroto.rabbit;

import static org.junit.Assert.*;

import org.junit.Test;

public class LevelTest {
    @Test
    public void theTargetClearsTheLevelAndFiveStartsTheNextWithWhatCarriesOver() throws Exception {
        Phone.start("memory");
        Phone.key('5');
        GameScene scene = Phone.scene();
        // Nine kills plus the rabbit hit by the next throw reach level 0's target of 10.
        Phone.set(scene, "kills", 9);
        Phone.fill(1);
        Phone.key('5');
        // 40 for the rabbit, 20 for each of the 19 carrots left; 20 carrots more
        assertTrue(Phone.screen().texts.contains("过关"));
        assertEquals(1, SaveData.load().getLevel());
        assertEquals(39, SaveData.load().getAmmo());
        assertEquals(420, SaveData.load().getScore());

        Phone.key('5');
        assertEquals(GameScene.STATE_PLAYING, scene.getState());
        assertEquals(1, scene.getLevel());
        assertEquals(39, scene.getAmmo());
        assertEquals(420, scene.getScore());
        Phone.Screen s = Phone.screen();
        assertEquals("0,10,1,2", s.digits("/tzm.png"));
        assertTrue(s.texts.isEmpty());
    }
}
