/*
 * Static client-side helpers that query keyboard and mouse state directly from the main window
 * handle through GLFW or InputConstants. They also build key-mapping names and category strings by
 * joining parts with DELIMITER.
 */
package com.dranonor.minecraft.forge.client;

import com.dranonor.common.Args;
import com.dranonor.minecraft.forge.configs.IForgeEnum;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.lwjgl.glfw.GLFW;

/**
 * Static-only helper class; every query reads live state from the running client, so call these
 * only on the client.
 */
@OnlyIn(Dist.CLIENT)
public final class GameKeys {
    protected static final String KEY = "key";
    protected static final String CATEGORIES = "categories";
    protected static final String DELIMITER = ".";

    @SuppressWarnings("unused")
    public enum KeyCategories implements IForgeEnum {
        NONE,
        MOVEMENT,
        GAMEPLAY,
        INVENTORY,
        CREATIVE,
        MULTIPLAYER,
        UI,
        MISC;

        /**
         * Joins the prefix parts with dots: "key", "categories", then the inherited name.
         */
        @Override
        public String getName() {
            return Args.joinDelim(DELIMITER, KEY, CATEGORIES, IForgeEnum.super.getName());
        }
    }

    /**
     * True exactly when f_91080_ is null; affectMenus is its negation.
     */
    public static boolean affectPlayer() {
        return Minecraft.m_91087_().f_91080_ == null;
    }

    public static boolean affectMenus() {
        return !affectPlayer();
    }

    public static Options getGameSettings() {
        return Minecraft.m_91087_().f_91066_;
    }

    public static Window getMainWindow() {
        return Minecraft.m_91087_().m_91268_();
    }

    /**
     * Either Shift key counts.
     */
    public static boolean isShiftDown() {
        long handle = getMainWindow().m_85439_();

        return (
            InputConstants.m_84830_(handle, GLFW.GLFW_KEY_LEFT_SHIFT) ||
            InputConstants.m_84830_(handle, GLFW.GLFW_KEY_RIGHT_SHIFT)
        );
    }

    /**
     * Either key of the chosen pair counts.
     */
    public static boolean isControlDown() {
        long handle = getMainWindow().m_85439_();

        // On macOS the Command key takes the role of Control
        if (Minecraft.f_91002_) {
            return (
                InputConstants.m_84830_(handle, GLFW.GLFW_KEY_LEFT_SUPER) ||
                InputConstants.m_84830_(handle, GLFW.GLFW_KEY_RIGHT_SUPER)
            );
        }
        else {
            return (
                InputConstants.m_84830_(handle, GLFW.GLFW_KEY_LEFT_CONTROL) ||
                InputConstants.m_84830_(handle, GLFW.GLFW_KEY_RIGHT_CONTROL)
            );
        }
    }

    /** Checks mouse buttons and keyboard keys by their GLFW codes; -1 means unknown. */
    public static boolean isDown(int GLFW_KeyCode) {
        // GLFW codes up to GLFW_MOUSE_BUTTON_LAST are read as mouse buttons. Codes from
        // GLFW_KEY_SPACE to GLFW_KEY_LAST are read as keys, so GLFW_KEY_SCROLL_LOCK falls in the
        // key range. Codes between the two ranges and codes above GLFW_KEY_LAST return false.
        if (GLFW_KeyCode == GLFW.GLFW_KEY_UNKNOWN) return false;
        else if (GLFW_KeyCode <= GLFW.GLFW_MOUSE_BUTTON_LAST) {
            return GLFW.glfwGetMouseButton(getMainWindow().m_85439_(), GLFW_KeyCode) == GLFW.GLFW_PRESS;
        }
        else if (GLFW_KeyCode >= GLFW.GLFW_KEY_SPACE && GLFW_KeyCode <= GLFW.GLFW_KEY_LAST) {
            return GLFW.glfwGetKey(getMainWindow().m_85439_(), GLFW_KeyCode) == GLFW.GLFW_PRESS;
        }
        return false;
    }

    public static boolean isAltDown() {
        long handle = getMainWindow().m_85439_();

        return (
            InputConstants.m_84830_(handle, GLFW.GLFW_KEY_LEFT_ALT) ||
            InputConstants.m_84830_(handle, GLFW.GLFW_KEY_RIGHT_ALT)
        );
    }

    /** Creates a new {@link KeyMapping} for the given action */
    public static KeyMapping createMapping(ResourceLocation actionName, int keyCode, KeyCategories keyCategory) {
        // The mapping name is "keybind" followed by the two parts of actionName, joined with dots;
        // the category string comes from KeyCategories.getName.
        return new KeyMapping(
            Args.joinDelim(DELIMITER, "keybind", actionName.m_135827_(), actionName.m_135815_()),
            keyCode,
            keyCategory.getName()
        );
    }
}
