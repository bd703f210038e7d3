/* Stand-in of the Bukkit API: an enchantment (the console host enchants nothing). */
package org.bukkit.enchantments;

public abstract class Enchantment {
}
