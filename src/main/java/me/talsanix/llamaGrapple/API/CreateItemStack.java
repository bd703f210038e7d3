package me.talsanix.llamaGrapple.API;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Names an item stack through its item meta.
 */
public class CreateItemStack {

	/**
	 * Give a stack a display name
	 * @param is The stack to name
	 * @param name The display name
	 * @return The same stack, carrying the name
	 */
	public ItemStack createItem(ItemStack is, String name) {
		// getItemMeta gives a copy, so the named meta is set back on the stack.
		ItemMeta meta = is.getItemMeta();
		meta.setDisplayName(name);
		is.setItemMeta(meta);
		// The stack passed in carries the name too; the return only saves the caller a line.
		return is;
	}
}
