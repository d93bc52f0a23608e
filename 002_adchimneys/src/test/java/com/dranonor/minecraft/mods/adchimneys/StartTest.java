/*
 * Starts the mod on NeoForge and on Forge and checks what it registered. It checks the twelve
 * blocks with an item for each, the creative tab showing all twelve, the smoke particle type and
 * both block entity types. It checks the emitter map size, the common config file written at start
 * and the library's wind. Last, it checks that each network message can be sent.
 */
package com.dranonor.minecraft.mods.adchimneys;

import static com.dranonor.minecraft.mods.adchimneys.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.dranonor.minecraft.mods.adchimneys.network.SmokeInhalationMsg;
import com.dranonor.minecraft.mods.adchimneys.network.SmokePoisonEffectMsg;
import com.dranonor.minecraft.mods.adchimneys.network.SmokePosMsg;
import com.dranonor.minecraft.mods.adchimneys.network.SmokeSourceUpdateMsg;
import com.dranonor.minecraft.mods.adchimneys.smoke.Smoke;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;

import standin.FreshGame;
import standin.ModLoading;

/**
 * The start on both loaders: what the mod registers.
 */
@ExtendWith(FreshGame.class)
class StartTest
{
    /**
     * Builds an id in the mod's namespace.
     */
    static ResourceLocation id(final String path) { return new ResourceLocation(AdChimneys.ID, path); }

    @ParameterizedTest
    @EnumSource(value = ModLoading.Loader.class, names = { "NEOFORGE", "FORGE" })
    void registersBlocksItemsTypesEmittersConfigsAndMessages(final ModLoading.Loader loader, @TempDir final Path dir) throws Exception
    {
        final MinecraftServer server = start(loader, dir);
        // Each of the twelve names must be registered both as a block and as an item.
        for (final String name : List.of("cobblestone_chimney", "stone_chimney", "small_brick_chimney", "large_brick_chimney", "metal_chimney",
            "glass_chimney", "stone_vent", "metal_vent", "duct", "stone_pump", "metal_pump", "pipe"))
        {
            assertNotNull(BuiltInRegistries.BLOCK.get(id(name)), name);
            assertNotNull(BuiltInRegistries.ITEM.get(id(name)), name);
        }
        // The mod's own item list has exactly the twelve items named above, no more.
        assertEquals(12, AdChimneys.getInstance().items.streamAll().count());
        // The creative tab shows every one of the twelve items.
        assertEquals(12, BuiltInRegistries.CREATIVE_MODE_TAB.get(id("advanced_chimneys")).getDisplayItems().size());
        assertNotNull(BuiltInRegistries.PARTICLE_TYPE.get(id("modern_smoke")));
        assertNotNull(BuiltInRegistries.BLOCK_ENTITY_TYPE.get(id("pump")));
        assertNotNull(BuiltInRegistries.BLOCK_ENTITY_TYPE.get(id("container")));
        // The start loads 303 emitters, and the test pins that exact count.
        assertEquals(303, AdChimneys.getInstance().emitters.mapAll().size());
        // Starting without a config writes the common config file into the game folder.
        assertTrue(Files.exists(dir.resolve("config").resolve("adchimneys-common.toml")));
        assertNotSame(com.dranonor.minecraft.forge.world.Wind.NONE, com.dranonor.minecraft.forge.world.Wind.defaultWind, "the library's wind started");
        // Sending an unregistered message throws.
        final var player = server.getConsolePlayer();
        // Each of the four messages is built and sent toward the server; an exception from any of
        // them fails the test.
        assertDoesNotThrow(() ->
        {
            new SmokePosMsg(at(0, 100), new Smoke(1, 1, 1)).sendToServer();
            new SmokeSourceUpdateMsg(at(0, 100)).sendToServer();
            new SmokePoisonEffectMsg(player).sendToServer();
            new SmokeInhalationMsg(player).sendToServer();
        });
    }
}
