package com.dranonor.minecraft.mods.adpother.renderers;

import static org.junit.jupiter.api.Assertions.*;

import com.dranonor.minecraft.mods.adpother.TestGame;

import java.nio.file.Path;

import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;

import standin.FreshGame;
import standin.ModLoading;

/** The particle atlas stitched at the client's start (NeoForge's and Forge's events, Fabric's through the library's mixin) gives the acid rain its sprite. */
@ExtendWith(FreshGame.class)
class AcidRainSpriteTest
{
    @ParameterizedTest
    @EnumSource(ModLoading.Loader.class)
    void clientStartTakesTheSpriteFromTheParticleAtlas(final ModLoading.Loader loader, @TempDir final Path dir) throws Exception
    {
        TestGame.startClient(loader, dir);
        assertEquals(AcidRain.WEATHER2_LOCATION, AcidRain.weather2Sprite.name());
    }
}
