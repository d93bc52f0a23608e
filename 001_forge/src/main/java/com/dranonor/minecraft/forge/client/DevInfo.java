/*
 * Builds a developer info overlay and extra item-tooltip lines, both toggled together by Shift
 * plus Scroll Lock while debug mode is on. Each frame, render collects text lines: world data
 * around the player, then block or entity data for a hit result. That hit result is cached in a
 * static field and re-traced only when empty or when the update interval has passed. The tooltip
 * listener feeds addItemInfo into the same list format. The add*Info helpers append formatted
 * lines, and addCompoundInfo adds a filtered NBT listing.
 */
package com.dranonor.minecraft.forge.client;

import com.dranonor.common.Args;
import com.dranonor.minecraft.forge.ForgeDranonor;
import com.dranonor.minecraft.forge.blocks.ForgeBlock;
import com.dranonor.minecraft.forge.blocks.IEmitter;
import com.dranonor.minecraft.forge.data.TagHelper;
import com.dranonor.minecraft.forge.entities.ForgeEntity;
import com.dranonor.minecraft.forge.math.GameTime;
import com.dranonor.minecraft.forge.units.UnitId;
import com.dranonor.minecraft.forge.world.BiomeId;
import com.dranonor.minecraft.forge.world.GameWorld;
import com.dranonor.minecraft.forge.world.IWind;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import org.lwjgl.glfw.GLFW;

/**
 * Registered on the client event bus so the static onKeyPressed and onInventoryTooltip receive
 * input and tooltip events without an instance; render is reached through INSTANCE as an overlay.
 */
@Mod.EventBusSubscriber(modid = "forgeendertech", value = Dist.CLIENT)
public class DevInfo implements IGuiOverlay {
    /**
     * The single overlay object; the private constructor keeps other code from making more.
     */
    public static DevInfo INSTANCE = new DevInfo();

    /**
     * Minimum spacing between re-traces of the looked-at target, so the ray trace does not run
     * every frame.
     */
    static final GameTime UPDATE_INTERVAL = GameTime.quaterSecond();
    /**
     * Throttles exception logging in render so a failure repeated every frame is printed at most
     * once per interval.
     */
    static final GameTime EXCEPTION_PRINT_INTERVAL = GameTime.seconds(10);

    /**
     * Reach passed to the fallback ray trace in render.
     */
    protected static float rayTraceDistance = 10f;
    /**
     * Both flags start false and are flipped together by onKeyPressed, so they stay in step unless
     * other code changes one alone.
     */
    protected static boolean showInventoryTooltip = false;
    protected static boolean renderGameOverlay = false;

    /**
     * Acts only in debug mode and while f_91073_ is non-null.
     */
    @SubscribeEvent
    public static void onKeyPressed(InputEvent.Key event) {
        if (ForgeDranonor.isDebugMode() && Minecraft.m_91087_().f_91073_ != null) {
            int hotKey = GLFW.GLFW_KEY_SCROLL_LOCK;
            // Edge detection: the toggle fires only on the first event where Scroll Lock is down,
            // so holding the key does not flip the flags again on later events. Shift must be held
            // at that moment; pressing Shift after Scroll Lock does nothing until Scroll Lock is
            // released and pressed again.
            if (GameKeys.isDown(hotKey)) {
                if (!hotKeyWasDown && GameKeys.isShiftDown()) {
                    showInventoryTooltip = !showInventoryTooltip;
                    renderGameOverlay = !renderGameOverlay;
                }
                hotKeyWasDown = true;
            } else {
                hotKeyWasDown = false;
            }
        }
    }

    /**
     * Lowest priority makes this listener run after the other listeners, so the debug lines are
     * appended after the lines they add.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onInventoryTooltip(ItemTooltipEvent event) {
        if (!showInventoryTooltip) return;
        ItemStack stack = event.getItemStack();
        // Empty stacks get no debug lines.
        if (!stack.m_41619_()) {
            List<Component> lines = event.getToolTip();
            addItemInfo(stack, lines);
        }
    }

    private DevInfo() {}

    /**
     * Remembers whether Scroll Lock was down at the previous key event; onKeyPressed uses it to
     * detect a fresh press.
     */
    protected static boolean hotKeyWasDown = false;

    /**
     * Cached target of the last trace, shared between render and addBlockInfo (which reads its
     * face); null means nothing was hit or nothing has been traced yet.
     */
    private static HitResult rayTraceResult = null;

