package com.evvavel;

import java.util.Hashtable;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import org.netbeans.microedition.lcdui.WaitScreen;
import org.netbeans.microedition.util.Executable;
import org.netbeans.microedition.util.SimpleCancellableTask;

import resources.Localization;

/**
 * MIDlet with a menu of eleven number types on the about form; the chosen type's check runs on a
 * wait screen, and the verdict is written into the validator form.
 */
public class CheckNumber extends MIDlet implements CommandListener {
    
    private boolean midletPaused = false;
    /**
     * Zero means no type has been chosen; 1 to 11 match the itemCommandN fields, the "ButtonName"
     * + n message keys and the branches in the task.
     */
    private int numberSelected = 0;
    
    /**
     * Maps each displayable to the one that was current when it was last shown, so
     * switchToPreviousDisplayable can go back one step.
     */
    private Hashtable __previousDisplayables = new Hashtable();
    private Form formAbout;
    private StringItem stringAbout;
    private Form formValidator;
    private StringItem stringItemChoice;
    private StringItem stringItemResult;
    private TextField textFieldNumber;
    private WaitScreen waitScreen;
    private Command exitCommand;
    private Command itemCommand1;
    private Command itemCommand2;
    private Command itemCommand4;
    private Command itemCommand3;
    private Command okCommand;
    private Command backCommand;
    private Command itemCommand5;
    private Command itemCommand8;
    private Command itemCommand9;
    private Command itemCommand6;
    private Command itemCommand7;
    private Command itemCommand10;
    private Command itemCommand11;
    private Command stopCommand;
    private Command itemCommand;
    private SimpleCancellableTask task;
    
    /**
     * The CheckNumber constructor.
     */
    public CheckNumber() {
    }
    
    /**
     * Switches a current displayable in a display. The <code>display</code> instance is taken from <code>getDisplay</code> method. This method is used by all actions in the design for switching displayable.
     * @param alert the Alert which is temporarily set to the display; if <code>null</code>, then <code>nextDisplayable</code> is set immediately
     * @param nextDisplayable the Displayable to be set
     */
    public void switchDisplayable(Alert alert, Displayable nextDisplayable) {
        Display display = getDisplay();
        Displayable __currentDisplayable = display.getCurrent();
        // Nothing is recorded on the first switch, when the display has no current screen, or when
        // switching to null as exitMIDlet does.
        if (__currentDisplayable != null && nextDisplayable != null) {
            // The key is the screen being shown, so showing the same screen again replaces its
            // earlier back link.
            __previousDisplayables.put(nextDisplayable, __currentDisplayable);
        }
        if (alert == null) {
            display.setCurrent(nextDisplayable);
        } else {
            // The alert is shown first, and the display moves to nextDisplayable once the alert is
            // dismissed.
            display.setCurrent(alert, nextDisplayable);
        }
    }
    
