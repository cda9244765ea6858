// Stand-in for Minecraft (not served here): input kinds and key codes.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public static final int KEY_ESCAPE = 256;

    public enum Type { KEYSYM, SCANCODE, MOUSE, KEYBOARD }

    private InputConstants() {}
}
