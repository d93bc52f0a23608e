/*
 * Generates blockstate and block model files for the mod's chimneys, vents, pumps, duct and pipe.
 * registerStatesAndModels drives the run, sending each block to a register method that builds
 * models from parents under base/ through baseModel. Simple blocks map every state except
 * waterlogged to one model. Chimneys and ducts get multipart definitions: rotatedPart turns one
 * piece toward each direction, and multipartSides and multipartCorners attach conditions on the
 * block's side-type and top properties. The chimney, pump and duct methods also emit an inventory
 * model that the item models point at.
 */
package com.dranonor.minecraft.mods.adchimneys.data;

import com.dranonor.minecraft.forge.blocks.IWaterLoggable;
import com.dranonor.minecraft.forge.configs.IForgeEnum;
import com.dranonor.minecraft.forge.data.Names;
import com.dranonor.minecraft.forge.registries.IRegistryObject;
import com.dranonor.minecraft.forge.world.GameWorld;
import com.dranonor.minecraft.mods.adchimneys.AdChimneys;
import com.dranonor.minecraft.mods.adchimneys.blocks.Chimney;
import com.dranonor.minecraft.mods.adchimneys.blocks.Chimney.SideType;
import com.dranonor.minecraft.mods.adchimneys.blocks.Container;
import com.dranonor.minecraft.mods.adchimneys.blocks.Duct;
import com.dranonor.minecraft.mods.adchimneys.blocks.Pipe;
import com.dranonor.minecraft.mods.adchimneys.blocks.Pump;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.Set;
import java.util.function.Function;

import net.minecraft.core.Direction;
import net.minecraft.data.PackOutput;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.neoforged.neoforge.client.model.generators.BlockStateProvider;
import net.neoforged.neoforge.client.model.generators.ConfiguredModel;
import net.neoforged.neoforge.client.model.generators.ModelFile;
import net.neoforged.neoforge.client.model.generators.MultiPartBlockStateBuilder;
import net.neoforged.neoforge.client.model.generators.MultiPartBlockStateBuilder.PartBuilder;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

public class ModBlockStates extends BlockStateProvider {
    /**
     * Optional chimney pieces; registerMultipartChimney adds one group of multipart entries for
     * each member present in the set it receives.
     */
    protected enum ModelParts implements IForgeEnum {
        BRIDGE, BRIDGE_CORNER, CORNER, PORTAL,
        PORTAL_CAP, SIDE, TOP_CORNER, TOP_SIDE;

        /**
         * Always contains BRIDGE, BRIDGE_CORNER, PORTAL, PORTAL_CAP and SIDE, then adds the given
         * parts. For example, of(CORNER) yields those five plus CORNER. Repeats collapse because
         * it is a set, and no call can drop a core part.
         */
        public static EnumSet<ModelParts> of(ModelParts... parts) {
            EnumSet<ModelParts> set = EnumSet.of(BRIDGE, BRIDGE_CORNER, PORTAL, PORTAL_CAP, SIDE);
            set.addAll(Arrays.asList(parts));
            return set;
        }
    }

    /**
     * How a piece depends on Chimney.TOP: not at all, only when true, or only when false.
     */
    protected enum Condition implements IForgeEnum {
        ALWAYS, ONLY_TOP, EXCEPT_TOP
    }

    public ModBlockStates(PackOutput output, String modid, ExistingFileHelper exFileHelper) {
        super(output, modid, exFileHelper);
    }

    /**
     * Every state except the waterlogged variations gets one model named after the registry id,
     * parented to base/<type name> and given texture as texture 0.
     */
    protected void registerContainer(IRegistryObject<? extends Container> container, String texture) {
        getVariantBuilder(container.get()).forAllStatesExcept(state ->
            configuredModel(container.getId().toString(), container.get().getType().getName(), texture),
            IWaterLoggable.WATERLOGGED);
    }

    protected void registerPump(IRegistryObject<Pump> pump, String texture) {
        Function<BlockState, Boolean> isLit = state -> state.getValue(BlockStateProperties.LIT);
        String name = pump.getId().toString();
        String parent = pump.get().getType().getName();
        // Lit states use name_lit with the redstone block as texture 2, and unlit states use the
        // plain name with light gray concrete powder. The blank texture 1 is skipped by baseModel,
        // so only slots 0 and 2 are set.
        getVariantBuilder(pump.get()).forAllStatesExcept(state ->
            configuredModel(isLit.apply(state) ? name + "_lit" : name, parent, texture, "",
                isLit.apply(state) ? "minecraft:block/redstone_block" :"minecraft:block/light_gray_concrete_powder"),
            IWaterLoggable.WATERLOGGED);
        // Built separately because the item model refers to the inventory model rather than to a
        // blockstate.
        baseModel(name, parent, "inventory", texture);
    }

