/*
 * Swaps in an acid rain texture where rain is drawn, when the sulfur influence on a player passes
 * the biome's threshold. It does this for vanilla rendering and for two other renderers named by
 * class string. isAcidRain runs that test through a cache. Each transformer splices a call to a
 * static handle method into a rendering method, and handle consults isAcidRain before returning
 * the acid texture or sprite. Weather2's handlers hand out a sprite that only onTextureStitch
 * sets.
 */
package com.dranonor.minecraft.mods.adpother.transformers;

import com.dranonor.common.CachedValue;
import com.dranonor.minecraft.forge.ForgeLocating;
import com.dranonor.minecraft.forge.coremod.ForgeClassTransformer;
import com.dranonor.minecraft.forge.coremod.InstructList;
import com.dranonor.minecraft.forge.coremod.descriptors.ClassDescriptor;
import com.dranonor.minecraft.forge.coremod.descriptors.Classes;
import com.dranonor.minecraft.forge.coremod.descriptors.MethodDescriptor;
import com.dranonor.minecraft.forge.coremod.descriptors.Types;
import com.dranonor.minecraft.forge.coremod.signatures.MethodSignature;
import com.dranonor.minecraft.forge.math.GameTime;
import com.dranonor.minecraft.forge.math.Percentage;
import com.dranonor.minecraft.mods.adpother.blocks.Sulfur;
import com.dranonor.minecraft.mods.adpother.init.Pollutants;
import com.dranonor.minecraft.mods.adpother.pollution.EntityPollution;
import com.dranonor.minecraft.mods.adpother.pollution.WorldData;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;
import net.minecraft.world.biome.Biome;
import net.minecraftforge.client.event.TextureStitchEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;

public class AcidRain {

    public static final ResourceLocation TEXTURE = ForgeLocating
        .environmentTexture("adpother", "acid_rain")
    ;

    /**
     * Holds the last acid rain result, with false as its starting value and GameTime.second()'s
     * interval as its refresh period.
     */
    static final CachedValue<Boolean> ACID_RAIN = new CachedValue<>(false, GameTime.second().getInterval());

    static boolean isAcidRain() {
        // The lambda works on the second argument given to get. It reads the sulfur threshold for
        // the biome at that entity's position and compares the entity's sulfur influence against
        // it. For example, a threshold of 0.3 with an influence of 0.35 gives true, while an
        // influence of 0.25 gives false.
        return ACID_RAIN.get(player -> {
            Sulfur sulfur = Pollutants.BuiltIn.SULFUR.get();
            EntityPollution entityPollution = WorldData.getEntityPollution(player);
            World world = player.field_70170_p;
            Biome biome = world.func_180494_b(player.func_180425_c());
            // A threshold of exactly 0 returns false before the influence is read, so such a biome
            // never shows acid rain, however polluted.
            float acidRainRequirementThreshold = sulfur.getAcidRainThresholdIn(biome);

            /* prior to checking anything lets make sure this biome
             * can become an acid rain biome
             */
            if (acidRainRequirementThreshold == 0) return false;

            // get sulfur pollution level in pollution entity
            Percentage influence = entityPollution.getInfluenceOf(sulfur);

            // Determine if influence indicates acid rain risk
            return influence.getValue() >= acidRainRequirementThreshold;
        }, Minecraft.func_71410_x().field_71439_g);
    }

    public static class Vanilla extends ForgeClassTransformer {

        /**
         * Called right after renderRainSnow binds its texture, so binding TEXTURE here replaces
         * that binding for what the method draws afterwards. With no acid rain, the earlier
         * binding stands.
         */
        public static void handle() {
            if (isAcidRain()) Minecraft.func_71410_x().func_110434_K().func_110577_a(TEXTURE);
        }

        private final MethodSignature target = MethodSignature.of(Classes.ENTITY_RENDERER.name, "renderRainSnow", MethodDescriptor.VOID.withParameters(Types.FLOAT));

