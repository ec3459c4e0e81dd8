/*
 * Checks that pausing and restarting the MIDlet freezes the game behind a pause notice without
 * starting a second frame loop, and that the next key only resumes play.
 */
package com.valroto.rabbit;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

public class PauseTest {
    /**
     * Counts the live threads running GameCanvas.run, to catch a second loop started on resume.
     */
    static int loops() {
        int n = 0;
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            n += Arrays.toString(stack).contains("unnamed.GameCanvas.run") ? 1 : 0;
        }
        return n;
    }

    @Test
    public void pauseStopsTheGameUntilAKeyOnlyResumesIt() throws Exception {
        Phone.start("memory");
        Phone.key('5');
        Phone.fill(1);
        MIDletAccess midlet = MIDletBridge.getMIDletAccess();
        midlet.pauseApp();
        midlet.startApp();
        Thread.sleep(3000);
        // Rabbits stay up for 30 frames, about 2.4 s, so still being active after 3 s shows their
        // countdown stopped.
        assertTrue("units stay up", Phone.holes()[0].isActive());
        assertSame(GameMidlet.getCanvas(), Phone.display().getCurrent());
        assertEquals(1, loops());
        assertEquals(Collections.singletonList("暂停"), Phone.screen().texts);

        Phone.key('5');
        // The '5' only resumed play, so no carrot was thrown and the starting 20 remain.
        assertEquals(20, Phone.scene().getAmmo());
        assertTrue(Phone.screen().texts.isEmpty());
    }
}
