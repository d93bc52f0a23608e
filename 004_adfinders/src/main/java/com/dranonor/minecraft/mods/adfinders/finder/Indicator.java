package com.dranonor.minecraft.mods.adfinders.finder;

import com.dranonor.minecraft.forge.client.renderer.GlassMeterRenderer;
import com.dranonor.minecraft.forge.configs.ColorARGB;
import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import java.util.Objects;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Colored mark pointing at one target location; subclasses supply the drawing.
 */
public abstract class Indicator {
    private final ColorARGB color;
    private final TargetLocation location;

    public Indicator(final ColorARGB color, final TargetLocation location) {
        this.color = color;
        this.location = location;
    }

    public ColorARGB getColor() {
        return this.color;
    }

    public TargetLocation getTargetLocation() {
        return this.location;
    }

    @OnlyIn(Dist.CLIENT)
    protected void addVertex(
        final IVertexBuilder builder, final MatrixStack matrix,
        final float x, final float y, final float u, final float v
    ) {
        GlassMeterRenderer.addVertex(builder, matrix, this.getColor(), x, y, u, v);
    }

    /**
     * Equality uses only color and location, so two subclasses with the same pair compare equal. A
     * non-Indicator falls back to identity.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj instanceof Indicator) {
            final Indicator indicator = (Indicator) obj;
            return indicator.getColor().equals(this.getColor()) &&
                indicator.getTargetLocation().equals(this.getTargetLocation());
        } else return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, keeping hashing consistent with it.
        return Objects.hash(this.getColor(), this.getTargetLocation());
    }
}
