/*
 * Launches a player toward the block they are looking at when they right-click while holding the
 * configured tool named "Grapple Hook", and handles the related join, world-change and fall-damage
 * events. Each right-click loads the player's settings from their UUID section, or from
 * GrappleHook if they have none, then checks permission, distance, vertical direction and cooldown
 * before setting velocity, playing a sound and wearing the tool down. The last-use time in
 * plugin.grapple is measured in milliseconds or world ticks, depending on UseSystemTime. The
 * fall-immunity flag in plugin.grappleDamage is set on launch and consumed by entityDamageEvent on
 * the next fall.
 */
package me.talsanix.llamaGrapple.Events;

import java.util.HashMap;

import me.talsanix.llamaGrapple.API.ChatColors;
import me.talsanix.llamaGrapple.API.GetSetConfig;
import me.talsanix.llamaGrapple.API.IsValidSound;
import me.talsanix.llamaGrapple.API.Velocity;
import me.talsanix.llamaGrapple.Includes.Updater;
import me.talsanix.llamaGrapple.Main;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.util.Vector;

public class Events implements Listener {

	private Velocity velocity;
	private GetSetConfig gc;
	public Main plugin;
	private IsValidSound gs;
	/**
	 * Static, so every Events instance shares it; it holds the task id from the most recent call
	 * to notifyReadyMinecraftTime.
	 */
	public static int id = 0;
	private ChatColors c;

	public Events(Main main) {
		this.plugin = main;
		this.gc = new GetSetConfig(main);
		this.velocity = new Velocity();
		this.gs = new IsValidSound();
		this.c = new ChatColors();
	}

	public Player p = null;
	/**
	 * These settings fields are overwritten from config on every right-click, so the cooldown
	 * multiplication further down never compounds between clicks.
	 */
	private String grapplematerial;
	private Integer grappleCooldown;
	private Integer grappleDistance;
	private String grapplesound;
	private Integer grappleGain;
	/**
	 * Holds the tool stack found during the latest interaction; the durability code and
	 * notifyReadySystemTime read it later in the same call.
	 */
	public ItemStack gHand;
	/**
	 * Maps each player to their latest scheduled notify task, so that task can be cancelled if the
	 * hook breaks.
	 */
	private HashMap<Player, Integer> ids = new HashMap<Player, Integer>();

