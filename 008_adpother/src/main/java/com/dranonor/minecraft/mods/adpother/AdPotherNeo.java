/*
 * NeoForge entry point that wires the mod's platform-neutral handlers to NeoForge events and
 * supplies the NeoForge-specific filter frame tile, menu, crop hooks and capabilities. The
 * constructor publishes the singleton, builds the biome modifier codecs and then runs the
 * inherited initialization. Each event lambda unpacks the NeoForge event into plain values and
 * setter references, so the handlers in AnvilEvents, ChunkEvents, EntityEvents, PlayerEvents,
 * WorldEvents, VacuumBag, AcidRain and Smog never touch NeoForge types. Common listeners are
 * registered in registerCommonEvents, and client-only fog and texture listeners in
 * registerClientEvents.
 */
package com.dranonor.minecraft.mods.adpother;

import com.dranonor.minecraft.forge.core.INeoForgeMod;
import com.dranonor.minecraft.forge.events.ChunkDataLoadedEvent;
import com.dranonor.minecraft.forge.events.ChunkFullyLoadedEvent;
import com.dranonor.minecraft.mods.adpother.events.AnvilEvents;
import com.dranonor.minecraft.mods.adpother.events.ChunkEvents;
import com.dranonor.minecraft.mods.adpother.events.EntityEvents;
import com.dranonor.minecraft.mods.adpother.events.PlayerEvents;
import com.dranonor.minecraft.mods.adpother.events.WorldEvents;
import com.dranonor.minecraft.mods.adpother.init.BiomeModifierCodecs;
import com.dranonor.minecraft.mods.adpother.inventory.AbstractFilterFrameMenu;
import com.dranonor.minecraft.mods.adpother.inventory.FilterFrameInventory;
import com.dranonor.minecraft.mods.adpother.inventory.FilterFrameMenu;
import com.dranonor.minecraft.mods.adpother.items.VacuumBag;
import com.dranonor.minecraft.mods.adpother.renderers.AcidRain;
import com.dranonor.minecraft.mods.adpother.renderers.Smog;
import com.dranonor.minecraft.mods.adpother.tiles.AbstractFilterFrameTile;
import com.dranonor.minecraft.mods.adpother.tiles.FilterFrameTile;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.util.TriState;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.TextureAtlasStitchedEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.CommonHooks;
import net.neoforged.neoforge.event.AnvilUpdateEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.living.LivingHealEvent;
import net.neoforged.neoforge.event.entity.living.MobSpawnEvent;
import net.neoforged.neoforge.event.entity.player.AnvilCraftEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.ChunkDataEvent;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

@Mod("adpother")
public class AdPotherNeo extends AdPother implements INeoForgeMod {

    /**
     * Set once by the constructor and never cleared, so it is null only before NeoForge constructs
     * the mod.
     */
    private static AdPotherNeo instance;

    public static AdPotherNeo getInstance() { return instance; }

    public final BiomeModifierCodecs codecs;

    /**
     * NeoForge supplies the mod bus and container; the singleton and codecs are assigned before
     * initialize runs, so anything reached from initialize can already read both.
     */
    @SuppressWarnings({"CodeBlock2Expr", "removal"})
    public AdPotherNeo(IEventBus modEventBus, ModContainer modContainer) {
        instance = this;
        this.codecs = new BiomeModifierCodecs(this);
        this.initialize(modEventBus, modContainer);
    }

