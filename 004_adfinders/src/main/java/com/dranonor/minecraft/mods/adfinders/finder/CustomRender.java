/*
 * Forge item renderer that draws an item as a dropped entity, held in third person, held in first
 * person and in the inventory. renderItem pushes a matrix, applies a per-view transform, draws
 * each render pass's icon, then moves and flips the origin before passing the stack and a scale to
 * Render.renderItem, and pops the matrix at the end.
 */
package com.dranonor.minecraft.mods.adfinders.finder;

import net.minecraft.client.renderer.ItemRenderer;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.entity.RenderItem;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.IIcon;
import net.minecraftforge.client.IItemRenderer;

import org.lwjgl.opengl.GL11;

public class CustomRender implements IItemRenderer {

  public static final int ICON_SIZE = 16;
  /**
   * Looked up once at class load from the render manager's entity-renderer map, so that map must
   * already hold an entry for EntityItem.
   */
  private static final RenderItem RENDER_ITEM = (RenderItem) RenderManager.field_78727_a.field_78729_o.get(EntityItem.class);

  @Override
  public boolean handleRenderType(ItemStack stack, ItemRenderType type) {
    switch (type) {
      case ENTITY:
      case EQUIPPED:
      case EQUIPPED_FIRST_PERSON:
      case INVENTORY:
        return true;
      default: return false;
    }
  }

  @Override
  public boolean shouldUseRenderHelper(ItemRenderType type, ItemStack stack, ItemRendererHelper helper) {
    // Only ENTITY and EQUIPPED_FIRST_PERSON get the helper; EQUIPPED and INVENTORY are drawn
    // without it.
    switch (type)
    {
      case ENTITY:
      case EQUIPPED_FIRST_PERSON: return true;
      default: return false;
    }
  }

  @Override
  public void renderItem(ItemRenderType type, ItemStack stack, Object... data) {
    Item item = stack.func_77973_b();
    int renderPassesCount = item.getRenderPasses(stack.func_77960_j());
    Tessellator tess = Tessellator.field_78398_a;
    // Stays 1.0 for the held and entity views; the inventory case sets it to ICON_SIZE, 16, the
    // size the icons are drawn at there.
    double scale = 1.0;
    GL11.glPushMatrix();

    switch (type) {
      case ENTITY: {
        GL11.glTranslated(-0.5, .0, .0);
        break;
      }
      case EQUIPPED_FIRST_PERSON: {
        GL11.glTranslated(.0, .0, 1.5);
        GL11.glRotated(60., .0, 1.0, -0.2);
        GL11.glScaled(2.0, 2.0, 2.0);
        break;
      }
    }

    switch (type) {
      case ENTITY:
      case EQUIPPED:
      case EQUIPPED_FIRST_PERSON: {
        // Icons are drawn with depth 0.08 - 0.01 = 0.07, and the later z translate is -0.08 +
        // 0.005 = -0.075.
        float offset = 0.01f;
        for (int pass = 0; pass < renderPassesCount; pass++) {
          IIcon icon = item.getIcon(stack, pass);
          ItemRenderer.func_78439_a(tess,
              icon.func_94212_f(), icon.func_94206_g(), icon.func_94209_e(), icon.func_94210_h(),
              icon.func_94211_a(), icon.func_94216_b(), 0.08f - offset);
        }
        GL11.glTranslated(0.5, 0.5, -0.08f + offset / 2.0);
        GL11.glRotated(180., 0., 1.0, 0.);
        break;
      }
      case INVENTORY: {
        // Saves the enable bits so glPopAttrib undoes the lighting and alpha-test changes before
        // Render.renderItem runs.
        GL11.glPushAttrib(GL11.GL_ENABLE_BIT);
        GL11.glDisable(GL11.GL_LIGHTING);
        GL11.glEnable(GL11.GL_ALPHA_TEST);
        for (int pass = 0; pass < renderPassesCount; pass++) {
          IIcon icon = item.getIcon(stack, pass);
          RENDER_ITEM.func_94149_a(0, 0, icon, ICON_SIZE, ICON_SIZE);
        }
        GL11.glPopAttrib();
        // Moves to the centre of the 16 by 16 icon area and flips about the x axis.
        GL11.glTranslated(8.0, 8.0, 0.1);
        GL11.glRotated(180.0, 1, 0, 0);
        scale = ICON_SIZE;
        break;
      }
    }

    Render.renderItem(stack, scale);

    // Matches glPushMatrix so the caller's matrix is unchanged.
    GL11.glPopMatrix();
  }
}