    @Override
    public void render(
        ForgeGui gui,
        GuiGraphics guiGraphics,
        float partialTick,
        int screenWidth,
        int screenHeight
    ) {
        // Does nothing unless the Shift plus Scroll Lock toggle is on.
        if (!renderGameOverlay) return;

        Minecraft mc = gui.getMinecraft();
        PoseStack pose = guiGraphics.m_280168_();

        // Lines are built and drawn only while f_91080_ is null.
        if (mc.f_91080_ == null) {
            try {
                List<Component> lines = new ArrayList<>();

                addWorldInfo(mc.f_91073_, lines);
                // An empty component becomes a blank spacer row between the world section and the
                // target section.
                lines.add(Component.m_237113_(""));

                // Re-trace when nothing is cached or the update interval has passed; otherwise the
                // previous target is reused, so the block or entity lines can trail the view
                // slightly.
                boolean shouldRecalcTraceResult = (
                    rayTraceResult == null || UPDATE_INTERVAL.pastIn(mc.f_91073_)
                );
                if (shouldRecalcTraceResult) {
                    if (mc.f_91066_.f_92091_.m_90857_()) {
                        rayTraceResult = mc.f_91077_;
                    }
                    else {
                        // An empty trace is stored as null, which forces a new trace on the next
                        // frame instead of waiting for the interval.
                        rayTraceResult = (
                            ForgeEntity.rayTraceBlockBeingLookedAt(
                                mc.f_91074_, ClipContext.Block.VISUAL, ClipContext.Fluid.ANY,
                                partialTick, rayTraceDistance
                            ).orElse(null)
                        );
                    }
                }
                // Only block and entity hits add a section; any other hit type just leaves the
                // world lines.
                if (rayTraceResult != null) switch (rayTraceResult.m_6662_()) {
                    case BLOCK:
                        // The instanceof checks guard the casts in case the type tag and the class
                        // disagree.
                        if (rayTraceResult instanceof BlockHitResult) {
                            BlockPos pos = ((BlockHitResult)rayTraceResult).m_82425_();
                            addBlockInfo(mc.f_91073_, pos, lines);
                        }
                        break;
                    case ENTITY:
                        if (rayTraceResult instanceof EntityHitResult) {
                            Entity entity = ((EntityHitResult)rayTraceResult).m_82443_();
                            addEntityInfo(entity, lines);
                        }
                        break;
                    default:
                }

                pose.m_85836_();

                int color = 0x80FFFFFF;
                int x = 2;
                int y = 2;
                int step = 10;
                // Lines are drawn as plain strings via getString, so the italic captions show only
                // in tooltips, not here. Rows start at (2, 2) and move down 10 pixels each: the
                // third line is drawn at y = 22.
                for (Component line : lines) {
                    guiGraphics.m_280488_(mc.f_91062_, line.getString(), x, y, color);
                    y += step;
                }

                pose.m_85849_();
            } catch (Exception e) {
                // Any exception from the info helpers or the drawing is swallowed, so that frame
                // just draws nothing; the message is logged only when the print interval allows.
                if (EXCEPTION_PRINT_INTERVAL.pastIn(mc.f_91073_)) {
                    ForgeDranonor.debugMsg(e.toString());
                }
            }
        }
    }

    /**
     * Section header in the form "==World Info==".
     */
    protected static void addCaptionLine(List<Component> lines, String caption) {
        lines.add(Component.m_237113_("==" + caption + "=="));
    }

    /**
     * String.valueOf lets a null value print as "null" instead of failing.
     */
    protected static void addInfoLine(List<Component> lines, String caption, Object value) {
        lines.add(caption(caption).m_130946_(String.valueOf(value)));
    }

    /**
     * Reads the local player's position, so it needs a player; a null player throws, and render
     * catches the exception.
     */
    protected static void addWorldInfo(ClientLevel level, List<Component> lines) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        BlockPos pos = player.m_20183_();
        BiomeId biome = BiomeId.from(level, pos);
        GameWorld.WorldData data = GameWorld.getData(level);
        IWind wind = GameWorld.getWindAt(level, pos);

        addCaptionLine(lines, "World Info");

