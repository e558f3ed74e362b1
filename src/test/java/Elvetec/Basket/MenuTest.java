/*
 * Checks each main menu form by driving it as a player: open an item, change its controls,
 * confirm, then restart the MIDlet so the value is read back from the record store. The phone
 * starts once for the whole class, so the game's state carries from test to test, and each test
 * reads or sets what it depends on.
 */
package Elvetec.Basket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.Test;

public class MenuTest {

    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
    }

    private static MainClass game() {
        return MainClass.instance;
    }

    private static ChoiceGroup choice(Form form) {
        return (ChoiceGroup) form.get(0);
    }

    private static void ok() {
        Phone.command(Command.OK);
    }

    @Test
    public void concursoSetsTheContest() {
        // Item 1 opens the Concurso form, with its choice group at item 0.
        Form form = (Form) Phone.open(1);
        assertEquals("Concurso", form.getTitle());
        choice(form).setSelectedIndex(1, true);
        ok();
        Phone.restart();
        assertEquals(1, game().mode);
        choice((Form) Phone.open(1)).setSelectedIndex(0, true);
        ok();
        Phone.restart();
        assertEquals(0, game().mode);
    }

    @Test
    public void nombresSetsThePlayersNames() {
        Form form = (Form) Phone.open(2);
        // The names screen has the four text fields as items 0..3.
        for (int i = 0; i < 4; i++) {
            ((TextField) form.get(i)).setString("Pau " + i);
        }
        ok();
        Phone.restart();
        assertEquals("Pau 0", game().playerNames[0]);
        assertEquals("Pau 3", game().playerNames[3]);
    }

    @Test
    public void anEmptyNameFieldKeepsTheNameItHad() {
        // Read first, since earlier tests may have changed it; the empty field must keep it.
        String before = game().playerNames[1];
        Form form = (Form) Phone.open(2);
        ((TextField) form.get(1)).setString("");
        ((TextField) form.get(2)).setString("Marc");
        ok();
        Phone.restart();
        assertEquals(before, game().playerNames[1]);
        assertEquals("Marc", game().playerNames[2]);
    }

    @Test
    public void opcionesSetsSoundAndVibration() {
        Form form = (Form) Phone.open(3);
        // Index 0 is sound and index 1 is vibration; both mixed combinations are saved and read
        // back.
        choice(form).setSelectedIndex(0, false);
        choice(form).setSelectedIndex(1, true);
        ok();
        Phone.restart();
        assertFalse(game().soundOn);
        assertTrue(game().vibrationOn);
        form = (Form) Phone.open(3);
        choice(form).setSelectedIndex(0, true);
        choice(form).setSelectedIndex(1, false);
        ok();
        Phone.restart();
        assertTrue(game().soundOn);
        assertFalse(game().vibrationOn);
    }

    @Test
    public void jugarOpensJugadoresWhoseCommandStartsTheGame() {
        // Item 0 opens the Jugadores form, whose OK starts the game directly.
        Form form = (Form) Phone.open(0);
        assertEquals("Jugadores", form.getTitle());
        choice(form).setSelectedIndex(2, true);
        ok();
        Phone.waitFor("the game", () -> Phone.current() instanceof GameCanvas);
        assertEquals(3, GameCanvas.playerCount);
        assertEquals(3, GameCanvas.order.length);
        // pause with a soft key, pick Salir and leave for the menu
        Phone.press(-7);
        Phone.waitFor("the pause", () -> GameCanvas.pauseState != 0);
        Phone.press(-2);
        Phone.press(-6);
        Phone.waitFor("the main menu", () -> Phone.current() instanceof MainMenu);
        Phone.restart();
        // playerCountIdx was saved by the form's OK before the game began, so leaving the game
        // mid-play keeps it.
        assertEquals(2, game().playerCountIdx);
    }

    @Test
    public void borrarRecordsResetsTriplesMatesOrAll() {
        for (int which = 0; which < 3; which++) {
            // These values live only in memory; the OK after resetRecords saves them along with
            // the reset, so the contest that was kept survives the restart.
            game().roundRecords[0] = 28;
            game().tripleRecordNames[4] = "Pau";
            game().roundRecords[4] = 95;
            game().dunkRecordNames[4] = "Marc";
            choice((Form) Phone.open(5)).setSelectedIndex(which, true);
            ok();
            Phone.restart();
            boolean triples = which != 1;
            boolean mates = which != 0;
            assertEquals(triples ? 20 : 28, game().roundRecords[0]);
            assertEquals(triples ? "Pau Gasol" : "Pau", game().tripleRecordNames[4]);
            assertEquals(mates ? 70 : 95, game().roundRecords[4]);
            assertEquals(mates ? "Pau Gasol" : "Marc", game().dunkRecordNames[4]);
        }
    }

    @Test
    public void recordsShowsBothContestsAndSavesThem() {
        // Set in memory only; opening Records saves them.
        game().roundRecords[0] = 27;
        game().tripleRecordNames[4] = "Pau";
        game().averageRecords[1][4] = 8450;
        game().dunkRecordNames[1] = "Marc";
        Form form = (Form) Phone.open(6);
        String text = ((StringItem) form.get(0)).getText();
        // The default 30 balls and a time of 99 seconds and 0 hundredths print as 30 balones,
        // 99.00 seg.
        assertTrue(text, text.contains("Triples\nMejor ronda: Pau 27 puntos, 30 balones, 99.00 seg"));
        // Row 1 is the two-player average; 8450 prints 84.50.
        assertTrue(text, text.contains("Mejor media 2 jug.: Marc 84.50 puntos"));
        // BACK saves nothing, so the restart proves the values were saved when the screen opened.
        Phone.command(Command.BACK);
        Phone.restart();
        assertEquals(27, game().roundRecords[0]);
        assertEquals("Marc", game().dunkRecordNames[1]);
    }

    @Test
    public void backLeavesTheMenuUnchanged() {
        byte mode = game().mode;
        // Selects the other contest, so any write would show as a change.
        choice((Form) Phone.open(1)).setSelectedIndex(1 - mode, true);
        Phone.command(Command.BACK);
        Phone.waitFor("the main menu", () -> Phone.current() instanceof MainMenu);
        assertEquals(mode, game().mode);
        Phone.restart();
        assertEquals(mode, game().mode);
    }
}
