/*
 * Wires the mod's shared handler classes to Fabric and mod-defined callbacks, and supplies the
 * Fabric-side filter frame tile and menu. onInitialize runs the interface's default setup first,
 * then applies every biome modifier and registers gas block items. registerCommonEvents and
 * registerClientEvents each call their interface default before adding listeners. Most listeners
 * adapt callback parameters into the getter, setter or consumer lambdas the handlers expect, so
 * the handlers write results back without knowing Fabric's types. The crop hooks give a fixed
 * answer.
 */
package com.dranonor.minecraft.mods.adpother;

import com.dranonor.common.ValueHolder;
import com.dranonor.minecraft.forge.client.ClientHelpers;
import com.dranonor.minecraft.forge.core.IBiomeModifier;
import com.dranonor.minecraft.forge.core.IFabricMod;
import com.dranonor.minecraft.forge.events.AnvilUpdateCallback;
import com.dranonor.minecraft.forge.events.ChunkDataLoadedCallback;
import com.dranonor.minecraft.forge.events.ChunkDataSaveCallback;
import com.dranonor.minecraft.forge.events.ChunkFullyLoadedCallback;
import com.dranonor.minecraft.forge.events.ItemFinishUsingCallback;
import com.dranonor.minecraft.forge.events.TextureAtlassStitchedCallback;
import com.dranonor.minecraft.forge.events.UpdateNeighborsCallback;
import com.dranonor.minecraft.mods.adpother.events.AnvilEvents;
import com.dranonor.minecraft.mods.adpother.events.ChunkEvents;
import com.dranonor.minecraft.mods.adpother.events.EntityEvents;
import com.dranonor.minecraft.mods.adpother.events.FogColorComputeCallback;
import com.dranonor.minecraft.mods.adpother.events.FogRendererSetupCallback;
import com.dranonor.minecraft.mods.adpother.events.MobSpawnCheckCallback;
import com.dranonor.minecraft.mods.adpother.events.PlayerEvents;
import com.dranonor.minecraft.mods.adpother.events.PlayerTickCallback;
import com.dranonor.minecraft.mods.adpother.events.ServerEntityTickCallback;
import com.dranonor.minecraft.mods.adpother.events.WorldEvents;
import com.dranonor.minecraft.mods.adpother.init.BiomeModifiers;
import com.dranonor.minecraft.mods.adpother.inventory.AbstractFilterFrameMenu;
import com.dranonor.minecraft.mods.adpother.inventory.FilterFrameInventory;
import com.dranonor.minecraft.mods.adpother.inventory.FilterFrameMenu;
import com.dranonor.minecraft.mods.adpother.items.VacuumBag;
import com.dranonor.minecraft.mods.adpother.renderers.AcidRain;
import com.dranonor.minecraft.mods.adpother.renderers.Smog;
import com.dranonor.minecraft.mods.adpother.tiles.AbstractFilterFrameTile;
import com.dranonor.minecraft.mods.adpother.tiles.FilterFrameTile;

import fuzs.forgeconfigapiport.fabric.api.v5.client.ConfigScreenFactoryRegistry;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientChunkEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientEntityEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLevelEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;

import org.jspecify.annotations.Nullable;

public class AdPotherFabric extends AdPother implements IFabricMod {

    /**
     * Built with this mod instance; onInitialize streams every modifier in it and calls modify on
     * each.
     */
    public final BiomeModifiers modifiers = new BiomeModifiers(this);

    //-----------------------------------------------------------------------------
    // Internal
    //-----------------------------------------------------------------------------

    @Override
    public void onInitialize() {
        // The interface's default initialization runs before the biome, item and config steps
        // below.
        IFabricMod.super.onInitialize();
        modifiers.streamAll().forEach(IBiomeModifier::modify);
        items.registrerGasBlockItems(BuiltInRegistries.ITEM.key());

        // The config screen factory is only registered when running client side, so a dedicated
        // server skips it.
        if (isClientSide()) {
            ConfigScreenFactoryRegistry.INSTANCE.register(getId(), ConfigurationScreen::new);
        }
    }

