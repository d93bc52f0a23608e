/*
 * Defines a configurable smoke-source block. Its tile stores an Emitter and a redstone flag, and a
 * client-side screen lets a player edit both. Clicking the block opens Gui.Screen. On accept, the
 * screen builds a new Smoke and Emitter from its sliders and checkboxes, stores them in the tile,
 * and sends the tile's shared data to the server in a TileSharedDataMsg. Tile.writeSharedData and
 * readSharedData define the NBT form of that data. The smoke system asks the block for its emitter
 * through getEmitter, which hands back an empty Emitter when the tile is missing or lacks needed
 * redstone power.
 */
package com.dranonor.minecraft.mods.adchimneys.blocks;

import com.dranonor.common.FloatBounds;
import com.dranonor.common.IntBounds;
import com.dranonor.minecraft.forge.ForgeGui;
import com.dranonor.minecraft.forge.ForgeMain;
import com.dranonor.minecraft.forge.ForgeMod;
import com.dranonor.minecraft.forge.blocks.ForgeBlockContainer;
import com.dranonor.minecraft.forge.configs.ColorARGB;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.messages.TileSharedDataMsg;
import com.dranonor.minecraft.forge.units.ForgeTileEntity;
import com.dranonor.minecraft.mods.adchimneys.Main;
import com.dranonor.minecraft.mods.adchimneys.smoke.Emitter;
import com.dranonor.minecraft.mods.adchimneys.smoke.ISmokeEmitter;
import com.dranonor.minecraft.mods.adchimneys.smoke.Smoke;

import java.awt.Color;
import java.awt.Rectangle;

import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraftforge.fml.client.config.GuiCheckBox;
import net.minecraftforge.fml.client.config.GuiSlider;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

public class Smoker extends ForgeBlockContainer<Smoker.Tile> implements ISmokeEmitter
{
    /**
     * These defaults start as no-argument objects. The constructor then replaces DEFAULT_SMOKE and
     * DEFAULT_EMITTER with config-backed values.
     */
    private static ColorARGB DEFAULT_COLOR = ColorARGB.from(0x88808080);
    private static Smoke DEFAULT_SMOKE = new Smoke();
    private static Emitter DEFAULT_EMITTER = new Emitter();
    private final Gui gui;

    public Smoker(ForgeMod mod, UnitConfig config)
    {
        super(mod, config, Tile.class, "", Material.field_151576_e, Main.CREATIVE_TAB);
        this.gui = new Gui(mod);
        func_149711_c(1.5f);
        setResistance(30.0f);
        // By the argument order that onAccept uses, these values are amount 5, intensity 1 and
        // scale 2, and the config can override them.
        DEFAULT_SMOKE = new Smoke(config, 5.0f * 1.0f, 1f, 2.0f);
        // Tiles created after this point start with this emitter. A tile created before the
        // constructor ran would get the no-argument Emitter instead.
        DEFAULT_EMITTER = new Emitter(config, getId(), DEFAULT_SMOKE, DEFAULT_COLOR, true, true, "", "", false);
        addCraftingRecipe("314 151 626", 4, new String[]{
                "repeater", "comparator",
                "blockIron", "blockGold", "blockRedstone", "blockCoal"});
    }

    public boolean doesSideBlockRendering(IBlockState state, IBlockAccess world, BlockPos pos, EnumFacing face)
    {
        return false;
    }

    @SuppressWarnings("WeakerAccess")
    public static class Tile extends ForgeTileEntity
    {
        /**
         * Every newly constructed tile starts with the same DEFAULT_EMITTER reference, and keeps
         * it until setEmitter replaces it.
         */
        private Emitter emitter;

        /**
         * The constant names are used as the NBT keys "EMITTER" and "NEED_REDSTONE_POWER", so
         * renaming a constant changes the stored key.
         */
        private enum Tags
        {
            EMITTER,
            NEED_REDSTONE_POWER
        }


        private boolean needRedstonePower = false;

        public Tile()
        {
            setEmitter(DEFAULT_EMITTER);
        }

        /**
         * Mirrors writeSharedData. The emitter comes from the nested compound stored under
         * EMITTER.
         */
        public void readSharedData(NBTTagCompound compound)
        {
            setEmitter(Emitter.getFromNBT(compound.func_74775_l(Tags.EMITTER.name())));
            setNeedRedstonePower(compound.func_74767_n(Tags.NEED_REDSTONE_POWER.name()));
        }

        public void writeSharedData(NBTTagCompound compound)
        {
            // The emitter is written into its own compound and nested under the EMITTER key, which
            // is the form readSharedData expects.
            NBTTagCompound tagEmitter = new NBTTagCompound();
            getEmitter().writeToNBT(tagEmitter);
            compound.func_74782_a(Tags.EMITTER.name(), tagEmitter);
            compound.func_74757_a(Tags.NEED_REDSTONE_POWER.name(), isNeedRedstonePower());
        }

        public Emitter getEmitter()
        {
            return emitter;
        }

        public void setEmitter(Emitter emitter)
        {
            this.emitter = emitter;
        }

        public boolean isNeedRedstonePower()
        {
            return needRedstonePower;
        }

        public void setNeedRedstonePower(boolean needRedstonePower)
        {
            this.needRedstonePower = needRedstonePower;
        }

    }

    public class Gui extends ForgeGui
    {

        @SideOnly(Side.CLIENT)
        public class Screen extends ForgeGui.Screen implements GuiSlider.ISlider
        {
            static final int ID = 0;

            private final Tile tile;
            private GuiSlider sliderAmount;
            private GuiSlider sliderIntencity;
            private GuiSlider sliderScale;

            private GuiSlider sliderColor;
            private GuiSlider sliderColorPercentage;

