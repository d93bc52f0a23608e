/*
 * Configurable smoke source block whose tile entity stores its own Emitter and a redstone
 * requirement. Right-clicking opens a client screen seeded from the tile. Accepting the screen
 * builds a new Smoke and Emitter, applies them locally and sends the tile's NBT to the server in a
 * TileDataMessage. The server checks reach and permission, applies the data, marks the tile dirty
 * and broadcasts the message so every client applies it too. As an IEmitter, the block gives
 * CommonWorld.getSmokeEmitter the tile's emitter, or a default one when the redstone requirement
 * is set and the block is unpowered.
 */
package com.dranonor.minecraft.mods.adchimneys;

import com.dranonor.common.FloatBounds;
import com.dranonor.common.IntBounds;
import com.dranonor.minecraft.forge.ForgeGui;
import com.dranonor.minecraft.forge.ForgeMod;
import com.dranonor.minecraft.forge.ForgeWorld;
import com.dranonor.minecraft.forge.configs.ColorARGB;
import com.dranonor.minecraft.forge.configs.ForgeNBT;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.materials.CraftingRecipe;
import com.dranonor.minecraft.forge.messages.IForgeMsgHandler;
import com.dranonor.minecraft.forge.messages.IForgeNetMsg;
import com.dranonor.minecraft.forge.units.ForgeBlockContainer;
import com.dranonor.minecraft.forge.units.ForgeTile;
import com.dranonor.minecraft.mods.adchimneys.init.Main;
import com.dranonor.minecraft.mods.adchimneys.smoke.Emitter;
import com.dranonor.minecraft.mods.adchimneys.smoke.IEmitter;
import com.dranonor.minecraft.mods.adchimneys.smoke.Smoke;

import io.netty.buffer.ByteBuf;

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
import net.minecraft.world.World;
import net.minecraftforge.fml.client.config.GuiCheckBox;
import net.minecraftforge.fml.client.config.GuiSlider;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

@SuppressWarnings("NullableProblems")
public class Smoker extends ForgeBlockContainer<Smoker.Tile> implements IEmitter {

    // -------------------------------------------------------------------------------------------
    // Constants
    // -------------------------------------------------------------------------------------------

    private static ColorARGB DEFAULT_COLOR = new ColorARGB(0x88808080);
    /**
     * These defaults start as no-arg instances and are replaced when a Smoker is constructed; a
     * Tile created before that point starts with the earlier emitter.
     */
    private static Smoke DEFAULT_SMOKE = new Smoke();
    private static Emitter DEFAULT_EMITTER = new Emitter();

    // -------------------------------------------------------------------------------------------
    // Constructor
    // -------------------------------------------------------------------------------------------

    public Smoker(ForgeMod mod, UnitConfig config) {
        super(mod, config, Smoker.Tile.class, "", Material.field_151576_e, Main.CHIMNEYS_TAB);
        gui = new Gui(mod);

        // Hardness and resistance are fixed values here, unlike Chimney, which copies them from a
        // related block.
        func_149711_c(1.5f);
        setResistance(30);
        DEFAULT_SMOKE = new Smoke(config, 15.0f, 3.0f, 2.5f);
        // The default emitter is built from the config with this block's id, the default smoke and
        // the default colour, and it is the instance every new Tile starts with.
        DEFAULT_EMITTER = new Emitter(config, Smoker.this.getId(), 0.90f, DEFAULT_SMOKE, DEFAULT_COLOR, false, true, true, null);

        // One Smoker is crafted from coal, redstone and furnace, arranged by the pattern string.
        CraftingRecipe recipe = CraftingRecipe.CreateMain(config, "121232121", getStringId(), 1, "coal", "redstone", "furnace");
        getMod().getRegistrator().addCrafting(recipe);
    }

    // -------------------------------------------------------------------------------------------
    // Smoker tile entity
    // -------------------------------------------------------------------------------------------

    public static class Tile extends ForgeTile {

