// Stand-in for Fabric API's ModificationPhase: the order in which biome modifications run.
package net.fabricmc.fabric.api.biome.v1;

public enum ModificationPhase
{
    ADDITIONS, REMOVALS, REPLACEMENTS, POST_PROCESSING
}