    @Override
    @SuppressWarnings({"CodeBlock2Expr", "removal"})
    public void registerCommonEvents(IEventBus modEventBus, IEventBus gameEventBus) {
        // Keeps the interface's default registrations before adding this mod's own listeners.
        INeoForgeMod.super.registerCommonEvents(modEventBus, gameEventBus);
        modEventBus.addListener((RegisterEvent roe) -> {
            // Runs for every registry event; the registry key is passed on so the item helper can
            // choose which registry it acts on.
            this.items.registrerGasBlockItems(roe.getRegistryKey());
        });
        // Two separate listeners handle the same anvil update, one for vacuum bags and one for
        // respirators; each receives the setters and changes the result only if it calls them.
        gameEventBus.addListener((AnvilUpdateEvent aue) -> {
            AnvilEvents.onVacuumBagPlaced(
                    aue.getLeft(), aue.getRight(),
                    aue::setXpCost, aue::setMaterialCost, aue::setOutput);
        });
        gameEventBus.addListener((AnvilUpdateEvent aue) -> {
            AnvilEvents.onRespiratorPlaced(
                    aue.getLeft(), aue.getRight(),
                    aue::setXpCost, aue::setMaterialCost, aue::setOutput);
        });
        gameEventBus.addListener((AnvilCraftEvent.Post ace) -> {
            AnvilEvents.onRepair(ace.getLeft(), ace.getEntity());
        });
        gameEventBus.addListener((ChunkDataLoadedEvent cdle) -> {
            ChunkEvents.onChunkDataLoaded(cdle.getLevel(), cdle.getChunkPos(), cdle.getData());
        });
        // Only the structure data tag of the saved chunk data is handed on, so the handler writes
        // its chunk state into that tag.
        gameEventBus.addListener((ChunkDataEvent.Save cdes) -> {
            ChunkEvents.onChunkDataSaved(
                    cdes.getLevel(),
                    cdes.getChunk(), cdes.getData().structureData());
        });
        gameEventBus.addListener((ChunkFullyLoadedEvent cfle) -> {
            ChunkEvents.onChunkFullyLoaded(cfle.getLevel(), cfle.getChunk());
        });
        gameEventBus.addListener((ChunkEvent.Unload ceu) -> {
            ChunkEvents.onChunkUnloaded(ceu.getLevel(), ceu.getChunk());
        });
        gameEventBus.addListener((EntityTickEvent.Pre ete) -> {
            EntityEvents.onLivingEntityTick(ete.getEntity());
        });
        gameEventBus.addListener((EntityJoinLevelEvent ejle) -> {
            EntityEvents.onCreatureJoinWorld(ejle.getEntity(), ejle.isCanceled());
        });
        // The spawn position is floored to a block, e.g. (10.7, 64.0, -3.2) becomes (10, 64, -4);
        // the handler vetoes a spawn only by running the callback, which sets the result to FAIL.
        gameEventBus.addListener((MobSpawnEvent.PositionCheck mspce) -> {
            EntityEvents.onMobSpawnCheck(
                    mspce.getLevel(),
                    mspce.getEntity(), BlockPos.containing(mspce.getX(), mspce.getY(), mspce.getZ()),
                    () -> mspce.setResult(MobSpawnEvent.PositionCheck.Result.FAIL));
        });
        // Lowest priority places this after listeners of higher priority, and the cancel flag at
        // that point is passed on.
        gameEventBus.addListener(EventPriority.LOWEST, (LivingHealEvent lhe) -> {
            EntityEvents.onLivingHeal(lhe.getEntity(), lhe.getAmount(), lhe.isCanceled());
        });
        gameEventBus.addListener(EventPriority.LOWEST, (LivingDeathEvent lde) -> {
            EntityEvents.onLivingDeath(lde.getEntity(), lde.getSource(), lde.isCanceled());
        });
        // Block use counts as allowed unless it is explicitly FALSE, so both DEFAULT and TRUE pass
        // true.
        gameEventBus.addListener((PlayerInteractEvent.RightClickBlock rcbe) -> {
            PlayerEvents.onRightClickBlock(
                    rcbe.getLevel(), rcbe.getEntity(),
                    rcbe.getPos(),
                    rcbe.getUseBlock() != TriState.FALSE, rcbe.isCanceled());
        });
        gameEventBus.addListener(EventPriority.LOWEST, (LivingEntityUseItemEvent.Finish leuief) -> {
            PlayerEvents.onFinishUsing(leuief.getItem(), leuief.getEntity());
        });
        // A second death listener at the same lowest priority, separate from the EntityEvents one,
        // for player-specific handling.
        gameEventBus.addListener(EventPriority.LOWEST, (LivingDeathEvent lde) -> {
            PlayerEvents.onDeath(lde.getEntity(), lde.getSource(), lde.isCanceled());
        });
        // Highest priority appends these tooltip lines before listeners with lower priority run.
        gameEventBus.addListener(EventPriority.HIGHEST, (ItemTooltipEvent ite) -> {
            PlayerEvents.onInventoryTooltip(
                    ite.getItemStack(), ite.getContext(),
                    ite.getToolTip()::add,
                    ite.getFlags());
        });
        gameEventBus.addListener(EventPriority.LOWEST, (BreakBlockEvent bbe) -> {
            PlayerEvents.onPlayerBreaksBlock(
                    bbe.getLevel(), bbe.getPlayer(),
                    bbe.getPos(),
                    bbe.getState(), bbe.isCanceled());
        });
        gameEventBus.addListener((PlayerTickEvent.Pre pte) -> {
            PlayerEvents.onPlayerTick(pte.getEntity());
        });
        gameEventBus.addListener((LevelEvent.Load lle) -> {
            WorldEvents.onLevelLoaded(lle.getLevel());
        });
        gameEventBus.addListener((LevelEvent.Unload lue) -> {
            WorldEvents.onLevelUnloaded(lue.getLevel());
        });
        gameEventBus.addListener((LevelTickEvent.Pre levelTickEvent) -> {
            WorldEvents.onLevelTick(levelTickEvent.getLevel());
        });
        // A second join listener alongside the EntityEvents one, so WorldEvents also tracks each
        // entity entering a level.
        gameEventBus.addListener((EntityJoinLevelEvent entityJoinLevelEvent) -> {
            WorldEvents.onEntityJoin(
                    entityJoinLevelEvent.getEntity(),
                    entityJoinLevelEvent.getLevel());
        });
        gameEventBus.addListener((EntityLeaveLevelEvent entityLeaveLevelEvent) -> {
            WorldEvents.onEntityLeave(
                    entityLeaveLevelEvent.getEntity(),
                    entityLeaveLevelEvent.getLevel());
        });
        gameEventBus.addListener((BlockEvent.NeighborNotifyEvent neighborNotifyEvent) -> {
            WorldEvents.onBlockChange(
                    neighborNotifyEvent.getLevel(),
                    neighborNotifyEvent.getPos(),
                    neighborNotifyEvent.getState());
        });
        gameEventBus.addListener((BlockEvent.FluidPlaceBlockEvent fluidPlaceBlockEvent) -> {
            WorldEvents.onFluidPlacedBlock(
                    fluidPlaceBlockEvent.getLevel(),
                    fluidPlaceBlockEvent.getPos(), fluidPlaceBlockEvent.getLiquidPos());
        });
        // The attacker's main-hand stack is passed so the vacuum bag logic can react only when the
        // bag is the item in use.
        gameEventBus.addListener((AttackEntityEvent attackEntityEvent) -> {
            VacuumBag.onAttackEntity(
                    attackEntityEvent.getEntity().getMainHandItem(),
                    attackEntityEvent.getEntity(),
                    attackEntityEvent.getTarget());
        });
    }