        /**
         * The constant names serve as the NBT keys, so renaming a constant stops previously saved
         * tiles from reading back.
         */
        private enum Tags {EMITTER, NEED_REDSTONE_POWER}

        @Override
        public void func_145839_a(NBTTagCompound compound) {
            super.func_145839_a(compound);
            // Inherited fields are read first, then the emitter and redstone flag through
            // readTileData, which the network handler also calls.
            readTileData(compound);
        }

        public void readTileData(NBTTagCompound compound) {
            setEmitter(Emitter.getFromNBT(compound.func_74775_l(Tags.EMITTER.name())));
            setNeedRedstonePower(compound.func_74767_n(Tags.NEED_REDSTONE_POWER.name()));
        }

        /**
         * Builds a standalone compound holding only this tile's emitter and flag; it serves as the
         * TileDataMessage payload.
         */
        public NBTTagCompound getTileData() {
            NBTTagCompound compound = new NBTTagCompound();
            writeTileData(compound);
            return compound;
        }

        public void writeTileData(NBTTagCompound compound) {
            // The emitter goes into a nested compound under EMITTER and the flag into a boolean,
            // the exact layout readTileData expects.
            NBTTagCompound tag = new NBTTagCompound();
            getEmitter().writeToNBT(tag);
            compound.func_74782_a(Tags.EMITTER.name(), tag);
            compound.func_74757_a(Tags.NEED_REDSTONE_POWER.name(), isNeedRedstonePower());
        }

        @Override
        public NBTTagCompound func_189515_b(NBTTagCompound compound) {
            // This tile's own data is written into the same compound before super adds the
            // inherited fields.
            writeTileData(compound);
            return super.func_189515_b(compound);
        }

        public Emitter getEmitter() {
            return emitter;
        }

        public void setEmitter(Emitter emitter) {
            this.emitter = emitter;
        }

        private Emitter emitter;

        public boolean isNeedRedstonePower() {
            return needRedstonePower;
        }

        public void setNeedRedstonePower(boolean needRedstonePower) {
            this.needRedstonePower = needRedstonePower;
        }

        private boolean needRedstonePower = false;

        public Tile() {
            super();
            // Every new tile refers to the shared default emitter; the shown code only swaps that
            // reference through setEmitter and never changes the shared object.
            setEmitter(DEFAULT_EMITTER);
        }

    }

    // -------------------------------------------------------------------------------------------
    // Messages
    // -------------------------------------------------------------------------------------------

    public static class TileDataMessage implements IForgeNetMsg {

        // -------------------------------------------------------------------------------------------
        // Properties
        // -------------------------------------------------------------------------------------------

        private NBTTagCompound compound;
        private BlockPos pos;

        // -------------------------------------------------------------------------------------------
        // Handler
        // -------------------------------------------------------------------------------------------

        public static class Handler implements IForgeMsgHandler<TileDataMessage> {
            @Override
            public IMessage onMessage(TileDataMessage message, MessageContext ctx) {
                // The same handler runs on both sides: the server validates and rebroadcasts,
                // while clients just apply the data.
                TileEntity tileEntity = ForgeWorld.getTileEntity(getWorld(ctx), message.pos);
                // The message is ignored unless the position holds a Smoker tile.
                if ((tileEntity instanceof Tile)) {
                    Tile tile = (Tile) tileEntity;
                    if (isServerSide(ctx)) {
                        EntityPlayer player = ctx.getServerHandler().field_147369_b;
                        // Server updates are dropped when the sender's squared distance to the
                        // block exceeds 64, that is, farther than 8 blocks, or when the world does
                        // not let that player modify the position.
                        if (player.func_174831_c(message.pos) > 64.0 || !getWorld(ctx).func_175660_a(player, message.pos)) {
                            return null;
                        }
                    }
                    tile.readTileData(message.compound);
                    if (isServerSide(ctx)) {
                        // Marking the tile dirty gets the change saved. The unchanged message then
                        // goes to every client, including the sender, whose handler takes the
                        // client path.
                        tile.func_70296_d();
                        Main.instance.getRegistrator().networkChannel.sendToAll(message);
                    }
                }
                return null;
            }
        }

