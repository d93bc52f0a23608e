/*
 * Patches the item renderer's renderItem(ItemStack, IBakedModel) method so that the stack being
 * drawn is passed to the static Finder.Render.renderItem(ItemStack). The base class is told the
 * target class and method, and hands call instructions to transformInstructNode. That method
 * inserts the hook before a matching call and reports whether it patched anything.
 */
package com.dranonor.minecraft.mods.adfinders.core;

import com.dranonor.minecraft.forge.coremod.ForgeClassTransformer;
import com.dranonor.minecraft.mods.adfinders.items.Finder;

import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

public class RenderTransformer extends ForgeClassTransformer {

    @Override
    protected Name getTargetClassName() {
        return ClassNames.RENDER_ITEM.name;
    }

    @Override
    protected MethodSignature getTargetMethodSignature() {
        return targetMethodSignature;
    }

    @Override
    protected boolean transformInstructNode(MethodNode methodNode, MethodInsnNode instructNode) {
        // Matches only calls with an (IBakedModel, ItemStack) descriptor, which is the reverse of
        // the patched method's own argument order.
        if (targetNodeDesc.complyWith(instructNode.desc)) {
            // Pass the rendered ItemStack (local 1) to the render hook before the matched call
            InsnList instructions = new InsnList();
            // In an instance method slot 0 holds this, so slot 1 is the first parameter: the
            // ItemStack.
            instructions.add(new VarInsnNode(Opcodes.ALOAD, 1));
            instructions.add(new MethodInsnNode(Opcodes.INVOKESTATIC, renderHook.classInternalName, renderHook.methodName,
                    itemStackDesc.toString(false), false));
            methodNode.instructions.insertBefore(instructNode, instructions);
            return true;
        }
        return false;
    }

    private final MethodSignature targetMethodSignature = new MethodSignature(
            new MethodName("renderItem", "a", "func_180454_a"),
            new Descriptor(new Name[]{ClassNames.ITEM_STACK.name, ClassNames.IBAKED_MODEL.name}));
    private final Descriptor targetNodeDesc = new Descriptor(new Name[]{ClassNames.IBAKED_MODEL.name, ClassNames.ITEM_STACK.name});
    private final Hook renderHook = new Hook(Type.getInternalName(Finder.Render.class), "renderItem");
    private final Descriptor itemStackDesc = new Descriptor(new Name[]{ClassNames.ITEM_STACK.name});
}
