/*
 * Starts the game on an empty in-memory store. It checks that the intro ends without an uncaught
 * exception on any thread, lets go of its picture and first-start flag, and leaves the defaults
 * for names, records and options.
 */
package Elvetec.Basket;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Vector;

import org.junit.Test;

public class StartTest {

    @Test
    public void introGivesWayToTheMenuWithDefaultsFromAnEmptyStore() throws Exception {
        List<Throwable> thrown = new Vector<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown.add(e));
        Phone.start();
        // Gives the intro's timer thread time to finish, so a late exception is still collected.
        Thread.sleep(100);
        assertEquals("the intro's timer ends cleanly", "[]", thrown.toString());
        // the intro's last screen let go of its picture and of the first start's flag
        assertNull(GameCanvas.introSprite);
        assertEquals(0, MainClass.instance.introPending);
        MainClass game = MainClass.instance;
        assertArrayEquals(new String[] { "Jugador 1", "Jugador 2", "Jugador 3", "Jugador 4" }, game.playerNames);
        assertArrayEquals(new int[] { 20, 30, 99, 0, 70 }, game.roundRecords);
        // Row 3 is the four-player average: 15.00 points, stored as 1500.
        assertArrayEquals(new int[] { 1500, 30, 99, 0, 5000 }, game.averageRecords[3]);
        assertEquals("Pau Gasol", game.tripleRecordNames[4]);
        assertEquals(0, game.mode);
        assertEquals(0, game.playerCountIdx);
        assertTrue(game.soundOn && game.vibrationOn);
    }
}