        // -------------------------------------------------------------------------------------------
        // Constructor
        // -------------------------------------------------------------------------------------------

        public TileDataMessage() {
        }

        public TileDataMessage(NBTTagCompound compound, BlockPos pos) {
            this.compound = compound;
            this.pos = pos;
        }

        @Override
        public void fromBytes(ByteBuf buf) {
            // Fields are read in the order toBytes writes them: NBT first, then the position
            // packed into one long.
            compound = ForgeNBT.readFromByteBuf(buf);
            pos = BlockPos.func_177969_a(buf.readLong());
        }

        @Override
        public void toBytes(ByteBuf buf) {
            ForgeNBT.writeToByteBuf(compound, buf);
            buf.writeLong(pos.func_177986_g());
        }

    }

    // -------------------------------------------------------------------------------------------
    // Gui
    // -------------------------------------------------------------------------------------------

    public class Gui extends ForgeGui {

        @SideOnly(Side.CLIENT)
        public class Screen extends ForgeGui.Screen implements GuiSlider.ISlider {

            /**
             * The only screen id; the activation handler and getClientGuiElement both use it.
             */
            static final int ID = 0;

            private final Tile tile;

            private GuiSlider sliderAmount;
            private GuiSlider sliderIntencity;
            private GuiSlider sliderScale;
            private GuiSlider sliderColor;
            private GuiSlider sliderColorPercentage;
            private GuiSlider sliderPatency;
            private GuiCheckBox checkboxAllowGaps;
            private GuiCheckBox checkboxCanEmittUpward;
            private GuiCheckBox checkboxCanEmittAside;
            private GuiCheckBox checkboxNeedRedstonePower;

            public Screen(Tile tile) {
                super(Gui.this);
                this.tile = tile;
            }

            @Override
            public void func_73866_w_() {
                // Every control starts from the tile's current emitter and smoke, so reopening the
                // screen shows the saved settings.
                setColumnsAmount(2);

                // add controls
                Smoke smoke = tile.getEmitter().getSmoke();
                Emitter emitter = tile.getEmitter();
                addLabel("Smoke", Color.WHITE.getRGB());
                addLabel("Emitter", Color.WHITE.getRGB());
                sliderAmount = addSlider("Amount", new FloatBounds(0, Smoke.maxAmount), smoke.getAmount(), this);
                checkboxAllowGaps = addCheckBox("Allow gaps", emitter.isAllowGaps());
                sliderIntencity = addSlider("Intencity", new FloatBounds(0, Smoke.maxIntencity), smoke.getIntencity(), this);
                checkboxCanEmittUpward = addCheckBox("Can emitt upward", emitter.canEmitUpward());
                sliderScale = addSlider("Scale", new FloatBounds(1, Smoke.maxScale), smoke.getScale(), this);
                checkboxCanEmittAside = addCheckBox("Can emitt aside", emitter.canEmitAside());
                // The colour slider spans 24-bit RGB (16777215 is 0xFFFFFF). Alpha is masked out
                // here and edited separately as a percentage.
                sliderColor = addSlider("Color", new IntBounds(0, 16777215), emitter.getColor().getARGB() & 0x00ffffff, this);
                checkboxNeedRedstonePower = addCheckBox("Need redstone power", tile.isNeedRedstonePower());
                // Alpha is shown as a whole percent; for example, alpha 0.5 shows as 50.
                sliderColorPercentage = addSlider("Color Percentage", new IntBounds(0, 100), Math.round(emitter.getColor().getAlphaF() * 100), this);
                sliderPatency = addSlider("Patency", new FloatBounds(0, 5), emitter.getPatency(), this);

                super.func_73866_w_();
            }

