// Stand-in for Minecraft's Advancement: the named criteria that grant it, and what it rewards.
package net.minecraft.advancements;

import java.util.Map;

public record Advancement(Map<String, Criterion<?>> criteria, AdvancementRewards rewards)
{
}
