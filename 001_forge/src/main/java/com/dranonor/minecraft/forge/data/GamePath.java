package com.dranonor.minecraft.forge.data;

import java.util.Locale;

import net.minecraft.resources.ResourceLocation;

/**
 * Locations of a mod's resources by kind: textures live under "textures/<folder>/<name>.png".
 */
public final class GamePath
{
    private GamePath()
    {
    }

    /**
     * Texture folders; NONE puts the texture right under "textures".
     */
    public enum Folders
    {
        NONE, BLOCK, ITEM, ENTITY, GUI, PARTICLE;

        public String getPath()
        {
            return this == NONE ? "" : name().toLowerCase(Locale.ROOT) + "/";
        }
    }

    /**
     * A resource file of a mod, named by its full location.
     */
    public static final class Resource
    {
        public final ResourceLocation location;

        public Resource(final ResourceLocation location)
        {
            this.location = location;
        }
    }

    public static Resource texture(final Folders folder, final ResourceLocation name)
    {
        return new Resource(new ResourceLocation(name.getNamespace(), "textures/" + folder.getPath() + name.getPath() + ".png"));
    }

    public static Resource guiTexture(final ResourceLocation name)
    {
        return texture(Folders.GUI, name);
    }
}
