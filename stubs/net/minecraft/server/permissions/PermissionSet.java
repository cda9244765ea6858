// Stand-in for Minecraft (not served here): what a command source may do: its operator level.
package net.minecraft.server.permissions;

public record PermissionSet(int level) {
    public boolean hasPermission(Permission p) { return level >= p.level(); }
}