    /**
     * Called by a system to indicated that a command has been invoked on a particular displayable.
     * @param command the Command that was invoked
     * @param displayable the Displayable where the command was invoked
     */
    public void commandAction(Command command, Displayable displayable) {
        // Commands are matched by identity against the lazily built fields, so each getter must
        // keep returning the same instance.
        if (displayable == formAbout) {
            if (command == exitCommand) {
                exitMIDlet();
            } else if (command == itemCommand1) {
                numberSelected = 1;
                // The form must be fetched before updateFormValidator, which uses the item fields
                // directly; they are only created inside getFormValidator.
                switchDisplayable(null, getFormValidator());
                updateFormValidator();
            } else if (command == itemCommand10) {
                numberSelected = 10;
                switchDisplayable(null, getFormValidator());
                updateFormValidator();
            } else if (command == itemCommand11) {
                numberSelected = 11;
                switchDisplayable(null, getFormValidator());
                updateFormValidator();
            } else if (command == itemCommand2) {
                numberSelected = 2;
                switchDisplayable(null, getFormValidator());
                updateFormValidator();
            } else if (command == itemCommand3) {
                numberSelected = 3;
                switchDisplayable(null, getFormValidator());
                updateFormValidator();
            } else if (command == itemCommand4) {
                numberSelected = 4;
                switchDisplayable(null, getFormValidator());
                updateFormValidator();
            } else if (command == itemCommand5) {
                numberSelected = 5;
                switchDisplayable(null, getFormValidator());
                updateFormValidator();
            } else if (command == itemCommand6) {
                numberSelected = 6;
                switchDisplayable(null, getFormValidator());
                updateFormValidator();
            } else if (command == itemCommand7) {
                numberSelected = 7;
                switchDisplayable(null, getFormValidator());
                updateFormValidator();
            } else if (command == itemCommand8) {
                numberSelected = 8;
                switchDisplayable(null, getFormValidator());
                updateFormValidator();
            } else if (command == itemCommand9) {
                numberSelected = 9;
                switchDisplayable(null, getFormValidator());
                updateFormValidator();
            }
        } else if (displayable == formValidator) {
            if (command == backCommand) {
                switchDisplayable(null, getFormAbout());
            } else if (command == okCommand) {
                // Showing the wait screen runs the task set in getWaitScreen, which fills the
                // result text on the validator form.
                switchDisplayable(null, getWaitScreen());
            }
        } else if (displayable == waitScreen) {
            // Success and failure both return to the screen that showed the wait screen, so the
            // result is visible on the validator form.
            if (command == WaitScreen.FAILURE_COMMAND) {
                switchToPreviousDisplayable();
            } else if (command == WaitScreen.SUCCESS_COMMAND) {
                switchToPreviousDisplayable();
            }
        }
    }
    
    /**
     * Returns an initiliazed instance of formAbout component.
     * @return the initialized component instance
     */
    public Form getFormAbout() {
        if (formAbout == null) {
            // Built once on first use; later calls return the same form with its commands and
            // listener already attached.
            formAbout = new Form(Localization.getMessage("FormNameAbout"), new Item[]{
                getStringAbout()
            });
            formAbout.addCommand(getExitCommand());
            formAbout.addCommand(getItemCommand1());
            formAbout.addCommand(getItemCommand2());
            formAbout.addCommand(getItemCommand3());
            formAbout.addCommand(getItemCommand4());
            formAbout.addCommand(getItemCommand5());
            formAbout.addCommand(getItemCommand6());
            formAbout.addCommand(getItemCommand7());
            formAbout.addCommand(getItemCommand8());
            formAbout.addCommand(getItemCommand9());
            formAbout.addCommand(getItemCommand10());
            formAbout.addCommand(getItemCommand11());
            // Without this listener none of the about form's commands reach commandAction.
            formAbout.setCommandListener(this);
        }
        return formAbout;
    }
    
    /**
     * Performs an initialization of the MIDlet. Called from the MIDlet.startApp method on the first start, before the startMIDlet method.
     */
    private void initialize() {
    }
    
    /**
     * Called by the MIDlet.startApp method when the MIDlet is started for the first time.
     * @see resumeMIDlet
     */
    public void startMIDlet() {
        switchDisplayable(null, getFormAbout());
    }
    
    /**
     * Called by the MIDlet.startApp method when the MIDlet is resumed after being paused.
     * @see startMIDlet
     */
    public void resumeMIDlet() {
    }
    
    /**
     * Called when the MIDlet is started. Checks whether the MIDlet have been already started and initialize/starts or resumes the MIDlet.
     */
    public void startApp() {
        // Only the first start builds the UI; a resume leaves the current screen as it was.
        if (midletPaused) {
            resumeMIDlet();
        } else {
            initialize();
            startMIDlet();
        }
        // Cleared on both paths so the next pause and start are told apart again.
        midletPaused = false;
    }
    
    /**
     * Called when the MIDlet is paused.
     */
    public void pauseApp() {
        midletPaused = true;
    }
    
    /**
     * Called to signal the MIDlet to terminate.
     * @param unconditional if true, then the MIDlet has to be unconditionally terminated and all resources has to be released.
     */
    public void destroyApp(boolean unconditional) {
    }
    
