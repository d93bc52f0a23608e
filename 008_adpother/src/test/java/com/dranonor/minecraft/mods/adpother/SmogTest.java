package com.dranonor.minecraft.mods.adpother;

import static com.dranonor.minecraft.mods.adpother.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.effect.MobEffects;

import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;

import standin.FreshGame;
import standin.ModLoading;

/**
 * On a client: with a sulfur cloud over the player's chunk, the server's player breathes it in (its air impact), and,
 * the player's pollution synced to its client, the frames' fog comes nearer and takes the cloud's colour, and the rain
 * falls with the acid rain's texture.
 */
@ExtendWith(FreshGame.class)
class SmogTest
{
    @ParameterizedTest
    @EnumSource(ModLoading.Loader.class)
    void fogAndRainFollowThePollutionAroundThePlayer(final ModLoading.Loader loader, @TempDir final Path dir) throws Exception
    {
        final Minecraft client = startClient(loader, dir);
        final MinecraftServer server = client.getSingleplayerServer();
        final GameRenderer frame = client.gameRenderer;
        final ResourceLocation rain = ResourceLocation.withDefaultNamespace("textures/environment/rain.png");
        client.level.f_46438_ = 1;
        frame.render();
        final float clearStart = frame.fogStart, clearEnd = frame.fogEnd;
        assertEquals(rain, frame.weatherEffectRenderer.rainTexture);

        run(server, "adpother cloud sulfur 128");
        run(server, "adpother recalc around");
        for (int i = 0; i < 20; i++)
        {
            server.tickServer(() -> true);
            client.tick();
        }
        assertTrue(server.getConsolePlayer().hasEffect(MobEffects.BLINDNESS), "sulfur's air impact at 30%");
        Thread.sleep(1000); // the smog reads the pollution four times a second, the acid rain once a second
        for (int i = 0; i < 2000; i++) frame.render();
        assertTrue(frame.fogStart < clearStart && frame.fogEnd < clearEnd, frame.fogStart + ".." + frame.fogEnd);
        assertTrue(frame.fogColor[2] < frame.fogColor[0], "yellowish");
        assertEquals(ResourceLocation.fromNamespaceAndPath(AdPother.ID, "textures/environment/acid_rain.png"), frame.weatherEffectRenderer.rainTexture);
    }
}
