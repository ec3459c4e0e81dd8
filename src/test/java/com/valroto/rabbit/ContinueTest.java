/*
 * Checks that progress saved to the file record store survives a restart. A child JVM clears level
 * 0 and quits, then this JVM starts over on the same user.home and continues from the saved level.
 */
package com.valroto.rabbit;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ContinueTest {
    /** The first run, in a JVM of its own: clears level 0, then leaves by the right soft key twice. */
    public static void main(String[] args) throws Exception {
        Phone.start("file");
        Phone.key('5');
        Phone.set(Phone.scene(), "kills", 9);
        Phone.fill(1);
        // The first fire clears level 0 and the second starts level 1; then the right soft key
        // goes to the main menu and a second press exits, and exit code 0 means the MIDlet is
        // gone.
        Phone.keys('5', '5', Phone.SOFT_RIGHT, Phone.SOFT_RIGHT);
        System.exit(MIDletBridge.getCurrentMIDlet() instanceof GameMidlet ? 1 : 0);
    }

    @Test
    public void continuesTheSavedLevelAfterARestart() throws Exception {
        File home = Files.createTempDirectory("rabbit").toFile();
        Process first = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Djava.awt.headless=true",
                "-Duser.home=" + home, "-cp", System.getProperty("java.class.path"), getClass().getName()).inheritIO().start();
        assertEquals("the first run ends through GameMidlet.exit", 0, first.waitFor());

        System.setProperty("user.home", home.getPath());
        Phone.start("file");
        // The save makes the main menu six items long, so "继续游戏" is at index 1 and one '8' reaches
        // it.
        assertEquals("继续游戏", Phone.screen().texts.get(1));
        Phone.keys('8', '5');
        GameScene scene = Phone.scene();
        assertEquals(1, scene.getLevel());
        assertEquals(39, scene.getAmmo());
        assertEquals(420, scene.getScore());
        assertTrue(Phone.screen().texts.isEmpty());
    }
}
