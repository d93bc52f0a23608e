// Stand-in for Minecraft's Attribute: a numeric trait of living entities with its default value.
package net.minecraft.world.entity.ai.attributes;

public record Attribute(String name, double defaultValue) {}
