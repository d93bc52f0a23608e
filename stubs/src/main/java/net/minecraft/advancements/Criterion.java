// Stand-in for Minecraft's Criterion: one condition of an advancement, by its trigger's instance.
package net.minecraft.advancements;

public record Criterion<T>(T triggerInstance)
{
}