	@EventHandler
	public void playerInteractEvent(PlayerInteractEvent event) {
		Player p = event.getPlayer();

		String sUUID = p.getUniqueId().toString();

		boolean useSystemTime = this.gc.getConfigBoolean("UseSystemTime");
		long lastused = 0L;

		long pTime = 0L;
		long mTime = 0L;

		// Matches both RIGHT_CLICK_AIR and RIGHT_CLICK_BLOCK.
		if(event.getAction().toString().startsWith("RIGHT")) {

			if(p.hasPermission("llamagrapple.grapple")) {
				// If any value in a player's UUID section fails to read, the click is aborted; it
				// does not fall back to the defaults.
				if(this.gc.doesConfigContain(sUUID)) {
					try {
						this.grapplematerial = this.gc.getConfigString(sUUID+".grappletool");
						this.grappleCooldown = this.gc.getConfigInt(sUUID+".grapplecooldown");
						this.grappleDistance = this.gc.getConfigInt(sUUID+".grappledistance");
						this.grapplesound = this.gc.getConfigString(sUUID+".grapplesound");
						this.grappleGain = this.gc.getConfigInt(sUUID+".grapplegain");
					} catch(Exception e) {
						p.sendMessage(c.red() + "llamaGrapple failed to read settings from " + p.getName() + "'s config.");
						return;
					}
				} else {
					try {
						this.grapplematerial = this.gc.getConfigString("GrappleHook.grappletool");
						this.grappleCooldown = this.gc.getConfigInt("GrappleHook.grapplecooldown");
						this.grappleDistance = this.gc.getConfigInt("GrappleHook.grappledistance");
						this.grapplesound = this.gc.getConfigString("GrappleHook.grapplesound");
						this.grappleGain = this.gc.getConfigInt("GrappleHook.grapplegain");
					} catch(Exception e) {
						p.sendMessage(c.red() + "llamaGrapple Failed to read settings from the default config.");
						return;
					}
				}


				try {
					// Material.valueOf throws IllegalArgumentException for an unknown name, which
					// the catch below logs before returning.
					Material grappletool = Material.valueOf(this.grapplematerial);

					boolean gHasName;
					boolean gName;

					// The main hand is checked first, so if both hands hold the tool, the
					// main-hand stack is used.
					if(p.getInventory().getItemInMainHand().getType() == grappletool) {
						this.gHand = p.getInventory().getItemInMainHand();

						gHasName = gHand.getItemMeta().hasDisplayName();
						if(gHasName) {
							gName = gHand.getItemMeta().getDisplayName().equalsIgnoreCase("Grapple Hook");
						} else {
							gName = false;
						}

					} else if (p.getInventory().getItemInOffHand().getType() == grappletool){
						this.gHand = p.getInventory().getItemInOffHand();

						gHasName = gHand.getItemMeta().hasDisplayName();
						if(gHasName) {
							gName = gHand.getItemMeta().getDisplayName().equalsIgnoreCase("Grapple Hook");
						} else {
							gName = false;
						}

					} else {
						return;
					}

					if(gHasName && gName) {
						//execute code below if grapplehook
					} else {
						return;
					}


				} catch(Exception e) {
					System.out.println("llamaGrapple was not able to set " + this.grapplematerial + " as the grapple hook.");
					e.printStackTrace();
					return;
				}

				//Did op set daylight cycle to false without using /lgrapple time true?
				if(p.hasPermission("llamagrapple.config") && p.getWorld().getGameRuleValue("doDaylightCycle").equalsIgnoreCase("false") && !useSystemTime)  {
					p.sendMessage(c.green() + "Server has " + c.yellow() + "/gamerule doDaylightCycle " + c.green() + "set to " + c.yellow() + "false" + c.green() + ". Use " + c.yellow() + "/lgrapple time" + c.green() + " to toggle using system time or set " + c.yellow() + "/gamerule doDaylightCycle true" + c.green() + " to enable time on the server.");
					return;
				}

				//Grab target block (returns air if nothing selected)
				Vector target = p.getTargetBlock(null, 100).getLocation().toVector();

				//Prevent downward travel if configured to prevent.
				if(!this.gc.getConfigBoolean("CanGrappleDown")) {
					// This returns unless the target's block Y is strictly above the player's: for
					// a player at Y 64, a target at 64 is rejected and one at 65 passes.
					int pY = p.getLocation().toVector().getBlockY();
					int tY = target.getBlockY();
					if(pY > tY - 1) {
						return;
					}
				}

				// lastused stays 0 when the player has no entry yet.
				if(plugin.grapple.containsKey(p)) {
					lastused = plugin.grapple.get(p);
				}

				//If target is beyond maximum grapple distance, return
				if(p.getLocation().toVector().distance(target) > this.grappleDistance) {
					return;
				}

				//convert grappleCooldown to milliseconds or ticks
				if(useSystemTime) {
					pTime = System.currentTimeMillis();
					mTime = 1000L;
					grappleCooldown = grappleCooldown * 1000;
				} else {
					pTime = p.getWorld().getFullTime();
					mTime = 20L;
					grappleCooldown = grappleCooldown * 20;
				}


				if(lastused + grappleCooldown > pTime) {
					event.setCancelled(true);
					// Remaining time is floor division plus one: lastused 1000, cooldown 3000 and
					// pTime 2500 give 1500 / 1000 + 1 = 2 s.
					p.sendMessage(c.white() + "Reeling! " + c.darkred() + "(" + c.red() + Long.toString(((lastused + grappleCooldown) - pTime) / mTime + 1L) + c.darkred() + "s" + c.red() + ")");
					return;
				} else {
					// The event is cancelled on both paths, so the tool's own right-click
					// behaviour never runs alongside the grapple.
					event.setCancelled(true);
				}

				if(useSystemTime) {
					lastused = System.currentTimeMillis();
				} else {
					lastused = p.getWorld().getFullTime();
				}

				plugin.grapple.put(p, lastused);

				//add player to map of players who should not take fall damage (Until they hit ground)
				plugin.grappleDamage.put(p, true);

				//teleport player above surface to allow flight -- otherwise would be stuck due to pull of gravity.
				p.teleport(p.getLocation().add(new Location(p.getWorld(), 0, 1.1, 0)));

				//Logic to determine vector direction of travel
				Vector starting = p.getLocation().toVector();
				// Vector.subtract mutates target in place, so ending and target are the same
				// object, now holding the offset from the player to the block.
				Vector ending = target.subtract(starting);

				//Get tool used as grapple hook
				Material tool = Material.valueOf(this.grapplematerial);



				//Notify player when the cooldown has ended, if notifications are enabled
				// grappleCooldown is in ticks here when game time is used, which matches the
				// scheduler delay.
				if(this.gc.doesConfigContain(sUUID)) { //Players without their own settings use the defaults.
					if(this.gc.getConfigBoolean(sUUID+".grapplenotify")) {
						if(useSystemTime) {
							notifyReadySystemTime(p, tool);
						} else {
							notifyReadyMinecraftTime(p, grappleCooldown, tool);
						}
					}
				} else {
					if(this.gc.getConfigBoolean("GrappleHook.grapplenotify")) {
						if(useSystemTime) {
							notifyReadySystemTime(p, tool);
						} else {
							notifyReadyMinecraftTime(p, grappleCooldown, tool);
						}
					}
				}

				//set player velocity with vector
				p.setVelocity(velocity.calculateVelocity(new Vector(0, 0, 0), ending, grappleGain));

				// grapplesound must hold three comma-separated parts: sound name, volume and
				// pitch. Fewer parts throw ArrayIndexOutOfBoundsException, and a part that is not
				// a number makes Float.valueOf throw NumberFormatException.
				String[] soundInfo = grapplesound.split(",");
				Sound grappleSound = gs.getSound(p, soundInfo[0]);

				//parse float volume and pitch using Float.valueOf(string)
				float grappleSoundVolume = Float.valueOf(soundInfo[1]);
				float grappleSoundPitch = Float.valueOf(soundInfo[2]);

				Location locplayer = p.getLocation();
				p.playSound(locplayer, grappleSound, grappleSoundVolume, grappleSoundPitch);


				//Wear down the grapple hook if durability is enabled
				if(this.gc.getConfigBoolean("GrappleHasDurability")) {
					// Damage counts upward; with a max durability of 64, the hook is removed once
					// damage reaches 65.
					gHand.setDurability((short) (gHand.getDurability() + 1));
					short maxDurability = tool.getMaxDurability();

					if(gHand.getDurability() > maxDurability || gHand.getDurability() == 0) {
						p.getInventory().remove(gHand);

						// The off-hand slot is checked and cleared explicitly after the inventory
						// removal.
						if(p.getInventory().getItemInOffHand().equals(gHand)) {
							p.getInventory().setItemInOffHand(null);
						}

						// Cancels this player's own pending notify task, if any.
						if(ids.containsKey(p)) {
							// This stops a pending "Grapple ready!" message for a hook that no
							// longer exists; only the world-time path stores ids.
							Bukkit.getServer().getScheduler().cancelTask(ids.get(p));
						}
						p.sendMessage(c.red() + "Your grapple hook has broken!");
						p.playSound(locplayer, Sound.ENTITY_CREEPER_DEATH, 10, 1);
					}
				}
			}
		}
	}

