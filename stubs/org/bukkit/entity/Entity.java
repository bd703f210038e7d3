/* Stand-in of the Bukkit API: anything in a world. */
package org.bukkit.entity;

import java.util.UUID;

public interface Entity {

	UUID getUniqueId();
}
