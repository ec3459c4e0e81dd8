/*
 * Enters the game with '5', sets the target with Phone.fill before each throw, and checks score,
 * carrots, lives and screen images.
 */
package com.valroto.rabbit;

import static org.junit.Assert.*;

import org.junit.Test;

public class ThrowTest {
    @Test
    public void hitsScoreItemsActMissesCostALifeAndIdlingCostsACarrot() throws Exception {
        Phone.start("memory");
        Phone.key('5');
        GameScene scene = Phone.scene();

        // Fill 1 scores 40 and costs one carrot, leaving 19.
        Phone.fill(1);
        Phone.key(Phone.FIRE);
        assertEquals(40, scene.getScore());
        assertEquals(19, scene.getAmmo());
        assertEquals("1,10,1,0", Phone.screen().digits("/tzm.png"));

        // Fill 4 raises carrots from 19 to 22 despite the throw.
        Phone.fill(4);
        Phone.key('5');
        assertEquals(22, scene.getAmmo());
        // Fill 8 adds 400 to the score.
        Phone.fill(8);
        Phone.key('5');
        assertEquals(440, scene.getScore());
        // Fill 2 freezes the scene.
        Phone.fill(2);
        Phone.key('5');
        assertTrue(GameScene.frozen);
        assertTrue(Phone.screen().shows("/bings.png"));

        // A miss drops lives to 4 and carrots from 22 to 19.
        Phone.fill(0);
        Phone.key('5');
        assertEquals(4, Phone.get(scene, "lives"));
        assertEquals(19, scene.getAmmo());
        Phone.Screen s = Phone.screen();
        assertTrue(s.shows("/miss.png"));
        assertEquals("118,94", s.digits("/life.png"));

        // Polls up to 1.5 s (30 × 50 ms) for the idle timeout to take one carrot.
        Phone.set(scene, "timeoutTimer", 1);
        for (int i = 0; i < 30 && scene.getAmmo() == 19; i++) {
            Thread.sleep(50);
        }
        assertEquals(18, scene.getAmmo());
        assertTrue(Phone.screen().shows("/outime.png"));
    }
}
