/*
 * Exercises filter frames in a server started for each test in its own temporary directory. A
 * player opens a frame and fills its menu by shift-clicks. The paper that lands in the material
 * slot sets the targeted pollutant and the filter capacity. The test then checks the item handler
 * on two sides and a save-and-load round trip. Two tests stand a frame on an adchimneys pump and
 * tick until it purifies air or water, or gas pushed through it uses up material and leaves
 * byproducts. The last test breaks a frame and looks for its contents among the drops.
 */
package com.dranonor.minecraft.mods.adpother;

import static com.dranonor.minecraft.mods.adpother.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.dranonor.minecraft.mods.adpother.blocks.FilterFrame;
import com.dranonor.minecraft.mods.adpother.entities.PurifiedAir;
import com.dranonor.minecraft.mods.adpother.inventory.ByproductSlot;
import com.dranonor.minecraft.mods.adpother.inventory.FilterFrameMenu;
import com.dranonor.minecraft.mods.adpother.inventory.MaterialSlot;
import com.dranonor.minecraft.mods.adpother.inventory.PollutantSlot;
import com.dranonor.minecraft.mods.adpother.tiles.FilterFrameTile;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;

import standin.FreshGame;
import standin.ModLoading;
import standin.PlayerActions;

/**
 * Filter frames from the start: placed by a player, their menu (material, byproduct and pollutant slots) filled by
 * shift-clicks, the filters the material installs, the item capability, saving and loading, its contents dropped
 * when broken; the air purifier (purified
 * air over the column of an active pump) and the water purifier (polluted water beside the pump filtered into the
 * frame's filters and byproducts), over adchimneys' pump.
 */
@ExtendWith(FreshGame.class)
class FilterFramesTest
{
    /**
     * Runs once for each ModLoading.Loader constant, because the capability lookup in itemHandler
     * differs between loaders while the rest must behave the same.
     */
    @ParameterizedTest
    @EnumSource(ModLoading.Loader.class)
    void placedOpenedFilledExposedAndSaved(final ModLoading.Loader loader, @TempDir final Path dir) throws Exception
    {
        final MinecraftServer server = start(loader, dir);
        final ServerLevel level = server.overworld();
        final ServerPlayer player = server.getConsolePlayer();
        set(server, 0, 64, "stone");
        // The frame stands on stone at y 64, so its block entity and every later lookup are at
        // 0,65.
        place(server, 0, 65, "adpother:iron_filter_frame");
        final FilterFrameTile tile = (FilterFrameTile) level.getBlockEntity(at(0, 65));

        // With the main hand emptied, the click on the frame's top face is expected to leave a
        // FilterFrameMenu as the player's open container.
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        PlayerActions.useItemOn(player, InteractionHand.MAIN_HAND, new BlockHitResult(new Vec3(0.5, 66, 0.5), Direction.UP, at(0, 65), false));
        final FilterFrameMenu menu = (FilterFrameMenu) player.containerMenu;
        // The frame's three slots come first, in the order material, byproduct, pollutant,
        // followed by the player's 36 inventory slots. That makes inventory slot 9 menu slot 3 and
        // inventory slot 10 menu slot 4.
        assertEquals(List.of(MaterialSlot.class, ByproductSlot.class, PollutantSlot.class), menu.slots.subList(0, 3).stream().map(Object::getClass).toList());
        assertEquals(3 + 36, menu.slots.size());
        player.getInventory().setItem(9, new ItemStack(Items.PAPER, 20));
        player.getInventory().setItem(10, new ItemStack(Items.STICK));
        // Shift-clicking the 20 paper moves 16 into the material slot and leaves 4 in inventory
        // slot 9. Both counts are asserted below.
        menu.quickMoveStack(player, 3);
        // quickMoveStack returns an empty stack when it moved nothing, which is how the refused
        // stick shows up.
        assertTrue(menu.quickMoveStack(player, 4).isEmpty(), "a stick is no filter material");
        assertEquals(16, tile.getFilterMaterial().getCount());
        assertEquals(4, player.getInventory().getItem(9).getCount());

        // Two ticks let the tile react to its new material. Paper should target dust alone, give a
        // capacity of 8 × 16 = 128, and show dust's item in the pollutant slot.
        tick(server, 2);
        final var dust = AdPother.getInstance().pollutants.findByName("dust").orElseThrow();
        assertEquals(List.of(dust), tile.getTargetPollutants());
        assertEquals(8 * 16, frameOf(tile).getContent(tile).getCapacity());
        assertEquals(dust.asItem(), tile.getTileInventory().getStackInSlot(PollutantSlot.INDEX).getItem());

        // From the top, an inserted stick comes back whole (count 1), so it was refused. From the
        // bottom, nothing can be extracted and an inserted paper also comes back whole.
        final IItemHandler top = itemHandler(loader, tile, Direction.UP);
        final IItemHandler bottom = itemHandler(loader, tile, Direction.DOWN);
        assertEquals(1, top.insertItem(0, new ItemStack(Items.STICK), false).getCount());
        assertTrue(bottom.extractItem(0, 1, false).isEmpty());
        assertEquals(1, bottom.insertItem(0, new ItemStack(Items.PAPER), false).getCount());

        // A second tile is built from the registered type and given the level before it loads the
        // first tile's full save tag. Its material count, capacity and dust filter state must then
        // match the original.
        final FilterFrameTile loaded = (FilterFrameTile) AdPother.getInstance().tiles.filterFrame.get().create(at(0, 65), tile.getBlockState());
        loaded.setLevel(level);
        loaded.load(tile.saveWithFullMetadata());
        assertEquals(16, loaded.getFilterMaterial().getCount());
        assertEquals(frameOf(tile).getContent(tile).getCapacity(), frameOf(loaded).getContent(loaded).getCapacity());
        assertEquals(frameOf(tile).getContent(tile).hasFilterFor(dust), frameOf(loaded).getContent(loaded).hasFilterFor(dust));
    }

