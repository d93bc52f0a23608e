package com.dranonor.minecraft.mods.adchimneys.client;

import static com.dranonor.minecraft.mods.adchimneys.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.dranonor.minecraft.mods.adchimneys.AdChimneys;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;

import standin.FreshGame;
import standin.Launcher;
import standin.ModLoading;

/**
 * On a client: the client start makes the pump's renderer from its provider, and a frame has it extract the pump's
 * render state (the hopper animation, at rest at its top).
 */
@ExtendWith(FreshGame.class)
class PumpRendererTest
{
    @ParameterizedTest
    @EnumSource(value = ModLoading.Loader.class, names = { "NEOFORGE", "FORGE" })
    void aFrameExtractsThePumpsRenderState(final ModLoading.Loader loader, @TempDir final Path dir) throws Exception
    {
        final Minecraft client = Launcher.startClient(loader, AdChimneys.ID, dir);
        set(client.getSingleplayerServer(), 0, 100, "adchimneys:stone_pump");
        client.gameRenderer.render();
        assertEquals(1, client.getBlockEntityRenderDispatcher().extracted.size());
        final PumpRenderState state = assertInstanceOf(PumpRenderState.class, client.getBlockEntityRenderDispatcher().extracted.get(0));
        assertEquals(1, state.animationProgress);
        assertTrue(state.vanillaCogwheel);
    }
}
