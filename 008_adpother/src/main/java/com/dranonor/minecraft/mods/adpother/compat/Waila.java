/*
 * Adds pollution filter details to the Waila tooltip. The plugin registers one body provider for
 * blocks that implement IFilter. For those blocks it loads the filter's current content into the
 * item stack and appends that item's own information lines to the tooltip.
 */
package com.dranonor.minecraft.mods.adpother.compat;

import com.dranonor.minecraft.mods.adpother.pollution.IFilter;
import com.dranonor.minecraft.mods.adpother.pollution.IStorageItem;

import java.util.List;

import mcp.mobius.waila.api.IWailaConfigHandler;
import mcp.mobius.waila.api.IWailaDataAccessor;
import mcp.mobius.waila.api.IWailaDataProvider;
import mcp.mobius.waila.api.IWailaPlugin;
import mcp.mobius.waila.api.IWailaRegistrar;
import mcp.mobius.waila.api.WailaPlugin;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

@WailaPlugin
public class Waila implements IWailaPlugin {

    @Override
    public void register(final IWailaRegistrar waila) {
        // The provider is keyed to the IFilter class, so it is consulted only for blocks of that
        // type.
        waila.registerBodyProvider(new FilterData(), IFilter.class);
    }

    /**
     * Adds filter info to the hovered item
     */
    static class FilterData implements IWailaDataProvider {

        @SuppressWarnings("unchecked")
        @Override
        public List<String> getWailaBody(final ItemStack filterItemStack, final List<String> currenttip,
                final IWailaDataAccessor accessor, final IWailaConfigHandler config) {
            // Tooltip lines are added only when the block is a filter with a tile entity and the
            // stack's item is an IStorageItem.
            if (accessor.getBlock() instanceof IFilter) {
                IFilter<TileEntity> filter = (IFilter<TileEntity>)accessor.getBlock();
                TileEntity entity = accessor.getTileEntity();
                if (entity != null) {
                    if (filterItemStack.func_77973_b() instanceof IStorageItem) {
                        IStorageItem item = (IStorageItem)filterItemStack.func_77973_b();
                        // The stack is updated from the filter's live content first, so
                        // addInformation describes what the filter holds now.
                        item.onContentChanged(filter.getContent(entity), filterItemStack);
                        item.addInformation(filterItemStack, accessor.getWorld(), currenttip);
                    }
                }
            }
            // The lines were added to currenttip in place; the interface default then decides what
            // list is returned.
            return IWailaDataProvider.super.getWailaBody(filterItemStack, currenttip, accessor, config);
        }

        @Override
        public NBTTagCompound getNBTData(final EntityPlayerMP player, final TileEntity tile, final NBTTagCompound tag,
                final World world, final BlockPos pos) {
            // No extra NBT is sent; this defers to the default.
            return IWailaDataProvider.super.getNBTData(player, tile, tag, world, pos);
        }
    }

}