	@EventHandler
	public void entityDamageEvent(EntityDamageEvent event) {
		if(event.getEntity() instanceof Player) {
			if(event.getCause() == EntityDamageEvent.DamageCause.FALL) {
				// The flag is removed on the first fall after a launch, so only that one fall is
				// cancelled.
				if(plugin.grappleDamage.containsKey(event.getEntity())) {
					event.setCancelled(true);
					plugin.grappleDamage.remove(event.getEntity());
				}
			}
		}
	}

	@EventHandler
	public void playerChangedWorldEvent(PlayerChangedWorldEvent event) {
		Player p = event.getPlayer();

		boolean useSystemTime = this.gc.getConfigBoolean("UseSystemTime");

		// With system time the player is only sent the current millis.
		if(useSystemTime) {
			p.sendMessage(Long.toString(System.currentTimeMillis()));
		} else {
			// With world time, last use is set to the new world's current full time, so the
			// cooldown restarts there.
			plugin.grapple.put(p, p.getWorld().getFullTime());
		}

	}

	@EventHandler
	public void playerJoinEvent(PlayerJoinEvent event) {
		Player p = event.getPlayer();
		// Only ops get the notice, and only when NotifyOpsWhenPluginUpdates is enabled; the local
		// version string is compared against the latest published name.
		if(p.isOp() && this.gc.getConfigBoolean("NotifyOpsWhenPluginUpdates")) {
			PluginDescriptionFile pdf = plugin.getDescription();
			String localVersion = pdf.getVersion();

			Updater updater = new Updater(plugin, 72773, plugin.Update, Updater.UpdateType.NO_DOWNLOAD, true);
			if(updater.shouldUpdate("llamaGrapple v" + localVersion, updater.getLatestName())) {
				p.sendMessage(c.white() + "[llamaGrapple v" + localVersion + " -> " + p.getName() + "] " + c.yellow() + updater.getLatestName() + c.white() + " is available.");
				p.sendMessage(c.white() + updater.getLatestFileLink());
			}
		}
	}

