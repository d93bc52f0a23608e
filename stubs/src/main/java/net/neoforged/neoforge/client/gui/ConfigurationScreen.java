// Stand-in for NeoForge's ConfigurationScreen: the screen listing a mod's configs (no drawing in the stand-in).
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ConfigurationScreen extends Screen
{
    private final String modId;
    private final Screen parent;

    public ConfigurationScreen(final String modId, final Screen parent)
    {
        super(Component.literal(modId));
        this.modId = modId;
        this.parent = parent;
    }

    public String getModId() { return modId; }

    public Screen getParent() { return parent; }
}
