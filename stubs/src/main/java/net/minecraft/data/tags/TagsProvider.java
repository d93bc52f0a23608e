// Stand-in for Minecraft's TagsProvider; only its TagLookup, which answers whether a tag is generated.
package net.minecraft.data.tags;

import net.minecraft.tags.TagKey;

public abstract class TagsProvider<T>
{
    @FunctionalInterface
    public interface TagLookup<T>
    {
        boolean contains(TagKey<T> tag);
    }
}
