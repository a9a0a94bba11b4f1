/*
 * Stand-in for the NetBeans MIDP component org.netbeans.microedition.util.Executable, which no
 * registry reached here serves: only the member that CheckNumber calls.
 */
package org.netbeans.microedition.util;

/**
 * The work a task runs; an exception thrown here makes the task fail.
 */
public interface Executable {

    public void execute() throws Exception;

}
