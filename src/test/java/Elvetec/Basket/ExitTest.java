/*
 * Checks that the main menu's exit command ends the MIDlet, clearing MainClass.instance.
 */
package Elvetec.Basket;

import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.Command;

import org.junit.Test;

public class ExitTest {

    @Test
    public void salirEndsTheMidlet() throws Exception {
        Phone.start();
        Phone.command(Command.EXIT);
        assertNull(MainClass.instance);
    }
}
