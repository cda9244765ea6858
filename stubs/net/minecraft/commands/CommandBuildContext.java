// Stand-in for Minecraft (not served here): what command arguments may look up.
package net.minecraft.commands;

public interface CommandBuildContext {
    CommandBuildContext EMPTY = new CommandBuildContext() {};
}
