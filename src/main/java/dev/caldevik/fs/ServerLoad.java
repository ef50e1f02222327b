/*
 * Records which thread counts as the server's main thread: MainThread.current wraps the calling
 * thread, so it has to be called from that thread.
 */
package dev.caldevik.fs;

/** The server's start; its main thread. */
public final class ServerLoad {

    public static final class MainThread {

        public final Thread thread;

        private MainThread(Thread thread) { this.thread = thread; }

        /** The thread that calls this. */
        public static MainThread current() { return new MainThread(Thread.currentThread()); }
    }
}
