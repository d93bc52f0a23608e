/*
 * Each test starts a fresh game in a temporary directory, either a server alone (start) or a
 * client with its integrated server (startClient). It then sets blocks, entities and held items
 * directly and drives the game through PlayerActions or by ticking. The tests reach the mod's
 * registered content through the AdPother.getInstance() singleton and assert on block states,
 * stacks and entities afterwards. Where an action is split between server and client, the item
 * goes into the hands of both players before it is used, and MessagesTest.play ticks both sides
 * until the expected change shows.
 */
package com.dranonor.minecraft.mods.adpother;

import static com.dranonor.minecraft.mods.adpother.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.dranonor.minecraft.forge.ForgeDranonor;
import com.dranonor.minecraft.forge.client.ItemModel;
import com.dranonor.minecraft.mods.adpother.blocks.AbstractGas;
import com.dranonor.minecraft.mods.adpother.entities.GasEntity;
import com.dranonor.minecraft.mods.adpother.init.Materials;
import com.dranonor.minecraft.mods.adpother.items.VacuumBag;
import com.dranonor.minecraft.mods.adpother.pollution.ClientSideEntityPollution;
import com.dranonor.minecraft.mods.adpother.pollution.GasDetection;
import com.dranonor.minecraft.mods.adpother.pollution.WorldData;

import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;

import standin.FreshGame;
import standin.ModLoading;
import standin.PlayerActions;

/**
 * The items from the start: the vacuum tube sucking gas the client aims at into a worn bag, the inventory (in
 * creative) or out at the feet; the aerometer showing the pollution the server measured where its carrier stands, and
 * detecting gas around, drawn by its built-in model; a vacuum bag's hit taking gas from a gas entity as items; gas block items releasing their gas when carried or dropped, and placing it; the polluted water bucket.
 */