	/**
	 * Runs the ready message after cool ticks; the caller passes grappleCooldown already converted
	 * to ticks.
	 */
	private void notifyReadyMinecraftTime(Player p, int cool, Material tool) {
		//Notify player grapple cooldown has ended
		ItemStack hand = gHand;
		// gHand is copied into hand before scheduling, so the task reports on this stack even if a
		// later click replaces gHand.
		id = Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
			@Override
			public void run() {
				//get durability config settings
				int dnotdelay = Events.this.gc.getConfigInt("DurabilityNotifyDelay");
				int tnotdelay = Events.this.gc.getConfigInt("ToggleNotifyDelay");

				//notifyplayer
				p.sendMessage(c.darkgray() + "Grapple ready!");

				if(Events.this.gc.getConfigBoolean("GrappleHasDurability")) {
					// For example, damage 50 against a max of 64 gives 14 uses left.
					int usesleft = Math.abs(hand.getDurability() - tool.getMaxDurability());

					// With dnotdelay 5, 15 uses left prints a message and 14 does not, while every
					// count of 10 or fewer prints. A dnotdelay of 0 throws ArithmeticException
					// inside the task.
					if(usesleft % dnotdelay == 0 && usesleft > 10) {
						msgUsesLeft(p, usesleft);
					} else if(usesleft <= 10) {
						msgUsesLeft(p, usesleft);
					}

					// A tnotdelay of 0 also throws ArithmeticException here.
					if(usesleft % tnotdelay == 0) { 
						//send message on how to toggle cooldown msgs
						p.sendMessage(c.gray() + "/lgrapple " + c.gray() + "on" + c.darkred() + "|" + c.gray() + "off" + c.darkgray() + " to toggle notifications.");
					}

				}
			}
		}, cool);
		ids.put(p, id);
	}

	/**
	 * Runs at once rather than after the cooldown, sends no ready message, and reads whatever
	 * stack gHand currently holds.
	 */
	private void notifyReadySystemTime(Player p, Material tool) {
		int dnotdelay = this.gc.getConfigInt("DurabilityNotifyDelay");
		int tnotdelay = this.gc.getConfigInt("ToggleNotifyDelay");

		if(this.gc.getConfigBoolean("GrappleHasDurability")) {
			// Uses the same uses-left formula and thresholds as the scheduled task above.
			int usesleft = Math.abs(gHand.getDurability() - tool.getMaxDurability());

			if(usesleft % dnotdelay == 0 && usesleft > 10) {
				msgUsesLeft(p, usesleft);
			} else if(usesleft <= 10) {
				msgUsesLeft(p, usesleft);
			}

			if(usesleft % tnotdelay == 0) { 
				//send message on how to toggle cooldown msgs
				p.sendMessage(c.gray() + "/lgrapple " + c.darkgray() + "on" + c.darkred() + "|" + c.darkgray() + "off" + c.gray() + " to toggle notifications.");
			}
		}
	}

	/**
	 * Shared by both notify paths for the durability line.
	 */
	private void msgUsesLeft(Player p, int usesleft) {
		p.sendMessage(c.darkgray() + "Grapple durability: " + c.gray() + String.valueOf(usesleft));
	}
}
