// Stand-in for Minecraft's StructureStart: one structure generated at a place.
package net.minecraft.world.level.levelgen.structure;

public record StructureStart(Structure structure, BoundingBox boundingBox)
{
    public Structure getStructure() { return structure; }

    public Structure m_226861_() { return getStructure(); }

    public BoundingBox getBoundingBox() { return boundingBox; }

    public BoundingBox m_73601_() { return getBoundingBox(); }
}