    @Test
    void purifiesAirAndWaterOverAnActivePump(@TempDir final Path dir) throws Exception
    {
        // The configs are written before the server starts. Sulfur gains the entry "compass, 1,
        // stick", and the iron frame's WaterPurifier section sets updateInterval 1 and efficiency
        // 100.0.
        Files.createDirectories(dir.resolve("config/adpother/pollutants"));
        Files.writeString(dir.resolve("config/adpother/pollutants/sulfur.toml"), "[sulfur]\n\tfilterMaterials = [\"compass, 1, stick\"]\n");
        Files.writeString(dir.resolve("config/adpother/filter_frame.toml"), "[iron_filter_frame.WaterPurifier]\n\tupdateInterval = 1\n\tefficiency = 100.0\n");
        final MinecraftServer server = startWithChimneys(dir);
        final ServerLevel level = server.overworld();
        final AdPother mod = AdPother.getInstance();
        set(server, 0, 64, "adchimneys:stone_pump");
        level.setBlock(at(1, 64), Blocks.WATER.defaultBlockState(), 3);
        level.setBlock(at(-1, 64), mod.blocks.pollutedWater.get().defaultBlockState(), 3);
        set(server, 0, 65, "adpother:iron_filter_frame");
        final FilterFrameTile tile = (FilterFrameTile) level.getBlockEntity(at(0, 65));
        // Four paper in the material slot make the frame target dust, as in the first test, so the
        // purified air above it must carry dust only.
        tile.getTileInventory().setStackInSlot(0, new ItemStack(Items.PAPER, 4));
        tick(server, 40); // the pump and the frame each update once a second, at phases of their own

        final var dust = mod.pollutants.findByName("dust").orElseThrow();
        // Purified air is looked up just above the frame. It must have a positive concentration
        // one block higher and zero concentration 20 blocks away.
        final List<PurifiedAir> air = PurifiedAir.getAllAt(level, at(0, 66));
        assertEquals(List.of(dust), air.stream().map(a -> a.getPollutant().orElseThrow()).toList());
        assertTrue(air.get(0).getConcentrationAt(Vec3.atCenterOf(at(0, 67))).getValue() > 0);
        assertEquals(0, air.get(0).getConcentrationAt(Vec3.atCenterOf(at(20, 66))).getValue());

        // Switching the material to four compasses retargets the frame to sulfur. After 45 more
        // ticks the polluted water at -1,64 must be plain water, one compass must be spent (4 to
        // 3) and a stick must sit in the byproduct slot.
        tile.getTileInventory().setStackInSlot(0, new ItemStack(Items.COMPASS, 4));
        tick(server, 45);
        assertEquals(Blocks.WATER, level.getBlockState(at(-1, 64)).getBlock());
        assertEquals(3, tile.getFilterMaterial().getCount());
        assertEquals(new ItemStack(Items.STICK).getItem(), tile.getByproduct().getItem());
    }