        @Override protected MethodSignature getTargetMethod() {
            return target;
        }

        @Override protected MethodSignature getHandler() {
            return getDefaultHandlerWith(MethodDescriptor.VOID);
        }

        /**
         * Only the first call matching TEXTURE_MANAGER_BIND_TEXTURE is used as the anchor. Later
         * ones are left untouched.
         */
        @Override protected boolean isProperInstruction(MethodInsnNode instruct) {
            return MethodSignature.TEXTURE_MANAGER_BIND_TEXTURE.complyWith(instruct);
        }

        @Override protected boolean shouldSearchNextInstruction(MethodInsnNode lastProperInstruct) {
            return false;
        }

        @Override protected void injectInstructions(InstructList instructions) {
            instructions
                .invokeStatic(getHandler())
                .insertAfter()
            ;
        }

    }

    public static class DynamicSurroundings extends ForgeClassTransformer {

        static final String PREFIX = "org.orecruncher.dsurround.client.weather.";

        private final MethodSignature targetMethod = MethodSignature.of(
            PREFIX + "Weather$Properties",
            "getRainTexture",
            MethodDescriptor.of(Classes.RESOURCE_LOCATION)
        );

        /**
         * Returns null when there is no acid rain. The injected ifNotNullReturnObj treats that as
         * the signal to carry on into the original getRainTexture body.
         */
        public static ResourceLocation handle() {
            return isAcidRain() ? TEXTURE : null;
        }

        @Override protected MethodSignature getTargetMethod() {
            return targetMethod;
        }

        @Override protected MethodSignature getHandler() {
            return getDefaultHandlerWith(MethodDescriptor.of(Classes.RESOURCE_LOCATION));
        }

        // injects at the very start of the method instead of searching for an instruction
        @Override protected boolean transformMethod(MethodNode method) {

            // Anchors the list on the first instruction of getRainTexture, so insertBefore puts
            // the handler call ahead of all original code.
            InstructList instructions = new InstructList(
                method, method.instructions.getFirst()
            );

            injectInstructions(instructions);
            
            return true;
        }

        @Override protected boolean isProperInstruction(MethodInsnNode instruct) {
            return false;
        }

        @Override protected boolean shouldSearchNextInstruction(MethodInsnNode lastProperInstruct) {
            return false;
        }

        @Override protected void injectInstructions(InstructList instructions) {
            // With acid rain, handle returns TEXTURE and the method returns it at once. Otherwise
            // execution continues into the original body.
            instructions
                .invokeStatic(getHandler())
                .ifNotNullReturnObj()
                .insertBefore();
        }

    }

    @Mod.EventBusSubscriber(Side.CLIENT)
    public static class Weather2 {

        public static class Render extends ForgeClassTransformer {

            private final MethodSignature targetMethod = MethodSignature.of(
                    "weather2.client.SceneEnhancer",
                    "tickParticlePrecipitation",
                    MethodDescriptor.VOID
            );

            /**
             * The sprite is this constructor's last argument, so it is pushed last and sits on top
             * of the operand stack just before the call. That top value is what handle receives.
             */
            private final MethodSignature targetInstruct = MethodSignature.of(
                    "extendedrenderer.particle.entity.ParticleTexExtraRender",
                    "<init>",
                    MethodDescriptor.VOID.withParameters(
                        Classes.WORLD.descriptor,
                        Types.DOUBLE.descriptor,
                        Types.DOUBLE.descriptor,
                        Types.DOUBLE.descriptor,
                        Types.DOUBLE.descriptor,
                        Types.DOUBLE.descriptor,
                        Types.DOUBLE.descriptor,
                        TEXTURE_ATLAS_SPRITE
                    )
            );

            /**
             * Takes the sprite about to go to the constructor and returns either the acid rain
             * sprite or that same sprite, so the constructor still gets a full argument list.
             * Until onTextureStitch runs, sprite is null.
             */
            public static TextureAtlasSprite handle(TextureAtlasSprite defaultSprite) {
                return isAcidRain() ? sprite : defaultSprite;
            }

