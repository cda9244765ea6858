// Stand-in for Minecraft (not served here): a permission and the operator level it needs.
package net.minecraft.server.permissions;

public record Permission(int level) {
}