    @Test
    void gasThatAPumpMovesThroughAFrameFillsItsFilters(@TempDir final Path dir) throws Exception
    {
        final MinecraftServer server = startWithChimneys(dir);
        final ServerLevel level = server.overworld();
        set(server, 0, 64, "adchimneys:stone_pump");
        set(server, 0, 65, "adpother:diamond_filter_frame");
        final FilterFrameTile tile = (FilterFrameTile) level.getBlockEntity(at(0, 65));
        tile.getTileInventory().setStackInSlot(0, new ItemStack(Items.PAPER, 4));
        // These two ticks let the frame take up its paper before any gas exists.
        tick(server, 2);
        // The pump's vent takes the gas within its reach; the pump blows it up into the frame.
        for (int x = 1; x <= 3; x++) set(server, x, 63, "stone");
        set(server, 1, 64, "adchimneys:stone_vent");
        set(server, 3, 64, "adpother:dust[density=8]");
        // The density-8 dust three blocks east must be gone after the vent and pump have moved it
        // through the frame. One of the four papers must be spent and gray dye left as the
        // byproduct.
        tick(server, 40);
        assertTrue(state(server, 3, 64).isAir());
        assertEquals(3, tile.getFilterMaterial().getCount(), "8 units of dust fill a paper");
        assertEquals(Items.GRAY_DYE, tile.getByproduct().getItem());
    }

    @Test
    void aBrokenFrameDropsItsFilterMaterialAndByproducts(@TempDir final Path dir) throws Exception
    {
        // Paper goes into slot 0 and two sticks into slot 1 directly, with no menu involved.
        final MinecraftServer server = start(ModLoading.Loader.NEOFORGE, dir);
        set(server, 0, 65, "adpother:iron_filter_frame");
        final FilterFrameTile tile = (FilterFrameTile) server.overworld().getBlockEntity(at(0, 65));
        tile.getTileInventory().setStackInSlot(0, new ItemStack(Items.PAPER, 4));
        tile.getTileInventory().setStackInSlot(1, new ItemStack(Items.STICK, 2));
        // The break must succeed. Drops are then read as item entities within one block of the
        // frame's position.
        assertTrue(PlayerActions.breakBlock(server.getConsolePlayer(), at(0, 65)));
        final List<String> drops = server.overworld().getEntitiesOfClass(ItemEntity.class, new AABB(at(0, 65)).inflate(1)).stream()
            .map(item -> item.getItem().getCount() + " " + item.getItem().getItem()).toList();
        // Drops are compared as "count item" strings, so each string checks both the count and the
        // item. containsAll still passes if other items, such as the frame block itself, drop as
        // well.
        assertTrue(drops.containsAll(List.of("4 " + Items.PAPER, "2 " + Items.STICK)), drops.toString());
    }

    /** The frame's item handler on the side, through the loader's lookup: on Forge the block entity's own. */
    static IItemHandler itemHandler(final ModLoading.Loader loader, final FilterFrameTile tile, final Direction side)
    {
        // On Forge, the tile's own getCapability answers, giving null when the capability is
        // absent. On any other loader, the block capability is looked up by level, position and
        // side.
        return loader == ModLoading.Loader.FORGE ? tile.getCapability(ForgeCapabilities.ITEM_HANDLER, side).orElse(null)
            : (IItemHandler) Capabilities.Item.BLOCK.getCapability(tile.getLevel(), tile.getBlockPos(), side);
    }

    /**
     * The frame's content lives on the block and is read with the tile as argument, so capacity
     * and filter checks go through this cast of the tile's block.
     */
    static FilterFrame frameOf(final FilterFrameTile tile)
    {
        // This cast holds only while the block at the tile's position is still a FilterFrame.
        return (FilterFrame) tile.getBlockState().getBlock();
    }
}
