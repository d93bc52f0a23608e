package com.dranonor.minecraft.mods.adpother;

import static com.dranonor.minecraft.mods.adpother.TestGame.start;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;

import standin.FreshGame;
import standin.ModLoading;

/**
 * The loaders register the mod's @EventBusSubscriber classes as it loads: a user gas (a pollutant config of its own)
 * gets its actions in the common setup, from UserGasBehavior on NeoForge (tick and random tick) and from UserBehavior
 * (mod bus) on Forge (tick only).
 */
@ExtendWith(FreshGame.class)
class UserBehaviorsTest
{
    @ParameterizedTest
    @EnumSource(value = ModLoading.Loader.class, names = { "NEOFORGE", "FORGE" })
    void userGasGetsTheSubscribersActions(final ModLoading.Loader loader, @TempDir final Path dir) throws Exception
    {
        Files.createDirectories(dir.resolve("config/adpother/pollutants"));
        Files.writeString(dir.resolve("config/adpother/pollutants/ourPollutantName.toml"), "");
        start(loader, dir);
        final var gas = AdPother.getInstance().pollutants.findByName("ourPollutantName").orElseThrow();
        assertTrue(gas.getTickActions().keySet().contains("trySomething"));
        assertEquals(loader == ModLoading.Loader.NEOFORGE, gas.getRandomTickActions().keySet().contains("trySomething"));
    }
}