    @Override
    @SuppressWarnings({"CodeBlock2Expr", "removal"})
    public void registerClientEvents(IEventBus modEventBus, IEventBus gameEventBus) {
        INeoForgeMod.super.registerClientEvents(modEventBus, gameEventBus);
        modEventBus.addListener((TextureAtlasStitchedEvent tase) -> {
            AcidRain.onTextureStitch(tase.getAtlas());
        });
        // The true argument makes this listener receive the event even after another listener
        // cancelled it; getters are passed as suppliers so Smog reads the current distances when
        // it needs them.
        gameEventBus.addListener(true, (ViewportEvent.RenderFog vre) -> {
            Smog.onRenderFog(
                    vre.getCamera().entity(), vre::getNearPlaneDistance,
                    vre::setNearPlaneDistance, vre::getFarPlaneDistance,
                    vre::setFarPlaneDistance);
            // NeoForge uses the changed distances only from a cancelled event (as Forge's always-cancelling listener).
            vre.setCanceled(true);
        });
        // Colour channels are passed as current values with setters, so Smog can blend its smog
        // tint into the computed fog colour.
        gameEventBus.addListener((ViewportEvent.ComputeFogColor cfce) -> {
            Smog.onComputeFogColor(cfce.getRed(), cfce.getGreen(), cfce.getBlue(),
                    cfce::setRed, cfce::setGreen, cfce::setBlue);
        });
    }

    @Override
    public AbstractFilterFrameTile createFilterFrameTile(BlockPos pos, BlockState state) {
        // Uses the registered filter frame tile type from the mod's tile holder.
        return new FilterFrameTile(this.tiles.filterFrame.get(), pos, state);
    }

    @Override
    public AbstractFilterFrameMenu<?> createFilterFrameMenu(int windowId, Inventory playerInventory, @Nullable AbstractFilterFrameTile filterFrameTile) {
        // With a real FilterFrameTile the menu is bound to that tile's inventory and shared data;
        // otherwise, such as a null tile, it gets a stand-alone three-slot inventory with no owner
        // and one data value, so the menu can still open.
        return (filterFrameTile instanceof FilterFrameTile frameTile) ? new FilterFrameMenu(
                windowId, playerInventory,
                frameTile.getTileInventory(), frameTile.sharedData().dataAccess) : new FilterFrameMenu(
                windowId, playerInventory,
                new FilterFrameInventory(null, 3),
                new SimpleContainerData(1));
    }

    @Override
    public boolean canCropGrow(Level level, BlockPos pos, BlockState state, boolean def) {
        // Defers to NeoForge so other mods can allow or deny crop growth, with def as the result
        // used when none decides.
        return CommonHooks.canCropGrow(level, pos, state, def);
    }

    @Override
    public void onCropGrowPost(Level level, BlockPos pos, BlockState state) {
        CommonHooks.fireCropGrowPost(level, pos, state);
    }

    /**
     * Exposes the filter frame block entity's item inventory and energy storage to other mods
     * through NeoForge block capabilities.
     */
    public void registerCapabilities(RegisterCapabilitiesEvent event) {
        event.registerBlockEntity(Capabilities.Item.BLOCK, this.tiles.filterFrame.get(), FilterFrameTile::getInventory);
        event.registerBlockEntity(Capabilities.Energy.BLOCK, this.tiles.filterFrame.get(), FilterFrameTile::getEnergy);
    }
}
