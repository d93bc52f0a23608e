/*
 * Base for the indicators drawn on the finder. Each holds a colour and a target location and
 * supplies vertex helpers that pass through to GlassMeterRenderer, using either its own colour or
 * a given one. It counts as equal to any indicator with the same colour and location.
 */
package com.dranonor.minecraft.mods.adfinders.finder;

import com.dranonor.minecraft.forge.client.renderer.GlassMeterRenderer;
import com.dranonor.minecraft.forge.configs.ColorARGB;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Objects;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

public abstract class Indicator {
    /** Colour and size (relative to the indicator) of the rim drawn when outlines are on. */
    public static final ColorARGB OUTLINE_COLOR = ColorARGB.from(0xFF000000);
    public static final float OUTLINE_SCALE = 1.25f;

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
        final VertexConsumer builder, final PoseStack matrix,
        final float x, final float y, final float u, final float v
    ) {
        // Uses the indicator's own colour; outlines pass OUTLINE_COLOR to the other overload
        // instead.
        this.addVertex(builder, matrix, this.getColor(), x, y, u, v);
    }

    @OnlyIn(Dist.CLIENT)
    protected void addVertex(
        final VertexConsumer builder, final PoseStack matrix, final ColorARGB color,
        final float x, final float y, final float u, final float v
    ) {
        GlassMeterRenderer.addVertex(builder, matrix, color, x, y, u, v);
    }

    @Override
    public boolean equals(final Object obj) {
        // Equality is by colour and location, matching hashCode. Indicators built by separate
        // searches are therefore equal when nothing changed, even an arrow and a needle with the
        // same values. For non-indicators it falls back to Object identity.
        if (obj instanceof Indicator) {
            final Indicator indicator = (Indicator) obj;
            return indicator.getColor().equals(this.getColor()) &&
                indicator.getTargetLocation().equals(this.getTargetLocation());
        } else return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.getColor(), this.getTargetLocation());
    }
}
