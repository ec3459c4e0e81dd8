/*
 * Checks that the exit entry of the main menu ends the MIDlet.
 */
package com.valroto.rabbit;

import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
    @Test
    public void theLastMenuItemEndsTheMidlet() throws Exception {
        Phone.start("memory");
        // Without a save the menu has five items, so UP from 0 wraps to index 4, the exit entry.
        Phone.keys(Phone.UP, Phone.FIRE);
        assertFalse(MIDletBridge.getCurrentMIDlet() instanceof GameMidlet);
    }
}
