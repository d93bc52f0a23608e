/*
 * Implements the "pother" command, whose constructor registers every Tasks constant as a
 * subcommand. executeTask first looks up the chunk pollution and the biome for the sender, then
 * tests each task in turn with complyWith, runs the first one that matches and returns. Tasks act
 * on the chunk's pollution (generate, clean, recalculate, report), on world-wide data (stats,
 * flying emission count, a fuel-logging flag), or on the block the sending entity is looking at
 * (emitter and pollutant tests). Input that reaches the end of executeTask ends in a
 * WrongUsageException. The helper methods wrap text in chat formatting codes and reset the
 * formatting after it.
 */
package com.dranonor.minecraft.mods.adpother;

import com.dranonor.minecraft.forge.blocks.BlockState;
import com.dranonor.minecraft.forge.commands.ForgeCommand;
import com.dranonor.minecraft.forge.commands.ICommandTask;
import com.dranonor.minecraft.forge.entities.ForgeEntity;
import com.dranonor.minecraft.forge.units.UnitId;
import com.dranonor.minecraft.mods.adpother.blocks.Pollutant;
import com.dranonor.minecraft.mods.adpother.pollution.ChunkPollution;
import com.dranonor.minecraft.mods.adpother.pollution.Generator;
import com.dranonor.minecraft.mods.adpother.pollution.WorldData;
import com.dranonor.minecraft.mods.adpother.sources.Emitter;

import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import net.minecraft.block.state.IBlockState;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.WrongUsageException;
import net.minecraft.entity.Entity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;
import net.minecraft.world.biome.Biome;

import org.apache.commons.lang3.tuple.Pair;

public class Command extends ForgeCommand {

  /**
   * Sent by both GEN and TEST influence when findBy returns null for the given pollutant name.
   */
  static final String MSG_POLLUTANT_NOT_FOUND = "Pollutant with specified name not found!";

  public Command() {
    super("pother", Tasks.values());
  }

  /**
   * Each constant is a subcommand, and the strings it is built with are returned by getUsageArgs
   * as its argument hints: GEN has two, CLEAN has none.
   */
  public enum Tasks implements ICommandTask {

    GEN("carbon | sulfur", "amount"),
    CLEAN,
    INFO,
    LIST("emitters"),
    LOGGING,
    RECALC,
    STATS,
    TEST("emitter | influence", "factor | pollutant")
    ;

    private final String[] usageArgs;

    Tasks(String... usage_args) {
      this.usageArgs = usage_args;
    }

    /**
     * Locale.ROOT keeps the subcommand names the same under any default locale; under a Turkish
     * locale, for example, "INFO" would otherwise lower-case to a dotless "ınfo".
     */
    public String getName() { return name().toLowerCase(Locale.ROOT); }
    public String[] getUsageArgs() { return usageArgs; }
  }

