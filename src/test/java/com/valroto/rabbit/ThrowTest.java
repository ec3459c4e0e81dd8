package com.valroto.rabbit;

import static org.junit.Assert.*;

import org.junit.Test;

import unnamed.Item;
import unnamed.Rabbit;
import unnamed.Unit;

public class ThrowTest {
    static void fill(int type) throws Exception {
        Unit[] holes = Phone.holes();
        for (int i = 0; i < holes.length; i++) {
            holes[i] = type == 0 ? null : type == 1 ? new Rabbit(i) : new Item((byte) type, i);
        }
    }

    @Test
    public void hitsScoreItemsActMissesCostALifeAndIdlingCostsACarrot() throws Exception {
        Phone.start("memory");
        Phone.key('5');
        GameScene scene = Phone.scene();

        fill(1);
        Phone.key(Phone.FIRE);
        assertEquals(40, scene.getScore());
        assertEquals(19, scene.getAmmo());
        assertEquals("1,10,1,0", Phone.screen().digits("/tzm.png"));

        fill(4);
        Phone.key('5');
        assertEquals(22, scene.getAmmo());
        fill(8);
        Phone.key('5');
        assertEquals(440, scene.getScore());
        fill(2);
        Phone.key('5');
        assertTrue(GameScene.frozen);
        assertTrue(Phone.screen().shows("/bings.png"));

        fill(0);
        Phone.key('5');
        assertEquals(4, Phone.get(scene, "lives"));
        assertEquals(19, scene.getAmmo());
        Phone.Screen s = Phone.screen();
        assertTrue(s.shows("/miss.png"));
        assertEquals("118,94", s.digits("/life.png"));

        Phone.set(scene, "bonusTimer", 1);
        for (int i = 0; i < 30 && scene.getAmmo() == 19; i++) {
            Thread.sleep(50);
        }
        assertEquals(18, scene.getAmmo());
        assertTrue(Phone.screen().shows("/outime.png"));
    }
}
