/*
 * Maps a name to a Bukkit Sound by exact enum lookup; unknown names yield null after a console
 * message.
 */
package me.talsanix.llamaGrapple.API;

import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class IsValidSound {

    public Sound getSound(Player p, String s) {
    	try {
    		return Sound.valueOf(s);
    	}catch (Exception e) {
    		System.out.println("[llamaGrapple]" + s + " is not a valid sound name");
    	}
    	return null;
   }
}
