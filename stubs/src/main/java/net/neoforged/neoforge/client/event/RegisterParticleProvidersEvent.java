// Stand-in for NeoForge's RegisterParticleProvidersEvent: mods give the provider of each of their particle types
// (mod bus, client).
package net.neoforged.neoforge.client.event;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.neoforged.bus.api.Event;

public class RegisterParticleProvidersEvent extends Event implements net.neoforged.fml.event.IModBusEvent
{
    public static final Map<ParticleType<?>, ParticleProvider<?>> PROVIDERS = new ConcurrentHashMap<>();

    public <T extends ParticleOptions> void registerSpriteSet(final ParticleType<T> type, final SpriteParticleRegistration<T> registration)
    {
        // The provider is built at once with an empty sprite set here, unlike NeoForge, whose set
        // holds the particle's sprites.
        PROVIDERS.put(type, registration.create(new SpriteSet() {}));
    }

    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions>
    {
        ParticleProvider<T> create(SpriteSet sprites);
    }
}
