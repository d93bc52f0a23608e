/*
 * Patches the item renderer's renderItem(ItemStack, IBakedModel) method so that it calls the
 * static Render.renderItem(ItemStack) just before a call inside it whose descriptor takes an
 * IBakedModel then an ItemStack and returns void. The target method, the call to match and the
 * hook are fixed fields. The inherited transformer reads them through the overridden callbacks.
 */
package com.dranonor.minecraft.mods.adfinders.core;

import com.dranonor.minecraft.forge.coremod.ForgeClassTransformer;
import com.dranonor.minecraft.forge.coremod.InstructList;
import com.dranonor.minecraft.forge.coremod.descriptors.Classes;
import com.dranonor.minecraft.forge.coremod.descriptors.Descriptor;
import com.dranonor.minecraft.forge.coremod.descriptors.MethodDescriptor;
import com.dranonor.minecraft.forge.coremod.names.MethodName;
import com.dranonor.minecraft.forge.coremod.signatures.MethodSignature;
import com.dranonor.minecraft.mods.adfinders.finder.Render;

import org.objectweb.asm.tree.MethodInsnNode;

public class RenderTransformer extends ForgeClassTransformer {

    private final MethodSignature target = new MethodSignature(Classes.RENDER_ITEM.name,
        new MethodName("renderItem", "a", "func_180454_a"),
        MethodDescriptor.VOID.withParameters(new Descriptor[]{Classes.ITEM_STACK.descriptor, Classes.IBAKED_MODEL.descriptor})
    );
    /**
     * Only this descriptor is compared in isProperNode, so a call matches whatever its owner or
     * name.
     */
    private final MethodDescriptor renderModelNode = MethodDescriptor.VOID.withParameters(new Descriptor[]{Classes.IBAKED_MODEL.descriptor,
        Classes.ITEM_STACK.descriptor}
    );
    /**
     * Must match a static void Render.renderItem(ItemStack), or the injected call fails at runtime
     * with NoSuchMethodError.
     */
    private final MethodSignature hook = new MethodSignature(Render.class.getName(), "renderItem", MethodDescriptor.VOID.withParameters(new Descriptor[]{Classes.ITEM_STACK.descriptor}));

    public RenderTransformer() { }

    @Override
    protected void injectInstructions(InstructList instructions) {
        // In an instance method slot 0 holds this, so slot 1 is the ItemStack parameter passed on
        // to the hook.
        instructions
            .loadObjFrom(1)
            .invokeStatic(hook)
            .insertBefore();
    }

    @Override
    protected MethodSignature getTarget() {
        return target;
    }

    @Override
    protected boolean isProperNode(MethodInsnNode instructNode) {
        return renderModelNode.complyWith(instructNode.desc);
    }

    @Override
    protected boolean shouldSearchNextNode(MethodInsnNode lastProperNode) {
        // Returning false stops the search once a matching call is found.
        return false;
    }

}
