/*
 * Stand-in for the NetBeans MIDP component org.netbeans.microedition.util.SimpleCancellableTask,
 * which no registry reached here serves: only the members that CheckNumber and the WaitScreen
 * stand-in call.
 */
package org.netbeans.microedition.util;

/**
 * A task that runs the executable it is given.
 */
public class SimpleCancellableTask implements Executable {

    private Executable executable;

    public SimpleCancellableTask() {
    }

    public void setExecutable(Executable executable) {
        this.executable = executable;
    }

    public void execute() throws Exception {
        executable.execute();
    }

}
