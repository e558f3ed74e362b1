/*
 * A main menu list: its OK command opens the screen at the chosen position, and its exit command
 * quits the MIDlet.
 */
package Elvetec.Basket;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class MainMenu extends List implements CommandListener, GameConstants {

    public MainMenu() {
        super("Gasol Allstar", List.IMPLICIT, MENU_ITEMS, null);
        setupCommands();
    }

    private void setupCommands() {
        setCommandListener(this);
        addCommand(new Command(COMMAND_LABELS[3], Command.OK, 1));
        addCommand(new Command(COMMAND_LABELS[4], Command.EXIT, 2));
    }

    /**
     * An implicit list's select command is not of type EXIT, so choosing an item goes to the else
     * branch. Position 0 opens screen 4 and other positions open the screen with the same index.
     * Choosing the position equal to screenIndex does nothing.
     */
    public void commandAction(Command command, Displayable displayable) {
        if (command.getCommandType() == Command.EXIT) {
            MainClass.exitApp();
        } else if (this.getSelectedIndex() != MainClass.instance.screenIndex) {
            if (this.getSelectedIndex() == 0) {
                MainClass.instance.switchScreen((byte) 4);
            } else {
                MainClass.instance.switchScreen((byte)this.getSelectedIndex());
            }
            
        }
    }
}
