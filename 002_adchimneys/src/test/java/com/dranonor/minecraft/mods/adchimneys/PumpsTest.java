/*
 * Checks each power source of the pump through its LIT state at (0,100). With the default config,
 * a redstone block beside the pump turns it on and off. With powerSource FORGE_ENERGY, energy is
 * put in through the loader's own capability lookup and some of it is spent. With KINETIC_ENERGY,
 * redstone no longer powers the pump, but a shaft block below whose block entity saves a high
 * enough "Speed" does. Each config is written before the game starts, because the mod reads it
 * then.
 */
package com.dranonor.minecraft.mods.adchimneys;

import static com.dranonor.minecraft.mods.adchimneys.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.dranonor.minecraft.forge.data.EnergyStorage;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.neoforged.neoforge.capabilities.Capabilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;

import standin.FreshGame;
import standin.ModLoading;

/**
 * Pumps run (and are lit) while powered: by redstone, by the energy others put in through the loader's energy lookup, or
 * by a turning shaft below. (Running, they pull adpother's gases in through vents or a hopper on them: tested in
 * 008_adpother's GasesTest, whose tests have this mod beside adpother.)
 */
@ExtendWith(FreshGame.class)
class PumpsTest
{
    /**
     * Reads the LIT property of the pump at (0,100); the test fails if another block stands there.
     */
    static boolean lit(final MinecraftServer server) { return state(server, 0, 100).getValue(BlockStateProperties.LIT); }

    /**
     * Declaring a method named start here hides the statically imported TestGame.start, so every
     * two-argument call in this class must name TestGame.
     */
    static MinecraftServer start(final ModLoading.Loader loader, final Path dir, final String powerSource) throws Exception
    {
        Files.createDirectories(dir.resolve("config"));
        // Writes only the [Pump] section, with the source name quoted into TOML, before the game
        // starts and reads it.
        Files.writeString(dir.resolve("config").resolve("adchimneys-common.toml"), "[Pump]\npowerSource = \"" + powerSource + "\"\n");
        return TestGame.start(loader, dir);
    }

    @Test
    void redstonePowersThePump(@TempDir final Path dir) throws Exception
    {
        final MinecraftServer server = TestGame.start(ModLoading.Loader.NEOFORGE, dir);
        set(server, 0, 100, "adchimneys:metal_pump");
        // The pump is given 40 ticks, so an unlit state is not just a tick that has not run yet.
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
        // An energy source asks its loader's lookup: NeoForge's, or on Forge the block entity itself.
        final EnergyStorage energy = (EnergyStorage) (loader == ModLoading.Loader.FORGE
            ? server.overworld().getBlockEntity(at(0, 100)).getCapability(ForgeCapabilities.ENERGY, Direction.UP).orElse(null)
            : Capabilities.EnergyStorage.BLOCK.getCapability(server.overworld(), at(0, 100), Direction.UP));
        // Only 10000 of the 20000 offered is accepted, which also shows that false here means a
        // real transfer, not a simulated one.
        assertEquals(10000, energy.receiveEnergy(20000, false));
        tick(server, 20);
        assertTrue(lit(server));
        // After 20 ticks, running has used 50 of the stored energy.
        assertEquals(10000 - 50, energy.getEnergyStored());
    }

    @Test
    void aTurningShaftBelowPowersTheKineticPump(@TempDir final Path dir) throws Exception
    {
        final MinecraftServer server = start(ModLoading.Loader.NEOFORGE, dir, "KINETIC_ENERGY");
        set(server, 0, 100, "adchimneys:stone_pump");
        set(server, 1, 100, "minecraft:redstone_block");
        tick(server, 20);
        // Under KINETIC_ENERGY, the redstone block beside the pump no longer lights it.
        assertFalse(lit(server));
        // Create (not loaded here) gives the shafts; this one saves its speed as Create's block entities do.
        final Block shaft = Registry.register(BuiltInRegistries.BLOCK, new ResourceLocation("create", "shaft"), new RotatedPillarBlock(BlockBehaviour.Properties.of()));
        // The speed is kept in an array so the block entity below reads the current value each
        // time it saves.
        final float[] speed = { -8 };
        server.overworld().setBlockAndUpdate(at(0, 99), shaft.defaultBlockState());
        // The block entity has a null type and only writes "Speed"; the pump reads the speed from
        // that saved tag.
        server.overworld().setBlockEntity(new BlockEntity(null, at(0, 99), shaft.defaultBlockState())
        {
            @Override protected void saveAdditional(final CompoundTag tag) { tag.putFloat("Speed", speed[0]); }
        });
        tick(server, 20);
        // A speed of -8 leaves the pump unlit, and changing it to -16 lights it within 20 ticks.
        assertFalse(lit(server));
        speed[0] = -16;
        tick(server, 20);
        assertTrue(lit(server));
    }
}
