package uk.co.galnorio.thermalib.util;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

//
// CommandQueue implements a command queue that is thread-safe for submission and execution.
//
public abstract class CommandQueue {

    public enum Status {
        SUCCEEDED,
        FAILED,
        QUEUE_REJECTED,
        QUEUE_ACCEPTED,
        UNKNOWN
    }

    /**
     * Only a command submitted to an idle queue runs directly in submit. Later commands wait here
     * until submitNext.
     */
    final private Queue<Command> commands = new LinkedList<>();
    private Object lock = new Object();
    /**
     * True from a successful direct async execution until submitNext drains the queue. While true,
     * submit only enqueues.
     */
    private boolean active = false;

    public void submit(Command command) {
        Status submissionStatus = Status.UNKNOWN;
        synchronized (lock) {
            if (active) {
                if (commands.offer(command)) {
                    submissionStatus = Status.QUEUE_ACCEPTED;
                } else {
                    submissionStatus = Status.QUEUE_REJECTED;
                }
            } else {
                // A failed first command leaves the queue idle, so the next submit executes
                // directly too. Set before execute(), as its completion may call submitNext at once.
                active = command.isAsync();
                if (command.execute()) {
                    submissionStatus = Status.SUCCEEDED;
                } else {
                    submissionStatus = Status.FAILED;
                    active = false;
                }
            }
        }
        // Notify outside of lock for responsiveness and avoidance of locking up in Commands.
        //
        // Failures from the first Command are notified as well.
        //
        command.notifyStatus(submissionStatus);
    }

    /**
     * Call this when the running command finishes. Queued commands run in order, and synchronous
     * ones run back to back until an async one starts. Succeeded synchronous commands are reported
     * SUCCEEDED and failed commands FAILED afterwards.
     */
    public void submitNext() {
        Command nextCommand = null;
        List<Command> succeededCommands = new ArrayList<>();
        List<Command> failedCommands = new ArrayList<>();
        synchronized (lock) {
            if (active) {
                while ((nextCommand = commands.poll()) != null) {
                    if (nextCommand.execute()) {
                        if (nextCommand.isAsync()) {
                            break;
                        }
                        succeededCommands.add(nextCommand);
                    } else {
                        failedCommands.add(nextCommand);
                    }
                }
                // An empty queue goes idle, so the next submit executes at once.
                if (nextCommand == null) {
                    active = false;
                }
            }
        }
        // Notify outside of lock for responsiveness and avoidance of locking up in Commands.
        for (Command command: succeededCommands) {
            command.notifyStatus(Status.SUCCEEDED);
        }
        if (nextCommand != null) {
            // The async command that stopped the loop is reported SUCCEEDED once it has started.
            nextCommand.notifyStatus(Status.SUCCEEDED);
        }
        for (Command command: failedCommands) {
            command.notifyStatus(Status.FAILED);
        }
    }

    /**
     * Drops waiting commands but leaves active unchanged. The running command must still call
     * submitNext for the queue to go idle.
     */
    public void reset() {
        synchronized (lock) {
            commands.clear();
        }
    }

    public interface Command {
        boolean execute();
        boolean isAsync();
        void notifyStatus(Status status);
    }

    public static abstract class AsyncCommand implements Command {
        @Override
        public boolean isAsync() {
            return true;
        }
    }

    public static abstract class SyncCommand implements Command {
        @Override
        public boolean isAsync() {
            return false;
        }

        @Override
        public void notifyStatus(Status status) {
            onComplete(status);
        }

        public void onComplete(Status status) {
        }
    }
}