    @Override
    public void registerCommonEvents() {
        IFabricMod.super.registerCommonEvents();
        // The handler gets the two input stacks and setters for XP cost, repair cost and result;
        // the callback's holders change only if the handler calls those setters.
        AnvilUpdateCallback.EVENT.register((player, leftItem, rightItem, resultItem, xpCost, repairCost) ->
                AnvilEvents.onVacuumBagPlaced(
                        leftItem, rightItem,
                        xpCost::set, repairCost::set,
                        finalResult -> {
                            resultItem.set(finalResult);
                        }));

        // Registered separately on the same event, so this handler also sees every anvil update.
        AnvilUpdateCallback.EVENT.register((player, leftItem, rightItem, resultItem, xpCost, repairCost) ->
                AnvilEvents.onRespiratorPlaced(
                        leftItem, rightItem,
                        xpCost::set, repairCost::set,
                        finalResult -> {
                            resultItem.set(finalResult);
                        }));
        // This listener passes only the left stack and the player, and hands the handler no
        // setters.
        AnvilUpdateCallback.EVENT.register((player, leftItem, rightItem, resultItem, xpCost, repairCost) ->
                AnvilEvents.onRepair(
                        leftItem, player));

        ChunkDataLoadedCallback.EVENT.register(ChunkEvents::onChunkDataLoaded);
        ChunkDataSaveCallback.EVENT.register(ChunkEvents::onChunkDataSaved);
        ChunkFullyLoadedCallback.EVENT.register(ChunkEvents::onChunkFullyLoaded);
        ServerChunkEvents.CHUNK_UNLOAD.register(ChunkEvents::onChunkUnloaded);

        ServerEntityTickCallback.AFTER.register(EntityEvents::onLivingEntityTick);
        // The flag passed as false here is the same one the death and block-break handlers below
        // receive.
        ServerEntityEvents.ENTITY_LOAD.register((entity, level) -> EntityEvents.onCreatureJoinWorld(entity, false));
        // The handler vetoes a spawn by calling the supplied action, which stores false. If it
        // never calls it, the holder stays empty and orElse(true) allows the spawn. For example,
        // one call gives false, and no call gives true.
        MobSpawnCheckCallback.EVENT.register((level, entity, randomPos) -> {
            ValueHolder<Boolean> result = ValueHolder.empty();

            EntityEvents.onMobSpawnCheck(level, entity, randomPos,() ->
                    result.set(false));

            return result.value().orElse(true);
        });

        // Another listener on this same event is registered further down, so each death reaches
        // both this handler and PlayerEvents.onDeath.
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, damageSource) ->
                EntityEvents.onLivingDeath(entity, damageSource, false));

        // Always returns PASS, so the click is never consumed here and normal block use continues.
        UseBlockCallback.EVENT.register((player, level, hand, hitResult) -> {
            PlayerEvents.onRightClickBlock(level, player, hitResult.getBlockPos(), true, false);
            return InteractionResult.PASS;
        });

        ItemFinishUsingCallback.EVENT.register(PlayerEvents::onFinishUsing);

        ServerLivingEntityEvents.AFTER_DEATH.register((entity, damageSource) ->
                PlayerEvents.onDeath(entity, damageSource, false));
        PlayerBlockBreakEvents.AFTER.register((level, player, pos, state, blockEntity) ->
                PlayerEvents.onPlayerBreaksBlock(level, player, pos, state, false));
        PlayerTickCallback.AFTER.register(PlayerEvents::onPlayerTick);

        ServerLevelEvents.LOAD.register((server, level) -> WorldEvents.onLevelLoaded(level));
        ServerLevelEvents.UNLOAD.register((server, level) -> WorldEvents.onLevelUnloaded(level));
        ServerTickEvents.START_LEVEL_TICK.register(WorldEvents::onLevelTick);
        // Another ENTITY_LOAD listener, so each entity load calls both onCreatureJoinWorld and
        // onEntityJoin.
        ServerEntityEvents.ENTITY_LOAD.register(WorldEvents::onEntityJoin);
        ServerEntityEvents.ENTITY_UNLOAD.register(WorldEvents::onEntityLeave);
        // The block state is read from the level at the updated position when the callback fires;
        // skipDirection is not used.
        UpdateNeighborsCallback.EVENT.register((level, pos, skipDirection)
                -> WorldEvents.onBlockChange(level, pos, level.getBlockState(pos)));

        // Returns PASS, so the attack always continues after the vacuum bag handler sees the held
        // item and target.
        AttackEntityCallback.EVENT.register((player, level, hand, entity, hitResult) -> {
            VacuumBag.onAttackEntity(player.getItemInHand(hand), player, entity);
            return InteractionResult.PASS;
        });
    }

    @Override
    public void registerClientEvents() {
        // The interface's default client registration runs before the listeners added here.
        IFabricMod.super.registerClientEvents();

        // Client chunk unloads go to the same handler as server chunk unloads.
        ClientChunkEvents.CHUNK_UNLOAD.register(ChunkEvents::onChunkUnloaded);
        // On disconnect, the current client level, if one is present, goes to the same unload
        // handler used for server levels; with no level, nothing is called.
        ClientPlayConnectionEvents.DISCONNECT.register((p, c) ->
                ClientHelpers.getClientLevel().ifPresent(WorldEvents::onLevelUnloaded));

        // The client level tick, entity load and entity unload reuse the world handlers that the
        // server side registers.
        ClientTickEvents.START_LEVEL_TICK.register(WorldEvents::onLevelTick);
        ClientEntityEvents.ENTITY_LOAD.register(WorldEvents::onEntityJoin);
        ClientEntityEvents.ENTITY_UNLOAD.register(WorldEvents::onEntityLeave);

        TextureAtlassStitchedCallback.EVENT.register(AcidRain::onTextureStitch);

        // Smog gets a getter and setter for each of the environmental start and end distances.
        // Whatever it writes goes straight into the fog data fields.
        FogRendererSetupCallback.EVENT.register((camera, data) -> {
            Smog.onRenderFog(
                    camera.entity(),
                    () -> data.environmentalStart,
                    dist -> data.environmentalStart = dist,
                    () -> data.environmentalEnd,
                    dist -> data.environmentalEnd = dist);
        });

        // The current color components are passed as values. The three setters write back into the
        // x, y and z fields of the same color object, mapped to red, green and blue.
        FogColorComputeCallback.EVENT.register((camera, color) -> {
            Smog.onComputeFogColor(
                    color.x(), color.y(), color.z(),
                    red -> color.x = red,
                    green -> color.y = green,
                    blue -> color.z = blue);
        });

        // lines::add lets the handler append tooltip lines straight into the list the callback
        // supplies.
        ItemTooltipCallback.EVENT.register((stack, tooltipContext, tooltipFlag, lines) ->
                PlayerEvents.onInventoryTooltip(stack, tooltipContext, lines::add, tooltipFlag));
    }

    //-----------------------------------------------------------------------------
    // API
    //-----------------------------------------------------------------------------

    @Override
    public AbstractFilterFrameTile createFilterFrameTile(BlockPos blockPos, BlockState blockState) {
        // The tile is created with the registered filter frame tile type taken from tiles.
        return new FilterFrameTile(tiles.filterFrame.get(), blockPos, blockState);
    }

    @Override
    public AbstractFilterFrameMenu<?> createFilterFrameMenu(
            int containerId,
            Inventory playerInventory,
            @Nullable AbstractFilterFrameTile tile) {
        // A FilterFrameTile gives a menu over that tile's own inventory and shared data access, so
        // the menu and tile use the same objects. A null tile or any other subclass gets a
        // standalone FilterFrameInventory built from null and 3, plus a SimpleContainerData
        // holding one value.
        return tile instanceof FilterFrameTile filterTile
                ? new FilterFrameMenu(
                containerId,
                playerInventory,
                filterTile.getTileInventory(),
                filterTile.sharedData().dataAccess)
                : new FilterFrameMenu(
                containerId,
                playerInventory,
                new FilterFrameInventory(null, 3),
                new SimpleContainerData(1));
    }


    @Override
    public boolean canCropGrow(Level level, BlockPos pos, BlockState state, boolean def) {
        // Returns true whatever level, position, state or def are, so this hook never blocks crop
        // growth.
        return true;
    }

    /**
     * Empty body, so nothing happens after a crop grows.
     */
    @Override
    public void onCropGrowPost(Level level, BlockPos pos, BlockState state) {
    }
}
