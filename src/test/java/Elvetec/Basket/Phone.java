package Elvetec.Basket;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/** The MIDlet on MicroEmulator's headless phone, driven as a player does. */
public class Phone {

    /** Starts the game with an empty record store and waits for the main menu. */
    public static void start() throws Exception {
        // The record store is kept in memory, so each start begins empty. The system class loader
        // lets the tests read the same GameCanvas and MainClass statics the MIDlet uses.
        Headless.main(new String[] { "--appclassloader", "system", "--rms", "memory", "Elvetec.Basket.MainClass" });
        waitFor("the main menu", () -> current() instanceof MainMenu);
    }

    /** Starts the MIDlet again, as the next start does, reading the record store back. */
    public static void restart() {
        // Calls startApp again, which replays the intro before the menu.
        MainClass.instance.startApp();
        waitFor("the intro", () -> current() instanceof GameCanvas);
        waitFor("the main menu", () -> current() instanceof MainMenu);
    }

    /** Opens Jugar, picks that many players and starts the game with the Jugar command. */
    public static void play(int players) {
        Form form = (Form) open(0);
        ((ChoiceGroup) form.get(0)).setSelectedIndex(players - 1, true);
        command(Command.OK);
        waitFor("the game", () -> current() instanceof GameCanvas);
    }

    /** A private field of the game on screen, -1 when no game is. */
    public static int game(String name) {
        Displayable screen = current();
        if (!(screen instanceof GameCanvas)) {
            return -1;
        }
        try {
            Field field = GameCanvas.class.getDeclaredField(name);
            field.setAccessible(true);
            return ((Number) field.get(screen)).intValue();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for that state of the game and for its screen to be shown. */
    public static void waitState(int state) {
        // Besides the state, waits more than 20 ticks of stateTimer so the state's screen is up
        // before keys are sent.
        waitFor("state " + state, () -> game("state") == state && game("stateTimer") > 20);
    }

    public static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    public static Displayable current() {
        // Returns null once the MIDlet has exited and MainClass.instance is null.
        return MainClass.instance == null ? null : display().getCurrent();
    }

    public static void press(int key) {
        // Press and release together, so each call counts as one key press.
        display().keyPressed(key);
        display().keyReleased(key);
    }

    /** Presses the soft key of the current screen's command of that type. */
    public static void command(int type) {
        Displayable screen = current();
        for (Object ui : display().getCurrentUI().getCommandsUI()) {
            Command command = ((CommandUI) ui).getCommand();
            if (command.getCommandType() == type) {
                display().commandAction(command, screen);
                return;
            }
        }
        throw new AssertionError("no command of type " + type + " on " + screen);
    }

    /** Opens menu item i of the main menu. */
    public static Displayable open(int item) {
        MainMenu menu = (MainMenu) current();
        menu.setSelectedIndex(item, true);
        command(Command.OK);
        // Returns once the main menu is replaced by the item's screen.
        waitFor("menu item " + item, () -> !(current() instanceof MainMenu));
        return current();
    }

    public static void waitFor(String what, BooleanSupplier done) {
        // Sixty seconds is enough for a whole round to run out.
        waitFor(what, done, 60000);
    }

    public static void waitFor(String what, BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                // Polls every millisecond until the condition holds or the time is up.
                Thread.sleep(1);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
