/*
 * Starts the mod once per loader in a temporary directory and checks what each loader's entry
 * point registers and how a player's break on a pole column behaves. The start test covers blocks,
 * items, block entities, the holder entity and the tag-based apex check. The break test builds an
 * iron pole column on stone under a torch and breaks its bottom pole standing, then crouching.
 */
package com.dranonor.minecraft.mods.adpoles;

import static com.dranonor.minecraft.mods.adpoles.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.dranonor.minecraft.mods.adpoles.blocks.PoleBlock;
import com.dranonor.minecraft.mods.adpoles.blocks.PoweredPoleBlock;
import com.dranonor.minecraft.mods.adpoles.tiles.PoleTile;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;

import standin.FreshGame;
import standin.Launcher;
import standin.ModLoading;
import standin.PlayerActions;

/**
 * The jobs each loader wires: the start (registrations, listeners) and a player's break on a pole.
 */
@ExtendWith(FreshGame.class)
class LoadersTest
{
    /** Registrations, the pole block entity, and the config and tag listeners: the apex list names the c:poles tag. */
    @ParameterizedTest
    @EnumSource(ModLoading.Loader.class)
    void startsOnEachLoader(final ModLoading.Loader loader, @TempDir final Path dir) throws Exception
    {
        Files.createDirectories(dir.resolve("config"));
        // Only the c:poles tag is listed, so each pole below can be an apex only through that tag.
        Files.writeString(dir.resolve("config/adpoles-common.toml"), "movableApexes = [\"#c:poles\"]\n");
        final MinecraftServer server = Launcher.start(loader, AdPoles.ID, dir);
        final AdPoles mod = AdPoles.getInstance();
        // The array is indexed by the loader's ordinal, so its order must follow the declaration
        // order of the loader enum.
        assertSame(new Class<?>[] { AdPolesNeo.class, AdPolesForge.class, AdPolesFabric.class }[loader.ordinal()], mod.getClass());
        for (final String name : new String[] { "iron_pole", "glass_pole", "redstone_pole", "wooden_pole" })
        {
            final ResourceLocation id = new ResourceLocation(AdPoles.ID, name);
            assertInstanceOf(PoleBlock.class, BuiltInRegistries.BLOCK.get(id));
            // The item under the same id must be the block's own item.
            assertSame(BuiltInRegistries.BLOCK.get(id), ((BlockItem) BuiltInRegistries.ITEM.get(id)).getBlock());
            set(server, 100, 100, "adpoles:" + name);
            // Placing each pole must create its block entity.
            assertInstanceOf(PoleTile.class, server.overworld().getBlockEntity(at(100)));
            assertTrue(((PoleBlock) block(name)).isApex(state(server, 100)), name + " is an apex through c:poles");
        }
        // Of the four, only the redstone pole is the powered kind.
        assertInstanceOf(PoweredPoleBlock.class, block("redstone_pole"));
        assertSame(mod.entities.holder.get(), BuiltInRegistries.ENTITY_TYPE.get(new ResourceLocation(AdPoles.ID, "holder")));
        assertSame(mod.tiles.pole.get(), BuiltInRegistries.BLOCK_ENTITY_TYPE.get(new ResourceLocation(AdPoles.ID, "pole")));
    }

    /** The break is cancelled and the column shrinks at the broken pole (by maxPolesAtOnce crouching), the apex going down with it. */
    @ParameterizedTest
    @EnumSource(ModLoading.Loader.class)
    void breakingDownOnEachLoader(final ModLoading.Loader loader, @TempDir final Path dir) throws Exception
    {
        final MinecraftServer server = Launcher.start(loader, AdPoles.ID, dir);
        set(server, 100, 100, "minecraft:stone");
        set(server, 101, 111, "adpoles:iron_pole");
        set(server, 112, 112, "minecraft:torch");
        final ServerPlayer player = server.getConsolePlayer();
        // false: the break is cancelled, yet the column loses one pole, so its top drops from 111
        // to 110 and the torch follows down to 111.
        assertFalse(PlayerActions.breakBlock(player, at(101)));
        assertEquals(110, top(server));
        assertSame(Blocks.TORCH, state(server, 111).getBlock());
        player.setShiftKeyDown(true);
        // Crouching, the same break removes eight poles, from 110 down to 102, and the torch comes
        // down to 103, leaving 104 empty.
        assertFalse(PlayerActions.breakBlock(player, at(101)));
        assertEquals(102, top(server));
        assertSame(Blocks.TORCH, state(server, 103).getBlock());
        assertTrue(state(server, 104).isAir());
    }
}
