/* The stand-in of Forge's FMLCommonSetupEvent, for building and running this mod here. */
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraftforge.eventbus.api.Event;

public class FMLCommonSetupEvent extends Event {
    private record Work(Runnable task, CompletableFuture<Void> future) {
    }

    private final List<Work> queued = new ArrayList<>();

    /** Keeps the work; the host runs it after the event with runEnqueuedWork(). */
    public synchronized CompletableFuture<Void> enqueueWork(Runnable work) {
        CompletableFuture<Void> future = new CompletableFuture<>();
        queued.add(new Work(work, future));
        return future;
    }

    /** Runs the queued work in order; a failing task completes its future exceptionally and is rethrown at the end. */
    public void runEnqueuedWork() {
        List<Work> work;
        synchronized (this) {
            work = new ArrayList<>(queued);
            queued.clear();
        }
        RuntimeException failure = null;
        for (Work w : work) {
            try {
                w.task().run();
                w.future().complete(null);
            } catch (RuntimeException e) {
                w.future().completeExceptionally(e);
                if (failure == null) failure = e; else failure.addSuppressed(e);
            }
        }
        if (failure != null) throw failure;
    }
}
