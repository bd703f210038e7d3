/*
 * Returns Bukkit ChatColor constants through instance methods, one color or formatting code per
 * method, so callers need a ChatColors object to fetch them.
 */
package me.talsanix.llamaGrapple.API;

import org.bukkit.ChatColor;

public class ChatColors {

		public ChatColor white() {
			return ChatColor.WHITE;
		}

		public ChatColor black() {
			return ChatColor.BLACK;
		} 

		public ChatColor green() {
			return ChatColor.GREEN;
		}
		public ChatColor darkgreen() {
			return ChatColor.DARK_GREEN;
		}

		public ChatColor yellow() {
			return ChatColor.YELLOW;
		}

		public ChatColor aqua() { 
			return ChatColor.AQUA;
		}

		public ChatColor darkaqua() {
			return ChatColor.DARK_AQUA;
		}

		public ChatColor red() {
			return ChatColor.RED;
		}

		public ChatColor darkred() {
			return ChatColor.DARK_RED;
		}

		public ChatColor blue() {
			return ChatColor.BLUE;
		}

		public ChatColor darkblue() {
			return ChatColor.DARK_BLUE;
		}

		public ChatColor gray() {
			return ChatColor.GRAY;
		}

		public ChatColor darkgray() {
			return ChatColor.DARK_GRAY;
		}

		public ChatColor gold() {
			return ChatColor.GOLD;
		}

		public ChatColor darkpurple() {
			return ChatColor.DARK_PURPLE;
		}

		public ChatColor lightpurple() {
			return ChatColor.LIGHT_PURPLE;
		}	

	/**
	 * Specials
	 */
	public ChatColor magic() {
		// MAGIC renders the following text as constantly changing random characters.
		return ChatColor.MAGIC;
	}

	/**
	 * RESET clears both the color and every formatting code applied earlier in the same text.
	 */
	public ChatColor reset() {
		return ChatColor.RESET;
	}

	public ChatColor strikethrough() {
		return ChatColor.STRIKETHROUGH;
	}

	public ChatColor underline() {
		return ChatColor.UNDERLINE;
	}

	/**
	 * In chat text a color code clears active formatting, so put bold, italic, underline or
	 * strikethrough after the color.
	 */
	public ChatColor bold() {
		return ChatColor.BOLD;
	}

	public ChatColor italic() {
		return ChatColor.ITALIC;
	}


}
