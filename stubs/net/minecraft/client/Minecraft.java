// Stand-in for Minecraft (not served here): the client: the local player, the GUI, the window, the integrated server, tasks.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.server.IntegratedServer;

public class Minecraft {
    private static Minecraft instance;

    public LocalPlayer player;
    public ClientLevel level;
    public final Font font = new Font();
    public final Gui gui;
    public final File gameDirectory;
    public final GameRenderer gameRenderer = new GameRenderer();
    /**
     * The window is fixed at 854 by 480 with a GUI scale of 2, so every screen here is 427 by 240
     * GUI units; Minecraft follows the real window and picks the scale from its size and the
     * options.
     */
    private final Window window = new Window(854, 480, 2);
    /**
     * Everything passed to execute waits here until runTasks is called; Minecraft's execute
     * instead runs a task at once when it is called on the client thread outside another task.
     */
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final IntegratedServer server;
    private ClientPacketListener connection;
    private boolean shiftDown;
    private boolean running = true;
    /** Where the mouse is, in GUI units. */
    public int mouseX, mouseY;
    public float partialTick;

    public Minecraft(File gameDirectory, IntegratedServer server) {
        this.gameDirectory = gameDirectory;
        this.server = server;
        this.gui = new Gui(this, font);
        instance = this;
    }

    public static Minecraft getInstance() { return instance; }

    public IntegratedServer getSingleplayerServer() { return server; }
    public Window getWindow() { return window; }
    public ClientPacketListener getConnection() { return connection; }
    public void setConnection(ClientPacketListener connection) { this.connection = connection; }
    public boolean hasShiftDown() { return shiftDown; }
    public void setShiftDown(boolean down) { shiftDown = down; }
    public boolean isRunning() { return running; }

    /** Closes the game after the current tick. */
    public void stop() { running = false; }

    /** Runs the task on the client thread, at the start of the next client tick. */
    public void execute(Runnable task) { tasks.add(task); }

    public void runTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) task.run();
    }

    /** Draws one frame: a flat backdrop, the HUD, the open screen and its tooltip. */
    public void renderFrame() {
        BufferedImage image = new BufferedImage(window.getWidth(), window.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = image.createGraphics();
        g2.scale(window.getGuiScale(), window.getGuiScale());
        int w = window.getGuiScaledWidth(), h = window.getGuiScaledHeight();
        GuiGraphicsExtractor g = new GuiGraphicsExtractor(g2, w, h);
        g.fillGradient(0, 0, w, h * 2 / 3, 0xFF78A7FF, 0xFFC0D8FF);
        g.fill(0, h * 2 / 3, w, h, 0xFF5D9B3A);
        DeltaTracker delta = new DeltaTracker(partialTick);
        if (player != null) gui.hud.render(g, delta);
        if (gui.screen() != null) {
            gui.screen().extractRenderState(g, mouseX, mouseY, partialTick);
            standin.Loader.bridge().screenRenderPost(gui.screen(), g, mouseX, mouseY, partialTick);
        }
        g.renderDeferredTooltip(font);
        g2.dispose();
        gameRenderer.mainRenderTarget().image(image);
    }
}
