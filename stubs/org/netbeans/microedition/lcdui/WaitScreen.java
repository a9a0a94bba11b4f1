/*
 * Stand-in for the NetBeans MIDP component org.netbeans.microedition.lcdui.WaitScreen, which no
 * registry reached here serves: only the members that CheckNumber calls.
 */
package org.netbeans.microedition.lcdui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

import org.netbeans.microedition.util.SimpleCancellableTask;

/**
 * Shows its title and text and, each time it is shown, runs its task on a thread of its own. When
 * the task ends, its command listener gets SUCCESS_COMMAND, or FAILURE_COMMAND when the task
 * threw, through the display's event queue.
 */
public class WaitScreen extends Canvas {

    public static final Command SUCCESS_COMMAND = new Command("Success", Command.OK, 0);
    public static final Command FAILURE_COMMAND = new Command("Failure", Command.OK, 0);

    private Display display;
    private String text;
    private CommandListener commandListener;
    private SimpleCancellableTask task;

    public WaitScreen(Display display) {
        this.display = display;
    }

    public void setText(String text) {
        this.text = text;
        repaint();
    }

    public void setTask(SimpleCancellableTask task) {
        this.task = task;
    }

    public void setCommandListener(CommandListener commandListener) {
        super.setCommandListener(commandListener);
        this.commandListener = commandListener;
    }

    protected void paint(Graphics g) {
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(0x000000);
        if (text != null) {
            g.drawString(text, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
    }

    protected void showNotify() {
        new Thread() {
            public void run() {
                Command result = SUCCESS_COMMAND;
                try {
                    task.execute();
                } catch (Exception e) {
                    result = FAILURE_COMMAND;
                }
                report(result);
            }
        }.start();
    }

    private void report(final Command result) {
        // Queued behind the display change that showed this screen, so the listener finds it
        // current.
        display.callSerially(new Runnable() {
            public void run() {
                commandListener.commandAction(result, WaitScreen.this);
            }
        });
    }

}