    protected void registerDuct(IRegistryObject<Duct> duct, String texture) {
        String name = duct.getId().toString();
        String parent = duct.get().getType().getName();
        // The main duct model and the core model carry no condition, so every duct state shows
        // both.
        var builder = getMultipartBuilder(duct.get()).part().modelFile(baseModel(name, parent, "", texture)).addModel().end();
        builder.part().modelFile(baseModel(name, parent, "core", texture)).addModel();
        // For each side, the side piece shows when that side is NORMAL or RIMMED, and the rim
        // piece is layered on top only for RIMMED.
        Duct.SIDES.forEach((side, type) -> {
            rotatedPart(builder, baseModel(name, parent, "side", texture), side).condition(type, Duct.SideType.NORMAL, Duct.SideType.RIMMED);
            rotatedPart(builder, baseModel(name, parent, "rim", texture), side).condition(type, Duct.SideType.RIMMED);
        });
        baseModel(name, parent, "inventory", texture);
    }

    protected void registerPipe(IRegistryObject<Pipe> pipe, String texture) {
        // All pipe states share one model named pipe with parent base/pipe, textured by texture.
        getVariantBuilder(pipe.get()).forAllStatesExcept(state ->
            configuredModel("pipe", "pipe", texture),
            IWaterLoggable.WATERLOGGED);
    }

    protected void registerMultipartChimney(IRegistryObject<Chimney> chimney, String texture, Set<ModelParts> parts) {
        String name = chimney.getId().toString();
        // Part models take their parents from a folder named after the chimney's id path, while
        // the always-present body uses the shared chimney parent.
        String parent = chimney.getId().getPath() + "/chimney";
        var builder = getMultipartBuilder(chimney.get()).part().modelFile(baseModel(name, "chimney", "", texture)).addModel().end();

        // Each present part adds one entry per side; the order of these checks fixes the order of
        // entries in the multipart file.
        if (parts.contains(ModelParts.SIDE))
            multipartSides(builder, baseModel(name, parent, "side", texture), SideType.NORMAL, Condition.ALWAYS);

        if (parts.contains(ModelParts.TOP_SIDE))
            multipartSides(builder, baseModel(name, parent, "top_side", texture), SideType.NORMAL, Condition.ONLY_TOP);

        if (parts.contains(ModelParts.BRIDGE))
            multipartSides(builder, baseModel(name, parent, "bridge", texture), SideType.BRIDGE, Condition.ALWAYS);

        if (parts.contains(ModelParts.BRIDGE_CORNER))
            multipartCorners(builder, baseModel(name, parent, "bridge_corner", texture), SideType.BRIDGE, Condition.ALWAYS);

        if (parts.contains(ModelParts.CORNER))
            multipartCorners(builder, baseModel(name, parent, "corner", texture), SideType.NORMAL, Condition.ALWAYS);

        if (parts.contains(ModelParts.TOP_CORNER))
            multipartCorners(builder, baseModel(name, parent, "top_corner", texture), SideType.NORMAL, Condition.ONLY_TOP);

        if (parts.contains(ModelParts.PORTAL))
            multipartSides(builder, baseModel(name, parent, "portal", texture), SideType.PORTAL, Condition.ALWAYS);

        // Portal caps show on portal sides only where the chimney is not the top block.
        if (parts.contains(ModelParts.PORTAL_CAP))
            multipartSides(builder, baseModel(name, parent, "portal_cap", texture), SideType.PORTAL, Condition.EXCEPT_TOP);

        baseModel(name, parent, "inventory", texture);
    }

    protected ModelFile baseModel(String name, String parent, String suffix, String texture) {
        return baseModel(Names.registry().join(name, suffix), Names.registry().join(parent, suffix), new String[]{texture});
    }

    protected ModelFile baseModel(String name, String parent, String[] textures) {
        // The parent is looked up in the mod's namespace under base/.
        var model = models().withExistingParent(name, modLoc("base/" + parent));
        // Texture i is bound to key i, and blank entries leave their key unset. Only a non-blank
        // first texture also becomes the particle texture; for example, {"a", "", "b"} sets
        // particle and 0 to a and 2 to b.
        for (int i = 0; i < textures.length; ++i)
            if (!textures[i].isBlank() ) {
                if (i == 0)
                    model.texture("particle", textures[i]);
                model.texture(String.valueOf(i), textures[i]);
            }
        return model;
    }

    protected ConfiguredModel[] configuredModel(String name, String parent, String... textures) {
        return ConfiguredModel.builder().modelFile(baseModel(name, parent, textures)).build();
    }

