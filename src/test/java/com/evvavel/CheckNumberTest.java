/*
 * Starts the MIDlet headless in MicroEmulator before each test, then drives it by calling
 * commandAction with the MIDlet's own commands. After each command it polls the display until the
 * expected screen or verdict appears. The choose, check and back helpers move between the about
 * form and the validator form, and every wait gives up after a fixed number of 50 ms polls and
 * then asserts. The VAT test starts ViesStandIn on a free loopback port and points the JVM's HTTP
 * proxy settings at it.
 */
package com.evvavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import resources.Localization;
import vies.ViesStandIn;

/**
 * Drives the MIDlet as the host runs it: started by MicroEmulator, with its commands pressed on
 * the screen that shows them.
 */
public class CheckNumberTest {

    private CheckNumber midlet;

    @Before
    public void start() throws Exception {
        System.setProperty("java.awt.headless", "true");
        // In-memory record stores and the system class loader mean the MIDlet class is the same
        // one the test sees, so the cast on the next line holds.
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "com.evvavel.CheckNumber"});
        midlet = (CheckNumber) MIDletBridge.getCurrentMIDlet();
        // Waits up to 100 × 50 ms = 5 s for the first screen without asserting; the tests check
        // the screen themselves.
        for (int i = 0; i < 100 && current() == null; i++) {
            Thread.sleep(50);
        }
    }

    private Displayable current() {
        return midlet.getDisplay().getCurrent();
    }

    private void waitForCurrent(Displayable displayable) throws InterruptedException {
        // Polls for up to 5 s, then fails through assertSame if the screen never became current.
        for (int i = 0; i < 100 && current() != displayable; i++) {
            Thread.sleep(50);
        }
        assertSame(displayable, current());
    }

    private void choose(Command type) throws InterruptedException {
        // The type commands sit on the about form, so they are sent as if pressed there.
        midlet.commandAction(type, midlet.getFormAbout());
        waitForCurrent(midlet.getFormValidator());
    }

    /** Types the number on the validator form, presses Check and returns the verdict shown. */
    private String check(String number) throws InterruptedException {
        Form validator = midlet.getFormValidator();
        midlet.getTextFieldNumber().setString(number);
        // Clearing the verdict lets the loop below tell a new result from the previous one.
        midlet.getStringItemResult().setText("");
        midlet.commandAction(midlet.getOkCommand(), validator);
        // Waits up to 200 × 50 ms = 10 s until the validator is current again and shows non-empty
        // text, in case another screen is shown meanwhile.
        for (int i = 0; i < 200 && (current() != validator || midlet.getStringItemResult().getText().length() == 0); i++) {
            Thread.sleep(50);
        }
        assertSame(validator, current());
        return midlet.getStringItemResult().getText();
    }

    private void back() throws InterruptedException {
        midlet.commandAction(midlet.getBackCommand(), midlet.getFormValidator());
        waitForCurrent(midlet.getFormAbout());
    }

    @Test
    public void startShowsAboutFormWithExitAndTheElevenTypes() throws Exception {
        Form about = midlet.getFormAbout();
        assertSame(about, current());
        assertEquals(Localization.getMessage("FormNameAbout"), about.getTitle());
        assertEquals("CheckNumber v 2.0\n", midlet.getStringAbout().getLabel());
        assertEquals(Localization.getMessage("AboutInfo"), midlet.getStringAbout().getText());
        // getCommands is not public MIDP API, so it is reached through reflection on the
        // emulator's Displayable.
        Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
        getCommands.setAccessible(true);
        Vector commands = (Vector) getCommands.invoke(about);
        // 12 is the exit command plus the eleven type commands, each checked below against its
        // ButtonName label.
        assertEquals(12, commands.size());
        assertTrue(commands.contains(midlet.getExitCommand()));
        for (int n = 1; n <= 11; n++) {
            Command type = (Command) CheckNumber.class.getMethod("getItemCommand" + n).invoke(midlet);
            assertTrue(commands.contains(type));
            assertEquals(Localization.getMessage("ButtonName" + n), type.getLabel());
        }
    }

    @Test
    public void choosingATypeOpensAClearedValidatorForm() throws Exception {
        // Leaves a number and a verdict on the form first, so the asserts below prove that
        // choosing another type clears them.
        choose(midlet.getItemCommand5());
        check("44051401359");
        back();
        choose(midlet.getItemCommand9());
        assertEquals(Localization.getMessage("FormNameValidator"), midlet.getFormValidator().getTitle());
        assertEquals(Localization.getMessage("ButtonName9"), midlet.getStringItemChoice().getText());
        assertEquals("", midlet.getTextFieldNumber().getString());
        assertEquals("", midlet.getStringItemResult().getText());
    }

    @Test
    public void backReturnsToAboutForm() throws Exception {
        choose(midlet.getItemCommand1());
        back();
    }

    @Test
    public void checkShowsTheVerdictForEachOfflineType() throws Exception {
        String valid = Localization.getMessage("ValidMessage");
        String wrong = Localization.getMessage("WrongMessage");
        // Each row holds a type command, a number that passes, and the same number with its last
        // digit raised by one, which must fail. Type 4 is left to the VIES test.
        Object[][] cases = {
            {midlet.getItemCommand1(), "5555555555554444", "5555555555554445"},
            {midlet.getItemCommand2(), "61109010140000071219812874", "61109010140000071219812875"},
            {midlet.getItemCommand3(), "1234563218", "1234563219"},
            {midlet.getItemCommand5(), "44051401359", "44051401358"},
            {midlet.getItemCommand6(), "123456785", "123456786"},
            {midlet.getItemCommand7(), "4006381333931", "4006381333932"},
            {midlet.getItemCommand8(), "73513537", "73513538"},
            {midlet.getItemCommand9(), "0306406152", "0306406153"},
            {midlet.getItemCommand10(), "03178471", "03178472"},
            {midlet.getItemCommand11(), "230671187", "230671188"},
        };
        for (int i = 0; i < cases.length; i++) {
            choose((Command) cases[i][0]);
            assertEquals((String) cases[i][1], valid, check((String) cases[i][1]));
            assertEquals((String) cases[i][2], wrong, check((String) cases[i][2]));
            back();
        }
        choose(midlet.getItemCommand5());
        // Ten digits, one short of the valid type-5 number above, must give the length message
        // rather than a wrong verdict.
        assertEquals(Localization.getMessage("LengthMessage"), check("4405140135"));
    }

    @Test
    public void vatCheckAsksVies() throws Exception {
        ServerSocket free = new ServerSocket(0, 0, InetAddress.getByName("127.0.0.1"));
        String port = String.valueOf(free.getLocalPort());
        free.close();
        ViesStandIn.main(new String[] {port, "PL1234563218"});
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        choose(midlet.getItemCommand4());
        assertEquals(Localization.getMessage("ValidMessage"), check("PL1234563218"));
        assertEquals(Localization.getMessage("WrongMessage"), check("PL1234563219"));
        // One digit short must yield the length message.
        assertEquals(Localization.getMessage("LengthMessage"), check("PL123456321"));
    }

    @Test
    public void exitEndsTheMidlet() throws Exception {
        midlet.commandAction(midlet.getExitCommand(), midlet.getFormAbout());
        // Polls up to 5 s until the bridge no longer reports this MIDlet as current.
        for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() == midlet; i++) {
            Thread.sleep(50);
        }
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }

}