    /**
     * Returns a display instance.
     * @return the display instance.
     */
    public Display getDisplay() {
        return Display.getDisplay(this);
    }
    
    /**
     * Exits MIDlet.
     */
    public void exitMIDlet() {
        // Passing null records no back link before the MIDlet reports itself destroyed.
        switchDisplayable(null, null);
        destroyApp(true);
        notifyDestroyed();
    }
    
    /**
     * Returns an initiliazed instance of exitCommand component.
     * @return the initialized component instance
     */
    public Command getExitCommand() {
        if (exitCommand == null) {
            exitCommand = new Command(Localization.getMessage("ButtonNameExit"), Command.OK, 0);
        }
        return exitCommand;
    }
    
    /**
     * Returns an initiliazed instance of stringAbout component.
     * @return the initialized component instance
     */
    public StringItem getStringAbout() {
        if (stringAbout == null) {
            // The title literal is not localized; only the body text comes from Localization.
            stringAbout = new StringItem("CheckNumber v 2.0\n", Localization.getMessage("AboutInfo"));
        }
        return stringAbout;
    }
    
    /**
     * Returns an initiliazed instance of formValidator component.
     * @return the initialized component instance
     */
    public Form getFormValidator() {
        if (formValidator == null) {
            formValidator = new Form(Localization.getMessage("FormNameValidator"), new Item[]{
                getStringItemChoice(),
                getTextFieldNumber(),
                getStringItemResult()
            });
            formValidator.addCommand(getOkCommand());
            formValidator.addCommand(getBackCommand());
            formValidator.setCommandListener(this);
        }
        return formValidator;
    }
    
    /**
     * Returns an initiliazed instance of itemCommand1 component.
     * @return the initialized component instance
     */
    public Command getItemCommand1() {
        if (itemCommand1 == null) {
            // The priority, 1 to 11, matches the type number and the value stored in
            // numberSelected.
            itemCommand1 = new Command(Localization.getMessage("ButtonName1"), Command.ITEM, 1);
        }
        return itemCommand1;
    }
    
    /**
     * Returns an initiliazed instance of itemCommand2 component.
     * @return the initialized component instance
     */
    public Command getItemCommand2() {
        if (itemCommand2 == null) {
            itemCommand2 = new Command(Localization.getMessage("ButtonName2"), Command.ITEM, 2);
        }
        return itemCommand2;
    }
    
    /**
     * Returns an initiliazed instance of itemCommand3 component.
     * @return the initialized component instance
     */
    public Command getItemCommand3() {
        if (itemCommand3 == null) {
            itemCommand3 = new Command(Localization.getMessage("ButtonName3"), Command.ITEM, 3);
        }
        return itemCommand3;
    }
    
    /**
     * Returns an initiliazed instance of itemCommand4 component.
     * @return the initialized component instance
     */
    public Command getItemCommand4() {
        if (itemCommand4 == null) {
            itemCommand4 = new Command(Localization.getMessage("ButtonName4"), Command.ITEM, 4);
        }
        return itemCommand4;
    }
    
    /**
     * Returns an initiliazed instance of okCommand component.
     * @return the initialized component instance
     */
    public Command getOkCommand() {
        if (okCommand == null) {
            okCommand = new Command(Localization.getMessage("ButtonNameCheck"), Command.OK, 0);
        }
        return okCommand;
    }
    
    /**
     * Returns an initiliazed instance of backCommand component.
     * @return the initialized component instance
     */
    public Command getBackCommand() {
        if (backCommand == null) {
            backCommand = new Command(Localization.getMessage("ButtonNameBack"), Command.BACK, 1);
        }
        return backCommand;
    }
    
    /**
     * Returns an initiliazed instance of stringItemChoice component.
     * @return the initialized component instance
     */
    public StringItem getStringItemChoice() {
        if (stringItemChoice == null) {
            stringItemChoice = new StringItem(Localization.getMessage("ChoiceInfo") + ":", "", StringItem.PLAIN);
        }
        return stringItemChoice;
    }
    
