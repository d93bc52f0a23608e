package com.dranonor.minecraft.mods.adchimneys;

import static com.dranonor.minecraft.mods.adchimneys.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.dranonor.minecraft.forge.data.EnergyStorage;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.neoforged.neoforge.capabilities.Capabilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;

import standin.ModLoading;

/**
 * Pumps run (and are lit) while powered: by redstone, or by the energy others put in through the energy capability.
 */
@ExtendWith(TestGame.Fresh.class)
class PumpsTest
{
    static boolean lit(final MinecraftServer server) { return state(server, 0, 100).getValue(BlockStateProperties.LIT); }

    @Test
    void redstonePowersThePump(@TempDir final Path dir) throws Exception
    {
        final MinecraftServer server = start(ModLoading.Loader.NEOFORGE, dir);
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
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config").resolve("adchimneys-common.toml"), "[Pump]\npowerSource = \"FORGE_ENERGY\"\n");
        final MinecraftServer server = start(loader, dir);
        set(server, 0, 100, "adchimneys:stone_pump");
        final EnergyStorage energy = (EnergyStorage) Capabilities.EnergyStorage.BLOCK.getCapability(server.overworld(), at(0, 100), Direction.UP);
        assertEquals(10000, energy.receiveEnergy(20000, false));
        tick(server, 20);
        assertTrue(lit(server));
        assertEquals(10000 - 50, energy.getEnergyStored());
    }
}
