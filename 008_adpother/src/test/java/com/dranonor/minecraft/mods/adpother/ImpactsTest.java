/*
 * Checks the impacts of pollution in a started server. It covers livings with carbon at their
 * eyes, blocks below gas blocks, a polluted chunk's surface under rain, polluted water creeping
 * through soil, and how far the water purifier reaches along water. Most tests write TOML files
 * under config/adpother before starting the server, then place blocks directly. They then tick the
 * server, or call WorldEvents.onFluidRandomTick by hand, and assert on block states and effects.
 * The block tests raise the random tick rate so results arrive within a few ticks. Ash is a
 * minimal layered block registered under the supplementaries namespace so dust settling onto
 * layers can be observed.
 */
package com.dranonor.minecraft.mods.adpother;

import static com.dranonor.minecraft.mods.adpother.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.dranonor.minecraft.forge.world.BiomeId;
import com.dranonor.minecraft.mods.adpother.blocks.Pollutant;
import com.dranonor.minecraft.mods.adpother.events.WorldEvents;
import com.dranonor.minecraft.mods.adpother.tiles.FilterFrameTile;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;

import standin.FreshGame;
import standin.Launcher;
import standin.ModLoading;

/**
 * Pollution's impacts from the start: on living entities as they tick (the gas at their eyes, once a second), on the
 * blocks below gas blocks as they tick randomly (in dry weather and under rain, dust settling as layers), on the
 * surface of polluted chunks as they tick, of polluting fluids as they tick randomly (through the soil under the
 * pressure of their column), and the water purifier's search along the water.
 */
@ExtendWith(FreshGame.class)
class ImpactsTest
{
    /**
     * Runs once for each ModLoading.Loader constant, so entity impacts, respirator filtering and
     * the config reload are checked on every loader.
     */
    @ParameterizedTest
    @EnumSource(ModLoading.Loader.class)
    void livingsInGasAreAffectedEachSecond(final ModLoading.Loader loader, @TempDir final Path dir) throws Exception
    {
        final Path impacts = Files.createDirectories(dir.resolve("config/adpother/impacts"));
        // Hostile-mob impacts are switched on with strength as carbon's contact effect. The same
        // file is rewritten later with enabled = false.
        Files.writeString(impacts.resolve("hostile_mobs.toml"), "[Impacts]\n\tenabled = true\n[Impacts.carbon]\n\tcontact = [\"minecraft:strength\"]\n");
        final MinecraftServer server = start(loader, dir);
        final ServerLevel level = server.overworld();
        final AdPother mod = AdPother.getInstance();
        final Pollutant<?> carbon = mod.pollutants.findByName("carbon").orElseThrow();
        final ServerPlayer player = server.getConsolePlayer();
        // Each living differs from the console player in one way: a player with an ability flag
        // set, a player wearing a respirator, a cow left at 3 health, and a zombie.
        final ServerPlayer creative = new ServerPlayer(level);
        creative.getAbilities().f_35937_ = true;
        final ServerPlayer masked = new ServerPlayer(level);
        final ItemStack mask = new ItemStack(BuiltInRegistries.ITEM.get(new ResourceLocation(AdPother.ID, "iron_respirator")));
        // The respirator's filters are installed for carbon before it is worn, so it can take the
        // gas in and show fullness afterwards.
        mod.respirators.get(mask).orElseThrow().installFiltersFor(mask, carbon);
        masked.setItemSlot(EquipmentSlot.HEAD, mask);
        final LivingEntity weakCow = EntityType.COW.create(level);
        weakCow.setHealth(3);
        final LivingEntity zombie = EntityType.ZOMBIE.create(level);
        final List<LivingEntity> livings = List.of(player, creative, masked, weakCow, zombie);
        for (int i = 0; i < livings.size(); i++)
        {
            // Livings stand 4 blocks apart on x (0.5, 4.5, …, 16.5). Carbon of amount 4 fills the
            // block holding each one's eyes.
            livings.get(i).setPos(4 * i + 0.5, 64, 0.5);
            level.setBlock(BlockPos.containing(livings.get(i).getEyePosition()), carbon.getStateWith(4), 3);
            // Index 0 is the console player, who is already in the level, so only the other four
            // are added as fresh entities.
            if (i > 0) level.addFreshEntity(livings.get(i));
        }
        // Forty ticks span two of the once-a-second entity updates.
        tick(server, 40);

        assertTrue(player.hasEffect(MobEffects.BLINDNESS));
        assertFalse(creative.hasEffect(MobEffects.BLINDNESS), "creative players are immune");
        assertFalse(masked.hasEffect(MobEffects.BLINDNESS), "the respirator took the gas in");
        // The mask's carbon fullness must have risen above zero, which shows the respirator took
        // in the gas the masked player would otherwise have suffered.
        assertTrue(mod.respirators.get(mask).orElseThrow().getContent(mask).getFullnessWith(carbon) > 0);
        assertFalse(weakCow.isAlive(), "a weak passive mob is finished off");
        // The zombie must gain the configured strength but not the blindness the console player
        // receives.
        assertTrue(zombie.hasEffect(MobEffects.STRENGTH) && !zombie.hasEffect(MobEffects.BLINDNESS), "hostile mobs are strengthened");

        Files.writeString(impacts.resolve("hostile_mobs.toml"), "[Impacts]\n\tenabled = false\n[Impacts.carbon]\n\tcontact = [\"minecraft:strength\"]\n");
        // The rewritten file is read again through the reload command, without restarting the
        // server.
        run(server, "adpother reload impacts");
        // Removing the zombie's strength first means any strength seen after the next 40 ticks
        // could only come from the now-disabled impacts.
        zombie.removeEffect(MobEffects.STRENGTH);
        tick(server, 40);
        assertFalse(zombie.hasEffect(MobEffects.STRENGTH), "hostile mob impacts disabled");
    }

