// Stand-in for Minecraft (not served here): the movement keys held: y forward, x strafe.
package net.minecraft.client.player;

import net.minecraft.world.phys.Vec2;

public class ClientInput {
    private Vec2 move = Vec2.ZERO;

    public Vec2 getMoveVector() { return move; }
    public void setMoveVector(Vec2 move) { this.move = move; }
}
