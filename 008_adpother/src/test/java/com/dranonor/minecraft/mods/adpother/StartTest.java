/*
 * Starts the mod on each loader and checks what it set up. Each expected registry entry is looked
 * up under the mod's namespace through has, and the plains biome's generation settings are
 * searched for the mod's cloud generator feature. The count of units each registry loaded from its
 * built-in configs is compared, the network channel's private message map is read by reflection,
 * and sulfur gas entities are pumped into the level so that the world stats show the join listener
 * counted them.
 */
package com.dranonor.minecraft.mods.adpother;

import static com.dranonor.minecraft.mods.adpother.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.dranonor.minecraft.forge.network.NetChannel;
import com.dranonor.minecraft.mods.adpother.compat.ImmersivePetroleum;
import com.dranonor.minecraft.mods.adpother.pollution.EntityPollution;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;

import standin.FreshGame;
import standin.ModLoading;

/**
 * The start on each loader: what the mod registers, the built-in units it loads, its messages, its biome modifier
 * and its listeners (a gas carrier joining the level is counted).
 */
@ExtendWith(FreshGame.class)
class StartTest
{
    /**
     * Runs once for every ModLoading.Loader constant, each run in a game of its own under the
     * FreshGame extension.
     */
    @ParameterizedTest
    @EnumSource(ModLoading.Loader.class)
    void registrationsUnitsMessagesAndListeners(final ModLoading.Loader loader, @TempDir final Path dir) throws Exception
    {
        final MinecraftServer server = start(loader, dir);
        final AdPother mod = AdPother.getInstance();
        has(BuiltInRegistries.BLOCK, "carbon", "sulfur", "dust", "iron_filter_frame", "gold_filter_frame", "diamond_filter_frame", "polluted_water");
        has(BuiltInRegistries.ITEM, "aerometer", "polluted_water_bucket", "carbon", "iron_vacuum_bag", "gold_vacuum_tube", "diamond_respirator", "iron_filter_frame");
        has(BuiltInRegistries.FLUID, "polluted_water_still", "polluted_water_flowing");
        has(BuiltInRegistries.ENTITY_TYPE, "gas", "purified_air");
        has(BuiltInRegistries.MOB_EFFECT, "respirator");
        has(BuiltInRegistries.SOUND_EVENT, "item.aerometer.beep_x1", "item.aerometer.beep_x3");
        has(BuiltInRegistries.RECIPE_SERIALIZER, "filter_change");
        has(BuiltInRegistries.BLOCK_ENTITY_TYPE, "filter_frame");
        has(BuiltInRegistries.MENU, "filter_frame");
        has(BuiltInRegistries.PARTICLE_TYPE, "pollution");
        has(BuiltInRegistries.FEATURE, "cloud_generator");
        has(BuiltInRegistries.PLACED_FEATURE, "cloud_generator");
        // Unwraps each placed feature's holder down to its configured feature's Feature and
        // compares it by identity with the mod's registered cloud generator, across every
        // generation step, so this passes only once the biome modifier has been applied.
        assertTrue(server.registryAccess().registryOrThrow(Registries.BIOME).get(new ResourceLocation("minecraft:plains")).getGenerationSettings()
            .featuresByStep().stream().flatMap(java.util.List::stream).anyMatch(f -> f.value().feature().value().feature() == mod.features.cloud_generator.get()));

        // Exact counts of the units loaded from built-in configs, so adding or removing a bundled
        // config means changing these numbers. Emitters are only bounded from below.
        // RespiratorsTest expects 22 + 1 when it writes one more respirator config.
        assertEquals(3, mod.pollutants.mapAll().size());
        assertTrue(mod.emitters.mapAll().size() > 400, "emitters " + mod.emitters.mapAll().size());
        assertEquals(148, mod.fuels.mapAll().size());
        assertEquals(78, mod.torches.mapAll().size());
        assertEquals(7, mod.breakables.mapAll().size());
        assertEquals(22, mod.respirators.mapAll().size());
        assertEquals(11, mod.storages.mapAll().size());
        assertEquals(10, mod.sources.mapAll().size());

        // factories is private in NetChannel, so it is read by reflection, with setAccessible
        // first, from the mod's connection; its keys are the message classes.
        final Field factories = NetChannel.class.getDeclaredField("factories");
        factories.setAccessible(true);
        final Map<?, ?> messages = (Map<?, ?>) factories.get(mod.getConnection());
        assertEquals(6, messages.size());
        assertTrue(messages.containsKey(EntityPollution.NetMsg.class) && messages.containsKey(ImmersivePetroleum.FuelConsumedMsg.class));

        final var sulfur = mod.pollutants.findByName("sulfur").orElseThrow();
        // Asked to pump 4 entities at (0, 120, 0), the sulfur pollutant reports 4.
        assertEquals(4, sulfur.pumpEntitiesAt(server.overworld(), new BlockPos(0, 120, 0), 4));
        // run captures the command's console output and asserts it succeeded; the command is run a
        // second time only to put its output into the failure message.
        assertTrue(run(server, "adpother stats world").contains("GasEntities: stuck=0, lost=0, total=1"), run(server, "adpother stats world"));
    }

    /**
     * Builds each ResourceLocation in the mod's ID namespace and stops at the first missing path.
     * The message names the registry key and the path.
     */
    static void has(final Registry<?> registry, final String... paths)
    {
        for (final String path : paths) assertTrue(registry.containsKey(new ResourceLocation(AdPother.ID, path)), registry.key() + " " + path);
    }
}