    @Test
    void gasesActOnTheBlocksBelowThem(@TempDir final Path dir) throws Exception
    {
        final Path impacts = Files.createDirectories(dir.resolve("config/adpother/impacts"));
        // Stone turns into a different block under each rule, gravel for air and dirt for rain, so
        // the result shows which rule applied.
        Files.writeString(impacts.resolve("environment.toml"),
            "[Impacts.carbon]\n\tair = [\"minecraft:stone -> minecraft:gravel\"]\n\train = [\"minecraft:stone -> minecraft:dirt\"]\n");
        final MinecraftServer server = start(ModLoading.Loader.NEOFORGE, dir);
        com.dranonor.minecraft.forge.world.Wind.defaultWind = com.dranonor.minecraft.forge.world.Wind.NONE; // calm
        final ServerLevel level = server.overworld();
        final AdPother mod = AdPother.getInstance();
        final Pollutant<?> carbon = mod.pollutants.findByName("carbon").orElseThrow();
        final Pollutant<?> dust = mod.pollutants.findByName("dust").orElseThrow();
        // The default layered block of dust, as the Supplementaries mod registers it.
        final Block ash = Registry.register(BuiltInRegistries.BLOCK, new ResourceLocation("supplementaries", "ash"), new Ash());
        // There are four setups three blocks apart on x: stone with carbon six blocks above, water
        // under carbon, an ash layer under dust 3, and stone under dust 3.
        level.setBlock(at(0, 64), Blocks.STONE.defaultBlockState(), 3);
        level.setBlock(at(0, 70), carbon.getStateWith(2), 3);
        level.setBlock(at(3, 64), Blocks.WATER.defaultBlockState(), 3);
        level.setBlock(at(3, 65), carbon.getStateWith(2), 3);
        level.setBlock(at(6, 64), ash.defaultBlockState(), 3);
        level.setBlock(at(6, 65), dust.getStateWith(3), 3);
        level.setBlock(at(9, 64), Blocks.STONE.defaultBlockState(), 3);
        level.setBlock(at(9, 65), dust.getStateWith(3), 3);
        // A random tick speed of 4096 per chunk section makes every gas block tick many times
        // within 10 ticks.
        server.getGameRules().set(GameRules.RULE_RANDOMTICKING, 4096);
        tick(server, 10);
        assertEquals(Blocks.GRAVEL, state(server, 0, 64).getBlock(), "air impact below the gas");
        assertEquals(mod.blocks.pollutedWater.get(), state(server, 3, 64).getBlock(), "water polluted on contact");
        // Dust 3 falling onto one ash layer gives 1 + 3 = 4 layers and leaves air where the dust
        // was.
        assertEquals(List.of(ash.defaultBlockState().setValue(BlockStateProperties.LAYERS, 4), Blocks.AIR.defaultBlockState()),
            List.of(state(server, 6, 64), state(server, 6, 65)), "dust settled onto the layer below");
        // Over stone, the dust block itself becomes three ash layers in its own place.
        assertEquals(ash.defaultBlockState().setValue(BlockStateProperties.LAYERS, 3), state(server, 9, 65), "dust settled as a layer");

        level.f_46438_ = 1;
        // The second stone-and-carbon pair at x 12 is expected to turn to dirt, the rain rule,
        // where the first pair at x 0 became gravel.
        level.setBlock(at(12, 64), Blocks.STONE.defaultBlockState(), 3);
        level.setBlock(at(12, 70), carbon.getStateWith(2), 3);
        tick(server, 10);
        assertEquals(Blocks.DIRT, state(server, 12, 64).getBlock(), "rain impact below the gas");
    }

