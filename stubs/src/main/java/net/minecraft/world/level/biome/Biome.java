// Stand-in for Minecraft's Biome: a region type of the world (the stand-in keeps no climate data), with the features
// world generation places in it.
package net.minecraft.world.level.biome;

public class Biome
{
    private BiomeGenerationSettings generationSettings;

    public Biome() { this(new BiomeGenerationSettings()); }

    public Biome(final BiomeGenerationSettings generationSettings) { this.generationSettings = generationSettings; }

    public BiomeGenerationSettings getGenerationSettings() { return generationSettings; }

    /** Biome modifiers replace the settings when the server starts. */
    public void setGenerationSettings(final BiomeGenerationSettings generationSettings) { this.generationSettings = generationSettings; }
}
