/*
 * Redirects the call to Heightmap.Types.isOpaque() made while a Heightmap is constructed, so an
 * OCEAN_FLOOR_WG heightmap can take the custom ground predicate instead. The swap happens only
 * when VanillaController.fixOceanFloorHeightmap is set and yields true at construction time. Any
 * other type, or the flag being off, gets heightmapType.m_64299_().
 */
package com.dranonor.minecraft.mods.adlods.mixin;

import com.dranonor.minecraft.mods.adlods.vanilla.VanillaController;

import java.util.function.Predicate;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(Heightmap.class)
public abstract class HeightmapMixin {

    /**
     * Created once and shared by every heightmap that takes the redirect.
     */
    @Unique
    private static final Predicate<BlockState> IS_GROUND = HeightmapMixin::isGround;

    @Redirect(
        method = "<init>",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/world/level/levelgen/Heightmap$Types;isOpaque()Ljava/util/function/Predicate;"))
    private Predicate<BlockState> isOpaque(Heightmap.Types heightmapType) {
        if (heightmapType == Heightmap.Types.OCEAN_FLOOR_WG) {
            // A null flag counts as off, so the flag is never dereferenced before it is set.
            if (VanillaController.fixOceanFloorHeightmap != null && VanillaController.fixOceanFloorHeightmap.get()) {
                return IS_GROUND;
            }
        }
        return heightmapType.m_64299_();
    }

    /**
     * A solid block counts as ground unless it belongs to one of the excluded block tags.
     */
    @Unique
    private static boolean isGround(BlockState state) {
        // States that fail m_280555_ are rejected before any tag lookup. A state with any one of
        // the four tags below is rejected too.
        if (!state.m_280555_())
            return false;
        if (state.m_204336_(BlockTags.f_13035_))
            return false;
        if (state.m_204336_(BlockTags.f_13106_))
            return false;
        if (state.m_204336_(BlockTags.f_13047_))
            return false;
        if (state.m_204336_(BlockTags.f_144279_))
            return false;
        return true;
    }
}
