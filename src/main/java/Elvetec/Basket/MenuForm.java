/*
 * Builds one settings form, chosen by MainClass.instance.screenIndex: contest type, player names,
 * sound and vibration, player count, records to reset, or else the records list. The constructor
 * fills the controls from the game's fields. On OK, commandAction writes them back, saves with
 * saveHighScores and switches screen, while BACK switches without writing. screenIndex must be
 * set, and within MENU_ITEMS, before construction.
 */
package Elvetec.Basket;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class MenuForm extends Form implements CommandListener, GameConstants {
    private byte screen;
    private ChoiceGroup choice;
    private TextField[] names;

    public MenuForm() {
        // The shared instance is read directly because the super call must come before the local
        // can be assigned.
        super(MENU_ITEMS[MainClass.instance.screenIndex]);
        MainClass game = MainClass.instance;
        screen = game.screenIndex;
        switch (screen) {
            case 1:
                choice = new ChoiceGroup(null, ChoiceGroup.EXCLUSIVE, new String[] { TEXTS[6], TEXTS[7] }, null);
                choice.setSelectedIndex(game.mode, true);
                break;
            case 2:
                names = new TextField[4];
                for (int i = 0; i < 4; i++) {
                    // Each field starts with the current name and holds at most 10 characters.
                    names[i] = new TextField(TEXTS[2 + i], game.playerNames[i], 10, TextField.ANY);
                    append(names[i]);
                }
                break;
            case 3:
                choice = new ChoiceGroup(null, ChoiceGroup.MULTIPLE, new String[] { TEXTS[9], TEXTS[10] }, null);
                choice.setSelectedIndex(0, game.soundOn);
                choice.setSelectedIndex(1, game.vibrationOn);
                break;
            case 4:
                choice = new ChoiceGroup(null, ChoiceGroup.EXCLUSIVE, new String[] { "1", "2", "3", "4" }, null);
                choice.setSelectedIndex(game.playerCountIdx, true);
                break;
            case 5:
                choice = new ChoiceGroup(null, ChoiceGroup.EXCLUSIVE, new String[] { TEXTS[6], TEXTS[7], TEXTS[8] }, null);
                break;
            default:
                // Records, guardados al abrirse porque el juego viene aqui con un record nuevo
                game.saveHighScores((byte) 0);
                append(recordsText(game));
                break;
        }
        // On every screen but Nombres and Records, the choice group is item 0 of the form.
        if (choice != null) {
            append(choice);
        }
        setCommandListener(this);
        // Jugadores, which starts the game, labels its OK Jugar; every other screen uses Aceptar.
        addCommand(new Command(COMMAND_LABELS[screen == 4 ? 2 : 0], Command.OK, 1));
        addCommand(new Command(COMMAND_LABELS[1], Command.BACK, 2));
    }

    /**
     * Lists the Triples records, then the Mates records: a best-round line from index 4 of the
     * name arrays, then one best-average line per player count 1..4 from averageRecords row p - 1.
     * Mates lines show only points, from column 4.
     */
    private String recordsText(MainClass game) {
        StringBuffer text = new StringBuffer(TEXTS[6]).append('\n').append(TEXTS[11]).append(": ")
                .append(game.tripleRecordNames[4]).append(' ').append(game.roundRecords[0]).append(TEXTS[14])
                .append(", ").append(game.roundRecords[1]).append(TEXTS[15]).append(", ")
                .append(hundredths(game.roundRecords[2] * 100 + game.roundRecords[3])).append(TEXTS[16]);
        for (int p = 1; p <= 4; p++) {
            // Averages are kept times 100, so a row[0] of 1500 prints 15.00; the time is rebuilt
            // as seconds * 100 + hundredths.
            int[] row = game.averageRecords[p - 1];
            text.append('\n').append(TEXTS[12]).append(' ').append(p).append(TEXTS[13]).append(": ")
                    .append(game.tripleRecordNames[p - 1]).append(' ').append(hundredths(row[0])).append(TEXTS[14])
                    .append(", ").append(row[1]).append(TEXTS[15]).append(", ")
                    .append(hundredths(row[2] * 100 + row[3])).append(TEXTS[16]);
        }
        text.append("\n\n").append(TEXTS[7]).append('\n').append(TEXTS[11]).append(": ")
                .append(game.dunkRecordNames[4]).append(' ').append(game.roundRecords[4]).append(TEXTS[14]);
        for (int p = 1; p <= 4; p++) {
            text.append('\n').append(TEXTS[12]).append(' ').append(p).append(TEXTS[13]).append(": ")
                    .append(game.dunkRecordNames[p - 1]).append(' ').append(hundredths(game.averageRecords[p - 1][4]))
                    .append(TEXTS[14]);
        }
        return text.toString();
    }

    // Promedios por cien, y segundos y centesimas
    private static String hundredths(int value) {
        // Pads hundredths below 10 with a zero: 8450 gives 84.50 and 905 gives 9.05.
        return value / 100 + (value % 100 < 10 ? ".0" : ".") + value % 100;
    }

    public void commandAction(Command command, Displayable displayable) {
        MainClass game = MainClass.instance;
        // BACK writes and saves nothing, so edits on the form are dropped.
        if (command.getCommandType() == Command.BACK) {
            game.switchScreen((byte) 7);
            return;
        }
        switch (screen) {
            case 1:
                game.mode = (byte) choice.getSelectedIndex();
                break;
            case 2:
                for (int i = 0; i < 4; i++) {
                    // An empty field keeps the old name instead of storing an empty one.
                    if (names[i].getString().length() > 0) {
                        game.playerNames[i] = names[i].getString();
                    }
                }
                break;
            case 3:
                game.soundOn = choice.isSelected(0);
                game.vibrationOn = choice.isSelected(1);
                break;
            case 4:
                game.playerCountIdx = (byte) choice.getSelectedIndex();
                break;
            case 5:
                game.resetRecords((byte) (choice.getSelectedIndex() == 2 ? 0x0f : choice.getSelectedIndex()));
                break;
            default:
                break;
        }
        // Saved after every OK, so a reset and the records it left untouched reach the store
        // together.
        game.saveHighScores((byte) 0);
        // Jugadores goes on to screen 0, reached in the tests as the game; other screens return to
        // screen 7, the main menu.
        game.switchScreen((byte) (screen == 4 ? 0 : 7));
    }
}
