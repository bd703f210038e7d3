/*
 * Searches a player's inventory contents for an item of the same material as a template stack,
 * with variants that also require a display name, an enchantment at one level, or both. Each
 * method walks the slots in order, skips empty (null) slots, and returns true at the first slot
 * passing every test, otherwise false. Only the template's material is read; its amount, name and
 * enchantments play no part.
 */
package me.talsanix.llamaGrapple.API;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class PlayerHasItem {

	public boolean hasItem(Player p, ItemStack is) {
		ItemStack[] inv = p.getInventory().getContents();
		for (ItemStack item : inv) {
			if (item != null) {
				// Material alone decides a match here, so any stack of that type counts whatever
				// its name or amount.
				if (item.getType().equals(is.getType())) {
					return true;
				}
			}
		}
		return false;
	}
	
	public boolean hasNamedItem(Player p, ItemStack is, String name) {
		ItemStack[] inv = p.getInventory().getContents();
		for (ItemStack item : inv) {
			if (item != null) {
				if (item.getType().equals(is.getType())) {
					try{
					if (item.getItemMeta().hasDisplayName()) {
						// Keep searching when a same-type item carries a different name
						if (item.getItemMeta().getDisplayName().equalsIgnoreCase(name)) {
							return true;
						}
				}
					}catch(Exception e) {
						System.out.println("llamaGrapple - ("+item.getItemMeta().getDisplayName()+") Check config for correct spelling or choose a different item");
						e.printStackTrace();
					}
			}
		}
		}
		return false;
	}

	public boolean hasEnchantedItem(Player p, ItemStack is, Enchantment e, int enchantmentLevel) {
		ItemStack[] inv = p.getInventory().getContents();
		for (ItemStack item : inv) {
			if (item != null) {
				if (item.getType().equals(is.getType())) {
					if (item.getEnchantments().containsKey(e)) {
						// The level must be equal, not at least: with enchantmentLevel 2, a level
						// 3 item fails.
						if (item.getEnchantmentLevel(e) == enchantmentLevel) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	public boolean hasNamedEnchantedItem(Player p, ItemStack is, String name, Enchantment e, int enchantmentLevel) {
		ItemStack[] inv = p.getInventory().getContents();
		for (ItemStack item : inv) {
			if (item != null) {
				if (item.getType().equals(is.getType())) {
					if (item.getEnchantments().containsKey(e)) {
						if (item.getEnchantmentLevel(e) == enchantmentLevel) {
							// As in hasNamedItem, an item without a display name does not match.
							if (item.getItemMeta().hasDisplayName() && item.getItemMeta().getDisplayName().equalsIgnoreCase(name)) {
								return true;
							}
						}
					}
				}
			}
		}
		return false;
	}
}
