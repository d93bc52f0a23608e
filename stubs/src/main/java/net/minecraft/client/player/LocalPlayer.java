// Stand-in for Minecraft's LocalPlayer: the player the client controls.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player
{
    /** The movement keys the player holds. */
    public ClientInput input = new ClientInput();

    public LocalPlayer(final ClientLevel level)
    {
        super(level);
    }

    @Override
    public boolean isLocalPlayer() { return true; }
}
