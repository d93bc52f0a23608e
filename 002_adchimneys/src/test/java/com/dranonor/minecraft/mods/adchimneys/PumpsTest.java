package com.dranonor.minecraft.mods.adchimneys;

import static com.dranonor.minecraft.mods.adchimneys.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.dranonor.minecraft.forge.blocks.IPollutant;
import com.dranonor.minecraft.forge.data.EnergyStorage;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.neoforged.neoforge.capabilities.Capabilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;

import standin.FreshGame;
import standin.ModLoading;

/**
 * Pumps run (and are lit) while powered: by redstone, by the energy others put in through the energy capability, or
 * by a turning shaft below; running, they pull pollutant blocks in through vents, or through a hopper on them.
 */
@ExtendWith(FreshGame.class)
class PumpsTest
{
    static boolean lit(final MinecraftServer server) { return state(server, 0, 100).getValue(BlockStateProperties.LIT); }

    static MinecraftServer start(final ModLoading.Loader loader, final Path dir, final String powerSource) throws Exception
    {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config").resolve("adchimneys-common.toml"), "[Pump]\npowerSource = \"" + powerSource + "\"\n");
        return TestGame.start(loader, dir);
    }

    /** A gas block holding 1 to 8 units of pollution, as the pollutant blocks of other mods do. */
    static final class Gas extends Block implements IPollutant
    {
        static final IntegerProperty UNITS = IntegerProperty.create("units", 1, 8);

        Gas() { super(BlockBehaviour.Properties.of().noCollission()); }

        @Override protected void createBlockStateDefinition(final StateDefinition.Builder<Block, BlockState> builder) { builder.add(UNITS); }

        @Override public Type getPollutantType() { return Type.AIR; }

        @Override public int getCarriedPollutionAmount(final BlockState state) { return state.getValue(UNITS); }

        @Override public int pump(final LevelAccessor level, final BlockPos pos, final int amount)
        {
            final int held = level.getBlockState(pos).getBlock() == this ? level.getBlockState(pos).getValue(UNITS) : 0;
            final int added = Math.min(amount, 8 - held);
            if (added > 0) level.setBlock(pos, defaultBlockState().setValue(UNITS, held + added), 3);
            return added;
        }

        @Override public int spend(final LevelAccessor level, final BlockPos pos, final int count)
        {
            final int held = level.getBlockState(pos).getValue(UNITS);
            level.setBlock(pos, count >= held ? Blocks.AIR.defaultBlockState() : level.getBlockState(pos).setValue(UNITS, held - count), 3);
            return Math.min(count, held);
        }
    }

    @Test
    void redstonePowersThePump(@TempDir final Path dir) throws Exception
    {
        final MinecraftServer server = TestGame.start(ModLoading.Loader.NEOFORGE, dir);
        set(server, 0, 100, "adchimneys:metal_pump");
        tick(server, 40);
        assertFalse(lit(server));
        set(server, 1, 100, "minecraft:redstone_block");
        tick(server, 40);
        assertTrue(lit(server));
        set(server, 1, 100, "minecraft:air");
        tick(server, 40);
        assertFalse(lit(server));
    }

    @ParameterizedTest
    @EnumSource(value = ModLoading.Loader.class, names = { "NEOFORGE", "FORGE" })
    void energyPowersThePumpAndIsSpent(final ModLoading.Loader loader, @TempDir final Path dir) throws Exception
    {
        final MinecraftServer server = start(loader, dir, "FORGE_ENERGY");
        set(server, 0, 100, "adchimneys:stone_pump");
        final EnergyStorage energy = (EnergyStorage) Capabilities.EnergyStorage.BLOCK.getCapability(server.overworld(), at(0, 100), Direction.UP);
        assertEquals(10000, energy.receiveEnergy(20000, false));
        tick(server, 20);
        assertTrue(lit(server));
        assertEquals(10000 - 50, energy.getEnergyStored());
    }

    @Test
    void aTurningShaftBelowPowersTheKineticPump(@TempDir final Path dir) throws Exception
    {
        final MinecraftServer server = start(ModLoading.Loader.NEOFORGE, dir, "KINETIC_ENERGY");
        set(server, 0, 100, "adchimneys:stone_pump");
        set(server, 1, 100, "minecraft:redstone_block");
        tick(server, 20);
        assertFalse(lit(server));
        // Create (not loaded here) gives the shafts; this one saves its speed as Create's block entities do.
        final Block shaft = Registry.register(BuiltInRegistries.BLOCK, new ResourceLocation("create", "shaft"), new RotatedPillarBlock(BlockBehaviour.Properties.of()));
        final float[] speed = { -8 };
        server.overworld().setBlockAndUpdate(at(0, 99), shaft.defaultBlockState());
        server.overworld().setBlockEntity(new BlockEntity(null, at(0, 99), shaft.defaultBlockState())
        {
            @Override protected void saveAdditional(final CompoundTag tag) { tag.putFloat("Speed", speed[0]); }
        });
        tick(server, 20);
        assertFalse(lit(server));
        speed[0] = -16;
        tick(server, 20);
        assertTrue(lit(server));
    }

    @Test
    void pollutantIsPulledInThroughVentsAndHoppers(@TempDir final Path dir) throws Exception
    {
        final MinecraftServer server = start(ModLoading.Loader.NEOFORGE, dir, "NONE");
        final ServerLevel level = server.overworld();
        final Gas gas = new Gas();
        // A vent takes a whole gas block within its reach; the pump blows it out above itself.
        set(server, 0, 100, "adchimneys:stone_pump");
        set(server, 1, 100, "adchimneys:stone_vent");
        level.setBlockAndUpdate(at(4, 100), gas.defaultBlockState().setValue(Gas.UNITS, 3));
        // A hopper on a pump takes a unit an update from the gas around above it; the reversed pump blows it out below.
        set(server, 10, 100, "adchimneys:metal_pump");
        set(server, 10, 101, "minecraft:hopper");
        level.setBlockAndUpdate(at(12, 102), gas.defaultBlockState().setValue(Gas.UNITS, 3));
        tick(server, 20);
        assertTrue(lit(server));
        assertTrue(state(server, 4, 100).isAir());
        assertEquals(3, state(server, 0, 101).getValue(Gas.UNITS));
        assertEquals(2, state(server, 12, 102).getValue(Gas.UNITS));
        assertEquals(1, state(server, 10, 99).getValue(Gas.UNITS));
    }
}
