package com.dranonor.minecraft.mods.adchimneys.particles;

import static com.dranonor.minecraft.mods.adchimneys.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.dranonor.minecraft.forge.math.Vect3d;
import com.dranonor.minecraft.mods.adchimneys.TestGame;
import com.dranonor.minecraft.mods.adchimneys.network.SmokeInhalationMsg;
import com.dranonor.minecraft.mods.adchimneys.network.SmokePoisonEffectMsg;
import com.dranonor.minecraft.mods.adchimneys.smoke.Smoke;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

import standin.ModLoading;

/**
 * On a client: smoke particles rise through a chimney out of the wind and drift with the wind once out; the smoke
 * poisons and suffocates a living entity it reaches.
 */
@ExtendWith(TestGame.Fresh.class)
class ClientSmokeTest
{
    @Test
    void particlesAndTheirEffects(@TempDir final Path dir) throws Exception
    {
        FMLEnvironment.dist = Dist.CLIENT;
        final MinecraftServer server = start(ModLoading.Loader.NEOFORGE, dir);
        assertTrue(Files.readString(dir.resolve("config").resolve("adchimneys-client.toml")).contains("coloringFactor = 0.1"));
        set(server, 0, 100, "adchimneys:stone_chimney");
        final ClientLevel client = new ClientLevel(server.overworld());
        final Smoke smoke = new Smoke(1, 1, 1);
        final SpriteSet sprites = new SpriteSet() {};

        final ModernSmokeParticle.Instance inside = new ModernSmokeParticle.Instance(client, () -> Vect3d.from(0.2, 0, 0), smoke,
            Vect3d.from(0.5, 100.2, 0.5), Vect3d.from(0, 0.1, 0), 1, sprites);
        inside.tick();
        assertTrue(inside.insideChimney);
        assertEquals(0, inside.getMotion().x);
        assertTrue(inside.getPosition().y > 100.2);

        final ModernSmokeParticle.Instance outside = new ModernSmokeParticle.Instance(client, () -> Vect3d.from(0.2, 0, 0), smoke,
            Vect3d.from(0.5, 101.5, 0.5), Vect3d.from(0, 0.1, 0), 1, sprites);
        outside.tick();
        assertFalse(outside.insideChimney);
        assertEquals(0.2, outside.getMotion().x, 1e-9);

        final ServerPlayer player = server.getConsolePlayer();
        new SmokePoisonEffectMsg(player).handle(server.overworld(), player);
        assertTrue(player.hasEffect(MobEffects.POISON));
        final int air = player.getAirSupply();
        new SmokeInhalationMsg(player).handle(server.overworld(), player);
        assertEquals(air - player.getMaxAirSupply() / 20, player.getAirSupply());
    }
}
