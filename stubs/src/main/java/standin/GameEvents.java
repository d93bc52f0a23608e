// The stand-in's game hooks: where the game (server, level, player) tells the mod loaders what happens, each hook
// posts the event of every loader (NeoForge's game bus, Forge's static buses and game bus, Fabric's callbacks).
// Only the started mod's loader has listeners.
package standin;

import java.util.Optional;
import java.util.function.BooleanSupplier;

import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientChunkEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientEntityEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.CommonLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLevelEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.TriState;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.storage.SerializableChunkData;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.Result;
import net.minecraftforge.event.TickEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.TagsUpdatedEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.ChunkDataEvent;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public final class GameEvents
{
    private GameEvents() {}

    //==================================================================================================================
    // Server

    public static void serverStarting(final MinecraftServer server)
    {
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(server));
        ServerLifecycleEvents.SERVER_STARTING.invoker().onServerStarting(server);
    }

    public static void serverStarted(final MinecraftServer server)
    {
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
    }

    public static void serverStopping(final MinecraftServer server)
    {
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(server));
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(server);
    }

    public static void serverStopped(final MinecraftServer server)
    {
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent(server));
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(server);
    }

    public static void registerCommands(final CommandDispatcher<CommandSourceStack> dispatcher, final CommandBuildContext context)
    {
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher, Commands.CommandSelection.DEDICATED, context));
        net.minecraftforge.event.RegisterCommandsEvent.BUS.post(
            new net.minecraftforge.event.RegisterCommandsEvent(dispatcher, Commands.CommandSelection.DEDICATED, context));
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, context, Commands.CommandSelection.DEDICATED);
    }

    /** The server (re)loaded its tags. */
    public static void tagsUpdated(final RegistryAccess registries)
    {
        NeoForge.EVENT_BUS.post(new TagsUpdatedEvent(registries, TagsUpdatedEvent.UpdateCause.SERVER_DATA_LOAD));
        net.minecraftforge.event.TagsUpdatedEvent.BUS.post(
            new net.minecraftforge.event.TagsUpdatedEvent(registries, net.minecraftforge.event.TagsUpdatedEvent.UpdateCause.SERVER_DATA_LOAD));
        CommonLifecycleEvents.TAGS_LOADED.invoker().onTagsLoaded(registries, false);
    }

    public static void serverTickStart(final MinecraftServer server)
    {
        ServerTickEvents.START_SERVER_TICK.invoker().onStartTick(server);
    }

    public static void serverTickEnd(final MinecraftServer server)
    {
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
    }

    /** One client tick: the local player's tick (the loaders' player tick events), then the client's end-of-tick callbacks. */
    public static void clientTick(final Minecraft client)
    {
        if (client.player != null)
        {
            playerTickPre(client.player);
            playerTickPost(client.player);
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
    }

    /** A client stitched a texture atlas: NeoForge's mod-bus event to each mod, Forge's event. */
    public static void atlasStitched(final net.minecraft.client.renderer.texture.TextureAtlas atlas)
    {
        net.neoforged.fml.ModList.get().forEachModContainer((id, mod) -> mod.getEventBus().post(new net.neoforged.neoforge.client.event.TextureAtlasStitchedEvent(atlas)));
        forge(new net.minecraftforge.client.event.TextureStitchEvent.Post(atlas), net.minecraftforge.client.event.TextureStitchEvent.Post.BUS);
    }

    /**
     * A frame's fog distances are set up: the loaders' listeners may change them, which the frame uses (as the game
     * does) only when a listener cancels the event. @return {near, far}
     */
    public static float[] renderFog(final net.minecraft.client.Camera camera, final float near, final float far)
    {
        final net.neoforged.neoforge.client.event.ViewportEvent.RenderFog neo =
            NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.client.event.ViewportEvent.RenderFog(camera, near, far));
        final float[] fog = neo.isCanceled() ? new float[] { neo.getNearPlaneDistance(), neo.getFarPlaneDistance() } : new float[] { near, far };
        final net.minecraftforge.client.event.ViewportEvent.RenderFog forge = new net.minecraftforge.client.event.ViewportEvent.RenderFog(camera, fog[0], fog[1]);
        return forge(forge, net.minecraftforge.client.event.ViewportEvent.RenderFog.BUS)
            ? new float[] { forge.getNearPlaneDistance(), forge.getFarPlaneDistance() } : fog;
    }

    /** A frame's fog colour is computed: the loaders' listeners may change it. @return {red, green, blue} */
    public static float[] computeFogColor(final net.minecraft.client.Camera camera, final float red, final float green, final float blue)
    {
        final net.neoforged.neoforge.client.event.ViewportEvent.ComputeFogColor neo =
            NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.client.event.ViewportEvent.ComputeFogColor(camera, red, green, blue));
        final net.minecraftforge.client.event.ViewportEvent.ComputeFogColor forge =
            new net.minecraftforge.client.event.ViewportEvent.ComputeFogColor(camera, neo.getRed(), neo.getGreen(), neo.getBlue());
        forge(forge, net.minecraftforge.client.event.ViewportEvent.ComputeFogColor.BUS);
        return new float[] { forge.getRed(), forge.getGreen(), forge.getBlue() };
    }

    //==================================================================================================================
    // Levels and chunks

    public static void levelLoad(final MinecraftServer server, final ServerLevel level)
    {
        NeoForge.EVENT_BUS.post(new LevelEvent.Load(level));
        forge(new net.minecraftforge.event.level.LevelEvent.Load(level), net.minecraftforge.event.level.LevelEvent.Load.BUS);
        ServerLevelEvents.LOAD.invoker().onLevelLoad(server, level);
    }

    /** A server's level unloads, or a client's (Fabric has no event for a client's). */
    public static void levelUnload(final MinecraftServer server, final Level level)
    {
        NeoForge.EVENT_BUS.post(new LevelEvent.Unload(level));
        forge(new net.minecraftforge.event.level.LevelEvent.Unload(level), net.minecraftforge.event.level.LevelEvent.Unload.BUS);
        if (level instanceof ServerLevel serverLevel) ServerLevelEvents.UNLOAD.invoker().onLevelUnload(server, serverLevel);
    }

    /** A server's or a client's level is about to tick. */
    public static void levelTickPre(final Level level, final BooleanSupplier hasTime)
    {
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Pre(hasTime, level));
        forge(new TickEvent.LevelTickEvent.Pre(level), TickEvent.LevelTickEvent.Pre.BUS);
        if (level instanceof ServerLevel server) ServerTickEvents.START_LEVEL_TICK.invoker().onStartTick(server);
        else if (level instanceof ClientLevel client) ClientTickEvents.START_LEVEL_TICK.invoker().onStartTick(client);
    }

    public static void levelTickPost(final Level level, final BooleanSupplier hasTime)
    {
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(hasTime, level));
        forge(new TickEvent.LevelTickEvent.Post(level), TickEvent.LevelTickEvent.Post.BUS);
        if (level instanceof ServerLevel server) ServerTickEvents.END_LEVEL_TICK.invoker().onEndTick(server);
        else if (level instanceof ClientLevel client) ClientTickEvents.END_LEVEL_TICK.invoker().onEndTick(client);
    }

    /** The client's connection to its server closed. */
    public static void clientDisconnect(final Minecraft client)
    {
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new ClientPacketListener(), client);
    }

    public static void chunkLoad(final ServerLevel level, final LevelChunk chunk, final boolean newChunk)
    {
        NeoForge.EVENT_BUS.post(new ChunkEvent.Load(level, chunk, newChunk));
        forge(new net.minecraftforge.event.level.ChunkEvent.Load(level, chunk, newChunk), net.minecraftforge.event.level.ChunkEvent.Load.BUS);
        ServerChunkEvents.CHUNK_LOAD.invoker().onChunkLoad(level, chunk, newChunk);
    }

    /** A server's or a client's level unloads a chunk. */
    public static void chunkUnload(final Level level, final LevelChunk chunk)
    {
        NeoForge.EVENT_BUS.post(new ChunkEvent.Unload(level, chunk));
        forge(new net.minecraftforge.event.level.ChunkEvent.Unload(level, chunk), net.minecraftforge.event.level.ChunkEvent.Unload.BUS);
        if (level instanceof ServerLevel server) ServerChunkEvents.CHUNK_UNLOAD.invoker().onChunkUnload(server, chunk);
        else if (level instanceof ClientLevel client) ClientChunkEvents.CHUNK_UNLOAD.invoker().onChunkUnload(client, chunk);
    }

    /** A chunk is being saved: the loaders' listeners write their data into the chunk's. */
    public static void chunkSave(final ServerLevel level, final LevelChunk chunk, final SerializableChunkData data)
    {
        NeoForge.EVENT_BUS.post(new ChunkDataEvent.Save(level, chunk, data));
        forge(new net.minecraftforge.event.level.ChunkDataEvent.Save(level, chunk, data), net.minecraftforge.event.level.ChunkDataEvent.Save.BUS);
    }

    /** A chunk's saved data was read, before the chunk loads: the loaders' listeners read theirs from it. */
    public static void chunkDataLoad(final ServerLevel level, final LevelChunk chunk, final SerializableChunkData data)
    {
        NeoForge.EVENT_BUS.post(new ChunkDataEvent.Load(level, chunk, data));
        forge(new net.minecraftforge.event.level.ChunkDataEvent.Load(level, chunk, data), net.minecraftforge.event.level.ChunkDataEvent.Load.BUS);
    }

    /** A block changed at pos and is about to tell its neighbours. */
    public static void neighborNotify(final LevelAccessor level, final BlockPos pos, final BlockState state)
    {
        NeoForge.EVENT_BUS.post(new BlockEvent.NeighborNotifyEvent(level, pos, state));
        forge(new net.minecraftforge.event.level.BlockEvent.NeighborNotifyEvent(level, pos, state),
            net.minecraftforge.event.level.BlockEvent.NeighborNotifyEvent.BUS);
    }

    //==================================================================================================================
    // Entities

    /** @return false when a listener keeps the entity out of the level */
    public static boolean entityJoin(final Entity entity, final Level level)
    {
        boolean cancelled = NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, level)).isCanceled();
        net.minecraftforge.event.entity.EntityJoinLevelEvent forgeEvent = new net.minecraftforge.event.entity.EntityJoinLevelEvent(entity, level);
        cancelled |= forge(forgeEvent, net.minecraftforge.event.entity.EntityJoinLevelEvent.BUS);
        if (cancelled) return false;
        if (level instanceof ServerLevel serverLevel) ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(entity, serverLevel);
        else if (level instanceof ClientLevel client) ClientEntityEvents.ENTITY_LOAD.invoker().onLoad(entity, client);
        return true;
    }

    /** An entity is about to tick; false when a listener skips its tick. */
    public static boolean entityTickPre(final Entity entity)
    {
        return !NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.tick.EntityTickEvent.Pre(entity)).isCanceled();
    }

    public static void entityTickPost(final Entity entity)
    {
        NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.tick.EntityTickEvent.Post(entity));
    }

    public static void entityLeave(final Entity entity, final Level level)
    {
        NeoForge.EVENT_BUS.post(new EntityLeaveLevelEvent(entity, level));
        forge(new net.minecraftforge.event.entity.EntityLeaveLevelEvent(entity, level), net.minecraftforge.event.entity.EntityLeaveLevelEvent.BUS);
        if (level instanceof ServerLevel serverLevel) ServerEntityEvents.ENTITY_UNLOAD.invoker().onUnload(entity, serverLevel);
        else if (level instanceof ClientLevel client) ClientEntityEvents.ENTITY_UNLOAD.invoker().onUnload(entity, client);
    }

    /** A player joined the server (and its level). */
    public static void playerJoin(final ServerPlayer player)
    {
        ServerPlayerEvents.JOIN.invoker().onJoin(player);
    }

    public static void playerTickPre(final Player player)
    {
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(player));
        forge(new TickEvent.PlayerTickEvent.Pre(player), TickEvent.PlayerTickEvent.Pre.BUS);
    }

    public static void playerTickPost(final Player player)
    {
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
        forge(new TickEvent.PlayerTickEvent.Post(player), TickEvent.PlayerTickEvent.Post.BUS);
    }

    //==================================================================================================================
    // Player actions

    /**
     * A player right-clicks a block: what the loaders' listeners decided about it.
     */
    public static ClickResult useBlock(final Player player, final Level level, final InteractionHand hand, final BlockHitResult hit)
    {
        PlayerInteractEvent.RightClickBlock neo = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, hand, hit.getBlockPos(), hit));
        net.minecraftforge.event.entity.player.PlayerInteractEvent.RightClickBlock forge =
            new net.minecraftforge.event.entity.player.PlayerInteractEvent.RightClickBlock(player, hand, hit.getBlockPos(), hit);
        boolean cancelled = forge(forge, net.minecraftforge.event.entity.player.PlayerInteractEvent.RightClickBlock.BUS);
        if (neo.isCanceled() || cancelled) return new ClickResult(InteractionResult.PASS, false, false);
        InteractionResult fabric = UseBlockCallback.EVENT.invoker().interact(player, level, hand, hit);
        if (fabric != InteractionResult.PASS) return new ClickResult(fabric, false, false);
        return new ClickResult(null, neo.getUseBlock() != TriState.FALSE && forge.getUseBlock() != Result.DENY,
            neo.getUseItem() != TriState.FALSE && forge.getUseItem() != net.minecraftforge.eventbus.api.Event.Result.DENY);
    }

    /**
     * @param decided the result of the click when a listener decided it, else null
     * @param blockUse whether the block may react to the click
     * @param itemUse whether the held item may be used
     */
    public record ClickResult(InteractionResult decided, boolean blockUse, boolean itemUse) {}

    /** A player is about to break a block; false when a listener keeps the block. */
    public static boolean blockBreak(final Level level, final Player player, final BlockPos pos, final BlockState state, final BlockEntity blockEntity)
    {
        boolean cancelled = NeoForge.EVENT_BUS.post(new BreakBlockEvent(level, pos, state, player)).isCanceled();
        cancelled |= forge(new net.minecraftforge.event.level.BlockEvent.BreakEvent(level, pos, state, player),
            net.minecraftforge.event.level.BlockEvent.BreakEvent.BUS);
        cancelled |= !PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(level, player, pos, state, blockEntity);
        if (cancelled) PlayerBlockBreakEvents.CANCELED.invoker().onBlockBreakCanceled(level, player, pos, state, blockEntity);
        return !cancelled;
    }

    public static void afterBlockBreak(final Level level, final Player player, final BlockPos pos, final BlockState state, final BlockEntity blockEntity)
    {
        PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(level, player, pos, state, blockEntity);
    }

    /** A player left-clicks a block (it starts to break it); false when a listener stops the click. */
    public static boolean attackBlock(final Player player, final Level level, final BlockPos pos, final Direction face)
    {
        boolean cancelled = forge(new net.minecraftforge.event.entity.player.PlayerInteractEvent.LeftClickBlock(player, pos),
            net.minecraftforge.event.entity.player.PlayerInteractEvent.LeftClickBlock.BUS);
        return !cancelled && AttackBlockCallback.EVENT.invoker().interact(player, level, InteractionHand.MAIN_HAND, pos, face) == InteractionResult.PASS;
    }

    /** A player attacks an entity; false when a listener stops the attack. */
    public static boolean attackEntity(final Player player, final Entity target)
    {
        if (AttackEntityCallback.EVENT.invoker().interact(player, player.level(), InteractionHand.MAIN_HAND, target, null) != InteractionResult.PASS) return false;
        boolean cancelled = NeoForge.EVENT_BUS.post(new AttackEntityEvent(player, target)).isCanceled();
        cancelled |= forge(new net.minecraftforge.event.entity.player.AttackEntityEvent(player, target),
            net.minecraftforge.event.entity.player.AttackEntityEvent.BUS);
        return !cancelled;
    }

    /**
     * A player put left and right in an anvil: the output and its costs the loaders' listeners set (NeoForge's and
     * Forge's events). The game's own repairs are not stood in: without a listener, no output.
     */
    public static AnvilResult anvilUpdate(final Player player, final net.minecraft.world.item.ItemStack left, final net.minecraft.world.item.ItemStack right)
    {
        net.neoforged.neoforge.event.AnvilUpdateEvent neo = NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.AnvilUpdateEvent(left, right, player,
            net.minecraft.world.item.ItemStack.EMPTY, 0, 0));
        if (!neo.isCanceled() && !neo.getOutput().isEmpty()) return new AnvilResult(neo.getOutput(), (int) neo.getXpCost(), neo.getMaterialCost());
        net.minecraftforge.event.AnvilUpdateEvent forge = new net.minecraftforge.event.AnvilUpdateEvent(left, right, player, net.minecraft.world.item.ItemStack.EMPTY, 0, 0);
        if (!forge(forge, net.minecraftforge.event.AnvilUpdateEvent.BUS) && !forge.getOutput().isEmpty())
            return new AnvilResult(forge.getOutput(), (int) forge.getCost(), forge.getMaterialCost());
        return AnvilResult.NONE;
    }

    /** @param output EMPTY when nothing can be made; materialCost 0 uses up the whole right stack */
    public record AnvilResult(net.minecraft.world.item.ItemStack output, int xpCost, int materialCost)
    {
        static final AnvilResult NONE = new AnvilResult(net.minecraft.world.item.ItemStack.EMPTY, 0, 0);
    }

    /** A player took the output of an anvil (before its inputs are used up). */
    public static void anvilTake(final Player player, final net.minecraft.world.item.ItemStack left, final net.minecraft.world.item.ItemStack right,
                                 final net.minecraft.world.item.ItemStack output)
    {
        NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.player.AnvilCraftEvent.Post(player, left, right, output));
        forge(new net.minecraftforge.event.entity.player.AnvilRepairEvent(player, left, right, output), net.minecraftforge.event.entity.player.AnvilRepairEvent.BUS);
    }

    //==================================================================================================================

    /** A living entity dies (its health ran out); false when a listener keeps it from dying. */
    public static boolean livingDeath(final net.minecraft.world.entity.LivingEntity entity, final net.minecraft.world.damagesource.DamageSource source)
    {
        boolean cancelled = NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.living.LivingDeathEvent(entity, source)).isCanceled();
        cancelled |= forge(new net.minecraftforge.event.entity.living.LivingDeathEvent(entity, source), net.minecraftforge.event.entity.living.LivingDeathEvent.BUS);
        if (!cancelled) net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(entity, source);
        return !cancelled;
    }

    /** A living entity finished using the item (a copy of the stack before): the stack left in the hand, as the listeners set it. */
    public static net.minecraft.world.item.ItemStack itemUseFinish(final net.minecraft.world.entity.LivingEntity entity, final net.minecraft.world.item.ItemStack item,
                                                                   final net.minecraft.world.item.ItemStack result)
    {
        final var neo = NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent.Finish(entity, item, result));
        final var forge = new net.minecraftforge.event.entity.living.LivingEntityUseItemEvent.Finish(entity, item, neo.getResultStack());
        forge(forge, net.minecraftforge.event.entity.living.LivingEntityUseItemEvent.Finish.BUS);
        return forge.getResultStack();
    }

    /** A tooltip of the stack was built (on a client): the loaders' listeners add their lines. */
    public static void itemTooltip(final net.minecraft.world.item.ItemStack stack, @javax.annotation.Nullable final Player player,
                                   final java.util.List<net.minecraft.network.chat.Component> lines, final net.minecraft.world.item.TooltipFlag flag,
                                   final net.minecraft.world.item.Item.TooltipContext context)
    {
        NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.player.ItemTooltipEvent(stack, player, lines, flag, context));
        forge(new net.minecraftforge.event.entity.player.ItemTooltipEvent(stack, player, lines, flag), net.minecraftforge.event.entity.player.ItemTooltipEvent.BUS);
        net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback.EVENT.invoker().getTooltip(stack, context, flag, lines);
    }

    /** A living entity is about to be hurt: the damage Forge's listeners leave (none when one cancels it). */
    public static float livingHurt(final net.minecraft.world.entity.LivingEntity entity, final float amount)
    {
        final var forge = new net.minecraftforge.event.entity.living.LivingHurtEvent(entity, amount);
        return forge(forge, net.minecraftforge.event.entity.living.LivingHurtEvent.BUS) ? 0 : forge.getAmount();
    }

    /** A living entity is about to heal: the amount the listeners leave (none when one cancels it). */
    public static float livingHeal(final net.minecraft.world.entity.LivingEntity entity, final float amount)
    {
        final var neo = NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.living.LivingHealEvent(entity, amount));
        final var forge = new net.minecraftforge.event.entity.living.LivingHealEvent(entity, neo.getAmount());
        return neo.isCanceled() || forge(forge, net.minecraftforge.event.entity.living.LivingHealEvent.BUS) ? 0 : forge.getAmount();
    }

    /** A mob is about to spawn where it stands; false when a listener denies it. */
    public static boolean mobPositionCheck(final ServerLevel level, final net.minecraft.world.entity.Mob mob)
    {
        final var neo = NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.living.MobSpawnEvent.PositionCheck(mob, level, mob.getX(), mob.getY(), mob.getZ()));
        final var forge = new net.minecraftforge.event.entity.living.MobSpawnEvent.PositionCheck(mob, level, mob.getX(), mob.getY(), mob.getZ());
        forge(forge, net.minecraftforge.event.entity.living.MobSpawnEvent.PositionCheck.BUS);
        return neo.getResult() != net.neoforged.neoforge.event.entity.living.MobSpawnEvent.PositionCheck.Result.FAIL
            && forge.getSpawnResult() != net.minecraftforge.common.util.Result.DENY;
    }

    /** A fluid made a block (lava meeting water): the block the listeners leave, null when one cancels it. */
    @javax.annotation.Nullable
    public static BlockState fluidPlaceBlock(final LevelAccessor level, final BlockPos pos, final BlockPos liquidPos, final BlockState state)
    {
        final var neo = NeoForge.EVENT_BUS.post(new BlockEvent.FluidPlaceBlockEvent(level, pos, liquidPos, state));
        final var forge = new net.minecraftforge.event.level.BlockEvent.FluidPlaceBlockEvent(level, pos, liquidPos, neo.getNewState());
        return neo.isCanceled() || forge(forge, net.minecraftforge.event.level.BlockEvent.FluidPlaceBlockEvent.BUS) ? null : forge.getNewState();
    }

    //==================================================================================================================
    // Injection points of the mixins whose handlers do more than call a hook (see Mixins)

    /**
     * AnvilMenu#createResult, at its head (the library's AnvilMenuMixin, Fabric): the output and costs that the listeners
     * of AnvilUpdateCallback set in the holders it hands them, null when they set none (or the mixin doesn't apply).
     */
    @SuppressWarnings("unchecked")
    @javax.annotation.Nullable
    public static AnvilResult anvilResultInjection(final Player player, final net.minecraft.world.item.ItemStack left, final net.minecraft.world.item.ItemStack right)
    {
        final String mixin = "com.dranonor.minecraft.forge.mixin.AnvilMenuMixin";
        if (!Mixins.applied(mixin)) return null;
        try
        {
            Class<?> holder = Class.forName("com.dranonor.common.ValueHolder");
            Object[] values = { holder.getMethod("empty").invoke(null), holder.getMethod("empty").invoke(null), holder.getMethod("empty").invoke(null) };
            Mixins.callback(mixin, "com.dranonor.minecraft.forge.events.AnvilUpdateCallback", "EVENT", player, left, right, values[0], values[1], values[2]);
            for (int i = 0; i < values.length; i++) values[i] = ((Optional<Object>) holder.getMethod("value").invoke(values[i])).orElse(i == 0 ? null : 0);
            return values[0] == null ? null : new AnvilResult((net.minecraft.world.item.ItemStack) values[0], (Integer) values[1], (Integer) values[2]);
        }
        catch (final ReflectiveOperationException e)
        {
            throw new IllegalStateException(e.getCause() != null ? e.getCause() : e);
        }
    }

    /**
     * BrushItem#onUseTick, at its first BlockHitResult#getBlockPos (adchimneys' BrushItemMixin): a player brushing one of
     * the library's repaintable block entities tries to repaint it.
     */
    public static void brushHitInjection(final Level level, final net.minecraft.world.entity.LivingEntity entity, final BlockPos pos)
    {
        if (!Mixins.applied("com.dranonor.minecraft.mods.adchimneys.mixin.BrushItemMixin") || !(entity instanceof Player player) || level.getBlockEntity(pos) == null) return;
        for (String type : new String[] { "RepaintableBlockTile", "IRepaintableBlockTile" })
        {
            try
            {
                final Class<?> tile = Class.forName("com.dranonor.minecraft.forge.tiles." + type);
                if (!tile.isInstance(level.getBlockEntity(pos))) continue;
                tile.getMethod("tryRepaint", Player.class, InteractionHand.class).invoke(level.getBlockEntity(pos), player, player.getUsedItemHand());
                return;
            }
            catch (final java.lang.reflect.InvocationTargetException e)
            {
                throw e.getCause() instanceof RuntimeException runtime ? runtime : new IllegalStateException(e.getCause());
            }
            catch (final ReflectiveOperationException e)
            {
                throw new IllegalStateException(e);
            }
        }
    }

    //==================================================================================================================

    /** Posts a Forge event on its static bus and on the game bus; true when it was cancelled. */
    private static <E extends net.minecraftforge.eventbus.api.Event> boolean forge(final E event,
                                                                                  final net.minecraftforge.eventbus.api.bus.EventBus<E> bus)
    {
        boolean cancelled = bus.post(event);
        cancelled |= MinecraftForge.EVENT_BUS.post(event);
        return cancelled || event.isCanceled();
    }
}
