// Stand-in for Minecraft's DustParticleOptions: a coloured dust particle (redstone dust).
package net.minecraft.core.particles;

public record DustParticleOptions(int color, float scale) implements ParticleOptions
{
    public static final DustParticleOptions REDSTONE = new DustParticleOptions(0xFF0000, 1.0F);

    public static final ParticleType<DustParticleOptions> TYPE = new ParticleType<>(false)
    {
        // Unlike the game's, these codecs always give REDSTONE, dropping colour and scale.
        @Override
        public com.mojang.serialization.MapCodec<DustParticleOptions> codec() { return com.mojang.serialization.MapCodec.unit(REDSTONE); }

        @Override
        public net.minecraft.network.codec.StreamCodec<? super net.minecraft.network.RegistryFriendlyByteBuf, DustParticleOptions> streamCodec()
        {
            return net.minecraft.network.codec.StreamCodec.unit(REDSTONE);
        }
    };

    @Override
    public ParticleType<?> getType() { return TYPE; }
}
