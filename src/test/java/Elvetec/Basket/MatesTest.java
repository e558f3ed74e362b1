/*
 * Plays dunk contests end to end on the headless phone. play picks Mates under Concurso and starts
 * a game. round stops each cursor of three dunks with key 5 or lets it run out. value recomputes a
 * dunk's worth from the GameCanvas fields and GameData.aimScores. The tests check the dropped
 * worst dunk, the elimination of the lowest player, and the records read back after a restart.
 */
package Elvetec.Basket;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;

import org.junit.Test;

public class MatesTest {
    static final boolean[] ALL = { true, true, true };
    static final boolean[] FIRST = { true, false, false };
    static final boolean[] NONE = { false, false, false };

    /** Starts a dunk contest for that many players. */
    static void play(int players) throws Exception {
        Phone.start();
        ((ChoiceGroup) ((Form) Phone.open(1)).get(0)).setSelectedIndex(1, true);
        // The line above picks index 1, Mates, in the Concurso form; OK saves it and returns to
        // the main menu.
        Phone.command(Command.OK);
        Phone.waitFor("the main menu", () -> Phone.current() instanceof MainMenu);
        Phone.play(players);
    }

    /** Each dunk's value by its three stops, and the ball's x when the value is given. */
    static int[] values = new int[3];
    static int[] ballX = new int[3];

    /** Plays a round of three dunks: a cursor is stopped on its target with key 5, or runs out. */
    static void round(boolean[]... aims) {
        Phone.waitState(1);
        // Each dunk brings a new dunkCursorWait array, so the reference held here tells the next
        // dunk's cursors from the last one's.
        byte[] before = GameCanvas.dunkCursorWait;
        Phone.press(53);
        for (int dunk = 0; dunk < 3; dunk++) {
            byte[] previous = before;
            Phone.waitFor("the dunk's cursors", () -> GameCanvas.dunkCursorWait != previous && Phone.game("state") == 2);
            before = GameCanvas.dunkCursorWait;
            for (int k = 0; k < 3; k++) {
                int cursor = k;
                if (aims[dunk][k]) {
                    // Waits until the cursor is running (wait 0) with its x no more than one above
                    // its best x, then stops it.
                    Phone.waitFor("cursor " + k + " on target", () -> GameCanvas.dunkCursorWait[cursor] == 0
                            && GameCanvas.dunkCursorX[cursor] - GameCanvas.dunkBestX[cursor] <= 1);
                    Phone.press(53);
                }
                // Waits for 127, which marks a stopped cursor, whether key 5 stopped it or it ran
                // out.
                Phone.waitFor("cursor " + k + " stopped", () -> GameCanvas.dunkCursorWait[cursor] == 127);
            }
            values[dunk] = value();
            int shotIdx = dunk;
            Phone.waitFor("the dunk's value", () -> GameCanvas.shots[GameCanvas.currentPlayer][shotIdx] != 0);
            // worldX is read when the value appears: 0 for a made dunk and greater for a miss, as
            // the second test checks.
            ballX[dunk] = GameCanvas.worldX;
        }
        Phone.waitState(3);
    }

    /** The value the three stops give: aimScores by distance to the sweet spot, a missed dunk below 36. */
    static int value() {
        int sum = 0;
        for (int k = 0; k < 3; k++) {
            // A cursor within 2 of its spot uses column 0, so 17 + 17 + 16 gives 50 at best;
            // within column 1 it is 15 + 15 + 14 = 44.
            sum += GameData.aimScores[k][Math.abs(GameCanvas.dunkCursorX[k] - GameCanvas.dunkBestX[k]) / 3];
        }
        // A sum below 36 counts as a miss, worth 30.
        return sum < 36 ? 30 : sum;
    }

    @Test
    public void onePlayerReachesTheMinimumThreeTimesAndIsChampionWithTheRecords() throws Exception {
        play(1);
        int best = 0;
        for (int round = 1; round <= 3; round++) {
            round(ALL, ALL, ALL);
            // Three dunks on target are each worth at least 44, and with the worst dropped the two
            // kept give at least 88.
            assertTrue("dunks on target: " + GameCanvas.points[0], GameCanvas.points[0] >= 88);
            assertEquals("minimum reached", 0, GameCanvas.selectedIdx);
            best = Math.max(best, GameCanvas.points[0]);
            Phone.press(53);
        }
        Phone.waitState(6);
        int total = GameCanvas.totalDunkPoints[0];
        Phone.press(53);
        Phone.waitFor("the records", () -> Phone.current() instanceof MenuForm);
        // Restarting reads the store back, which the records screen wrote when it opened.
        Phone.restart();
        MainClass game = MainClass.instance;
        assertEquals(best, game.roundRecords[4]);
        assertEquals("Jugador 1", game.dunkRecordNames[4]);
        // The one-player average is kept times 100: the total over three rounds.
        assertEquals(total * 100 / 3, game.averageRecords[0][4]);
        assertEquals("Jugador 1", game.dunkRecordNames[0]);
    }

    @Test
    public void aDunksValueComesFromItsStopsAMissIsThirtyAndTheWorstIsDropped() throws Exception {
        play(1);
        round(ALL, FIRST, NONE);
        assertTrue("on target: " + values[0], values[0] >= 44);
        assertArrayEquals(new int[] { values[0], 30, 30 }, new int[] { GameCanvas.shots[0][0], GameCanvas.shots[0][1], GameCanvas.shots[0][2] });
        // a made dunk's ball goes down through the rim, a missed one bounces off to the side
        assertEquals(0, ballX[0]);
        assertTrue(ballX[1] > 0 && ballX[2] > 0);
        // Of the two equal misses, the one at index 1 is dropped.
        assertEquals(1, GameCanvas.droppedShot[0]);
        assertEquals(values[0] + 30, GameCanvas.points[0]);
    }

    @Test
    public void threePlayersPlayInTurnTheLowestIsEliminatedUntilTheWinner() throws Exception {
        play(3);
        Phone.waitState(7);
        byte[] start = GameCanvas.order.clone();
        Phone.press(53);
        // The first player scores at least 88. The second scores one good dunk plus 30, with a 30
        // dropped. The third scores 30 + 30 = 60 and is out.
        boolean[][][] turns = { { ALL, ALL, ALL }, { ALL, NONE, NONE }, { NONE, NONE, NONE } };
        for (int turn = 0; turn < 3; turn++) {
            round(turns[turn]);
            Phone.press(53);
        }
        Phone.waitState(1);
        // The two left go again, the lower scorer first.
        assertArrayEquals(new byte[] { start[1], start[0] }, new byte[] { GameCanvas.order[0], GameCanvas.order[1] });
        assertArrayEquals(new byte[] { 3, 3, 2 }, GameCanvas.playerState);
        assertEquals(60, GameCanvas.totalDunkPoints[start[2]]);
        round(NONE, NONE, NONE);
        Phone.press(53);
        round(ALL, ALL, ALL);
        Phone.press(53);
        Phone.waitState(6);
        assertEquals(start[0], GameCanvas.order[GameCanvas.selectedIdx]);
        int total = GameCanvas.totalDunkPoints[start[0]];
        assertTrue("two rounds of dunks on target: " + total, total >= 176);
        Phone.press(53);
        Phone.waitFor("the records", () -> Phone.current() instanceof MenuForm);
        Phone.restart();
        // The three-player average divides by the two rounds the winner played.
        assertEquals(total * 100 / 2, MainClass.instance.averageRecords[2][4]);
        assertEquals(MainClass.instance.playerNames[start[0]], MainClass.instance.dunkRecordNames[2]);
    }
}
