/* Stand-in of the Bukkit API: 36 storage slots (the main hand is slot 0) and the off hand. */
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;

import org.bukkit.Material;

public class PlayerInventory {

	private final ItemStack[] storage = new ItemStack[36];
	private ItemStack offHand;

	/** Storage, then the off hand; null where a slot is empty. */
	public ItemStack[] getContents() {
		ItemStack[] contents = Arrays.copyOf(storage, storage.length + 1);
		contents[storage.length] = offHand;
		return contents;
	}

	public int firstEmpty() {
		for (int i = 0; i < storage.length; i++) {
			if (storage[i] == null) {
				return i;
			}
		}
		return -1;
	}

	/** Puts each stack in the first empty storage slot; gives back those that found none. */
	public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
		HashMap<Integer, ItemStack> leftover = new HashMap<Integer, ItemStack>();
		for (int i = 0; i < items.length; i++) {
			// Stacks never merge with like stacks already held here, unlike Bukkit's addItem.
			int slot = firstEmpty();
			if (slot < 0) {
				leftover.put(i, items[i]);
			} else {
				storage[slot] = items[i];
			}
		}
		return leftover;
	}

	/** Empties every storage slot whose stack equals the given one. */
	public void remove(ItemStack item) {
		for (int i = 0; i < storage.length; i++) {
			if (item.equals(storage[i])) {
				storage[i] = null;
			}
		}
	}

	public ItemStack getItemInMainHand() {
		return storage[0] != null ? storage[0] : new ItemStack(Material.AIR);
	}

	public void setItemInMainHand(ItemStack item) {
		storage[0] = item;
	}

	public ItemStack getItemInOffHand() {
		return offHand != null ? offHand : new ItemStack(Material.AIR);
	}

	public void setItemInOffHand(ItemStack item) {
		offHand = item;
	}
}