            private GuiCheckBox checkboxCanEmittAside;
            private GuiCheckBox checkboxEmitWithoutChimney;
            private GuiCheckBox checkboxNeedRedstonePower;

            public Screen(Tile tile)
            {
                super(Gui.this);
                this.tile = tile;
            }

            @Override
            public void func_73866_w_()
            {
                setColumnsAmount(1);

                Smoke smoke = tile.getEmitter().getSmoke();
                Emitter emitter = tile.getEmitter();

                addLabel(Smoker.this.getClassCategory(), Color.WHITE.getRGB());
                // Slider ranges come from the current Smoke config limits. Amount and intensity
                // start at 0, while scale starts at 1, matching the lower bound of the maxScale
                // setting.
                sliderAmount = addSlider("Amount", new FloatBounds(Float.valueOf(0.0f), Float.valueOf(Smoke.maxAmount)), smoke.getAmount(), this);
                sliderIntencity = addSlider("Intencity", new FloatBounds(Float.valueOf(0.0f), Float.valueOf(Smoke.maxIntencity)), smoke.getIntencity(), this);
                sliderScale = addSlider("Scale", new FloatBounds(Float.valueOf(1f), Float.valueOf(Smoke.maxScale)), smoke.getScale(), this);
                // The colour slider covers only the 24 RGB bits, so the alpha byte is masked off
                // here and carried separately by the percentage slider.
                sliderColor = addSlider("Color", new IntBounds(0, 0x00FFFFFF), emitter.getColor().getARGB() & 0x00FFFFFF, this);
                // Converts alpha to a percentage: an alpha of 0.5 shows as 50.
                sliderColorPercentage = addSlider("Color Percentage", new IntBounds(0, 100), Math.round(emitter.getColor().getAlpha().toFloat() * 100f), this);
                checkboxCanEmittAside = addCheckBox("Can emitt aside", emitter.canEmitAside());
                checkboxEmitWithoutChimney = addCheckBox("Emit without chimney", emitter.emitWithoutChimney());
                checkboxNeedRedstonePower = addCheckBox("Need redstone power", tile.isNeedRedstonePower());

                // The base class is called after the controls have been added.
                super.func_73866_w_();
            }

            public void onChangeSliderValue(GuiSlider slider)
            {
                // Only the colour slider gets a preview. Its control rectangle is filled with the
                // chosen RGB, made fully opaque by OR-ing in 0xFF000000: for example, 0x336699 is
                // drawn as 0xFF336699.
                if (slider == sliderColor)
                {
                    Rectangle rect = getControlRect(slider.field_146127_k);
                    net.minecraft.client.gui.Gui.func_73734_a(rect.x, rect.y, (rect.x + rect.width), (rect.y + rect.height), slider.getValueInt() | 0xFF000000);
                }
            }

            /**
             * Rebuilds the emitter from the controls. For example, a percentage of 50 becomes the
             * alpha channel fromFloat(0.5), which is then combined with the slider's RGB.
             */
            protected void onAccept()
            {
                ColorARGB.Channel alpha = ColorARGB.Channel.fromFloat((float) sliderColorPercentage.getValue() / 100f);
                ColorARGB color = ColorARGB.from(sliderColor.getValueInt()).withAlpha(alpha);
                // The Smoke is created with a null config, because these values come from the
                // screen rather than from a config file.
                Smoke smoke = new Smoke(null, (float) sliderAmount.getValue(), (float) sliderIntencity.getValue(), (float) sliderScale.getValue());
                Emitter emitter = new Emitter(smoke, color, checkboxCanEmittAside.isChecked(), checkboxEmitWithoutChimney.isChecked());
                tile.setNeedRedstonePower(checkboxNeedRedstonePower.isChecked());
                tile.setEmitter(emitter);

                // The change has only been applied to the client copy of the tile so far. This
                // message carries the tile's shared data and position so the server can apply the
                // same data.
                TileSharedDataMsg message = new TileSharedDataMsg(tile.getSharedData(), tile.func_174877_v());
                ForgeMain.instance.getConnection().sendToServer(message);
            }

        }

        public Gui(ForgeMod mod)
        {
            super(mod);
        }


        /**
         * No server-side container exists for this block, so the screen is purely a client GUI.
         */
        public Object getServerGuiElement(int ID, EntityPlayer player, World world, int x, int y, int z)
        {
            return null;
        }

        public Object getClientGuiElement(int ID, EntityPlayer player, World world, int x, int y, int z)
        {
            // A screen is returned only for Screen.ID when a tile exists at the given coordinates.
            // In every other case the result is null.
            if (ID == Screen.ID)
            {
                BlockPos pos = new BlockPos(x, y, z);
                Tile tile = (Tile) world.func_175625_s(pos);
                if (tile != null)
                    return new Screen(tile);
            }

            return null;
        }
    }

    @Override
    public Emitter getEmitter(World world, BlockPos pos)
    {
        TileEntity tileEntity = getTileEntity(world, pos);
        if (tileEntity instanceof Tile)
        {
            Tile tile = (Tile) tileEntity;
            if (!tile.isNeedRedstonePower() || world.func_175640_z(pos))
                return tile.getEmitter();
        }

        return new Emitter();
    }

    public boolean func_180639_a(World worldIn, BlockPos pos, IBlockState state, EntityPlayer playerIn, EnumHand hand, EnumFacing facing, float hitX, float hitY, float hitZ)
    {
        // Opens the screen by its ID at this position and returns true, so the click counts as
        // handled.
        gui.openFor(playerIn, Gui.Screen.ID, pos);
        return true;
    }

    public Gui getGui()
    {
        return gui;
    }

}