            @Override protected MethodSignature getTargetMethod() {
                return targetMethod;
            }

            @Override protected MethodSignature getHandler() {
                return getDefaultHandlerWith(MethodDescriptor.of(TEXTURE_ATLAS_SPRITE).withParameters(TEXTURE_ATLAS_SPRITE));
            }

            @Override public boolean isCompatibilityMode() {
                return true;
            }

            /**
             * Only the second matching constructor call is rewritten. occurance lives in the
             * instance and is only ever incremented.
             */
            final int targetOccurance = 2;
            int occurance = 0;

            /**
             * The count rises on each matching call, and the method answers true only when it
             * equals 2. The first match gives 1 and false, the second gives 2 and true, and a
             * third would give 3 and false.
             */
            @Override protected boolean isProperInstruction(MethodInsnNode instruct) {
                if (targetInstruct.complyWith(instruct)) occurance++;
                return occurance == targetOccurance;
            }

            @Override protected boolean shouldSearchNextInstruction(MethodInsnNode lastProperInstruct) {
                return occurance < targetOccurance;
            }

            @Override protected void injectInstructions(InstructList instructions) {
                instructions
                    .invokeStatic(getHandler())
                    .insertBefore()
                ;
            }

        }

        public static class Mesh extends ForgeClassTransformer {

            public static TextureAtlasSprite handle() {
                return sprite;
            }

            private final MethodSignature targetMethod = MethodSignature.of(
                    "extendedrenderer.render.RotatingParticleManager",
                    "renderParticles",
                    MethodDescriptor.VOID.withParameters(Classes.ENTITY.descriptor, Types.FLOAT.descriptor)
            );

            private final MethodSignature setupMesh = MethodSignature.of(
                    "extendedrenderer.shader.MeshBufferManagerParticle",
                    "setupMeshForParticleIfMissing",
                    MethodDescriptor.VOID.withParameters(TEXTURE_ATLAS_SPRITE)
            );

            @Override protected MethodSignature getTargetMethod() {
                return targetMethod;
            }

            @Override protected MethodSignature getHandler() {
                return getDefaultHandlerWith(MethodDescriptor.of(TEXTURE_ATLAS_SPRITE));
            }

            @Override protected boolean isProperInstruction(MethodInsnNode instruct) {
                return setupMesh.complyWith(instruct);
            }

            @Override protected boolean shouldSearchNextInstruction(MethodInsnNode lastProperInstruct) {
                return false;
            }

            /**
             * After the target's own setupMeshForParticleIfMissing call, a second call is made
             * with the acid rain sprite, so a mesh is also set up for that sprite.
             */
            @Override protected void injectInstructions(InstructList instructions) {
                instructions
                        .invokeStatic(getHandler())
                        .invokeStatic(setupMesh)
                        .insertAfter()
                ;
            }

        }

        /**
         * Reading this from Render or Mesh triggers Weather2's static initialization first, so the
         * descriptor is set before their field initializers use it.
         */
        static final ClassDescriptor TEXTURE_ATLAS_SPRITE;

        /**
         * Written only by onTextureStitch and read by both handlers. It stays null until the first
         * Pre stitch event.
         */
        static TextureAtlasSprite sprite;

        static {
            TEXTURE_ATLAS_SPRITE = ClassDescriptor.from("net.minecraft.client.renderer.texture.TextureAtlasSprite");
        }

        /**
         * Runs on the client event bus before the texture map is stitched. It looks up the
         * adpother acid_rain_weather2 location in the map and keeps the resulting sprite for
         * Render and Mesh.
         */
        @SubscribeEvent @SideOnly(Side.CLIENT)
        public static void onTextureStitch(TextureStitchEvent.Pre event) {
            sprite = event.getMap().func_174942_a(new ResourceLocation("adpother",
                "environment/acid_rain_weather2"
            ));
        }

    }

}
