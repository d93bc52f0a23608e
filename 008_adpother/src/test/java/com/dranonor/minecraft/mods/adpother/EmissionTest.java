package com.dranonor.minecraft.mods.adpother;

import static com.dranonor.minecraft.mods.adpother.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.dranonor.minecraft.mods.adpother.blocks.Pollutant;
import com.dranonor.minecraft.mods.adpother.entities.GasEntity;
import com.dranonor.minecraft.mods.adpother.events.WorldEvents;
import com.dranonor.minecraft.mods.adpother.pollution.PollutionInfo;
import com.dranonor.minecraft.mods.adpother.pollution.WorldData;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;

import standin.FreshGame;
import standin.ModLoading;
import standin.PlayerActions;

/**
 * Emission on NeoForge: a lit tile emitter (the furnace, made a TILE emitter by its config) pumps its emissions out, and
 * one that can't get them out explodes; fuel burned (by the furnaces as they take it, on every loader), breakables and
 * entity sources put pollution into the chunk; block emitters and placed torches emit on random ticks; eating emits.
 */
@ExtendWith(FreshGame.class)
class EmissionTest
{
    @Test
    void litTileEmitterPumpsOutItsEmissionsOrExplodes(@TempDir final Path dir) throws Exception
    {
        Files.createDirectories(dir.resolve("config/adpother/emitters"));
        Files.writeString(dir.resolve("config/adpother/emitters/minecraft$furnace.toml"), "[Emitter]\n\ttype = \"TILE\"\n\tactiveTag = \"lit_time_remaining\"\n");
        final MinecraftServer server = start(ModLoading.Loader.NEOFORGE, dir);
        final ServerLevel level = server.overworld();
        final BlockPos open = new BlockPos(8, 64, 8), enclosed = new BlockPos(40, 64, 8);
        for (final BlockPos pos : BlockPos.betweenClosed(enclosed.offset(-1, -1, -1), enclosed.offset(1, 1, 1))) level.setBlockAndUpdate(pos, Blocks.STONE.defaultBlockState());
        for (final BlockPos pos : new BlockPos[] { open, enclosed })
        {
            level.setBlockAndUpdate(pos, Blocks.FURNACE.defaultBlockState());
            ((AbstractFurnaceBlockEntity) level.getBlockEntity(pos)).setItem(1, new ItemStack(Items.COAL));
        }
        tick(server, 100);
        assertTrue(run(server, "adpother stats world").contains("TileEmissions: periodic=2, delayed=2"));
        assertFalse(level.getEntitiesOfClass(GasEntity.class, new AABB(open).inflate(2, 30, 2)).isEmpty());
        assertTrue(level.getBlockState(enclosed).is(Blocks.FURNACE));
        // Retried every 3 s; the ninth failure in a row blows the emitter up.
        tick(server, 600);
        assertTrue(level.getBlockState(enclosed).isAir() && level.getBlockState(enclosed.above()).isAir());
        assertTrue(level.getBlockState(open).is(Blocks.FURNACE));
    }

    @Test
    void fuelBreakablesAndEntitySourcesPolluteTheChunk(@TempDir final Path dir) throws Exception
    {
        final MinecraftServer server = start(ModLoading.Loader.NEOFORGE, dir);
        final ServerLevel level = server.overworld();
        final BlockPos furnace = at(0, 64), lava = at(1, 64), ore = at(2, 64), exploded = at(3, 64), cake = at(4, 64);
        level.setBlockAndUpdate(furnace, Blocks.FURNACE.defaultBlockState());
        WorldEvents.onFurnaceFuelBurned(new ItemStack(Items.COAL), 1, level.getBlockEntity(furnace));
        assertEquals(0.1, fraction(level, furnace, "sulfur"), 1e-5);
        assertEquals(1, count(level, furnace, "carbon"));

        level.setBlockAndUpdate(lava.relative(Direction.EAST), Blocks.WATER.defaultBlockState());
        level.setBlockAndUpdate(lava, Blocks.LAVA.defaultBlockState());
        assertTrue(level.getBlockState(lava).is(Blocks.OBSIDIAN));
        assertEquals(0.06, fraction(level, lava, "sulfur"), 1e-5);

        level.setBlockAndUpdate(ore, Blocks.COAL_ORE.defaultBlockState());
        final var player = server.getConsolePlayer();
        player.setPos(ore.getX() + 0.5, ore.getY() + 1, ore.getZ() + 1.5);
        assertTrue(PlayerActions.breakBlock(player, ore));
        assertEquals(0.4, fraction(level, ore, "carbon"), 1e-5);
        // The block an explosion reaches emits as an explosion and as a breakable (what the state mixin calls).
        level.setBlockAndUpdate(exploded, Blocks.COAL_ORE.defaultBlockState());
        WorldEvents.onBlockExploded(level, exploded, Blocks.COAL_ORE.defaultBlockState(), new Explosion(level, null, Vec3.atCenterOf(exploded), 3));
        assertEquals(0.44, fraction(level, exploded, "carbon"), 1e-5);

        level.setBlockAndUpdate(cake, Blocks.CAKE.defaultBlockState());
        player.setPos(cake.getX() + 0.5, cake.getY(), cake.getZ() + 1.5);
        PlayerActions.useItemOn(player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(cake), Direction.UP, cake, false));
        assertEquals(0.05 * 2 * 0.6 * 1.8, fraction(level, cake, "carbon"), 1e-5);

