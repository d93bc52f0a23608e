/*
 * Turns a handheld item into a pollution meter for the chunk where its holder stands. On the
 * client, each inventory update or dropped-item update records which entity currently carries the
 * stack in a concurrent map. findPollutionFor looks up that entity and asks WorldData for the
 * pollution of its chunk. Three consumers read that result: the mesh definition picks one of four
 * models from the grade of the dominant gas, the tooltip lists every pollutant, and Render draws
 * one coloured needle per gas on both faces. Stale map entries are purged by a Cleaner that is
 * rebuilt every ten seconds.
 */
package com.dranonor.minecraft.mods.adpother.items;

import com.dranonor.common.CommonMath;
import com.dranonor.common.CommonTime;
import com.dranonor.common.FloatBounds;
import com.dranonor.minecraft.forge.ForgeMod;
import com.dranonor.minecraft.forge.configs.ColorARGB;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.coremod.hooks.RenderItemHook;
import com.dranonor.minecraft.forge.entities.ForgeEntity;
import com.dranonor.minecraft.forge.items.ForgeItem;
import com.dranonor.minecraft.forge.threads.ForgeCacheCleaner;
import com.dranonor.minecraft.forge.units.UnitVariant;
import com.dranonor.minecraft.mods.adpother.blocks.Gas;
import com.dranonor.minecraft.mods.adpother.pollution.ChunkPollution;
import com.dranonor.minecraft.mods.adpother.pollution.PollutionInfo;
import com.dranonor.minecraft.mods.adpother.pollution.WorldData;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.ItemMeshDefinition;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.item.EnumAction;
import net.minecraft.item.ItemStack;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import org.lwjgl.opengl.GL11;

public class AirPollutionMeter extends ForgeItem
{
    /**
     * Depth of the meter body in model units. Render moves forward by half of it to reach the
     * front face, and backward by the full amount to reach the back face.
     */
    public static final float THICKNESS = 0.08F;

    /**
     * Keyed by stack instance, with the entity that last reported holding it. Entries stay until
     * Cleaner.run removes them. Because the map is concurrent, that removal can go through its
     * iterator while other calls put or get.
     */
    private final Map<ItemStack, Entity> carriers = new ConcurrentHashMap<ItemStack, Entity>();

    private final ModelResourceLocation model;
    private final ModelResourceLocation greenAlarmModel;
    private final ModelResourceLocation yellowAlarmModel;
    private final ModelResourceLocation redAlarmModel;

    public AirPollutionMeter(ForgeMod mod, UnitConfig config)
    {
        super(mod, config, "", CreativeTabs.field_78040_i);
        addCraftingRecipe("121 232 454", 1,
            "repeater", "treeLeaves", "compass", "comparator", "stick"
        );

        func_77625_d(1);

        model = getId().toModelResLoc_Inventory();
        greenAlarmModel = getId().withNamePrefix("green_alarm").toModelResLoc_Inventory();
        yellowAlarmModel = getId().withNamePrefix("yellow_alarm").toModelResLoc_Inventory();
        redAlarmModel = getId().withNamePrefix("red_alarm").toModelResLoc_Inventory();

        // Registers all four models as variants, because the mesh definition below can return any
        // one of them.
        setUnitVariants(
            UnitVariant.from(model),
            UnitVariant.from(greenAlarmModel),
            UnitVariant.from(yellowAlarmModel),
            UnitVariant.from(redAlarmModel)
        );

        getConfig().save();
    }

    public static boolean stackHasMeter(ItemStack stack)
    {
        // The null and func_190926_b checks short-circuit, so func_77973_b is never called on a
        // null stack.
        return !(stack == null || stack.func_190926_b()) && (Object) stack.func_77973_b() instanceof AirPollutionMeter;
    }

    @Override
    public void onInit()
    {
        super.onInit();
    }

    @SideOnly(Side.CLIENT)
    public void onInitClient()
    {
    }

    @SideOnly(Side.CLIENT)
    public ItemMeshDefinition getItemMeshDefinition()
    {
        // Falls back to the plain model when no carrier is recorded, when there is no pollution or
        // dominant gas, or when the grade is none of HIGH, MEDIUM or LOW. For example, a dominant
        // gas graded MEDIUM yields the yellow alarm model.
        return stack -> {
            ChunkPollution pollution = findPollutionFor(stack);
            if (pollution != null) {
                Gas pollutant = pollution.findDominantGas();
                if (pollutant != null) {
                    PollutionInfo info = pollution.getInfoFor(pollutant);
                    switch (info.getPercentage().getGrade())
                    {
                        case HIGH:
                            return redAlarmModel;

                        case MEDIUM:
                            return yellowAlarmModel;

                        case LOW:
                            return greenAlarmModel;
                    }
                }
            }
            return model;
        };
    }

