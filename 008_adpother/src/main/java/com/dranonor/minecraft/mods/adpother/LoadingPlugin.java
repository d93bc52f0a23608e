/*
 * Tells Forge's early loader (FML) which bytecode transformer classes to install before game
 * classes are loaded. FML calls getASMTransformerClass on this IFMLLoadingPlugin, takes back an
 * array of binary class names, and instantiates each named class to rewrite classes as the launch
 * class loader loads them. The other four callbacks return null or do nothing, so the plugin
 * supplies no mod container, setup class or access transformer, and it ignores the launch data FML
 * hands it. The class keeps no state, and the name list is rebuilt on every call.
 */
package com.dranonor.minecraft.mods.adpother;

import com.dranonor.minecraft.mods.adpother.pollution.WorldData;
import com.dranonor.minecraft.mods.adpother.renders.AerometerRender;
import com.dranonor.minecraft.mods.adpother.transformers.AcidRain;
import com.dranonor.minecraft.mods.adpother.transformers.ActuallyAdditions;
import com.dranonor.minecraft.mods.adpother.transformers.AdvancedRocketry;
import com.dranonor.minecraft.mods.adpother.transformers.BetterWithMods;
import com.dranonor.minecraft.mods.adpother.transformers.Campfire;
import com.dranonor.minecraft.mods.adpother.transformers.ControlledBurn;
import com.dranonor.minecraft.mods.adpother.transformers.CookingForBlockheads;
import com.dranonor.minecraft.mods.adpother.transformers.DraconicEvolution;
import com.dranonor.minecraft.mods.adpother.transformers.EmbersRekindled;
import com.dranonor.minecraft.mods.adpother.transformers.EnderIO;
import com.dranonor.minecraft.mods.adpother.transformers.EngineersDecor;
import com.dranonor.minecraft.mods.adpother.transformers.Factory0Resources;
import com.dranonor.minecraft.mods.adpother.transformers.FastFurnace;
import com.dranonor.minecraft.mods.adpother.transformers.FloodLights;
import com.dranonor.minecraft.mods.adpother.transformers.FurnaceOverhaul;
import com.dranonor.minecraft.mods.adpother.transformers.FutureMC;
import com.dranonor.minecraft.mods.adpother.transformers.Galacticraft;
import com.dranonor.minecraft.mods.adpother.transformers.Gregicality;
import com.dranonor.minecraft.mods.adpother.transformers.Gregtech;
import com.dranonor.minecraft.mods.adpother.transformers.HBMsNuclearTech;
import com.dranonor.minecraft.mods.adpother.transformers.ImmersiveCraft;
import com.dranonor.minecraft.mods.adpother.transformers.ImmersiveEngineering;
import com.dranonor.minecraft.mods.adpother.transformers.ImmersivePetroleum;
import com.dranonor.minecraft.mods.adpother.transformers.ImmersiveRailroading;
import com.dranonor.minecraft.mods.adpother.transformers.ImmersiveTechnology;
import com.dranonor.minecraft.mods.adpother.transformers.IndustrialForegoing;
import com.dranonor.minecraft.mods.adpother.transformers.IndustrialRenewal;
import com.dranonor.minecraft.mods.adpother.transformers.Magneticraft;
import com.dranonor.minecraft.mods.adpother.transformers.Mekanism;
import com.dranonor.minecraft.mods.adpother.transformers.MekanismGenerators;
import com.dranonor.minecraft.mods.adpother.transformers.Metallurgy;
import com.dranonor.minecraft.mods.adpother.transformers.Minecraft;
import com.dranonor.minecraft.mods.adpother.transformers.MoreFurnaces;
import com.dranonor.minecraft.mods.adpother.transformers.MrCrayfish;
import com.dranonor.minecraft.mods.adpother.transformers.MysticalAgriculture;
import com.dranonor.minecraft.mods.adpother.transformers.Natura;
import com.dranonor.minecraft.mods.adpother.transformers.PneumaticCraft;
import com.dranonor.minecraft.mods.adpother.transformers.PrimalCore;
import com.dranonor.minecraft.mods.adpother.transformers.Pyrotech;
import com.dranonor.minecraft.mods.adpother.transformers.RFTools;
import com.dranonor.minecraft.mods.adpother.transformers.RealisticBlockPhysics;
import com.dranonor.minecraft.mods.adpother.transformers.RealisticTorches;
import com.dranonor.minecraft.mods.adpother.transformers.SRParasites;
import com.dranonor.minecraft.mods.adpother.transformers.SimpleGrinder;
import com.dranonor.minecraft.mods.adpother.transformers.StevesCarts;
import com.dranonor.minecraft.mods.adpother.transformers.TechReborn;
import com.dranonor.minecraft.mods.adpother.transformers.Techguns;
import com.dranonor.minecraft.mods.adpother.transformers.TerraFirmaCraft;
import com.dranonor.minecraft.mods.adpother.transformers.TinkersComplement;
import com.dranonor.minecraft.mods.adpother.transformers.TinkersConstruct;
import com.dranonor.minecraft.mods.adpother.transformers.UltimateCarMod;
import com.dranonor.minecraft.mods.adpother.transformers.ViesCraft;
import com.dranonor.minecraft.mods.adpother.transformers.ZenFoundry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraftforge.fml.relauncher.IFMLLoadingPlugin;

