/*
 * Connects the platform-neutral AdPother mod logic to Forge. The constructor records a static
 * singleton and builds the biome-modifier codecs, then hands the loading context to initialize.
 * registerCommonEvents and registerClientEvents subscribe lambdas to Forge event buses. Each
 * lambda unpacks its event into plain arguments and forwards them to static handlers in the
 * events, renderers and items packages. Where a handler must change the outcome, it receives
 * setter references or a callback instead of the event itself. The remaining overrides supply the
 * Forge filter frame tile and menu, and route crop growth checks through ForgeHooks.
 */
package com.dranonor.minecraft.mods.adpother;

import com.dranonor.minecraft.forge.core.IForgeMod;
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

import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.event.TextureStitchEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.util.Result;
import net.minecraftforge.event.AnvilUpdateEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.event.entity.player.AnvilRepairEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ChunkDataEvent;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.eventbus.api.listener.Priority;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegisterEvent;

@Mod("adpother")
public class AdPotherForge extends AdPother implements IForgeMod {

    /**
     * Assigned in the constructor before initialize runs, so code reached from initialize can
     * already call getInstance; it is null until the mod is constructed.
     */
    private static AdPotherForge instance;

    public static AdPotherForge getInstance() {
        return instance;
    }

    /**
     * Built after instance is set and before initialize, so anything initialize reaches can use
     * both.
     */
    public final BiomeModifierCodecs codecs;

    public AdPotherForge(final FMLJavaModLoadingContext context) {
        super();
        instance = this;
        codecs = new BiomeModifierCodecs(this);
        initialize(context);
    }