    @SideOnly(Side.CLIENT)
    @Override
    public String func_77653_i(ItemStack itemStack)
    {
        return TextFormatting.GREEN + super.func_77653_i(itemStack);
    }

    /**
     * The slot and selection arguments are ignored; each call just refreshes the carrier.
     */
    public void func_77663_a(ItemStack stack, World world, Entity entity, int itemSlot, boolean isSelected)
    {
        AirPollutionMeter.this.updateCarrier(world, stack, entity);
    }

    /**
     * Within this code, carriers is filled only here and only on the client side. On the server,
     * findCarrierFor and findPollutionFor therefore return null for every stack.
     */
    public void updateCarrier(World world, ItemStack stack, Entity entity)
    {
        if (isClientSide(world))
        {
            setCarrierFor(stack, entity);
            AirPollutionMeter.this.cleanUselessStacks();
        }
    }

    @Override
    public boolean onEntityItemUpdate(EntityItem entityItem)
    {
        // A dropped stack records the item entity itself as carrier, so the meter keeps reading
        // the chunk it lies in.
        AirPollutionMeter.this.updateCarrier(entityItem.field_70170_p, entityItem.func_92059_d(), entityItem);
        return super.onEntityItemUpdate(entityItem);
    }

    @Override
    public EnumAction func_77661_b(ItemStack stack)
    {
        return EnumAction.BLOCK;
    }

    protected void setCarrierFor(ItemStack stack, Entity carrier)
    {
        carriers.put(stack, carrier);
    }

    /**
     * Returns null for non-meter stacks or stacks with no recorded carrier. The lookup goes
     * through the map of the item instance that owns the stack.
     */
    @Nullable
    public static Entity findCarrierFor(ItemStack stack)
    {
        Entity carrier = null;
        if (stackHasMeter(stack))
        {
            AirPollutionMeter meter = (AirPollutionMeter) (Object) stack.func_77973_b();
            carrier = meter.carriers.get(stack);
        }
        return carrier;
    }

    /**
     * Uses the carrier's world and current position. A later move of the carrier changes the chunk
     * read on the next call.
     */
    @Nullable
    public static ChunkPollution findPollutionFor(ItemStack stack)
    {
        ChunkPollution pollution = null;
        Entity carrier = findCarrierFor(stack);
        if (carrier != null)
            pollution = WorldData.getChunkPollution(carrier.func_130014_f_(), carrier.func_180425_c());
        return pollution;
    }

    @SideOnly(Side.CLIENT)
    @Override
    public void func_77624_a(ItemStack stack, World world, List<String> tooltip, ITooltipFlag flag)
    {
        // Adds one line per pollution info, as coloured name, colon and coloured percentage. These
        // lines go above the lines added by the superclass.
        ChunkPollution pollution = findPollutionFor(stack);
        if (pollution != null)
            for (PollutionInfo info : pollution.getInfos())
                tooltip.add(info.getPollutant().getTextColor() + info.getPollutant().func_149732_F() + ": " + info.getPercentage().toColoredText());
        super.func_77624_a(stack, world, tooltip, flag);
    }

    // Drops stacks that are empty or no longer held by their carrier
    public class Cleaner extends ForgeCacheCleaner
    {
        public Cleaner(CommonTime.Time runInterval)
        {
            super(runInterval);
        }

        @Override
        public void run()
        {
            // Removal goes through the iterator, which the concurrent map supports while the map
            // is being walked.
            Iterator<Map.Entry<ItemStack, Entity>> iterator = carriers.entrySet().iterator();
            while (iterator.hasNext())
            {
                Map.Entry<ItemStack, Entity> entry = iterator.next();
                ItemStack stack = entry.getKey();
                Entity entity = entry.getValue();
                if (stack.func_190926_b() || !ForgeEntity.hasStack(entity, stack))
                    iterator.remove();
            }
        }
    }

    /**
     * Created lazily by cleanUselessStacks.
     */
    private Cleaner cleaner;

    /**
     * Called on every client-side carrier update. It builds a new ten-second Cleaner when none
     * exists yet or when the current one reports it is time to run.
     */
    private void cleanUselessStacks()
    {
        if (cleaner == null || cleaner.isTimeToRun())
            cleaner = new Cleaner(CommonTime.Time.fromSeconds(10.0));
    }

