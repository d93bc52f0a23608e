/*
 * Provides a configurable smoke source block whose tile entity holds an Emitter and a flag
 * requiring redstone power. Through IEmitter, getEmitter hands out the tile's emitter when power
 * is not required or func_175640_z holds, and a fresh empty Emitter otherwise. Clicking the block
 * opens Gui. Its client Screen shows the tile's current values, builds a new Smoke and Emitter on
 * accept, stores them in the client tile and sends them to the server as a TileSharedDataMsg. The
 * Tile converts both settings to and from NBT under the Tags names.
 */
package com.dranonor.minecraft.mods.adchimneys.blocks;

import com.dranonor.common.FloatBounds;
import com.dranonor.common.IntBounds;
import com.dranonor.minecraft.forge.ForgeGui;
import com.dranonor.minecraft.forge.ForgeMain;
import com.dranonor.minecraft.forge.ForgeMod;
import com.dranonor.minecraft.forge.configs.ColorARGB;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.materials.CraftingRecipe;
import com.dranonor.minecraft.forge.messages.TileSharedDataMsg;
import com.dranonor.minecraft.forge.units.ForgeBlockContainer;
import com.dranonor.minecraft.forge.units.ForgeTile;
import com.dranonor.minecraft.mods.adchimneys.Main;
import com.dranonor.minecraft.mods.adchimneys.smoke.Emitter;
import com.dranonor.minecraft.mods.adchimneys.smoke.IEmitter;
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
import net.minecraft.world.World;
import net.minecraftforge.fml.client.config.GuiCheckBox;
import net.minecraftforge.fml.client.config.GuiSlider;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

