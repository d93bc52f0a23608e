/*
 * One test reads the loaders' metadata and mixin configs from src/main/resources. It also reads
 * the compiled mixin classes' annotations with ASM to match listings, loaders and @Pseudo against
 * the targets. The second starts a client with a fluid impacts config and triggers the hook behind
 * each game mixin directly. The third registers content under other mods' namespaces before
 * starting, then checks the compat emitters, respirators and their config files. PACKAGE, toml and
 * pollutedAround are the shared helpers.
 */
package com.dranonor.minecraft.mods.adpother;

import static com.dranonor.minecraft.mods.adpother.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.dranonor.minecraft.mods.adpother.blocks.AbstractGas;
import com.dranonor.minecraft.mods.adpother.compat.Minecraft;
import com.dranonor.minecraft.mods.adpother.entities.GasEntity;
import com.dranonor.minecraft.mods.adpother.events.WorldEvents;
import com.dranonor.minecraft.mods.adpother.items.Aerometer;
import com.dranonor.minecraft.mods.adpother.mixin.minecraft.BottleItemMixin;
import com.dranonor.minecraft.mods.adpother.pollution.PollutionInfo;
import com.dranonor.minecraft.mods.adpother.pollution.WorldData;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.component.FireworkExplosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

import standin.FreshGame;
import standin.ModLoading;

/**
 * The mixins: each is listed in a mixin config that its loader's metadata names (those on NeoForge's and Forge's own
 * classes for that loader only), those on other mods' classes are @Pseudo; and the hooks the mixins on the game's
 * classes call run to their results. The compat classes in the places the program has for them: their emitters and
 * respirators are units from the start (each with its config file), acting only on the content of their mod, so only
 * when that mod is loaded.
 */
@ExtendWith(FreshGame.class)
class MixinsTest
{
    /**
     * The slash form serves both as a class-loader resource path and as the marker cut off
     * compiled file paths to get mixin names.
     */
    static final String PACKAGE = "com/dranonor/minecraft/mods/adpother/mixin/";

