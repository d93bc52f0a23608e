// Stand-in for Forge's PlayMessages: Forge's own play messages (the spawn of a modded entity).
package net.minecraftforge.network;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;

public class PlayMessages
{
    /** Tells clients to make their copy of an entity; in the stand-in the entity itself travels. */
    public static class SpawnEntity implements Packet<ClientGamePacketListener>
    {
        private final Entity entity;

        public SpawnEntity(final Entity entity) { this.entity = entity; }

        public Entity getEntity() { return entity; }

        /** The number of the entity's type in its registry: what the client reads the type from. */
        public int getTypeId() { return BuiltInRegistries.ENTITY_TYPE.getId(entity.getType()); }
    }
}
