/*
 * Checks how CommandQueue orders its commands, as seen through a shared log. The three cases are
 * an asynchronous command that signals completion from inside execute(), a synchronous command
 * submitted to an idle queue, and a synchronous command submitted while an asynchronous one is
 * still in progress. Each test submits commands, sometimes calls submitNext() itself, and then
 * compares the exact log text.
 */
package uk.co.galnorio.thermalib.util;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class CommandQueueTest {
    private final List<String> log = new ArrayList<>();
    /**
     * The queue is an anonymous subclass with an empty body, held in a field so each command's
     * execute() can call submitNext() on this same queue.
     */
    private final CommandQueue queue = new CommandQueue() { };

    /** An operation whose completion arrives inside execute(), as a synchronous GATT callback does. */
    private CommandQueue.Command completingAtOnce(final String name) {
        return new CommandQueue.AsyncCommand() {
            @Override public boolean execute() {
                log.add(name);
                // Calling submitNext() from inside execute() is the case under test. The first
                // test expects it to start the second command, so the log reads [first, second].
                queue.submitNext();
                return true;
            }

            @Override public void notifyStatus(CommandQueue.Status status) { }
        };
    }

    @Test
    public void completionDuringExecuteRunsTheNextCommand() {
        queue.submit(completingAtOnce("first"));
        queue.submit(completingAtOnce("second"));
        assertEquals("[first, second]", log.toString());
    }

    @Test
    public void syncCommandReportsCompletionAndLeavesQueueIdle() {
        queue.submit(new CommandQueue.SyncCommand() {
            @Override public boolean execute() { return true; }

            @Override public void onComplete(CommandQueue.Status status) { log.add("sync " + status); }
        });
        queue.submit(completingAtOnce("after"));
        assertEquals("[sync SUCCEEDED, after]", log.toString());
    }

    @Test
    public void queuedSyncCommandReportsSuccessWhenItRuns() {
        // This command never calls submitNext(), so it stays in progress. The sync command
        // submitted after it must wait, and the expected log shows it first being told
        // QUEUE_ACCEPTED.
        queue.submit(new CommandQueue.AsyncCommand() {
            @Override public boolean execute() { return true; }

            @Override public void notifyStatus(CommandQueue.Status status) { }
        });
        queue.submit(new CommandQueue.SyncCommand() {
            @Override public boolean execute() { return true; }

            @Override public void onComplete(CommandQueue.Status status) { log.add("sync " + status); }
        });
        // This call stands in for the async command's completion. It lets the waiting sync command
        // run and report SUCCEEDED.
        queue.submitNext();
        assertEquals("[sync QUEUE_ACCEPTED, sync SUCCEEDED]", log.toString());
    }
}
