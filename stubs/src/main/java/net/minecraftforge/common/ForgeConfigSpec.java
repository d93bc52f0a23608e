// Stand-in for Forge's ForgeConfigSpec: the stand-in has one spec implementation, NeoForge's ModConfigSpec; a value
// is given Forge's type by wrapping it (same path, same spec, same stored value).
package net.minecraftforge.common;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class ForgeConfigSpec
{
    private ForgeConfigSpec() {}

    public static class ConfigValue<T> extends ModConfigSpec.ConfigValue<T>
    {
        public ConfigValue(final ModConfigSpec.ConfigValue<T> value)
        {
            super(value);
        }
    }
}