        addInfoLine(lines, "Biome", biome.toString());
        addInfoLine(lines, "Wind", wind.getStrengthIn(player.m_6350_()));
        addInfoLine(lines, "isRaining", level.m_46471_());
        addInfoLine(lines, "Level", "rain = " + level.f_46438_ + ", thunder = " + level.f_46440_);
        addInfoLine(lines, "SmokeParticles", data.smokeParticlesCount);
        addInfoLine(lines, "GameTime", level.m_46467_());
    }

    /**
     * Lists the block state, the solidity of the hit face, sky exposure, position, shapes, random
     * ticking and, when present, the block entity with its NBT.
     */
    protected static void addBlockInfo(ClientLevel level, BlockPos pos, List<Component> lines) {
        BlockState state = level.m_8055_(pos);
        UnitId id = UnitId.from(state);

        addCaptionLine(lines, "Block Info");

        lines.add(formatedId(id));
        addInfoLine(lines, "State", String.valueOf(state));
        // The face comes from the cached hit, so the Side line appears only when that cache holds
        // a block hit.
        if (rayTraceResult instanceof BlockHitResult) {
            Direction face = ((BlockHitResult)rayTraceResult).m_82434_();
            boolean solid = state.m_60783_(level, pos, face);
            addInfoLine(lines, "Side", face + " (" + (solid ? "solid" : "not solid") + ")");
        }

        addInfoLine(lines, "Sky", "canSeeSky=" + ForgeBlock.isUnderOpenSky(level, pos) + " isUnderRain=" + ForgeBlock.isUnderRain(level, pos));
        addInfoLine(lines, "BlockPos", Args.join(Args.get("x", pos.m_123341_()), Args.get("y", pos.m_123342_()), Args.get("z", pos.m_123343_())));
        addInfoLine(lines, "Shape", state.m_60808_(level, pos));
        addInfoLine(lines, "CollisionShape", state.m_60812_(level, pos));
        if (state.m_60823_()) addInfoLine(lines, "Ticks", "randomlyTicking");
        // A null block entity just skips the last two lines.
        Optional.ofNullable(level.m_7702_(pos)).ifPresent(tile -> {
            addInfoLine(lines, "TileEntity", tile);
            addCompoundInfo(tile.m_187482_(), lines, IEmitter.COMMON_ACTIVE_TAG_NAME);
        });
    }

    /**
     * The entity is written into a fresh CompoundTag, and that tag is passed through the same NBT
     * filter used for block entities.
     */
    static void addEntityInfo(Entity entity, List<Component> lines) {
        addCaptionLine(lines, "Entity Info");

        addInfoLine(lines, "id", ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_()));
        addInfoLine(lines, "name", entity.m_7755_());
        addInfoLine(lines, "isUnderRain", ForgeEntity.isUnderRain(entity));
        addCompoundInfo(entity.m_20240_(new CompoundTag()), lines, IEmitter.COMMON_ACTIVE_TAG_NAME);
    }

    /**
     * Tooltip extras: durability when applicable, ID, burn time, creative tab. Holding Shift adds
     * the item tags and, for buckets, the fluid tags; holding Control adds all stack NBT.
     */
    protected static void addItemInfo(ItemStack stack, List<Component> lines) {
        Item item = stack.m_41720_();
        UnitId unitId = UnitId.from(item);

        if (stack.m_41763_()) addInfoLine(lines, "Durability", stack.m_41776_());

        lines.add(formatedId(unitId));
        // A burn time of zero adds no line. For 3200 ticks the line reads "3200 (carbon: 2.0)".
        Optional.of(ForgeHooks.getBurnTime(stack, null))
            .filter(ticks -> ticks != 0)
            .map(ticks -> ticks + " (carbon: " + ticks / 1600.0 + ")")
            .ifPresent(string -> addInfoLine(lines, "BurnTime", string));
        // Uses the first tab whose item list contains this item, or "none" when no tab lists it.
        addInfoLine(lines, "Category", CreativeModeTabs.m_257478_().stream()
            .filter(tab -> tab.m_260957_().stream().anyMatch(it -> it.m_150930_(item)))
            .findFirst().map(tab -> tab.m_40786_().getString()).orElse("none"));
        if (GameKeys.isShiftDown()) {
            addInfoLine(lines, "ItemTags", item.m_204114_().m_203616_().map(TagKey::f_203868_).toList());
            if (item instanceof BucketItem bucket) addInfoLine(lines, "FluidTags", bucket.getFluid().m_205069_().m_203616_().map(TagKey::f_203868_).toList());
        }
        // A predicate that accepts every key lists every ordinal or string entry; a null tag
        // yields "no NBT".
        if (GameKeys.isControlDown()) addCompoundInfo(stack.m_41783_(), lines, name -> true);
    }

    /**
     * The "NBT" header is added even if no key passes. A key is listed only if the name predicate
     * accepts it and its type is ordinal or STRING, as "<type> <key> = <value>"; other entries are
     * skipped silently.
     */
    protected static void addCompoundInfo(CompoundTag compound, List<Component> lines, Predicate<String> name) {
        if (compound != null) {
            lines.add(caption("NBT"));
            for (String key : compound.m_128431_()) {
                TagHelper.Types type = TagHelper.getType(compound, key);
                if (name.test(key) && (type.isOrdinal() || type == TagHelper.Types.STRING)) {
                    String line = type + " " + key;
                    line = (line + " = " + compound.m_128423_(key));
                    lines.add(literal(line));
                }
            }
        }
        else lines.add(Component.m_237113_("no NBT"));
    }

    /**
     * Italic caption followed by ": ", so appended values stay unstyled.
     */
    protected static MutableComponent caption(String caption) {
        return (Component.m_237113_("").m_7220_(Component.m_237113_(caption).m_130940_(ChatFormatting.ITALIC)))
            .m_130946_(": ");
    }

    /**
     * RESET keeps the caption's italic style off the text that follows it.
     */
    protected static MutableComponent literal(String string) {
        return Component.m_237113_(string).m_130940_(ChatFormatting.RESET);
    }

    /**
     * Produces "ID: " followed by the id, for both blocks and items.
     */
    protected static MutableComponent formatedId(UnitId id) {
        return caption("ID").m_7220_(literal(id.toString()));
    }
}
