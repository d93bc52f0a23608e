// Stand-in for NeoForge's RegisterCapabilitiesEvent: mods say which block entities offer which capability (mod bus).
package net.neoforged.neoforge.capabilities;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.Event;

public class RegisterCapabilitiesEvent extends Event implements net.neoforged.fml.event.IModBusEvent
{
    public <T, C, BE extends BlockEntity> void registerBlockEntity(final BlockCapability<T, C> capability,
                                                                  final BlockEntityType<BE> type,
                                                                  final ICapabilityProvider<? super BE, C, T> provider)
    {
        // A later provider for the same type replaces the earlier one here, whereas NeoForge keeps
        // every provider.
        capability.register(type, provider);
    }
}