    protected PartBuilder rotatedPart(MultiPartBlockStateBuilder builder, ModelFile model, Direction direction) {
        var part = builder.part().modelFile(model);
        // UP and DOWN tilt on X, and horizontals turn on Y by yaw plus 180, mod 360. For example,
        // SOUTH (yaw 0) gives 180, WEST (90) gives 270, NORTH (180) gives 0 and EAST (270) gives
        // 90.
        part = switch (direction) {
            case UP -> part.rotationX(270);
            case DOWN -> part.rotationX(90);
            default -> part.rotationY((((int)direction.toYRot() + 180) % 360));
        };
        // uvLock keeps textures aligned to the world instead of turning with the model.
        return part.uvLock(true).addModel();
    }

    protected void multipartSides(MultiPartBlockStateBuilder builder, ModelFile model, SideType sideType, Condition condition) {
        // One entry per Chimney.SIDES pair, whose value is that direction's side property.
        // Conditions on one part must all hold, so the piece needs both the top state and that
        // side's type; ALWAYS adds no top condition.
        Chimney.SIDES.forEach((side, type) -> {
            var part = rotatedPart(builder, model, side);
            switch (condition) {
                case ONLY_TOP -> part.condition(Chimney.TOP, true);
                case EXCEPT_TOP -> part.condition(Chimney.TOP, false);
            }
            part.condition(type, sideType);
        });
    }

    /**
     * Returns the entry before current in CLOCKWISE_HORIZONTALS, wrapping from the first to the
     * last. A direction not in the array, such as UP, comes back unchanged.
     */
    protected Direction prevDirection(Direction current) {
        Direction[] directions = GameWorld.Directions.CLOCKWISE_HORIZONTALS;
        for (int i = 0; i < directions.length; ++i)
           if (directions[i] == current) {
               if (--i < 0)
                   i += directions.length;
               return directions[i];
           }
        return current;
    }

    /**
     * A corner piece on a side appears when that side or the previous clockwise side has sideType.
     * That OR sits in its own nested group, and any top requirement sits in a separate group that
     * must also hold.
     */
    protected void multipartCorners(MultiPartBlockStateBuilder builder, ModelFile model, SideType sideType, Condition condition) {
        Chimney.SIDES.forEach((side, type) -> {
            var part = rotatedPart(builder, model, side);
            switch (condition) {
                case ONLY_TOP -> part.nestedGroup().condition(Chimney.TOP, true);
                case EXCEPT_TOP -> part.nestedGroup().condition(Chimney.TOP, false);
            }
            part.nestedGroup()
                .useOr()
                .condition(type, sideType)
                .condition(Chimney.SIDES.get(prevDirection(side)), sideType); });
    }

    @Override
    protected void registerStatesAndModels() {
        var blocks = AdChimneys.getInstance().blocks;
        // Each chimney adds extra pieces to the five core ones. For example, cobblestone gets
        // plain corners but no top-only pieces, while metal gets top corners and top sides but no
        // plain corners.
        registerMultipartChimney(blocks.cobblestone_chimney, "minecraft:block/cobblestone", ModelParts.of(ModelParts.CORNER));
        registerMultipartChimney(blocks.stone_chimney, "minecraft:block/stone", ModelParts.of(ModelParts.CORNER, ModelParts.TOP_CORNER, ModelParts.TOP_SIDE));
        registerMultipartChimney(blocks.small_brick_chimney, "minecraft:block/bricks", ModelParts.of(ModelParts.CORNER, ModelParts.TOP_CORNER, ModelParts.TOP_SIDE));
        registerMultipartChimney(blocks.large_brick_chimney, "minecraft:block/stone_bricks", ModelParts.of(ModelParts.CORNER, ModelParts.TOP_CORNER));
        registerMultipartChimney(blocks.glass_chimney, "minecraft:block/glass", ModelParts.of(ModelParts.CORNER, ModelParts.TOP_CORNER, ModelParts.TOP_SIDE));
        registerMultipartChimney(blocks.metal_chimney, "minecraft:block/hopper_inside", ModelParts.of(ModelParts.TOP_CORNER, ModelParts.TOP_SIDE));
        registerContainer(blocks.stone_vent, "minecraft:block/furnace_top");
        registerContainer(blocks.metal_vent, "minecraft:block/blast_furnace_top");
        registerPump(blocks.stone_pump, "minecraft:block/furnace_top");
        registerPump(blocks.metal_pump, "minecraft:block/blast_furnace_top");
        registerDuct(blocks.duct, "minecraft:block/hopper_inside");
        registerPipe(blocks.pipe, "minecraft:block/hopper_inside");
    }
}