    public static class Render extends RenderItemHook
    {
        /**
         * Draws at full size (scale 1.0).
         */
        public static void handle(ItemStack stack)
        {
            renderItem(stack, 1.0);
        }

        /**
         * Does nothing without pollution data. Otherwise it moves to the centre of the unit cube,
         * then forward by half the thickness, which places it on the front face.
         */
        public static void renderItem(ItemStack stack, double scale)
        {
            ChunkPollution pollution = findPollutionFor(stack);
            if (pollution != null)
            {
                GL11.glPushMatrix();
                GL11.glTranslatef(0.5F, 0.5F, 0.5F);
                GL11.glTranslatef(0.0F, 0.0F, THICKNESS / 2.0F);

                // Saves the enable flags so the glPopAttrib below restores lighting, texturing,
                // culling and blending after the needles are drawn flat-coloured.
                GL11.glPushAttrib(GL11.GL_ENABLE_BIT);

                GL11.glDisable(GL11.GL_LIGHTING);
                GL11.glDisable(GL11.GL_TEXTURE_2D);
                GL11.glDisable(GL11.GL_CULL_FACE);
                GL11.glDisable(GL11.GL_BLEND);

                // Adds a base depth step. Each later gas sits one more step out, so overlapping
                // needles never share a depth.
                double offset = Needle.OFFSET;
                GL11.glTranslated(0, 0, offset);

                // One needle per gas, drawn on the front and the back face
                for (PollutionInfo info : pollution.getInfos())
                    if (info.getPollutant() instanceof Gas)
                    {
                        float factor = info.getFactor();
                        ColorARGB color = info.getPollutant().getColor();

                        // The push and pop mean each gas starts from the same base matrix; only
                        // offset grows from one gas to the next.
                        GL11.glPushMatrix();
                        GL11.glTranslated(0, 0, offset);
                        Needle.draw(color, factor, scale);
                        // Needle.draw undoes its own rotation, so this translate runs along the
                        // unrotated z axis.
                        GL11.glTranslated(0, 0, toBackSide(offset));
                        Needle.draw(color, factor, scale);
                        offset += Needle.OFFSET;
                        GL11.glPopMatrix();
                    }

                GL11.glPopAttrib();
                GL11.glPopMatrix();
            }
        }

        /**
         * Moves from the front needle to the mirrored position behind the body. For example, the
         * first gas draws at z 0.042 from centre; with offset 0.001, this step is -0.082, which
         * lands at -0.040. The second gas draws at 0.043 and then at -0.041.
         */
        private static double toBackSide(double offset)
        {
            return -offset - THICKNESS - offset;
        }
    }

    public static class Needle
    {
        private static final double WIDTH = 0.070;
        private static final double LENGTH = 0.25;
        public static final double OFFSET = 0.001;

        /**
         * The value from approxDown(factor) is shifted by -90 degrees. A value of 0 turns the
         * needle along +x and 180 turns it along -x; 90 leaves it pointing up.
         */
        public static FloatBounds angle = new FloatBounds(0.0F, 180.0F);

        public static CommonMath.Angle minAngle = CommonMath.Angle.fromDegrees(180.0);
        public static CommonMath.Angle maxAngle = CommonMath.Angle.fromDegrees(0.0);

        @SideOnly(Side.CLIENT)
        public static void draw(ColorARGB color, float factor, double scale)
        {
            double degrees = angle.approxDown(factor) - 90.0F;

            GL11.glRotated(degrees, 0, 0, 1);

            GL11.glColor4f(color.getRed().toFloat(), color.getGreen().toFloat(),
                color.getBlue().toFloat(), color.getAlpha().toFloat());
            GL11.glBegin(GL11.GL_QUADS);

            // At scale 1, the quad spans x from -0.035 to 0.035 and y from -0.05 to 0.25. The
            // pivot therefore sits near its base, and the needle swings about the dial centre.
            GL11.glVertex3d(-WIDTH / 2.0 * scale, -0.05 * scale, 0.0D);
            GL11.glVertex3d(WIDTH / 2.0 * scale, -0.05 * scale, 0.0D);
            GL11.glVertex3d(WIDTH / 2.0 * scale, LENGTH * scale, 0.0D);
            GL11.glVertex3d(-WIDTH / 2.0 * scale, LENGTH * scale, 0.0D);

            GL11.glEnd();

            // Reverses the rotation instead of pushing a matrix, so the caller's modelview is left
            // exactly as it was for its next translate.
            GL11.glRotated(-degrees, 0, 0, 1);
        }
    }
}