    /**
     * Returns an initiliazed instance of textFieldNumber component.
     * @return the initialized component instance
     */
    public TextField getTextFieldNumber() {
        if (textFieldNumber == null) {
            // At most 26 characters, the longest length any check accepts. ANY input is needed so
            // letters such as 'X' or a country prefix can be typed.
            textFieldNumber = new TextField(Localization.getMessage("NumberInfo"), "", 26, TextField.ANY);
        }
        return textFieldNumber;
    }
    
    /**
     * Returns an initiliazed instance of stringItemResult component.
     * @return the initialized component instance
     */
    public StringItem getStringItemResult() {
        if (stringItemResult == null) {
            stringItemResult = new StringItem(Localization.getMessage("ResultInfo") + ":", "");
        }
        return stringItemResult;
    }
    
    /**
     * Returns an initiliazed instance of itemCommand5 component.
     * @return the initialized component instance
     */
    public Command getItemCommand5() {
        if (itemCommand5 == null) {
            itemCommand5 = new Command(Localization.getMessage("ButtonName5"), Command.ITEM, 5);
        }
        return itemCommand5;
    }
    
    /**
     * Returns an initiliazed instance of itemCommand6 component.
     * @return the initialized component instance
     */
    public Command getItemCommand6() {
        if (itemCommand6 == null) {
            itemCommand6 = new Command(Localization.getMessage("ButtonName6"), Command.ITEM, 6);
        }
        return itemCommand6;
    }
    
    /**
     * Returns an initiliazed instance of itemCommand7 component.
     * @return the initialized component instance
     */
    public Command getItemCommand7() {
        if (itemCommand7 == null) {
            itemCommand7 = new Command(Localization.getMessage("ButtonName7"), Command.ITEM, 7);
        }
        return itemCommand7;
    }
    
    /**
     * Returns an initiliazed instance of itemCommand8 component.
     * @return the initialized component instance
     */
    public Command getItemCommand8() {
        if (itemCommand8 == null) {
            itemCommand8 = new Command(Localization.getMessage("ButtonName8"), Command.ITEM, 8);
        }
        return itemCommand8;
    }
    
    /**
     * Returns an initiliazed instance of itemCommand9 component.
     * @return the initialized component instance
     */
    public Command getItemCommand9() {
        if (itemCommand9 == null) {
            itemCommand9 = new Command(Localization.getMessage("ButtonName9"), Command.ITEM, 9);
        }
        return itemCommand9;
    }
    
    /**
     * Returns an initiliazed instance of itemCommand10 component.
     * @return the initialized component instance
     */
    public Command getItemCommand10() {
        if (itemCommand10 == null) {
            itemCommand10 = new Command(Localization.getMessage("ButtonName10"), Command.ITEM, 10);
        }
        return itemCommand10;
    }
    
    /**
     * Returns an initiliazed instance of itemCommand11 component.
     * @return the initialized component instance
     */
    public Command getItemCommand11() {
        if (itemCommand11 == null) {
            itemCommand11 = new Command(Localization.getMessage("ButtonName11"), Command.ITEM, 11);
        }
        return itemCommand11;
    }
    
    /**
     * Returns an initiliazed instance of waitScreen component.
     * @return the initialized component instance
     */
    public WaitScreen getWaitScreen() {
        if (waitScreen == null) {
            // Built once, so the same task and listener serve every check.
            waitScreen = new WaitScreen(getDisplay());
            waitScreen.setTitle(Localization.getMessage("FormNameChecking"));
            waitScreen.setCommandListener(this);
            waitScreen.setText(Localization.getMessage("CheckingMessage"));
            // The task reads numberSelected and the text field each time it runs, so one task
            // covers all number types.
            waitScreen.setTask(getTask());
        }
        return waitScreen;
    }
    
