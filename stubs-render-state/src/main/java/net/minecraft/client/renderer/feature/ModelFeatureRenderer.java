// Stand-in for Minecraft's ModelFeatureRenderer (1.21.9): draws submitted models; only its crumbling overlay is named.
package net.minecraft.client.renderer.feature;

public class ModelFeatureRenderer
{
    /** The cracks of a block being broken, drawn over its block entity (the stand-in draws none). */
    public static class CrumblingOverlay
    {
    }
}