public class Smoker extends ForgeBlockContainer<Smoker.Tile> 
	implements IEmitter
{
	private static ColorARGB DEFAULT_COLOR = new ColorARGB(0x88808080);
	/**
	 * Placeholders until the first Smoker is constructed; any Tile created before that gets the
	 * no-argument Emitter.
	 */
	private static Smoke DEFAULT_SMOKE = new Smoke();
	private static Emitter DEFAULT_EMITTER = new Emitter();
	private final Gui gui;
	
	public Smoker(ForgeMod mod, UnitConfig config) {
		super(mod, config, Tile.class, "", Material.field_151576_e, Main.CHIMNEYS_TAB);
		gui = new Gui(mod);
		
		func_149711_c(1.5f);
		setResistance(30f);
		
		// Replaces the static defaults, so every Tile created afterwards starts from this
		// config-based emitter.
		DEFAULT_SMOKE = new Smoke(config, 15, 3, 2.5f);
		DEFAULT_EMITTER = new Emitter(config, getId(), 0.9f, DEFAULT_SMOKE, DEFAULT_COLOR, false, true, true, null);
		// A single Smoker is produced from coal, redstone and a furnace.
		CraftingRecipe recipe = CraftingRecipe.CreateMain(config, "121 232 121", getStringId(), 1, 
				new String[] { "coal", "redstone", "furnace" });
		getMod().getRegistrator().addCrafting(recipe);
	}
	
	// ----------------------------------------------------------------------------------------------
	
	public static class Tile extends ForgeTile {
		
		/**
		 * Enum names serve as the NBT keys, so renaming a constant changes the stored key.
		 */
		private enum Tags {
			EMITTER, 
			NEED_REDSTONE_POWER,
		}
		
		private Emitter emitter;
		private boolean needRedstonePower = false;
		
		public Tile() {
			// Stores a reference to the shared default, not a copy; each tile shares that object
			// until setEmitter replaces it.
			setEmitter(DEFAULT_EMITTER);
		}
		
		/**
		 * The exact reverse of writeSharedData; both must use the same tags.
		 */
		public void readSharedData(NBTTagCompound compound) {
			setEmitter(Emitter.getFromNBT(compound.func_74775_l(Tags.EMITTER.name())));
			setNeedRedstonePower(compound.func_74767_n(Tags.NEED_REDSTONE_POWER.name()));
		}
		
		public void writeSharedData(NBTTagCompound compound) {
			NBTTagCompound tagEmitter = new NBTTagCompound();
			getEmitter().writeToNBT(tagEmitter);
			compound.func_74782_a(Tags.EMITTER.name(), tagEmitter);
			compound.func_74757_a(Tags.NEED_REDSTONE_POWER.name(), isNeedRedstonePower());
		}

		public Emitter getEmitter() { return emitter; }
		public void setEmitter(Emitter emitter) { this.emitter = emitter; }
		
		public boolean isNeedRedstonePower() { return needRedstonePower; }
		public void setNeedRedstonePower(boolean needRedstonePower) { this.needRedstonePower = needRedstonePower; }
	}
	// ----------------------------------------------------------------------------------------------
	
	public class Gui extends ForgeGui {
		
		@SideOnly(Side.CLIENT)
		public class Screen extends ForgeGui.Screen implements GuiSlider.ISlider {
			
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
				// Controls are added alternately, a smoke one and then an emitter one, under the
				// matching labels; changing the order of the add calls changes which control pairs
				// with which.
				setColumnsAmount(2);
				Smoke smoke = tile.getEmitter().getSmoke();
				Emitter emitter = tile.getEmitter();
				
				String categorySmoke = "Smoke";
				String categoryEmitter = "Emitter";
				
				addLabel(categorySmoke, Color.WHITE.getRGB());
				addLabel(categoryEmitter, Color.WHITE.getRGB());

				sliderAmount = addSlider("Amount", new FloatBounds(0f, Smoke.maxAmount), smoke.getAmount(), this);
				checkboxAllowGaps = addCheckBox("Allow gaps", emitter.isAllowGaps());
				
				sliderIntencity = addSlider("Intencity", new FloatBounds(0f, Smoke.maxIntencity), smoke.getIntencity(), this);
				checkboxCanEmittUpward = addCheckBox("Can emitt upward", emitter.canEmitUpward());
				
				// Scale cannot go below 1, unlike amount and intensity, which start at 0.
				sliderScale = addSlider("Scale", new FloatBounds(1f, Smoke.maxScale), smoke.getScale(), this);
				checkboxCanEmittAside = addCheckBox("Can emitt aside", emitter.canEmitAside());

				// Only the RGB part is edited here; the alpha byte is masked off and edited
				// separately as a percentage.
				sliderColor = addSlider("Color", new IntBounds(0, 0xFFFFFF), emitter.getColor().getARGB() & 0xFFFFFF, this);
				checkboxNeedRedstonePower = addCheckBox("Need redstone power", tile.isNeedRedstonePower());

				// Alpha as a whole percentage; for example, alpha 0.5 shows as 50.
				sliderColorPercentage = addSlider("Color Percentage", new IntBounds(0, 100), Math.round(emitter.getColor().getAlphaF() * 100), this);
				sliderPatency = addSlider("Patency", new FloatBounds(0f, 5f), emitter.getPatency(), this);
				
				super.func_73866_w_();
			}
			
			@Override
			public void onChangeSliderValue(GuiSlider slider) {
				// Only the colour slider reacts, by painting its own control area as a live
				// preview.
				if (slider == sliderColor) {
					Rectangle rect = getControlRect(slider.field_146127_k);
					// The alpha bits are forced to full so the preview is opaque whatever the
					// percentage slider says.
					net.minecraft.client.gui.Gui.func_73734_a(rect.x, rect.y, rect.x + rect.width, rect.y + rect.height, slider.getValueInt() | 0xFF000000);
				}
			}
			
			@Override
			protected void onAccept() {
				// The slider value carries no alpha, so only its red, green and blue are taken
				// from this ColorARGB.
				ColorARGB colorARGB = new ColorARGB(sliderColor.getValueInt());
				float alpha = ((float)sliderColorPercentage.getValue() / 100);
				java.awt.Color color = new java.awt.Color(colorARGB.getRedF(), colorARGB.getGreenF(), 
						colorARGB.getBlueF(), alpha);
				// Recombines the channels with the percentage as alpha; for example, 50 percent
				// becomes an alpha of 0.5, packed as 128 by java.awt.Color.
				colorARGB = new ColorARGB(color.getRGB());
				// Built with a null config and in amount, intensity, scale order, the same order
				// the Smoker constructor uses.
				Smoke smoke = new Smoke(null, (float)sliderAmount.getValue(), 
						(float)sliderIntencity.getValue(), (float)sliderScale.getValue());
				Emitter emitter = new Emitter((float)sliderPatency.getValue(), smoke, colorARGB, 
						checkboxAllowGaps.isChecked(), checkboxCanEmittUpward.isChecked(), 
						checkboxCanEmittAside.isChecked());
				
				// The client tile is updated first, so the screen's values hold locally even
				// before the server applies the message.
				tile.setNeedRedstonePower(checkboxNeedRedstonePower.isChecked());
				tile.setEmitter(emitter);
				
				TileSharedDataMsg message = new TileSharedDataMsg(tile.getSharedData(), tile.func_174877_v());
				ForgeMain.instance.getRegistrator().networkChannel.sendToServer(message);
			}
		}

		public Gui(ForgeMod mod) { super(mod); }

		@Override public Object getServerGuiElement(int ID, EntityPlayer player,
				World world, int x, int y, int z) {
			// No server-side container exists; the settings reach the server only through the
			// TileSharedDataMsg sent in onAccept.
			return null;
		}

		@Override public Object getClientGuiElement(int ID, EntityPlayer player,
				World world, int x, int y, int z) {
			// Returns a screen only for ID 0 and only when a tile exists at the position;
			// otherwise null.
			if (ID == Screen.ID) {
				BlockPos pos = new BlockPos(x, y, z);
				Tile tile = (Tile)world.func_175625_s(pos);
				if (tile != null) {
					return new Screen(tile);
				}
			} 
			return null;
		}
	}
	// ----------------------------------------------------------------------------------------------
	
	@Override
	public Emitter getEmitter(World world, BlockPos pos) {
		TileEntity tileEntity = getTileEntity(world, pos);
		if (tileEntity instanceof Tile) {
			Tile tile = (Tile)tileEntity;
			// A tile that needs power emits only while func_175640_z is true for its position.
			if (!tile.isNeedRedstonePower() || world.func_175640_z(pos)) {
				return tile.getEmitter();
			}
		}
		// A new Emitter is built on every call that falls through, either because no Tile is
		// present or because required power is absent.
		return new Emitter();
	}
	
	// ----------------------------------------------------------------------------------------------

	@Override
	public boolean func_180639_a(World worldIn, BlockPos pos,
			IBlockState state, EntityPlayer playerIn, EnumHand hand,
			EnumFacing facing, float hitX, float hitY, float hitZ) {
		// Every activation opens the screen and reports itself as handled.
		gui.openFor(playerIn, Gui.Screen.ID, pos);
		return true;
	}
	
	
	
	// ----------------------------------------------------------------------------------------------
	
	public Gui getGui() { return gui; }
	
}
