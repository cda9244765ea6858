// Stand-in for Minecraft (not served here): the client.
package net.minecraft.client;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class Minecraft {
    private static Minecraft instance;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public static Minecraft getInstance() { return instance; }

    /** Runs the task on the client thread, at the start of the next client tick. */
    public void execute(Runnable task) { tasks.add(task); }
}
