/*
 * Queues events for a set of listeners and runs them in order on one owning thread. queueEvent
 * snapshots the current listeners into a task on the pending queue. flushPending moves pending
 * tasks to the running queue and executes them, so an event queued while another runs is delivered
 * after it, not inside it. When a dispatcher is present, flushing also posts message 1 to a
 * handler. release stops further registration, gives each listener with a pending finish one last
 * dispatcher call, and empties the set.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

public final class EventDispatcher {

    public final TypeChecker dispatcher;
    /**
     * Holds tasks queued but not yet flushed; runningQueue holds the tasks flushPending has moved
     * over and is executing.
     */
    public final ArrayDeque pendingQueue;
    /**
     * When true, queueing, flushing and releasing must come from the thread given at construction,
     * else checkState fails.
     */
    public final boolean checkThread;
    public final Object lock;
    public final CopyOnWriteArraySet listeners;
    public final ArrayDeque runningQueue;
    public final Thread thread;
    public final HandlerHolder handlerWrapper;
    /**
     * Guarded by lock; once set, addListener ignores new listeners.
     */
    public boolean released;

    public EventDispatcher(Thread thread) {
        this(new CopyOnWriteArraySet(), (Looper) null, thread, (ViewSource) null, (TypeChecker) null, true);
    }

    public EventDispatcher(CopyOnWriteArraySet listeners, Looper looper, Thread thread, ViewSource source, TypeChecker dispatcher, boolean checkThread) {
        this.thread = thread;
        this.listeners = listeners;
        this.dispatcher = dispatcher;
        this.lock = new Object();
        this.runningQueue = new ArrayDeque();
        this.pendingQueue = new ArrayDeque();
        // A handler is created only when looper, source and dispatcher are all given; the
        // one-argument constructor passes none of them.
        if (looper != null && source != null && dispatcher != null) {
            this.handlerWrapper = source.createHandler(looper, new HandlerCallback(0, this));
        } else this.handlerWrapper = null;
        this.checkThread = checkThread;
    }

    public final void addListener(Object listener) {
        // getClass() dereferences the listener, so a null argument throws NullPointerException
        // before anything is added.
        listener.getClass();
        synchronized (this.lock) {
            if (!this.released) {
                this.listeners.add(new ListenerEntry(listener));
            }
        }
    }

    public final void queueAndFlush(int eventId, Consumer event) {
        queueEvent(eventId, event);
        flushPending();
    }

    public final void release() {
        if (this.checkThread) {
            MathUtils2.checkState(Thread.currentThread() == this.thread);
        }

        synchronized (this.lock) {
            this.released = true;
        }

        Iterator iterator = this.listeners.iterator();

        while (iterator.hasNext()) {
            ListenerEntry entry = (ListenerEntry) iterator.next();
            // Each entry is marked released and, when a dispatcher exists and a finish is pending,
            // gets one final invoke with its built flags before the set is cleared.
            entry.released = true;
            if (this.dispatcher != null && entry.pendingFinish) {
                entry.pendingFinish = false;
                this.dispatcher.invoke(entry.listener, entry.flagsBuilder.build());
            }
        }

        this.listeners.clear();
    }

    public final void flushPending() {
        if (this.checkThread) {
            MathUtils2.checkState(Thread.currentThread() == this.thread);
        }

        if (!this.pendingQueue.isEmpty()) {
            if (this.dispatcher != null) {
                HandlerHolder holder = this.handlerWrapper;
                Handler handler = holder.handler;
                // At most one message 1 waits in the handler queue: it is posted at the front only
                // when none is already waiting.
                if (!handler.hasMessages(1)) {
                    MessageHolder messageHolder = holder.obtainMessage(1);
                    Message message = messageHolder.message;
                    handler.sendMessageAtFrontOfQueue(message);
                    messageHolder.recycle();
                }
            }

            boolean wasIdle = this.runningQueue.isEmpty();
            this.runningQueue.addAll(this.pendingQueue);
            this.pendingQueue.clear();
            // Only the outermost call drains the queue; nested calls just append.
            if (wasIdle) {
                while (!this.runningQueue.isEmpty()) {
                    ((Runnable) this.runningQueue.peekFirst()).run();
                    this.runningQueue.removeFirst();
                }

            }
        }
    }

    public final void queueEvent(int eventId, Consumer event) {
        if (this.checkThread) {
            MathUtils2.checkState(Thread.currentThread() == this.thread);
        }

        // The listener set is copied at queue time, so listeners added later do not receive this
        // event.
        QueuedTask task = new QueuedTask(new CopyOnWriteArraySet(this.listeners), eventId, event, 3);
        this.pendingQueue.add(task);
    }
}