    @ParameterizedTest
    @EnumSource(ModLoading.Loader.class)
    void pollutedChunksSurfaceDegradesUnderRain(final ModLoading.Loader loader, @TempDir final Path dir) throws Exception
    {
        final Path impacts = Files.createDirectories(dir.resolve("config/adpother/impacts"));
        Files.writeString(impacts.resolve("environment.toml"),
            "[Impacts.carbon]\n\tair = [\"minecraft:grass_block -> minecraft:gravel\"]\n\train = [\"minecraft:grass_block -> minecraft:dirt\"]\n");
        Files.createDirectories(dir.resolve("config/adpother/biomes"));
        // Carbon's critical amount for plains is 8, the same density placed below, so the chunk is
        // polluted at exactly that amount. A degradation rate of 10.0 speeds up the surface
        // impacts.
        Files.writeString(dir.resolve("config/adpother/biomes/smog.toml"), "[Biome]\n\tbiome = \"minecraft:plains\"\n\tenabled = true\n[carbon]\n\tcriticalAmount = 8\n");
        Files.writeString(dir.resolve("config/adpother-common.toml"), "environmentDegradationRate = 10.0\n");
        final MinecraftServer server = Launcher.start(loader, AdPother.ID, dir, true);
        final ServerLevel level = server.overworld();
        // The carbon is set at the height that getConcentrationAltitudeIn gives for the origin's
        // biome.
        final int cloud = AdPother.getInstance().pollutants.findByName("carbon").orElseThrow().getConcentrationAltitudeIn(BiomeId.from(level, BlockPos.ZERO));
        set(server, 0, cloud, "adpother:carbon[density=8]"); // the chunk's pollution at its critical amount
        level.f_46438_ = 1;
        tick(server, 20);
        final Map<Block, Integer> surface = new HashMap<>();
        // Block types at y 62 are counted over every column of the chunk from 0 to 15.
        for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) surface.merge(level.getBlockState(new BlockPos(x, 62, z)).getBlock(), 1, Integer::sum);
        // Only grass and dirt may remain, so no gravel from the air rule appears.
        assertEquals(Set.of(Blocks.GRASS_BLOCK, Blocks.DIRT), surface.keySet(), "the rain's impact, not the air's");
        // More than one dirt block means the change spread past the single column below the gas.
        assertTrue(surface.get(Blocks.DIRT) > 1, "all over the chunk, not only below the gas");
    }

    @Test
    void pollutingFluidsSpreadThroughSoilAndWater(@TempDir final Path dir) throws Exception
    {
        // The default configs: the polluting fluids of #c:polluted_water, stone turning to cobblestone.
        final MinecraftServer server = start(ModLoading.Loader.NEOFORGE, dir);
        final ServerLevel level = server.overworld();
        final BlockState pollutedWater = AdPother.getInstance().blocks.pollutedWater.get().defaultBlockState();
        // A dirt slab covers x -3 to 13 and y 57 to 63. The liquids and stones placed next replace
        // parts of it.
        for (int x = -3; x <= 13; x++) for (int y = 57; y <= 63; y++) level.setBlock(at(x, y), Blocks.DIRT.defaultBlockState(), 3);
        // A three-block column of polluted water at x 0 stands two blocks from the stone at 2,60.
        // A single block at 10,60 stands two blocks from the stone at 12,60.
        for (int y = 60; y <= 62; y++) level.setBlock(at(0, y), pollutedWater, 3);
        level.setBlock(at(10, 60), pollutedWater, 3);
        level.setBlock(at(2, 60), Blocks.STONE.defaultBlockState(), 3);
        level.setBlock(at(12, 60), Blocks.STONE.defaultBlockState(), 3);
        level.setBlock(at(20, 60), Blocks.STONE.defaultBlockState(), 3);
        // At x 20, plain water at y 61 and 62 sits between the stone at y 60 and polluted water at
        // y 63.
        for (int y = 61; y <= 63; y++) level.setBlock(at(20, y), y < 63 ? Blocks.WATER.defaultBlockState() : pollutedWater, 3);
        // The soil walk turns its way at random (not by the level's random), past the stone of the terrain around: many ticks.
        for (final BlockPos pos : List.of(at(0, 60), at(10, 60), at(20, 63)))
            for (int i = 0; i < 300; i++) WorldEvents.onFluidRandomTick(level, pos, level.getFluidState(pos), level.getRandom()); // as FluidStateMixin does
        // Cobblestone at 2 and 20 but stone at 12 shows that a column pushes its pollution further
        // than a single block, and that polluted water on top of plain water reaches the bottom.
        assertEquals(Blocks.COBBLESTONE, state(server, 2, 60).getBlock(), "reached through the soil under the column's pressure");
        assertEquals(Blocks.STONE, state(server, 12, 60).getBlock(), "a single block only reaches its neighbours");
        assertEquals(Blocks.COBBLESTONE, state(server, 20, 60).getBlock(), "floating on water, it reaches the bottom");
    }

    @Test
    void theWaterPurifierFollowsTheWater(@TempDir final Path dir) throws Exception
    {
        Files.createDirectories(dir.resolve("config/adpother/pollutants"));
        // These are the same sulfur and WaterPurifier configs as in the pump test of the filter
        // frame tests, so compasses target sulfur.
        Files.writeString(dir.resolve("config/adpother/pollutants/sulfur.toml"), "[sulfur]\n\tfilterMaterials = [\"compass, 1, stick\"]\n");
        Files.writeString(dir.resolve("config/adpother/filter_frame.toml"), "[iron_filter_frame.WaterPurifier]\n\tupdateInterval = 1\n\tefficiency = 100.0\n");
        final MinecraftServer server = startWithChimneys(dir);
        final ServerLevel level = server.overworld();
        final BlockState pollutedWater = AdPother.getInstance().blocks.pollutedWater.get().defaultBlockState();
        // Along y 64, polluted water at -2 is cut off from the pump by stone at -1.
        level.setBlock(at(-2, 64), pollutedWater, 3);
        level.setBlock(at(-1, 64), Blocks.STONE.defaultBlockState(), 3);
        set(server, 0, 64, "adchimneys:stone_pump");
        // Plain water at x 1 and 2 connects the pump to polluted water at x 3 and 4.
        for (int x = 1; x <= 4; x++) level.setBlock(at(x, 64), x < 3 ? Blocks.WATER.defaultBlockState() : pollutedWater, 3);
        set(server, 0, 65, "adpother:iron_filter_frame");
        ((FilterFrameTile) level.getBlockEntity(at(0, 65))).getTileInventory().setStackInSlot(0, new ItemStack(Items.COMPASS, 4));
        // One hundred ticks at an update interval of 1 give the purifier many chances to reach
        // every polluted block it can find.
        tick(server, 100);
        // Only x 3 is cleaned, being joined to the pump by water and 3 blocks away. The block at x
        // 4 lies beyond the radius, and the one at -2 is not reached.
        assertEquals(List.of(pollutedWater, Blocks.WATER.defaultBlockState(), pollutedWater),
            List.of(state(server, -2, 64), state(server, 3, 64), state(server, 4, 64)), "found along the water within the radius (3)");
    }

    /** A block of layers (1 to 8). */
    static final class Ash extends Block
    {
        /**
         * The default state is a single layer, which the dust-on-ash check adds to, giving 4.
         */
        Ash()
        {
            super(Properties.of());
            // setValue on a state only works for properties declared in
            // createBlockStateDefinition, which is why LAYERS is added there.
            registerDefaultState(defaultBlockState().setValue(BlockStateProperties.LAYERS, 1));
        }

        @Override
        protected void createBlockStateDefinition(final StateDefinition.Builder<Block, BlockState> builder) { builder.add(BlockStateProperties.LAYERS); }
    }
}
