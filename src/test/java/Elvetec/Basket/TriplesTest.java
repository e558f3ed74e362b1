/*
 * Plays three-point contests on the headless phone. shoot aims one ball with two presses of key 5,
 * or stops both markers at once to miss. round shoots 25 balls, bringing the next one with keys 1
 * and 3. The tests check ball and point counts, the paused clock, how ties on records are broken,
 * and the elimination of the lowest player until a champion is left.
 */
package Elvetec.Basket;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class TriplesTest {

    /** Aims one ball, on target to make it or at the first chance to miss it, and waits for its release. */
    static void shoot(boolean make) {
        // stateTimer above 20 waits for the shooting screen to be shown, as in waitState.
        Phone.waitFor("the horizontal marker", () -> GameCanvas.xCursorMoving > 0 && Phone.game("stateTimer") > 20);
        // Kept to detect the release: shotIdx moves on when the ball leaves.
        int shotIdx = GameCanvas.shotIdx;
        if (make) {
            // The horizontal marker is stopped within one of targetX.
            Phone.waitFor("the marker on target", () -> Math.abs(GameCanvas.posX - GameCanvas.targetX) <= 1);
            Phone.press(53);
            // The vertical marker is stopped after more than 12 ticks, once sideY is no more than
            // 3 past targetY.
            Phone.waitFor("the vertical marker", () -> GameCanvas.yCursorTicks > 12 && GameCanvas.sideY <= GameCanvas.targetY + 3);
            Phone.press(53);
        } else {
            // Keeps pressing every 16 ms until both markers stop, wherever they are, so the ball
            // misses.
            while (GameCanvas.xCursorMoving > 0 || GameCanvas.yCursorTicks > 0) {
                Phone.press(53);
                sleep();
            }
        }
        Phone.waitFor("the ball's release", () -> GameCanvas.shotIdx != shotIdx && GameCanvas.phase == 2);
    }

    static void sleep() {
        try {
            Thread.sleep(16);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Shoots a whole round, making the first balls, bringing the next ball with key 1 or 3 while one flies. */
    static void round(int made) {
        Phone.waitState(1);
        Phone.press(53);
        Phone.waitState(2);
        // 25 balls make a full round; since each rack's fifth ball counts 2, making all of them
        // gives 30 points and 30 balls.
        for (int ball = 0; ball < 25; ball++) {
            shoot(ball < made);
            if (GameCanvas.shotIdx != 4) {
                Phone.press(ball % 2 == 0 ? 49 : 51);
            }
        }
        Phone.waitState(3);
    }

    @Test
    public void onePlayerReachesTheMinimumThreeTimesAndIsChampionWithTheRecords() throws Exception {
        Phone.start();
        Phone.play(1);
        for (int round = 1; round <= 3; round++) {
            round(25);
            assertEquals(30, GameCanvas.points[0]);
            assertEquals(30, GameCanvas.balls[0]);
            assertEquals(round, GameCanvas.roundIdx);
            // selectedIdx is 0 when the round's minimum is reached; the rack test sees 14 when it
            // is missed.
            assertEquals("minimum reached", 0, GameCanvas.selectedIdx);
            Phone.press(53);
        }
        Phone.waitState(6);
        assertEquals(90, GameCanvas.totalPoints[0]);
        Phone.press(53);
        Phone.waitFor("the records", () -> Phone.current() instanceof MenuForm);
        Phone.restart();
        MainClass game = MainClass.instance;
        assertEquals(30, game.roundRecords[0]);
        assertEquals(30, game.roundRecords[1]);
        assertEquals("Jugador 1", game.tripleRecordNames[4]);
        // 30 points a round over three rounds, stored times 100 as 3000.
        assertEquals(3000, game.averageRecords[0][0]);
        assertEquals("Jugador 1", game.tripleRecordNames[0]);
    }

    @Test
    public void aRackCountsMadeMissedAndMoneyBallsAndTheClockEndsTheRound() throws Exception {
        Phone.start();
        MainClass game = MainClass.instance;
        // the best round: 4 points in 5 balls, that 4 points in 6 balls beat
        game.roundRecords[0] = 4;
        game.roundRecords[1] = 5;
        Phone.play(1);
        Phone.waitState(1);
        Phone.press(53);
        Phone.waitState(2);
        boolean[] makes = { true, false, true, false, true };
        // Points and balls after each ball: a miss adds one ball, and the fifth ball, made, adds 2
        // points and 2 balls.
        int[][] counts = { { 1, 1 }, { 1, 2 }, { 2, 3 }, { 2, 4 }, { 4, 6 } };
        for (int ball = 0; ball < 5; ball++) {
            shoot(makes[ball]);
            int balls = counts[ball][1];
            Phone.waitFor("the ball counted", () -> GameCanvas.balls[0] == balls);
            assertEquals("points after ball " + ball, counts[ball][0], GameCanvas.points[0]);
            if (ball == 0) {
                // a soft key pauses the clock, Continuar goes on
                Phone.press(-6);
                Phone.waitFor("the pause", () -> GameCanvas.pauseState != 0);
                int centis = GameCanvas.centis[0];
                // centis must not move during 300 ms while paused.
                Thread.sleep(300);
                assertEquals(centis, GameCanvas.centis[0]);
                Phone.press(-6);
                // Both a cleared pauseState and a changed centis show the clock running again.
                Phone.waitFor("the clock", () -> GameCanvas.pauseState == 0 && GameCanvas.centis[0] != centis);
            }
            if (GameCanvas.shotIdx != 4) {
                Phone.press(49);
            }
        }
        // the clock runs out with the second rack on the floor
        Phone.waitState(3);
        assertEquals(0, GameCanvas.secondsLeft[0]);
        assertEquals(99, GameCanvas.secondsUsed[0]);
        assertEquals("minimum missed", 14, GameCanvas.selectedIdx);
        Phone.press(53);
        Phone.waitFor("the records", () -> Phone.current() instanceof MenuForm);
        Phone.restart();
        // 4 points tie the old best and 6 balls beat 5; the time is kept as 99 seconds and 99
        // hundredths.
        assertArrayEquals(new int[] { 4, 6, 99, 99, 70 }, MainClass.instance.roundRecords);
        assertEquals("Jugador 1", MainClass.instance.tripleRecordNames[4]);
    }

    @Test
    public void theWinnerWhoTiesTheBestAverageWithMoreBallsSetsTheRecord() throws Exception {
        Phone.start();
        MainClass game = MainClass.instance;
        // the best average for 2 players: 1.00 points in 29 balls, that 1.00 in 30 balls beats
        game.averageRecords[1] = new int[] { 100, 29, 99, 0, 5000 };
        Phone.play(2);
        Phone.waitState(7);
        Phone.press(53);
        // The first to play makes one ball and wins 1 to 0 after a single round.
        round(1);
        Phone.press(53);
        round(0);
        Phone.press(53);
        Phone.waitState(6);
        Phone.press(53);
        Phone.waitFor("the records", () -> Phone.current() instanceof MenuForm);
        // Read without a restart, since the records form already saved these fields; the tie at
        // 100 is won on 30 balls over 29.
        assertArrayEquals(new int[] { 100, 30 }, Arrays.copyOf(game.averageRecords[1], 2));
        assertEquals(game.playerNames[GameCanvas.order[0]], game.tripleRecordNames[1]);
    }

    @Test
    public void threePlayersPlayInTurnTheLowestIsEliminatedUntilTheWinner() throws Exception {
        Phone.start();
        Phone.play(3);
        Phone.waitState(7);
        byte[] start = GameCanvas.order.clone();
        byte[] sorted = start.clone();
        Arrays.sort(sorted);
        // The starting order is a permutation of players 0..2.
        assertArrayEquals(new byte[] { 0, 1, 2 }, sorted);
        Phone.press(53);
        int[] made = { 2, 1, 0 };
        for (int turn = 0; turn < 3; turn++) {
            // Turns follow the starting order, and points are indexed by turn.
            assertEquals(start[turn], GameCanvas.order[GameCanvas.currentPlayer]);
            round(made[turn]);
            assertEquals(made[turn], GameCanvas.points[turn]);
            Phone.press(53);
        }
        // ranked by points, the last eliminated; the others go again, the lower first
        Phone.waitState(1);
        // Ranked at 2, 1 and 0 points, the two left replay with the lower scorer first.
        assertArrayEquals(new byte[] { start[1], start[0] }, Arrays.copyOf(GameCanvas.order, 2));
        assertArrayEquals(new byte[] { 3, 3, 2 }, GameCanvas.playerState);
        round(0);
        Phone.press(53);
        round(1);
        Phone.press(53);
        Phone.waitState(6);
        assertEquals(0, GameCanvas.selectedIdx);
        assertEquals(start[0], GameCanvas.order[0]);
        // The winner's total is 2 + 1 over both rounds.
        assertEquals(3, GameCanvas.totalPoints[start[0]]);
        Phone.press(53);
        // Unlike the tests that set records, the key here leads straight back to the main menu.
        Phone.waitFor("the menu", () -> Phone.current() instanceof MainMenu);
    }
}