    @Override
    public void registerCommonEvents(BusGroup modBusGroup) {
        // Runs the interface's default registrations first, so those stay in place alongside the
        // listeners added below.
        IForgeMod.super.registerCommonEvents(modBusGroup);

        // Fires once per registry being registered; only the registry key is forwarded, and the
        // handler decides which registries it acts on.
        RegisterEvent.getBus(modBusGroup).addListener(
                event -> items.registrerGasBlockItems(event.getRegistryKey())
        );

        // This and the next listener both receive every anvil update with the same left and right
        // stacks. Setter references let each handler write cost, material cost and output without
        // depending on Forge event types.
        AnvilUpdateEvent.BUS.addListener(
                event -> AnvilEvents.onVacuumBagPlaced(
                        event.getLeft(),
                        event.getRight(),
                        event::setCost,
                        event::setMaterialCost,
                        event::setOutput
                )
        );

        AnvilUpdateEvent.BUS.addListener(
                event -> AnvilEvents.onRespiratorPlaced(
                        event.getLeft(),
                        event.getRight(),
                        event::setCost,
                        event::setMaterialCost,
                        event::setOutput
                )
        );

        // Only the left input stack and the repairing player are forwarded, not the output.
        AnvilRepairEvent.BUS.addListener(
                event -> AnvilEvents.onRepair(event.getLeft(), event.getEntity())
        );

        // This event type comes from the shared forge library package rather than Forge itself;
        // level, chunk position and raw data are passed through.
        ChunkDataLoadedEvent.BUS.addListener(
                event -> ChunkEvents.onChunkDataLoaded(
                        event.getLevel(),
                        event.getChunkPos(),
                        event.getData()
                )
        );

        // Only the structure data part of the saved chunk data is handed to the save handler.
        ChunkDataEvent.Save.BUS.addListener(
                event -> ChunkEvents.onChunkDataSaved(
                        event.getLevel(),
                        event.getChunk(),
                        event.getData().structureData()
                )
        );

        ChunkFullyLoadedEvent.BUS.addListener(
                event -> ChunkEvents.onChunkFullyLoaded(
                        event.getLevel(),
                        event.getChunk()
                )
        );

        // Paired with the fully-loaded listener above, so the handler can see both ends of a
        // chunk's loaded lifetime.
        ChunkEvent.Unload.BUS.addListener(
                event -> ChunkEvents.onChunkUnloaded(event.getLevel(), event.getChunk())
        );

        LivingEvent.LivingTickEvent.BUS.addListener(
                event -> EntityEvents.onLivingEntityTick(event.getEntity())
        );

        // A second listener on this same event is registered further down for the world handlers,
        // so every joining entity goes through both.
        EntityJoinLevelEvent.BUS.addListener(
                event -> EntityEvents.onCreatureJoinWorld(event.getEntity(), false)
        );

        // BlockPos.containing floors each coordinate, so a spawn check at x = -0.5 maps to block x
        // = -1. The DENY result is set only if the handler calls the given callback; otherwise the
        // event's result is left as it was.
        MobSpawnEvent.PositionCheck.BUS.addListener(
                event -> EntityEvents.onMobSpawnCheck(
                        event.getLevel(),
                        event.getEntity(),
                        BlockPos.containing(event.getX(), event.getY(), event.getZ()),
                        () -> event.setResult(Result.DENY)
                )
        );

        // Priority -127 sits near the bottom of the signed byte range, so listeners registered
        // with higher priority values handle the heal first.
        LivingHealEvent.BUS.addListener(
                (byte) -127,
                event -> EntityEvents.onLivingHeal(
                        event.getEntity(),
                        event.getAmount(),
                        false
                )
        );

        // Two death listeners are registered at the same low priority: this one for entity logic
        // and a later one for player logic.
        LivingDeathEvent.BUS.addListener(
                (byte) -127,
                event -> EntityEvents.onLivingDeath(
                        event.getEntity(),
                        event.getSource(),
                        false
                )
        );

        // Both DEFAULT and ALLOW count as the block being usable; only an explicit DENY passes
        // false.
        PlayerInteractEvent.RightClickBlock.BUS.addListener(
                event -> PlayerEvents.onRightClickBlock(
                        event.getLevel(),
                        event.getEntity(),
                        event.getPos(),
                        event.getUseBlock() != Result.DENY,
                        false
                )
        );

        LivingEntityUseItemEvent.Finish.BUS.addListener(
                (byte) -127,
                event -> PlayerEvents.onFinishUsing(
                        event.getItem(),
                        event.getEntity()
                )
        );

        LivingDeathEvent.BUS.addListener(
                (byte) -127,
                event -> PlayerEvents.onDeath(
                        event.getEntity(),
                        event.getSource(),
                        false
                )
        );

        // getEntity can be null, for example when no player is attached. Optional then yields a
        // null level for the tooltip context instead of throwing. Lines the handler produces are
        // appended to the existing tooltip list.
        ItemTooltipEvent.BUS.addListener(
                Priority.HIGHEST,
                event -> PlayerEvents.onInventoryTooltip(
                        event.getItemStack(),
                        Item.TooltipContext.of(
                                Optional.ofNullable(event.getEntity()).map(Entity::level).orElse(null)
                        ),
                        event.getToolTip()::add,
                        event.getFlags()
                )
        );

        // Uses the same low priority as the heal and death listeners.
        BlockEvent.BreakEvent.BUS.addListener(
                (byte) -127,
                event -> PlayerEvents.onPlayerBreaksBlock(
                        event.getLevel(),
                        event.getPlayer(),
                        event.getPos(),
                        event.getState(),
                        false
                )
        );

        // Uses the post phase, so the handler sees the player after that tick's own processing.
        TickEvent.PlayerTickEvent.Post.BUS.addListener(
                event -> PlayerEvents.onPlayerTick(
                        event.player()
                )
        );

        LevelEvent.Load.BUS.addListener(
                event -> WorldEvents.onLevelLoaded(
                        event.getLevel()
                )
        );

        LevelEvent.Unload.BUS.addListener(
                event -> WorldEvents.onLevelUnloaded(
                        event.getLevel()
                )
        );

        // Uses the pre phase, so the handler runs before the level's own tick work.
        TickEvent.LevelTickEvent.Pre.BUS.addListener(
                event -> WorldEvents.onLevelTick(
                        event.level()
                )
        );

        EntityJoinLevelEvent.BUS.addListener(
                event -> WorldEvents.onEntityJoin(
                        event.getEntity(),
                        event.getLevel()
                )
        );

        EntityLeaveLevelEvent.BUS.addListener(
                event -> WorldEvents.onEntityLeave(
                        event.getEntity(),
                        event.getLevel()
                )
        );

        // NeighborNotifyEvent is the signal used here for any block change, forwarding position
        // and new state.
        BlockEvent.NeighborNotifyEvent.BUS.addListener(
                event -> WorldEvents.onBlockChange(
                        event.getLevel(),
                        event.getPos(),
                        event.getState()
                )
        );

        BlockEvent.FluidPlaceBlockEvent.BUS.addListener(
                event -> WorldEvents.onFluidPlacedBlock(
                        event.getLevel(),
                        event.getPos(),
                        event.getLiquidPos()
                )
        );

        // Only the attacker's main-hand item is passed, so a vacuum bag held in the off hand is
        // not checked here.
        AttackEntityEvent.BUS.addListener(
                event -> VacuumBag.onAttackEntity(
                        event.getEntity().getMainHandItem(),
                        event.getEntity(),
                        event.getTarget()
                )
        );
    }

