/*
 * Moves the menu selection down once with '8', confirms with '5', and expects the saved record
 * summary on screen.
 */
package com.valroto.rabbit;

import static org.junit.Assert.*;

import org.junit.Test;

public class RecordTest {
    @Test
    public void theRecordScreenShowsTheSummary() throws Exception {
        Phone.start("memory");
        Phone.keys('8', '5');
        assertEquals(SaveData.load().getSummary(), Phone.screen().text());
    }
}
