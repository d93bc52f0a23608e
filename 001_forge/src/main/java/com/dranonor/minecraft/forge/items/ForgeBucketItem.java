/*
 * Bucket item whose short constructor supplies default Properties built with
 * m_41495_(Items.f_42446_) and m_41487_(1); the longer constructor passes the fluid supplier and
 * properties on to BucketItem.
 */
package com.dranonor.minecraft.forge.items;

import java.util.function.Supplier;

import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.Fluid;

public class ForgeBucketItem extends BucketItem {

	public ForgeBucketItem(String name, Supplier<? extends Fluid> supplier) {
		this(name, supplier, new Properties().m_41495_(Items.f_42446_).m_41487_(1));
	}

	public ForgeBucketItem(String name, Supplier<? extends Fluid> supplier, Properties properties) {
		super(supplier, properties);
	}

}
