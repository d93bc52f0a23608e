// Stand-in for Minecraft's BlockEntityRenderDispatcher (1.21.9 form): the renderer of each block entity type, made from
// its provider when the client loads its resources; in a frame, each block entity in view has its render state
// extracted and submitted by its renderer (the stand-in draws nothing).
package net.minecraft.client.renderer.blockentity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.phys.Vec3;

public class BlockEntityRenderDispatcher
{
    /** The default render distance, in chunks around the camera. */
    private static final int VIEW_DISTANCE = 12;

    private Map<BlockEntityType<?>, Object> renderers = Map.of();
    private final SubmitNodeCollector nodeCollector = new SubmitNodeCollector() {};
    private final CameraRenderState cameraRenderState = new CameraRenderState();

    /** The render states extracted in the last frame. */
    public final List<BlockEntityRenderState> extracted = new ArrayList<>();

    /** The client loaded its resources: a renderer from each registered provider. */
    public void onResourceManagerReload()
    {
        renderers = BlockEntityRenderers.createEntityRenderers(new BlockEntityRendererProvider.Context());
    }

    /** A frame: the block entities in view of the camera, each extracted, then submitted by its renderer. */
    public void renderBlockEntities(final Level level, final Vec3 camera, final float partialTick)
    {
        extracted.clear();
        final ChunkPos center = new ChunkPos(BlockPos.containing(camera));
        for (int x = center.x - VIEW_DISTANCE; x <= center.x + VIEW_DISTANCE; x++)
            for (int z = center.z - VIEW_DISTANCE; z <= center.z + VIEW_DISTANCE; z++)
                for (final BlockPos pos : level.getBlockEntityPositionsIn(new ChunkPos(x, z))) render(level.getBlockEntity(pos), partialTick, camera);
    }

    @SuppressWarnings("unchecked")
    private <E extends BlockEntity, S extends BlockEntityRenderState> void render(final E tile, final float partialTick, final Vec3 camera)
    {
        final BlockEntityRenderer<E, S> renderer = (BlockEntityRenderer<E, S>) renderers.get(tile.getType());
        if (renderer == null) return;
        final S state = renderer.createRenderState();
        renderer.extractRenderState(tile, state, partialTick, camera, null);
        extracted.add(state);
        renderer.submit(state, new PoseStack(), nodeCollector, cameraRenderState);
    }
}
