// Stand-in for Minecraft's EntityDataSerializers: the types of synced entity values the mods use.
package net.minecraft.network.syncher;

import java.util.Optional;

import net.minecraft.world.level.block.state.BlockState;

public final class EntityDataSerializers
{
    public static final EntityDataSerializer<Optional<BlockState>> OPTIONAL_BLOCK_STATE = new EntityDataSerializer<>() { };
    public static final EntityDataSerializer<Optional<BlockState>> f_268618_ = OPTIONAL_BLOCK_STATE;

    private EntityDataSerializers() { }

    public static final EntityDataSerializer<Boolean> BOOLEAN = new EntityDataSerializer<>() { };
}
