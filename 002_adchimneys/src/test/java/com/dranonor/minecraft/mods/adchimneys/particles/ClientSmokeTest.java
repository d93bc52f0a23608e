/*
 * Starts a client on each loader and checks its setup. It checks the client config's coloring
 * factor, the repaintable model on the stone chimney and the translucent glass chimney. Smoke
 * particles from the registered provider are made with a steady wind of 0.2 along x: one inside a
 * chimney ignores the wind and rises, and one above it moves with the wind. The poison and
 * inhalation messages are then handled directly for the console player.
 */
package com.dranonor.minecraft.mods.adchimneys.particles;

import static com.dranonor.minecraft.mods.adchimneys.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.dranonor.minecraft.forge.client.RepaintableBlockModel;
import com.dranonor.minecraft.forge.math.Vect3d;
import com.dranonor.minecraft.mods.adchimneys.AdChimneys;
import com.dranonor.minecraft.mods.adchimneys.network.SmokeInhalationMsg;
import com.dranonor.minecraft.mods.adchimneys.network.SmokePoisonEffectMsg;
import com.dranonor.minecraft.mods.adchimneys.smoke.Smoke;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;

import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;

import standin.FreshGame;
import standin.Launcher;
import standin.ModLoading;

/**
 * On a client: the client start replaces the containers' models and registers the smoke particles' provider, whose
 * particles rise through a chimney out of the wind and drift with the wind once out; the smoke
 * poisons and suffocates a living entity it reaches.
 */
@ExtendWith(FreshGame.class)
class ClientSmokeTest
{
    @ParameterizedTest
    @EnumSource(value = ModLoading.Loader.class, names = { "NEOFORGE", "FORGE" })
    @SuppressWarnings("unchecked")
    void particlesAndTheirEffects(final ModLoading.Loader loader, @TempDir final Path dir) throws Exception
    {
        final Minecraft client = Launcher.startClient(loader, AdChimneys.ID, dir);
        final MinecraftServer server = client.getSingleplayerServer();
        // The client config file is written at start with coloringFactor 0.1.
        assertTrue(Files.readString(dir.resolve("config").resolve("adchimneys-client.toml")).contains("coloringFactor = 0.1"));
        final AdChimneys mod = AdChimneys.getInstance();
        assertInstanceOf(RepaintableBlockModel.class, client.getBlockRenderer().getBlockModel(mod.blocks.stone_chimney.get().defaultBlockState()));
        // The glass chimney is drawn in the translucent chunk layer.
        assertEquals("translucent", ItemBlockRenderTypes.getChunkRenderType(mod.blocks.glass_chimney.get().defaultBlockState()).toString());
        set(server, 0, 100, "adchimneys:stone_chimney");
        // The provider is looked up by the mod's particle type in the map filled at registration;
        // the cast is unchecked because the map holds providers of any type.
        final ParticleProvider<ModernSmokeParticle.Options> provider =
            (ParticleProvider<ModernSmokeParticle.Options>) RegisterParticleProvidersEvent.PROVIDERS.get(mod.particles.modern.get());
        // The wind supplier always returns (0.2, 0, 0), so any x motion a particle has must come
        // from the wind.
        final ModernSmokeParticle.Options smoke = new ModernSmokeParticle.Options(() -> Vect3d.from(0.2, 0, 0), new Smoke(1, 1, 1));

        // y 100.2 lies inside the chimney block at (0,100), which spans 100 to 101.
        final ModernSmokeParticle.Instance inside = (ModernSmokeParticle.Instance) provider.createParticle(smoke, client.level, 0.5, 100.2, 0.5, 0, 0, 0);
        inside.tick();
        assertTrue(inside.insideChimney);
        // Inside the chimney, the particle has no x motion despite the wind, and one tick lifts it
        // above its start.
        assertEquals(0, inside.getMotion().x);
        assertTrue(inside.getPosition().y > 100.2);

        // y 101.5 is above the chimney, so this particle is in the open air.
        final ModernSmokeParticle.Instance outside = (ModernSmokeParticle.Instance) provider.createParticle(smoke, client.level, 0.5, 101.5, 0.5, 0, 0, 0);
        outside.tick();
        assertFalse(outside.insideChimney);
        // Out in the open, one tick gives the particle the wind's full 0.2 along x.
        assertEquals(0.2, outside.getMotion().x, 1e-9);

        final ServerPlayer player = server.getConsolePlayer();
        // The message is handled directly on the server's level for the console player, with
        // nothing sent over the network.
        new SmokePoisonEffectMsg(player).handle(server.overworld(), player);
        assertTrue(player.hasEffect(MobEffects.POISON));
        final int air = player.getAirSupply();
        new SmokeInhalationMsg(player).handle(server.overworld(), player);
        // Inhalation takes a twentieth of the maximum air; with the usual maximum of 300, that is
        // 15 air.
        assertEquals(air - player.getMaxAirSupply() / 20, player.getAirSupply());
    }
}