@ExtendWith(FreshGame.class)
class ItemsTest
{
    @Test
    void vacuumTubeSucksGasIntoBagInventoryOrOutAtTheFeet(@TempDir final Path dir) throws Exception
    {
        // Only the client variant gives the two player objects, the server's console player and
        // client.player, that must both hold and use the tube.
        final Minecraft client = startClient(ModLoading.Loader.NEOFORGE, dir);
        final MinecraftServer server = client.getSingleplayerServer();
        final ServerPlayer player = server.getConsolePlayer();
        // Looking the gas up by name fails the test at once if carbon is not registered. The cast
        // is needed for getStateWith and getCarriedPollutionAmount.
        final AbstractGas carbon = (AbstractGas) AdPother.getInstance().pollutants.findByName("carbon").orElseThrow();
        // The bag gets a carbon filter before it is worn in the chest slot, so the first phase
        // expects the sucked carbon to end up in it.
        final ItemStack bag = new ItemStack(Materials.IRON.vacuumBag.get());
        ((VacuumBag) bag.getItem()).installFiltersFor(bag, carbon);
        player.setItemSlot(EquipmentSlot.CHEST, bag);
        // Both sides get the tube because using an item runs separately on the server player and
        // on the client player.
        for (final Player side : List.of(player, client.player)) side.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Materials.IRON.vacuumTube.get()));
        for (final Player side : List.of(player, client.player)) PlayerActions.useItem(side, InteractionHand.MAIN_HAND);
        // Although the tube is used on both sides, only one sound is expected, and it is counted
        // on the client's sound manager.
        assertEquals(1, client.getSoundManager().played.size(), "the tube's sound on the client");

        // The test treats (0, 1, 2) as the block the player's aim hits from where the player
        // stands.
        final BlockPos aimed = new BlockPos(0, 1, 2);
        final ServerLevel level = server.overworld();
        level.setBlock(aimed, carbon.getStateWith(4), 3);
        // play stops after at most 40 rounds; if the amount never drops, the assertions below fail
        // instead.
        MessagesTest.play(client, () -> carbon.getCarriedPollutionAmount(level.getBlockState(aimed)) < 4);
        // One unit is moved per suck-in: the block goes from 4 to 3 and the bag's carbon fullness
        // from 0 to 1.
        assertEquals(1, ((VacuumBag) bag.getItem()).getContent(bag).getFullnessWith(carbon));
        assertEquals(3, carbon.getCarriedPollutionAmount(level.getBlockState(aimed)));

        // With the bag off, the next unit has no bag to go to, so the two following phases check
        // where it ends up instead.
        player.setItemSlot(EquipmentSlot.CHEST, ItemStack.EMPTY);
        // With f_35937_ true, the test expects the unit (3 → 2) to arrive as a carbon item in the
        // inventory.
        player.getAbilities().f_35937_ = true;
        MessagesTest.play(client, () -> carbon.getCarriedPollutionAmount(level.getBlockState(aimed)) < 3);
        assertTrue(player.getInventory().contains(new ItemStack(carbon)), "creative: into the inventory");
        // With f_35937_ false again, the next unit (2 → 1) is expected as a carbon block at
        // BlockPos.ZERO, the player's own block.
        player.getAbilities().f_35937_ = false;
        MessagesTest.play(client, () -> carbon.getCarriedPollutionAmount(level.getBlockState(aimed)) < 2);
        assertEquals(carbon, level.getBlockState(BlockPos.ZERO).getBlock(), "out at the feet");
    }

    @ParameterizedTest
    @EnumSource(ModLoading.Loader.class)
    void aerometerShowsThePollutionWhereItsCarrierIs(final ModLoading.Loader loader, @TempDir final Path dir) throws Exception
    {
        // This runs once for each ModLoading.Loader constant, so every loader must sync and show
        // the reading.
        final Minecraft client = startClient(loader, dir);
        final MinecraftServer server = client.getSingleplayerServer();
        final AbstractGas carbon = (AbstractGas) AdPother.getInstance().pollutants.findByName("carbon").orElseThrow();
        final ItemStack aerometer = new ItemStack(AdPother.getInstance().items.aerometer.get());
        client.player.setItemInHand(InteractionHand.MAIN_HAND, aerometer);
        client.tick(); // the client knows its carrier before the first reading comes
        // A carbon block of amount 8 sits at (0, 2, 0), right above the block that both players
        // are moved into below.
        server.overworld().setBlock(new BlockPos(0, 2, 0), carbon.getStateWith(8), 3);
        run(server, "adpother gen carbon 100"); // carbon in the chunk's air too (a needle on the aerometer)
        // Both players stand at the same spot, so the server's measurement and the client's synced
        // copy describe the same place.
        for (final Player side : List.of(server.getConsolePlayer(), client.player)) side.setPos(0.5, 0.5, 0.5);
        // The loop waits until the sync message has given the client a value above zero.
        MessagesTest.play(client, () -> WorldData.getEntityPollution(client.player).getInfluenceOf(carbon).getValue() > 0);

        final ClientSideEntityPollution pollution = (ClientSideEntityPollution) WorldData.getEntityPollution(client.player);
        final float measured = WorldData.getEntityPollution(server.getConsolePlayer()).getInfluenceOf(carbon).getValue();
        // The server's reading is expected to be at least 50 for this placement.
        assertTrue(measured >= 50, "contact with half a block of gas: " + measured);
        // The client copy must match the server's value to within 0.01.
        assertEquals(measured, pollution.getInfluenceOf(carbon).getValue(), 0.01);
        // The gas detection search runs on this executor, so the test waits for it. It polls up to
        // 500 times 20 ms (10 s) until completed tasks catch up with submitted tasks.
        final ThreadPoolExecutor pool = (ThreadPoolExecutor) ForgeDranonor.getExecutorService();
        for (int i = 0; i < 500 && pool.getCompletedTaskCount() < pool.getTaskCount(); i++) Thread.sleep(20);
        assertEquals(GasDetection.AlarmLevel.LOW, pollution.getGasDetection().getAlarmLevel(), "the search runs off the client thread");
        // The model property "state" is the grade's ordinal plus one; for example, a grade with
        // ordinal 2 must yield 3.
        assertEquals(pollution.getInfluenceOf(carbon).getGrade().ordinal() + 1, ItemModel.Properties.get(aerometer, "state", client.level, client.player));
        // a frame draws the held aerometer by its renderer (for its built-in model on NeoForge and Forge)
        client.gameRenderer.render();
        // Four vertices are expected from the rendered frame, matching one needle for the carbon
        // in the chunk's air.
        assertEquals(4, client.gameRenderer.vertices, "a needle for the carbon in the air");

        // Taking the aerometer out of the hand must bring the alarm back to NONE within the ticks
        // play allows.
        client.player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        MessagesTest.play(client, () -> pollution.getGasDetection().getAlarmLevel() == GasDetection.AlarmLevel.NONE);
        assertEquals(GasDetection.AlarmLevel.NONE, pollution.getGasDetection().getAlarmLevel(), "no aerometer carried: no alarm");
    }

    @Test
    void theAerometersModelIsReplacedWhenTheClientBakesModels(@TempDir final Path dir) throws Exception
    {
        // Only the Forge loader is started here; models are baked while startClient runs, so the
        // replacement is checked right after.
        final Minecraft client = startClient(ModLoading.Loader.FORGE, dir);
        final ItemStack aerometer = new ItemStack(AdPother.getInstance().items.aerometer.get());
        // The renderer must hand out the built-in model class rather than a baked model for the
        // aerometer stack.
        assertInstanceOf(ItemModel.BuiltIn.class, client.getItemRenderer().getModel(aerometer, null, null, 0));
    }

    @ParameterizedTest
    @EnumSource(ModLoading.Loader.class)
    void vacuumBagInTheAttackingHandTakesGasAndDropsIt(final ModLoading.Loader loader, @TempDir final Path dir) throws Exception
    {
        final MinecraftServer server = start(loader, dir);
        final ServerLevel level = server.overworld();
        final AbstractGas sulfur = (AbstractGas) AdPother.getInstance().pollutants.findByName("sulfur").orElseThrow();
        // Pumping 4 units creates gas entities at (8, 100, 0); get(0) below fails with an
        // exception if none is found in that block's box.
        sulfur.pumpEntitiesAt(level, new BlockPos(8, 100, 0), 4);
        final GasEntity gas = level.getEntitiesOfClass(GasEntity.class, new AABB(new BlockPos(8, 100, 0))).get(0);
        final ServerPlayer player = server.getConsolePlayer();
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Materials.IRON.vacuumBag.get()));
        // Attacking with the bag in the main hand takes one unit: the entity goes from 4 to 3. A
        // sulfur item is expected within one block around the entity.
        PlayerActions.attack(player, gas);
        assertEquals(3, gas.getPollutionAmount());
        assertTrue(level.getEntitiesOfClass(ItemEntity.class, new AABB(gas.blockPosition()).inflate(1)).get(0).getItem().is(sulfur.asItem()));
    }

    @Test
    void gasItemsReleaseAndPlaceTheirGasAndTheBucketTakesAndPlacesPollutedWater(@TempDir final Path dir) throws Exception
    {
        final MinecraftServer server = start(ModLoading.Loader.FORGE, dir);
        final ServerLevel level = server.overworld();
        final ServerPlayer player = server.getConsolePlayer();
        final AdPother mod = AdPother.getInstance();
        final AbstractGas sulfur = (AbstractGas) mod.pollutants.findByName("sulfur").orElseThrow();
        // One stack of 5 is held in inventory slot 9, and a second stack of 5 lies on the ground
        // at block (20, 1, 0).
        final ItemStack carried = new ItemStack(sulfur, 5);
        player.getInventory().setItem(9, carried);
        final ItemEntity dropped = new ItemEntity(level, 20.5, 1, 0.5, new ItemStack(sulfur, 5));
        level.addFreshEntity(dropped);
        // After 61 ticks both stacks must have shrunk. The dropped stack's released gas must show
        // as a sulfur block at its own block position.
        tick(server, 61);
        assertTrue(carried.getCount() < 5 && dropped.getItem().getCount() < 5);
        assertEquals(sulfur, level.getBlockState(new BlockPos(20, 1, 0)).getBlock());
        set(server, 40, 0, "stone");
        // Placing the gas item on top of the stone at column 40 must put the sulfur block at y 1.
        place(server, 40, 1, "adpother:sulfur");
        assertEquals(sulfur, state(server, 40, 1).getBlock(), "a gas item places its gas");

        // Standing at (0.5, 1, 0.5) with pitch 90, the player looks straight down at
        // BlockPos.ZERO, where the polluted water is placed.
        player.setPos(0.5, 1, 0.5);
        player.setXRot(90);
        level.setBlock(BlockPos.ZERO, mod.blocks.pollutedWater.get().defaultBlockState(), 3);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BUCKET));
        // The empty bucket takes the polluted water: the hand then holds the polluted water bucket
        // and the block turns to air.
        PlayerActions.useItem(player, InteractionHand.MAIN_HAND);
        assertEquals(mod.items.pollutedWaterBucket.get(), player.getMainHandItem().getItem());
        assertTrue(level.getBlockState(BlockPos.ZERO).isAir());
        // With stone below the now-empty block, the second use hits the stone and pours into the
        // air block above it, which is BlockPos.ZERO again.
        level.setBlock(BlockPos.ZERO.below(), Blocks.STONE.defaultBlockState(), 3);
        PlayerActions.useItem(player, InteractionHand.MAIN_HAND);
        assertEquals(Items.BUCKET, player.getMainHandItem().getItem());
        assertEquals(mod.blocks.pollutedWater.get(), level.getBlockState(BlockPos.ZERO).getBlock());
    }
}