/**
 * Has no fields and no declared constructor, so FML builds it through the implicit no-argument
 * constructor.
 */
public class LoadingPlugin implements IFMLLoadingPlugin {


    @Override
    public String[] getASMTransformerClass() {
        // The names are collected in an ArrayList so they can be added one per line and then
        // copied into an array of exactly the right size. The launch class loader passes each
        // loaded class through its transformers in the order they were registered, so where two
        // entries touch the same class, the later one receives the bytes the earlier one already
        // changed.
        List<String> transformers = new ArrayList<>();
        // Each name comes from a class literal rather than a string, so renaming or removing a
        // transformer class fails at compile time instead of at launch. For a nested class,
        // Class.getName returns the binary name with '$', so AcidRain.Vanilla yields
        // com.dranonor.minecraft.mods.adpother.transformers.AcidRain$Vanilla, the form the class
        // loader needs to load the class by name.
        transformers.add(AcidRain            .Vanilla                .class.getName());
        transformers.add(AcidRain            .DynamicSurroundings    .class.getName());
        // Two levels of nesting give two '$' separators, so AcidRain.Weather2.Mesh becomes
        // com.dranonor.minecraft.mods.adpother.transformers.AcidRain$Weather2$Mesh, a separate
        // class from AcidRain$Weather2$Render on the next line.
        transformers.add(AcidRain            .Weather2.Mesh          .class.getName());
        transformers.add(AcidRain            .Weather2.Render        .class.getName());
        // Where a group lists several nested classes, each one is its own entry and becomes its
        // own transformer instance, so adding or removing one nested class affects only that
        // entry.
        transformers.add(ActuallyAdditions   .FurnaceDouble          .class.getName());
        transformers.add(ActuallyAdditions   .CoalGenerator          .class.getName());
        transformers.add(AdvancedRocketry    .Rocket                 .class.getName());
        transformers.add(BetterWithMods      .Furnace                .class.getName());
        transformers.add(Campfire            .Cooking                .class.getName());
        transformers.add(ControlledBurn      .Fire                   .class.getName());
        transformers.add(CookingForBlockheads.Oven                   .class.getName());
        transformers.add(DraconicEvolution   .Generator              .class.getName());
        transformers.add(EmbersRekindled     .EmberBore              .class.getName());
        transformers.add(EmbersRekindled     .SteamEngine            .class.getName());
        transformers.add(EnderIO             .CombustionGenerator    .class.getName());
        transformers.add(EnderIO             .StirlingGenerator      .class.getName());
        transformers.add(EngineersDecor      .DecorFurnace           .class.getName());
        transformers.add(Factory0Resources   .BurnerDrill            .class.getName());
        transformers.add(FastFurnace         .Burning                .class.getName());
        transformers.add(FastFurnace         .Smelting               .class.getName());
        transformers.add(FurnaceOverhaul     .Burning                .class.getName());
        transformers.add(FurnaceOverhaul     .Smelting               .class.getName());
        // This is another doubly nested name, giving
        // ...transformers.FutureMC$AdvancedFurnace$Burning, and the next line gives
        // ...$AdvancedFurnace$Smelting.
        transformers.add(FutureMC            .AdvancedFurnace.Burning.class.getName());
        transformers.add(FutureMC            .AdvancedFurnace.Smelting.class.getName());
        transformers.add(FloodLights         .CarbonFloodlight       .class.getName());
        transformers.add(Galacticraft        .AutoRocket             .class.getName());
        transformers.add(Galacticraft        .Buggy                  .class.getName());
        transformers.add(Gregicality         .PrimitiveBlastFurnace  .class.getName());
        transformers.add(Gregtech            .CokeOven               .class.getName());
        transformers.add(Gregtech            .LargeBoilerLiquidFuel  .class.getName());
        transformers.add(Gregtech            .LargeBoilerSolidFuel   .class.getName());
        transformers.add(Gregtech            .BoilerRecipeLogic      .class.getName());
        transformers.add(Gregtech            .FuelRecipeLogic        .class.getName());
        transformers.add(Gregtech            .PrimitiveBlastFurnace  .class.getName());
        transformers.add(Gregtech            .SteamCoalBoiler        .class.getName());
        transformers.add(Gregtech            .SteamLavaBoiler        .class.getName());
        transformers.add(HBMsNuclearTech     .Boiler                 .class.getName());
        transformers.add(HBMsNuclearTech     .BurnerPress            .class.getName());
        transformers.add(HBMsNuclearTech     .CombustionGenerator    .class.getName());
        transformers.add(HBMsNuclearTech     .DieselGenerator        .class.getName());
        transformers.add(HBMsNuclearTech     .GasFlare               .class.getName());
        transformers.add(HBMsNuclearTech     .IndustrialGeneratorSolid .class.getName());
        transformers.add(HBMsNuclearTech     .IndustrialGeneratorLiquid.class.getName());
        transformers.add(HBMsNuclearTech     .Turbofan               .class.getName());
        transformers.add(HBMsNuclearTech     .RadialEngine           .class.getName());
        transformers.add(ImmersiveCraft      .FurnaceTE              .class.getName());
        transformers.add(ImmersiveEngineering.AllowSmelter           .class.getName());
        transformers.add(ImmersiveEngineering.BlastFurnace           .class.getName());
        transformers.add(ImmersiveEngineering.CokeOven               .class.getName());
        transformers.add(ImmersiveEngineering.DieselGenerator        .class.getName());
        transformers .add(ImmersivePetroleum .Motorboat              .class.getName());
        transformers .add(ImmersivePetroleum .PortableGenerator      .class.getName());
        transformers.add(ImmersiveRailroading.LocomotiveDiesel       .class.getName());
        transformers.add(ImmersiveRailroading.LocomotiveSteam        .class.getName());
        transformers.add(ImmersiveTechnology .Boiler                 .class.getName());
        transformers.add(IndustrialForegoing .FuelGenerator          .class.getName());
        transformers.add(IndustrialForegoing .ReactorGenerator       .class.getName());
        transformers.add(IndustrialRenewal   .FluidGenerator         .class.getName());
        // SteamBoiler is an enclosing class and not itself registered. Only its nested LiquidFuel
        // and SolidFuel classes are listed, as IndustrialRenewal$SteamBoiler$LiquidFuel and
        // IndustrialRenewal$SteamBoiler$SolidFuel.
        transformers.add(IndustrialRenewal   .SteamBoiler.LiquidFuel .class.getName());
        transformers.add(IndustrialRenewal   .SteamBoiler.SolidFuel  .class.getName());
        transformers.add(Magneticraft        .CombustionChamber      .class.getName());
        transformers.add(Magneticraft        .BigChamberSolidFuel    .class.getName());
        transformers.add(Magneticraft        .BigChamberLiquidFuel   .class.getName());
        transformers.add(Mekanism            .FuelwoodHeater         .class.getName());
        transformers.add(MekanismGenerators  .BioGenerator           .class.getName());
        transformers.add(MekanismGenerators  .GasGenerator           .class.getName());
        transformers.add(MekanismGenerators  .HeatGenerator          .class.getName());
        transformers.add(Metallurgy          .Alloyer                .class.getName());
        transformers.add(Metallurgy          .Crusher                .class.getName());
        // Minecraft here is the class imported from this mod's transformers package, not a
        // platform type. Its nested AnimalFeeding and FurnaceSmelting resolve to
        // ...transformers.Minecraft$AnimalFeeding and ...transformers.Minecraft$FurnaceSmelting.
        transformers.add(Minecraft           .AnimalFeeding          .class.getName());
        transformers.add(Minecraft           .FurnaceSmelting        .class.getName());
        transformers.add(MoreFurnaces        .IronFurnace            .class.getName());
        transformers.add(MrCrayfish          .Vehicle                .class.getName());
        transformers.add(MysticalAgriculture .InferiumFurnace        .class.getName());
        transformers.add(MysticalAgriculture .IntermediumFurnace     .class.getName());
        transformers.add(MysticalAgriculture .PrudentiumFurnace      .class.getName());
        transformers.add(MysticalAgriculture .SuperiumFurnace        .class.getName());
        transformers.add(MysticalAgriculture .SupremiumFurnace       .class.getName());
        transformers.add(MysticalAgriculture .UltimateFurnace        .class.getName());
        transformers.add(Natura              .NetherrackFurnace      .class.getName());
        transformers.add(PneumaticCraft      .AirCompressor          .class.getName());
        transformers.add(PrimalCore          .RecipeHelper           .class.getName());
        transformers.add(Pyrotech            .TileCombustion         .class.getName());
        transformers.add(RealisticBlockPhysics.FallingBlock          .class.getName());
        transformers.add(RealisticTorches    .BlockTorch             .class.getName());
        transformers.add(RFTools             .CoalGenerator          .class.getName());
        transformers.add(SRParasites         .BlockInfestedStain     .class.getName());
        transformers.add(StevesCarts         .ModuleCoal             .class.getName());
        transformers.add(Techguns            .MachineSlot            .class.getName());
        transformers.add(TechReborn          .TileIronAlloyFurnace   .class.getName());
        transformers.add(TechReborn          .TileIronFurnace        .class.getName());
        transformers.add(TechReborn          .TileSolidFuelGenerator .class.getName());
        transformers.add(TerraFirmaCraft     .CharcoalForge          .class.getName());
        transformers.add(TerraFirmaCraft     .FirePit                .class.getName());
        transformers.add(TerraFirmaCraft     .LogPile                .class.getName());
        transformers.add(TinkersComplement   .HighOven               .class.getName());
        transformers.add(TinkersConstruct    .HeatingStructure       .class.getName());
        transformers.add(TinkersConstruct    .SmelteryAlloys         .class.getName());
        transformers.add(SimpleGrinder       .CoalGrinder            .class.getName());
        transformers.add(UltimateCarMod      .Car                    .class.getName());
        transformers.add(ViesCraft           .AirShip                .class.getName());
        // AerometerRender is a top-level class in the renders package, so its name has no '$'
        // part: com.dranonor.minecraft.mods.adpother.renders.AerometerRender. Because it is on
        // this list, FML instantiates it as a transformer just like the entries from the
        // transformers package.
        transformers.add(              AerometerRender.class.getName());
        // These four lines and the two after them name classes nested in WorldData in the
        // pollution package, such as
        // com.dranonor.minecraft.mods.adpother.pollution.WorldData$BlockCaughtFire.
        transformers.add(WorldData.BlockCaughtFire.class.getName());
        transformers.add(WorldData.BlockUpdateTick.class.getName());
        transformers.add(WorldData.BlockExploded.class.getName());
        transformers.add(WorldData.GetSkyColor.class.getName());
        transformers.add(WorldData.FurnaceFuelBurned.class.getName());
        transformers.add(WorldData.LavaTouchesWater.class.getName());
        transformers.add(ZenFoundry          .BurnerHeater           .class.getName());
        transformers.add(ZenFoundry          .MoldStation            .class.getName());
        // Passing a zero-length array lets toArray allocate a new String[] sized to the list, so
        // each call returns a fresh array holding every name added above, in the same order.
        return transformers.toArray(new String[0]);
    }

    @Override
    public String getModContainerClass() { return null; }

    /**
     * Null means FML runs no setup class for this plugin before the transformers are in use.
     */
    @Override
    public String getSetupClass() { return null; }

    @Override
    public void injectData(Map<String, Object> data) { }

    /**
     * Null means this plugin registers no access transformer of its own.
     */
    @Override
    public String getAccessTransformerClass() { return null; }

}