  public void executeTask(World world, String task_name, ICommandSender s, String[] argv)
      throws CommandException {
    // Pollution and biome are computed once for every call, including tasks that never use them,
    // such as LOGGING and STATS.
    ChunkPollution pollution = WorldData.getChunkPollution(world, s.func_180425_c());
    Biome biome = world.func_180494_b(s.func_180425_c());

    if (Tasks.GEN.complyWith(task_name, argv)) {
      Pollutant<?> p = Main.getPollutants().findBy(argv[0]);
      if (p != null) {
        // argv[1] goes to func_175764_a together with 1 and this pollutant's critical amount in
        // the sender's biome.
        int amount = func_175764_a(argv[1], 1, p.getCriticalAmountIn(biome));
        // Generation is confined to the bounds of this chunk's location, and the chat reports the
        // count returned by Generator, which can differ from the requested amount.
        int count = Generator.generate(world, pollution.getLocation().getBounds(), p, amount);
        sendChatMessageTo(s, "Added "+count+" units of "+coloredPollutant(p));
      } else {
        sendChatMessageTo(s, MSG_POLLUTANT_NOT_FOUND);
      }
      return;
    }
    if (Tasks.CLEAN.complyWith(task_name, argv)) {
      pollution.clean(world);
      sendChatMessageTo(s, "Chunk was cleaned from all pollutants");
      return;
    }
    if (Tasks.INFO.complyWith(task_name, argv)) {
      for (Pollutant<?> p : Main.getPollutants().getAll()) {
        sendChatMessageTo(s, pollution.getOrCreateInfoFor(p).toChatString(biome));
      }
      // This total comes from the world's data, not from the current chunk.
      int count = WorldData.getData(world).getPollutantEntityLimiter().getTotalAmount();
      sendChatMessageTo(s, "Flying emissions: "+count);
      return;
    }
    if (Tasks.LIST.complyWith(task_name, argv)) {
      switch (argv[0]) {
        case "emitters":
          // Output goes to the mod's logger rather than to chat, so the sender receives no reply.
          for (Map.Entry<BlockState,Emitter> entry : Main.getEmitters().getBlockStates().entrySet()) {
            Main.instance.getLogger().info(entry.getKey() + " -> " + entry.getValue());
          }
          return;
      }
    }
    if (Tasks.LOGGING.complyWith(task_name, argv)) {
      // The flag is a static field on WorldData, so the toggle applies to every world at once, not
      // just the sender's world.
      boolean logging_fuel = !WorldData.loggingFuelConsumption;
      WorldData.loggingFuelConsumption = logging_fuel;
      sendChatMessageTo(s, "loggingFuelConsumption=" + coloredBoolean(logging_fuel));
      return;
    }
    if (Tasks.RECALC.complyWith(task_name, argv)) {
      pollution.recalculate(world);
      sendChatMessageTo(s, "Chunk pollution recalculated");
      return;
    }
    if (Tasks.STATS.complyWith(task_name, argv)) {
      // Each stat becomes one "key: value" line, and all of them are sent together as a single
      // message.
      StringBuilder builder = new StringBuilder();
      for (Pair<String,Integer> entry : WorldData.getData(world).getStats()) {
        builder.append(coloredValue(entry.getKey(), entry.getValue()));
        builder.append('\n');
      }
      sendChatMessageTo(s, builder.toString());
      return;
    }
    if (Tasks.TEST.complyWith(task_name, argv)) {
      Entity entity = s.func_174793_f();
      // Senders with no entity get a message instead, because the ray trace below needs an entity.
      if (entity == null) {
        sendChatMessageTo(s, "Sender entity is null");
        return;
      }
      RayTraceResult lookat = ForgeEntity.rayTraceBlockBeingLookedAt(entity, 1.0F, 10.0F);
      // Only a block hit continues; a null result or a hit of any other type produces "No block in
      // sight".
      if (lookat != null && lookat.field_72313_a == RayTraceResult.Type.BLOCK) {
        BlockPos block = lookat.func_178782_a();
        switch (argv[0]) {
          case "emitter":
            UnitId id = UnitId.from(world.func_180495_p(block));
            // The description is built before the emitter lookup so that the not-found message can
            // name the block's id and position.
            String description = id + " at " + block;
            Emitter emitter = Main.getEmitters().findBy(world, block);
            if (emitter == null) {
              sendChatMessageTo(s,  "No emitter for " + description);
              return;
            }
            boolean active = emitter.isActive(world, block);
            description = (active ? coloredText("active ", TextFormatting.GREEN)
                                  : coloredText("inactive ", TextFormatting.GRAY)
                          ) + description;
            float factor;
            // The factor is parsed only after an emitter has been found; a bad number aborts with
            // the usage text. emitAt then runs whether the emitter is active or not.
            try {
              factor = Float.parseFloat(argv[1]);
            } catch (NumberFormatException e) {
              throw new WrongUsageException(func_71518_a(s));
            }
            emitter.emitAt(world, block, factor);
            sendChatMessageTo(s,  "Emissions scheduled from " + description);
            return;
          case "influence":
            Pollutant<?> p = Main.getPollutants().findBy(argv[1]);
            if (p != null) {
              IBlockState bs = world.func_180495_p(block);
              Pollutant.BlockType type = p.getBlockType(world, block, bs);
              // The hit side is wrapped because canAffectBlock and affectBlockAt take an Optional;
              // Optional.of guarantees that the face.get() calls below succeed.
              Optional<EnumFacing> face = Optional.of(lookat.field_178784_b);

              sendChatMessageTo(s, TextFormatting.DARK_PURPLE + "Target block"+TextFormatting.RESET + "(id: "+ UnitId.from(bs) + ", type: " + type + ")");
              sendChatMessageTo(s, coloredPollutant(p) + " influence(" +
                                   "direct_contact: "     + coloredBoolean(p.canAffectBlock(world, block, face, true )) + ", " +
                                   "global: " + coloredBoolean(p.canAffectBlock(world, block, face, false)) + ")");
              // Passage is tested from the hit face to the opposite direction returned by
              // func_176734_d.
              sendChatMessageTo(s, coloredPollutant(p) + " canPassThrough(from " + face.get() + " to " + face.get().func_176734_d() + "): " +
                                   coloredBoolean(p.canPassThrough(world, block, face.get(), face.get().func_176734_d())));

              // After reporting, the test really applies the pollutant to the target block,
              // passing the pollutant's func_176223_P state, so the world is changed.
              p.affectBlockAt(world, block, face, true, p.func_176223_P());

            } else {
              sendChatMessageTo(s, MSG_POLLUTANT_NOT_FOUND);
            }
            return;
        }
      } else {
        sendChatMessageTo(s, "No block in sight");
        return;
      }
    }
    // Reached by names that match no task, and by TEST when a block is hit but argv[0] matches
    // neither case.
    throw new WrongUsageException(func_71518_a(s));
  }

  /**
   * For example, true becomes a green "true" followed by a reset code.
   */
  String coloredBoolean(boolean value) {
    return (value ? TextFormatting.GREEN : TextFormatting.RED) + String.valueOf(value) + TextFormatting.RESET;
  }

  String coloredPollutant(Pollutant<?> value) {
    return value.getTextColor() + value.func_149732_F() + TextFormatting.RESET;
  }

  String coloredText(String value, TextFormatting color) {
    return color + value + TextFormatting.RESET;
  }

  /**
   * The value must be non-null, because toString is called on it.
   */
  String coloredValue(String key, Object value) {
    return coloredText(key, TextFormatting.DARK_AQUA) + ": " + coloredText(value.toString(), TextFormatting.YELLOW);
  }
  @Override
  public int func_82362_a() {
    return 3;
  }
}
