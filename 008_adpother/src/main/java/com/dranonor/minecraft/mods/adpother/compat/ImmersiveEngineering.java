/*
 * Connects Immersive Engineering multiblocks to emissions. Static builders give properties for
 * fuel burners, the bucket wheel and the crusher, and the crusher uses the Crusher factory. The
 * lazily built singleton resolves the multiblock API methods by reflection. getBlockEntity and
 * getState chain those methods from a context or master block entity down to a level block entity
 * or logic state. Crusher.isActive feeds getState into a reflectively found shouldRenderActive.
 * Failures are logged with an "ImmersiveEngineering: " prefix and yield empty or false.
 */
package com.dranonor.minecraft.mods.adpother.compat;

import com.dranonor.minecraft.forge.ForgeDranonor;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.core.AbstractForgeMod;
import com.dranonor.minecraft.forge.data.INBTSource;
import com.dranonor.minecraft.mods.adpother.sources.Emitter;

import java.lang.reflect.Method;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.common.util.Lazy;

public class ImmersiveEngineering
{
    private static final Lazy<Optional<ImmersiveEngineering>> INSTANCE = AbstractForgeMod.singletonInstance("immersiveengineering", ImmersiveEngineering.class);
    public static Optional<ImmersiveEngineering> getInstance() { return INSTANCE.get(); }


    public static Emitter.Properties<?> fuelBurner()  {   return Emitter.Properties.fuel("active").enumIdAsRelatedBlocks();   }


    public static Emitter.Properties<?> bucketWheel()
    {
        return Emitter.Properties.tile("active")
                        .metadata("[multiblockslave=false]")
                        .relatedBlocks("immersiveengineering:bucket_wheel:*")
                        .dust(1);
    }


    public static Emitter.Properties<?> crusher()
    {
        return Emitter.Properties.tile("")
                        .metadata("[multiblockslave=false]")
                        .customFactory(Crusher::new)
                        .relatedBlocks("immersiveengineering:crusher:*")
                        .dust(4);
    }


    /**
     * These handles are assigned only in the constructor and are read by getBlockEntity and
     * getState.
     */
    private Method iMultiblockContext_getLevel;
    private Method iMultiblockContext_getState;

    private Method iMultiblockLevel_getBlockEntity;

    private Method multiblockBlockEntityMaster_getHelper;
    private Method iMultiblockBEHelperMaster_getContext;


    /**
     * Any missing class or method makes this throw, so an instance exists only when all five
     * handles resolved.
     */
    private ImmersiveEngineering() throws ClassNotFoundException, NoSuchMethodException
    {
        Class<?> iMultiblockContext = Class.forName("blusunrize.immersiveengineering.api.multiblocks.blocks.env.IMultiblockContext");
        iMultiblockContext_getLevel = iMultiblockContext.getMethod("getLevel");
        iMultiblockContext_getState = iMultiblockContext.getMethod("getState");

        Class<?> iMultiblockLevel = Class.forName("blusunrize.immersiveengineering.api.multiblocks.blocks.env.IMultiblockLevel");
        iMultiblockLevel_getBlockEntity = iMultiblockLevel.getMethod("getBlockEntity", BlockPos.class);

        multiblockBlockEntityMaster_getHelper = Class.forName("blusunrize.immersiveengineering.api.multiblocks.blocks.registry.MultiblockBlockEntityMaster").getMethod("getHelper");
        iMultiblockBEHelperMaster_getContext = Class.forName("blusunrize.immersiveengineering.api.multiblocks.blocks.env.IMultiblockBEHelperMaster").getMethod("getContext");
    }


    /**
     * Gets the level from the given context, then asks that level for the block entity at pos; a
     * null block entity becomes empty.
     */
    public Optional<BlockEntity> getBlockEntity(Object iMultiblockContext, BlockPos pos)
    {
        try
        {
            Object level = iMultiblockContext_getLevel.invoke(iMultiblockContext);
            BlockEntity tile = (BlockEntity) iMultiblockLevel_getBlockEntity.invoke(level, pos);
            return Optional.ofNullable(tile);
        }
        catch (Exception e) {   logError(e.toString());   return Optional.empty();   }
    }


    /**
     * Three reflective hops, each invoked on the previous result: helper, then context, then
     * state. A null at any step makes the next invoke throw NullPointerException, which is caught
     * and turned into empty.
     */
    public Optional<Object> getState(BlockEntity multiblockBlockEntityMaster)
    {
        try
        {
            Object master = multiblockBlockEntityMaster_getHelper.invoke(multiblockBlockEntityMaster);
            Object context = iMultiblockBEHelperMaster_getContext.invoke(master);
            Object state = iMultiblockContext_getState.invoke(context);
            return Optional.ofNullable(state);
        }
        catch (Exception e) {   logError(e.toString()); return Optional.empty();   }
    }


    protected static void logError(String msg) { ForgeDranonor.debugMsg("ImmersiveEngineering: " + msg); }


    public static class Crusher extends Emitter
    {
        /**
         * Stays null if the lookup in the constructor failed, and isActive then always reports
         * false.
         */
        private Method shouldRenderAsActive;

        public Crusher(UnitConfig config, Emitter.Properties<?> props)
        {
            super(config, props.activeStateHardcoded());
            // getLogicStateClass runs during construction, so an override must not rely on
            // subclass fields, which are not yet set at that point.
            try { shouldRenderAsActive = Class.forName(getLogicStateClass()).getMethod("shouldRenderActive"); }
            catch (Exception e) { ImmersiveEngineering.logError(e.toString()); }
        }

        /** The class of the multiblock's logic state, whose shouldRenderActive tells whether it runs. */
        protected String getLogicStateClass()
        {
            return "blusunrize.immersiveengineering.common.blocks.multiblocks.logic.CrusherLogic$State";
        }

        @Override
        public boolean isActive(INBTSource<?> nbtSource)
        {
            // Only sources backed by a block entity can be checked; anything else counts as
            // inactive.
            if (nbtSource.source().isPresent() && nbtSource.source().get() instanceof BlockEntity blockEntity)
            {
                // An empty singleton or a failed state lookup both end as null here.
                Object crusherState = ImmersiveEngineering.getInstance().flatMap(ie -> ie.getState(blockEntity)).orElse(null);
                if (crusherState != null && shouldRenderAsActive != null)
                {
                    // The invoke returns a boxed Boolean, which the cast unboxes.
                    try  { return (boolean) shouldRenderAsActive.invoke(crusherState); }
                    catch (Exception e) { ImmersiveEngineering.logError(e.toString()); }
                }
            }

            return false;
        }
    }


}
