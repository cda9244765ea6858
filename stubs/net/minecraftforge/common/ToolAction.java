// Stand-in for Forge (not served here): an action a tool may perform, such as a sword's sweep.
package net.minecraftforge.common;

public record ToolAction(String name) {
    public static final ToolAction SWORD_SWEEP = new ToolAction("sword_sweep");
}