    @Override
    public void registerClientEvents(BusGroup modBusGroup) {
        IForgeMod.super.registerClientEvents(modBusGroup);

        // Runs after an atlas is stitched, so the handler receives the finished atlas.
        TextureStitchEvent.Post.BUS.addListener(
                event -> AcidRain.onTextureStitch(event.getAtlas())
        );

        // The getters are suppliers and the setters are consumers, so the handler reads the
        // current near and far distances and writes back whatever values it decides on.
        ViewportEvent.RenderFog.BUS.addListener(
                true,
                event -> Smog.onRenderFog(
                        event.getCamera().entity(),
                        event::getNearPlaneDistance,
                        event::setNearPlaneDistance,
                        event::getFarPlaneDistance,
                        event::setFarPlaneDistance
                )
        );

        // Current colour channels go in by value, and any change comes back only through the three
        // setters.
        ViewportEvent.ComputeFogColor.BUS.addListener(
                event -> Smog.onComputeFogColor(
                        event.getRed(),
                        event.getGreen(),
                        event.getBlue(),
                        event::setRed,
                        event::setGreen,
                        event::setBlue
                )
        );

    }

    @Override
    public AbstractFilterFrameTile createFilterFrameTile(BlockPos pos, BlockState state) {
        // Raw cast of the registered tile type, because the registry holder's type is not declared
        // as this tile's BlockEntityType.
        return new FilterFrameTile((BlockEntityType) tiles.filterFrame.get(), pos, state);
    }

    @Override
    public AbstractFilterFrameMenu<?> createFilterFrameMenu(
            int pContainerId,
            Inventory pInventory,
            @Nullable AbstractFilterFrameTile tile
    ) {
        // A FilterFrameTile supplies its own inventory and shared data access to the menu. Any
        // other tile, including null, gets a fresh three-slot FilterFrameInventory with no owner
        // and a single-value SimpleContainerData, so a menu can always be built.
        return tile instanceof FilterFrameTile filterFrameTile
                ? new FilterFrameMenu(
                pContainerId,
                pInventory,
                filterFrameTile.getTileInventory(),
                filterFrameTile.sharedData().dataAccess
        )
                : new FilterFrameMenu(
                pContainerId,
                pInventory,
                new FilterFrameInventory(null, 3),
                new SimpleContainerData(1)
        );
    }

    @Override
    public boolean canCropGrow(Level level, BlockPos pos, BlockState state, boolean def) {
        // The caller's default decision goes through Forge's pre-growth hook, which returns the
        // final verdict on whether the crop grows.
        return ForgeHooks.onCropsGrowPre(level, pos, state, def);
    }

    @Override
    public void onCropGrowPost(Level level, BlockPos pos, BlockState state) {
        // Notifies Forge after a crop has grown; call it only after a growth that canCropGrow
        // allowed.
        ForgeHooks.onCropsGrowPost(level, pos, state);
    }
}