        // Deaths (by fire for the burning ones) and an animal healed to full health: weighted by the entity's size.
        final LivingEntity cow = spawn(level, EntityType.COW, 5), zombie = spawn(level, EntityType.ZOMBIE, 6), fed = spawn(level, EntityType.COW, 7);
        cow.hurt(cow.damageSources().wither(), 100);
        zombie.setHealth(1);
        zombie.setRemainingFireTicks(30);
        fed.setHealth(19);
        fed.heal(2);
        level.setBlockAndUpdate(at(8, 63), Blocks.STONE.defaultBlockState());
        player.setPos(8 * 16 + 8.5, 64, 8.5);
        player.hurt(new DamageSource(DamageTypes.LAVA, null), 100);
        tick(server, 20);
        assertEquals(0.9 * 1.4 - 1, fraction(level, at(5, 64), "carbon"), 1e-5);
        assertEquals(4 * 0.6 * 1.95 - 4, fraction(level, at(6, 64), "carbon"), 1e-5);
        assertEquals(0.8 * 0.6 * 1.95, fraction(level, at(6, 64), "sulfur"), 1e-5);
        assertEquals(0.2 * 0.9 * 1.4, fraction(level, at(7, 64), "carbon"), 1e-5);
        assertEquals(4 * 0.6 * 1.8 - 4, fraction(level, at(8, 64), "carbon"), 1e-5);
    }

    /**
     * From the console, the furnaces' fuel hook (AbstractFurnaceBlockEntityMixin): a furnace and a smoker burning coal emit what a coal
     * gives (carbon 1, sulfur 0.1) each time they take one; with the Furnaces switch off, nothing.
     */
    @ParameterizedTest
    @EnumSource(ModLoading.Loader.class)
    void furnacesEmitTheFuelTheyTake(final ModLoading.Loader loader, @TempDir final Path dir) throws Exception
    {
        final MinecraftServer server = start(loader, dir);
        final ServerLevel level = server.overworld();
        final BlockPos furnace = at(0, 64), smoker = at(1, 64), off = at(2, 64);
        for (final BlockPos pos : new BlockPos[] { furnace, smoker })
        {
            final String at = pos.getX() + " " + pos.getY() + " " + pos.getZ();
            run(server, "setblock " + at + (pos == furnace ? " minecraft:furnace" : " minecraft:smoker"));
            run(server, "item replace block " + at + " container.1 with minecraft:coal 2");
        }
        run(server, "tick 1");
        for (final BlockPos pos : new BlockPos[] { furnace, smoker })
        {
            assertEquals(0.1, fraction(level, pos, "sulfur"), 1e-5);
            assertEquals(1, count(level, pos, "carbon"));
        }
        Files.writeString(dir.resolve("config/adpother-common.toml"), "[EmissionSources]\n\tFurnaces = false\n");
        run(server, "reload");
        run(server, "setblock 40 64 8 minecraft:furnace");
        run(server, "item replace block 40 64 8 container.1 with minecraft:coal");
        run(server, "tick 1");
        assertTrue(((AbstractFurnaceBlockEntity) level.getBlockEntity(off)).getItem(1).isEmpty());
        assertEquals(0, fraction(level, off, "sulfur"));
        assertEquals(0, count(level, off, "carbon"));
        // Still burning its first coal, the furnace emitted once.
        assertEquals(0.1, fraction(level, furnace, "sulfur"), 1e-5);
    }

    /** Eating (NeoForge's and Forge's finished item use, Fabric's through the library's mixin): an apple emits once it is eaten, by its nutrition and saturation. */
    @ParameterizedTest
    @EnumSource(ModLoading.Loader.class)
    void eatingEmitsOnceTheFoodIsEaten(final ModLoading.Loader loader, @TempDir final Path dir) throws Exception
    {
        final MinecraftServer server = start(loader, dir);
        final var player = server.getConsolePlayer();
        player.setPos(8.5, 64, 8.5);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.APPLE, 2));
        PlayerActions.useItem(player, InteractionHand.MAIN_HAND);
        tick(server, 31);
        assertEquals(0, fraction(server.overworld(), at(0, 64), "carbon"));
        tick(server, 1);
        assertEquals(0.05 * 4 * 2.4F * 0.6 * 1.8, fraction(server.overworld(), at(0, 64), "carbon"), 1e-5);
        assertEquals(1, player.getMainHandItem().getCount());
    }

    @ParameterizedTest
    @EnumSource(ModLoading.Loader.class)
    void blockEmittersAndPlacedTorchesEmitOnRandomTicks(final ModLoading.Loader loader, @TempDir final Path dir) throws Exception
    {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/adpother-common.toml"), "[EmissionSources]\n\tWallTorches = 0.5\n\tCampfires = 1.0\n");
        final MinecraftServer server = start(loader, dir);
        final ServerLevel level = server.overworld();
        final BlockPos torch = at(0, 64), campfire = at(1, 64), stone = at(2, 64);
        level.setBlockAndUpdate(torch, Blocks.TORCH.defaultBlockState());
        level.setBlockAndUpdate(campfire, Blocks.CAMPFIRE.defaultBlockState());
        level.setBlockAndUpdate(stone, Blocks.STONE.defaultBlockState());
        // What the fluid state mixin calls at each randomly ticked place (every fluid ticks, air's too).
        for (final BlockPos pos : new BlockPos[] { torch, campfire, stone })
            WorldEvents.onBlockRandomTick(level, pos, level.getBlockState(pos), level.getRandom());
        assertEquals(0.1 * 0.5, fraction(level, torch, "carbon"), 1e-5);
        assertEquals(0.5, fraction(level, campfire, "carbon"), 1e-5);
        assertEquals(0, fraction(level, stone, "carbon"));
        // Random ticks three times as frequent emit a third each.
        server.getGameRules().set(net.minecraft.world.level.GameRules.RULE_RANDOMTICKING, 9);
        WorldEvents.onBlockRandomTick(level, campfire, level.getBlockState(campfire), level.getRandom());
        assertEquals(0.5 + 0.5 / 3, fraction(level, campfire, "carbon"), 1e-5);
        // The level's random ticks reach it.
        final double torchBefore = fraction(level, torch, "carbon"), campfireBefore = fraction(level, campfire, "carbon");
        server.getGameRules().set(net.minecraft.world.level.GameRules.RULE_RANDOMTICKING, 4096);
        tick(server, 10);
        assertTrue(fraction(level, torch, "carbon") > torchBefore + 1e-5 && fraction(level, campfire, "carbon") > campfireBefore + 1e-4);
        assertEquals(0, fraction(level, stone, "carbon"));
    }

    /** The middle of chunk (x, 0) at the height y. */
    static BlockPos at(final int chunkX, final int y)
    {
        return new BlockPos(chunkX * 16 + 8, y, 8);
    }

    static LivingEntity spawn(final ServerLevel level, final EntityType<? extends LivingEntity> type, final int chunkX)
    {
        level.setBlockAndUpdate(at(chunkX, 63), Blocks.GRASS_BLOCK.defaultBlockState());
        final LivingEntity entity = type.create(level);
        entity.setPos(chunkX * 16 + 8.5, 64, 8.5);
        level.addFreshEntity(entity);
        return entity;
    }

    /** The part of a gas block of the pollutant the chunk of pos holds toward its next one. */
    static double fraction(final ServerLevel level, final BlockPos pos, final String pollutant)
    {
        return WorldData.getChunkPollution(level, pos).getInfoFor(AdPother.getInstance().pollutants.findByName(pollutant).orElseThrow())
            .map(PollutionInfo::getFraction).orElse(0.0);
    }

    /** The blocks of the pollutant within 2 blocks of pos. */
    static int count(final ServerLevel level, final BlockPos pos, final String pollutant)
    {
        final Pollutant<?> gas = AdPother.getInstance().pollutants.findByName(pollutant).orElseThrow();
        int count = 0;
        for (final BlockPos at : BlockPos.betweenClosed(pos.offset(-2, -2, -2), pos.offset(2, 2, 2))) if (level.getBlockState(at).is(gas)) count++;
        return count;
    }
}