    @Test
    void everyMixinIsListedForItsLoaderAndThoseOnOtherModsArePseudo() throws Exception
    {
        // The path is relative, so the test expects to run from the project directory.
        final Path resources = Path.of("src/main/resources");
        // Each loader maps to the mixin config file names it lists. NeoForge and Forge take them
        // from the "config" key of each "mixins" TOML entry; Fabric takes them from the "mixins"
        // string array.
        final Map<String, List<String>> configs = Map.of("neoforge", toml(resources.resolve("META-INF/neoforge.mods.toml")), "forge", toml(resources.resolve("META-INF/mods.toml")),
            "fabric", JsonParser.parseString(Files.readString(resources.resolve("fabric.mod.json"))).getAsJsonObject().getAsJsonArray("mixins").asList().stream().map(JsonElement::getAsString).toList());
        // Every loader must list the shared adpother.mixins.json.
        assertTrue(configs.values().stream().allMatch(names -> names.contains("adpother.mixins.json")));
        // The sorted map inverts the configs: mixin name to the set of loaders listing it, from
        // each config's "mixins" and "client" arrays. A name listed twice for one loader collapses
        // into one entry.
        final Map<String, Set<String>> loaders = new TreeMap<>();
        for (final Map.Entry<String, List<String>> loader : configs.entrySet())
            for (final String config : loader.getValue())
                for (final Map.Entry<String, JsonElement> list : JsonParser.parseString(Files.readString(resources.resolve(config))).getAsJsonObject().entrySet())
                    if (List.of("mixins", "client").contains(list.getKey())) for (final JsonElement mixin : list.getValue().getAsJsonArray())
                        loaders.computeIfAbsent(mixin.getAsString(), m -> new TreeSet<>()).add(loader.getKey());
        // The compiled package is walked as a directory, which needs the class-loader resource to
        // resolve to a file system path.
        try (Stream<Path> classes = Files.walk(Path.of(MixinsTest.class.getClassLoader().getResource(PACKAGE).toURI())))
        {
            // Each class file becomes a mixin name by cutting everything up to PACKAGE and the 6
            // characters of ".class", then turning slashes into dots. For example,
            // ".../mixin/minecraft/BottleItemMixin.class" becomes "minecraft.BottleItemMixin".
            // Nested classes with "$" are skipped. The set must equal the listed names exactly, so
            // an unlisted class and a listed class with no file both fail.
            assertEquals(classes.map(Path::toString).filter(f -> f.endsWith(".class") && !f.contains("$"))
                .map(f -> f.substring(f.indexOf(PACKAGE) + PACKAGE.length(), f.length() - 6).replace('/', '.')).collect(Collectors.toSet()), loaders.keySet());
        }
        // The listings must name exactly 28 mixins.
        assertEquals(28, loaders.size());
        for (final Map.Entry<String, Set<String>> mixin : loaders.entrySet())
        {
            final List<String> targets = new ArrayList<>();
            // A one-element array lets the anonymous visitor set the flag.
            final boolean[] pseudo = { false };
            try (InputStream in = MixinsTest.class.getClassLoader().getResourceAsStream(PACKAGE + mixin.getKey().replace('.', '/') + ".class"))
            {
                // SKIP_CODE leaves out method bodies; only class annotations are needed.
                new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9)
                {
                    @Override
                    public AnnotationVisitor visitAnnotation(final String descriptor, final boolean visible)
                    {
                        // Any @Pseudo annotation on the class sets the flag, whatever other
                        // annotations it has.
                        pseudo[0] |= descriptor.equals("Lorg/spongepowered/asm/mixin/Pseudo;");
                        // Only @Mixin's values are collected; returning null for other annotations
                        // skips their contents.
                        return !descriptor.equals("Lorg/spongepowered/asm/mixin/Mixin;") ? null : new AnnotationVisitor(Opcodes.ASM9)
                        {
                            @Override
                            public AnnotationVisitor visitArray(final String name) { return this; }

                            @Override
                            public void visit(final String name, final Object value)
                            {
                                // Class literals arrive as ASM Types whose toString is a
                                // descriptor like "Lnet/minecraft/X;". The regex strips the L and
                                // the semicolon, and dots replace slashes, which also covers
                                // target strings. Non-string, non-Type values are ignored.
                                if (value instanceof Type || value instanceof String) targets.add(value.toString().replaceFirst("^L(.*);$", "$1").replace('/', '.'));
                            }
                        };
                    }
                }, ClassReader.SKIP_CODE);
            }
            // A mixin from which no target could be read fails with its name.
            assertFalse(targets.isEmpty(), mixin.getKey());
            for (final String target : targets)
            {
                // A mixin must be @Pseudo exactly when its target lies outside the game's,
                // NeoForge's and Forge's packages.
                assertEquals(Stream.of("net.minecraft.", "net.neoforged.", "net.minecraftforge.").noneMatch(target::startsWith), pseudo[0], mixin + " on " + target);
                // A mixin targeting a NeoForge class must be listed for neoforge alone, and
                // likewise below for Forge.
                if (target.startsWith("net.neoforged.")) assertEquals(Set.of("neoforge"), mixin.getValue(), mixin.getKey());
                if (target.startsWith("net.minecraftforge.")) assertEquals(Set.of("forge"), mixin.getValue(), mixin.getKey());
            }
        }
    }

    static List<String> toml(final Path metadata) throws java.io.IOException
    {
        // The helper reads the "config" string of each entry in the metadata's "mixins" array of
        // tables.
        return new TomlParser().parse(Files.readString(metadata)).<List<Config>>get("mixins").stream().map(mixins -> mixins.<String>get("config")).toList();
    }

    @Test
    void theHooksOfTheGameMixinsRunToTheirResults(@TempDir final Path dir) throws Exception
    {
        // The impacts config is written before startup, so every state of polluted water counts as
        // a polluting fluid for the fluid hooks below.
        Files.createDirectories(dir.resolve("config/adpother/impacts"));
        Files.writeString(dir.resolve("config/adpother/impacts/fluids.toml"), "[FluidImpacts]\n\tfluids = [\"adpother:polluted_water:*\"]\n");
        final net.minecraft.client.Minecraft client = startClient(ModLoading.Loader.NEOFORGE, dir);
        final MinecraftServer server = client.getSingleplayerServer();
        final ServerLevel level = server.overworld();
        final AdPother mod = AdPother.getInstance();
        final AbstractGas carbon = (AbstractGas) mod.pollutants.findByName("carbon").orElseThrow();

        // ServerLevelMixin: a changed block is counted in its chunk's pollution (gas at its cloud's altitude)
        final BlockPos pos = new BlockPos(3, carbon.getConcentrationAltitudeIn(com.dranonor.minecraft.forge.world.BiomeId.from(level, BlockPos.ZERO)), 3);
        // The chunk's carbon quantity before the change is taken, or 0 if the chunk has no carbon
        // entry yet.
        final int before = WorldData.getChunkPollution(level, pos).getInfoFor(carbon).map(PollutionInfo::getQuantity).orElse(0);
        level.setBlock(pos, carbon.getStateWith(4), 3);
        // Placing amount 4 raises the chunk quantity by 4. Replacing it with amount 1 leaves only
        // before + 1, so the old block's 4 are taken out again.
        assertEquals(before + 4, WorldData.getChunkPollution(level, pos).getInfoFor(carbon).orElseThrow().getQuantity());
        level.setBlock(pos, carbon.getStateWith(1), 3);
        assertEquals(before + 1, WorldData.getChunkPollution(level, pos).getInfoFor(carbon).orElseThrow().getQuantity());

        // LavaFluidMixin: lava destroying a gas block drops its resources
        Block.dropResources(carbon.getStateWith(4), level, pos, null);
        // Dropping the gas block's resources must put a carbon item entity within one block of the
        // position.
        assertTrue(level.getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(1)).stream().anyMatch(item -> item.getItem().is(carbon.asItem())));

        // IBlockStateExtensionMixin: exploded blocks (of one chunk) are an emission source (0.04 carbon each)
        final BlockPos exploded = new BlockPos(34, 5, 2);
        // The 30 positions form a 5 by 6 grid (x offset i % 5, z offset i / 5) within one chunk.
        // At 0.04 carbon each, they come to 1.2.
        for (int i = 0; i < 30; i++) WorldEvents.onBlockExploded(level, exploded.offset(i % 5, 0, i / 5), Blocks.STONE.defaultBlockState(), null);
        assertTrue(pollutedAround(level, exploded), "the explosion's emission");

        // FireworkRocketEntityMixin: an exploding rocket emits
        final FireworkRocketEntity rocket = new FireworkRocketEntity(EntityType.FIREWORK_ROCKET, level);
        rocket.setPos(20.5, 5, 0.5);
        // The rocket explodes with one burst shape and no colors; the emission must show as gas
        // within 5 blocks of its block.
        Minecraft.handleFireworkExplosion(rocket, List.of(new FireworkExplosion(FireworkExplosion.Shape.BURST, List.of(), List.of(), false, false)));
        assertTrue(pollutedAround(level, rocket.blockPosition()), "the firework's emission");

        // FluidMixin, FluidStateMixin: polluted water (a polluting fluid by the config) ticks at random and weathers stone
        final BlockPos water = new BlockPos(90, 5, 0);
        level.setBlock(water, mod.blocks.pollutedWater.get().defaultBlockState(), 3);
        final List<BlockPos> around = Stream.of(Direction.values()).map(water::relative).toList();
        around.forEach(side -> level.setBlock(side, Blocks.STONE.defaultBlockState(), 3));
        // A random tick speed of 4096 makes the weathering likely within the 20 ticks the loop
        // below allows.
        server.getGameRules().set(net.minecraft.world.level.GameRules.RULE_RANDOMTICKING, 4096);
        // The loop stops as soon as any of the six neighbouring stone blocks has turned to
        // cobblestone.
        for (int i = 0; i < 20 && around.stream().noneMatch(side -> level.getBlockState(side).is(Blocks.COBBLESTONE)); i++) tick(server, 1);
        assertTrue(around.stream().anyMatch(side -> level.getBlockState(side).is(Blocks.COBBLESTONE)));

        // BottleItemMixin: a bottle filled from polluted water is a poison potion
        final ServerPlayer player = server.getConsolePlayer();
        // The player stands above the polluted water at (100, 5, 0) and looks straight down, so
        // the bottle fill aims at it.
        player.setPos(100.5, 6, 0.5);
        player.setXRot(90);
        level.setBlock(new BlockPos(100, 5, 0), mod.blocks.pollutedWater.get().defaultBlockState(), 3);
        // The hook is reached through reflection because createItemStack is not accessible. The
        // anonymous subclass instance only serves as the receiver of the call.
        final Method bottle = BottleItemMixin.class.getDeclaredMethod("createItemStack", Item.class, Holder.class, Level.class, Player.class, InteractionHand.class);
        bottle.setAccessible(true);
        final ItemStack potion = (ItemStack) bottle.invoke(new BottleItemMixin(new Item.Properties()) {}, Items.GLASS_BOTTLE, Holder.direct(new Potion("water")), level, player, InteractionHand.MAIN_HAND);
        // The returned potion must carry custom effects, even though a plain "water" potion was
        // passed in.
        assertFalse(potion.get(DataComponents.POTION_CONTENTS).customEffects().isEmpty());

        // BlockAttachedEntityMixin, minecraft.HangingEntityMixin: an item frame on the client carries its aerometer
        final var frame = EntityType.Builder.<ItemFrame>of(ItemFrame::new, MobCategory.MISC).build("minecraft:item_frame").create(client.level);
        frame.setItem(new ItemStack(mod.items.aerometer.get()));
        mod.items.aerometer.get().updateClientSideCarrier(frame.getItem(), frame);
        // After updateClientSideCarrier, looking up the frame's aerometer stack must give back the
        // frame itself.
        assertEquals(frame, Aerometer.getCarrierFor(frame.getItem()).orElseThrow());
    }

    static boolean pollutedAround(final ServerLevel level, final BlockPos pos)
    {
        // Gas counts if any block in the 11 by 11 by 11 cube around pos is a gas block, or if a
        // gas entity is within 5 blocks.
        return BlockPos.betweenClosedStream(pos.offset(-5, -5, -5), pos.offset(5, 5, 5)).anyMatch(at -> level.getBlockState(at).getBlock() instanceof AbstractGas)
            || !level.getEntitiesOfClass(GasEntity.class, new AABB(pos).inflate(5)).isEmpty();
    }

    @Test
    void compatUnitsAreJoinedAndActOnlyOnTheirModsContent(@TempDir final Path dir) throws Exception
    {
        // Another mod's content, registered as the game does when that mod loads.
        final Block engine = Registry.register(BuiltInRegistries.BLOCK, new ResourceLocation("petrochem", "small_engine"), new Block(Block.Properties.of()));
        // Both registrations happen before start, so the game started below already sees content
        // under these namespaces.
        final Item mask = Registry.register(BuiltInRegistries.ITEM, new ResourceLocation("mekanism", "hazmat_mask"), new Item(new Item.Properties()));
        start(ModLoading.Loader.NEOFORGE, dir);
        final AdPother mod = AdPother.getInstance();

        // Each emitter key has the form "namespace$path". Every key must be registered and must
        // have a config file written under config/adpother/emitters on startup.
        for (final String emitter : List.of("aeronautics$adjustable_burner", "simulated$portable_engine", "petrochem$small_engine", "petrochem$turbine",
                                            "immersivegeology$bloomery", "immersivegeology$ballmill", "createtfmg$exhaust", "railcraft$coke_oven"))
        {
            assertTrue(mod.emitters.mapAll().containsKey(emitter), emitter);
            assertTrue(dir.resolve("config/adpother/emitters/" + emitter + ".toml").toFile().isFile(), emitter);
        }
        assertTrue(mod.respirators.mapAll().containsKey("ad_astra$space_suit") && mod.respirators.mapAll().containsKey("create$copper_backtank"));

        // The related id of the emitter matching the registered engine is compared without any
        // ":*" suffix. For example, "ns:block:*" is compared as "ns:block".
        assertEquals("petrochem:small_engine", mod.emitters.get(engine.defaultBlockState()).orElseThrow().getRelatedId().toString().replace(":*", ""));
        // Vanilla stone and paper must match no compat emitter or respirator, while the registered
        // mask must match one.
        assertTrue(mod.emitters.get(Blocks.STONE.defaultBlockState()).isEmpty());
        assertTrue(mod.respirators.get(new ItemStack(mask)).isPresent());
        assertTrue(mod.respirators.get(new ItemStack(Items.PAPER)).isEmpty());
    }
}