            @Override
            public void onChangeSliderValue(GuiSlider slider) {
                // Moving the colour slider fills its control rectangle with the chosen RGB at full
                // alpha, as a live preview.
                if (slider == sliderColor) {
                    Rectangle rect = getControlRect(slider.field_146127_k);
                    net.minecraft.client.gui.Gui.func_73734_a(rect.x, rect.y, rect.x + rect.width, rect.y + rect.height, slider.getValueInt() | 0xff000000);
                }
            }

            @Override
            protected void onAccept() {
                // apply settings
                ColorARGB colorARGB = new ColorARGB(sliderColor.getValueInt());
                // The slider value has no alpha bits, so only its RGB floats are kept and alpha
                // comes from the percentage. For example, 50 percent gives 0.5, which
                // java.awt.Color rounds to 128 in the packed ARGB int.
                float alpha = ((float) sliderColorPercentage.getValue()) / 100;
                Color color = new Color(colorARGB.getRedF(), colorARGB.getGreenF(), colorARGB.getBlueF(), alpha);
                colorARGB = new ColorARGB(color.getRGB());
                // Smoke is built with a null config, from the slider values alone.
                Smoke smoke = new Smoke(null, (float) sliderAmount.getValue(), (float) sliderIntencity.getValue(), (float) sliderScale.getValue());
                Emitter emitter = new Emitter((float) sliderPatency.getValue(), smoke, colorARGB, checkboxAllowGaps.isChecked(), checkboxCanEmittUpward.isChecked(), checkboxCanEmittAside.isChecked());
                // The tile is updated locally first so the client sees the change at once; the
                // server later echoes the same data back to all clients.
                tile.setNeedRedstonePower(checkboxNeedRedstonePower.isChecked());
                tile.setEmitter(emitter);
                // update server values
                TileDataMessage message = new TileDataMessage(tile.getTileData(), tile.func_174877_v());
                Smoker.this.getMod().getRegistrator().networkChannel.sendToServer(message);
            }

        }

        public Gui(ForgeMod mod) {
            super(mod);
        }

        @Override
        public Object getServerGuiElement(int ID, EntityPlayer player, World world, int x, int y, int z) {
            // No server-side element is created; the screen runs only on the client and syncs
            // through TileDataMessage.
            return null;
        }

        @Override
        public Object getClientGuiElement(int ID, EntityPlayer player, World world, int x, int y, int z) {
            // A screen opens only for screen ID 0 with a tile entity at the coordinates; otherwise
            // null is returned and nothing opens.
            if (ID == Gui.Screen.ID) {
                BlockPos pos = new BlockPos(x, y, z);
                Tile tile = (Tile) world.func_175625_s(pos);
                if (tile != null) {
                    return new Screen(tile);
                }
            }
            return null;
        }

    }

    // -------------------------------------------------------------------------------------------
    // IEmitter
    // -------------------------------------------------------------------------------------------

    @Override
    public Emitter getEmitter(World world, BlockPos pos) {
        TileEntity tileEntity = getTileEntity(world, pos);
        if (tileEntity instanceof Tile) {
            Tile tile = (Tile) tileEntity;
            // With the redstone requirement off, the tile's emitter always applies. With it on, an
            // unpowered position yields a fresh default Emitter, and so does a missing or
            // non-Smoker tile entity.
            return (!tile.isNeedRedstonePower() || world.func_175640_z(pos)) ? tile.getEmitter() : new Emitter();
        }
        return new Emitter();
    }

    // -------------------------------------------------------------------------------------------
    // Overrides
    // -------------------------------------------------------------------------------------------

    @SuppressWarnings("deprecation")
    @Override
    public boolean func_180639_a(World worldIn, BlockPos pos, IBlockState state, EntityPlayer playerIn, EnumHand hand, EnumFacing facing, float hitX, float hitY, float hitZ) {
        // Every activation opens the screen and returns true, whatever the hand or the facing.
        gui.openFor(playerIn, Gui.Screen.ID, pos);
        return true;
    }

    // -------------------------------------------------------------------------------------------
    // Access and Properties
    // -------------------------------------------------------------------------------------------

    public Gui getGui() {
        return gui;
    }

    private final Gui gui;

}
