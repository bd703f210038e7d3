/* Stand-in of the Bukkit API: a stack of items with its durability and meta. */
package org.bukkit.inventory;

import java.util.Collections;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {

	private final Material type;
	private final int amount;
	private short durability;
	private ItemMeta meta;

	public ItemStack(Material type) {
		this(type, 1);
	}

	public ItemStack(Material type, int amount) {
		this.type = type;
		this.amount = amount;
	}

	public Material getType() {
		return type;
	}

	public int getAmount() {
		return amount;
	}

	public short getDurability() {
		return durability;
	}

	public void setDurability(short durability) {
		this.durability = durability;
	}

	/** A copy of the meta (null for air); changes count once given back to setItemMeta. */
	public ItemMeta getItemMeta() {
		if (type == Material.AIR) {
			return null;
		}
		return meta == null ? new ItemMeta() : meta.clone();
	}

	public boolean setItemMeta(ItemMeta itemMeta) {
		meta = itemMeta == null ? null : itemMeta.clone();
		return true;
	}

	/**
	 * True once any non-null meta is set, even an empty one; Bukkit counts empty meta as none.
	 */
	public boolean hasItemMeta() {
		return meta != null;
	}

	/**
	 * Always empty here, and getEnchantmentLevel is always 0; Bukkit reports the stack's
	 * enchantments.
	 */
	public Map<Enchantment, Integer> getEnchantments() {
		return Collections.emptyMap();
	}

	public int getEnchantmentLevel(Enchantment enchantment) {
		return 0;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ItemStack)) {
			return false;
		}
		ItemStack stack = (ItemStack) other;
		return type == stack.type && amount == stack.amount && durability == stack.durability && Objects.equals(meta, stack.meta);
	}

	@Override
	public int hashCode() {
		return Objects.hash(type, amount, durability, meta);
	}
}