    /**
     * Switches display to the previous displayable of the current displayable.
     * The <code>display</code> instance is obtained from the <code>getDisplay</code> method.
     */
    private void switchToPreviousDisplayable() {
        // Does nothing when no back link was recorded for the current screen.
        Displayable __currentDisplayable = getDisplay().getCurrent();
        if (__currentDisplayable != null) {
            Displayable __nextDisplayable = (Displayable) __previousDisplayables.get(__currentDisplayable);
            if (__nextDisplayable != null) {
                switchDisplayable(null, __nextDisplayable);
            }
        }
    }
    
    /**
     * Returns an initiliazed instance of task component.
     * @return the initialized component instance
     */
    public SimpleCancellableTask getTask() {
        if (task == null) {
            task = new SimpleCancellableTask();
            task.setExecutable(new Executable() {
                // Runs as the wait screen's task; the VAT branch opens a network connection.
                public void execute() throws Exception {
                    
                    int result;
                    
                    // Zero or any value outside 1 to 11 falls to the last branch and yields -1.
                    if(numberSelected == 1) {
                        //Credit Card Number
                        result = Checksum.validCreditCard(textFieldNumber.getString());
                    } else if(numberSelected == 2) {
                        //IBAN
                        result = Checksum.validIBAN(textFieldNumber.getString());
                    } else if(numberSelected == 3) {
                        //NIP
                        result = Checksum.validNIP(textFieldNumber.getString());
                    } else if(numberSelected == 4) {
                        //VAT
                        result = ValidatorVAT.validate(textFieldNumber.getString());
                    } else if(numberSelected == 5) {
                        //PESEL
                        result = Checksum.validPESEL(textFieldNumber.getString());
                    } else if(numberSelected == 6) {
                        //REGON
                        result = Checksum.validREGON(textFieldNumber.getString());
                    } else if(numberSelected == 7) {
                        //EAN13
                        result = Checksum.validEAN13(textFieldNumber.getString());
                    } else if(numberSelected == 8) {
                        //EAN8
                        result = Checksum.validEAN8(textFieldNumber.getString());
                    } else if(numberSelected == 9) {
                        //ISBN
                        result = Checksum.validISBN(textFieldNumber.getString());
                    } else if(numberSelected == 10) {
                        //ISSN
                        result = Checksum.validISSN(textFieldNumber.getString());
                    } else if(numberSelected == 11) {
                        //ISMN
                        result = Checksum.validISMN(textFieldNumber.getString());
                    } else {
                        //no type selected
                        result = -1;
                    }
                    
                    // ValidatorVAT returns its own constants, which must keep the same values as
                    // Checksum's for this comparison to hold.
                    if(result == Checksum.RESULT_OK) {
                        stringItemResult.setText(Localization.getMessage("ValidMessage"));
                    } else if(result == Checksum.RESULT_LENGTH) {
                        stringItemResult.setText(Localization.getMessage("LengthMessage"));
                    } else if(result == Checksum.RESULT_WRONG) {
                        stringItemResult.setText(Localization.getMessage("WrongMessage"));
                    } else {
                        // Reached for -1 when no type was selected, or for any code not listed.
                        stringItemResult.setText(Localization.getMessage("ErrorMessage"));
                    }
                }
            });
        }
        return task;
    }
    

    /**
     * Returns an initiliazed instance of stopCommand component.
     * @return the initialized component instance
     */
    public Command getStopCommand() {
        if (stopCommand == null) {
            stopCommand = new Command("Stop", Command.STOP, 0);
        }
        return stopCommand;
    }

    /**
     * Returns an initiliazed instance of itemCommand component.
     * @return the initialized component instance
     */
    public Command getItemCommand() {
        if (itemCommand == null) {
            itemCommand = new Command("Item", Command.ITEM, 0);
        }
        return itemCommand;
    }

    /**
     * Must run after getFormValidator has created the items. It clears the previous number and
     * result and moves focus to the text field.
     */
    public void updateFormValidator() {
        // The label reuses the key of the command that chose the type, for example "ButtonName7"
        // when numberSelected is 7.
        stringItemChoice.setText(Localization.getMessage("ButtonName" + numberSelected));
        textFieldNumber.setString("");
        stringItemResult.setText("");
        getDisplay().setCurrentItem(textFieldNumber);
    }
    
}
