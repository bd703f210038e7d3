package me.talsanix.llamaGrapple.Listener;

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

/**
 * Listens for right-clicks with a tool whose display name is "Grapple Hook", pulls the player
 * toward the block they look at, and handles the related cooldown, fall damage and notices.
 */
public class Events implements Listener {
	
	private Velocity velocity;
	private GetSetConfig gc;
	public Main plugin;
	private IsValidSound gs;
	
	public static int id = 0;
	
	private ChatColors c;
	
	public Events(Main plugin) {
		
		this.plugin = plugin;
		
		gc = new GetSetConfig(plugin);
		
		velocity = new Velocity();
		
		gs = new IsValidSound();
		
		c = new ChatColors();
		
	}
	
	public Player p = null;
	
	private String grapplematerial;
	private Integer grappleCooldown;
	private HashMap<Player, Integer> ids = new HashMap<Player, Integer>();
	
	@EventHandler
	public void playerInteractEvent(PlayerInteractEvent event) {
		
		Player player = event.getPlayer();
		
		long lastused = 0;
		
		// Right clicking...
		
		if(event.getAction().toString().startsWith("RIGHT")) {
			
			// Checking player permission...
			
			if(player.hasPermission("llamagrapple.grapple")) {
				
				Integer grappleDistance;
				String grapplesound;
				Integer grappleGain;

				// Grabbing grapple settings...
				
				if(gc.doesConfigContain(player.getName())) { // Per player settings...
				
					try { // Getting settings...
								
						grapplematerial = gc.getConfigString(player.getName() + ".grappletool");
						grappleCooldown = gc.getConfigInt(player.getName() + ".grapplecooldown");
						grappleDistance = gc.getConfigInt(player.getName() + ".grappledistance");
						grapplesound = gc.getConfigString(player.getName() + ".grapplesound");
						grappleGain = gc.getConfigInt(player.getName() + ".grapplegain");
						
					} catch (Exception e) {
						
						player.sendMessage(c.red() + "Failed to read settings from " + player.getName() + "'s config.");
						
						return;
						
					}
					
				} else { // Default settings...
					
					try { // Getting settings...
						
						grapplematerial = gc.getConfigString("GrappleHook.grappletool");
						grappleCooldown = gc.getConfigInt("GrappleHook.grapplecooldown");
						grappleDistance = gc.getConfigInt("GrappleHook.grappledistance");
						grapplesound = gc.getConfigString("GrappleHook.grapplesound");
						grappleGain = gc.getConfigInt("GrappleHook.grapplegain");
						
					} catch (Exception e) {
						
						player.sendMessage(c.red() + "Failed to read settings from the default config.");
						
						return;
						
					}
					
				}
				
				// The configured tool must be an exact Material constant name, or valueOf throws.
				Material grappletool = Material.valueOf(grapplematerial);
				
				if(player.getItemInHand().getType() == grappletool) { // If the player is holding the correct tool...
				
					if(player.getItemInHand().getItemMeta().hasDisplayName()) { // If the grapple has a display name...
					
						if(player.getItemInHand().getItemMeta().getDisplayName().equalsIgnoreCase("Grapple Hook")) { // If the tool has the correct display name...
							
							if(plugin.grapple.containsKey(player)) { // Getting the time the player last used the grapple...
								
								lastused = plugin.grapple.get(player);
								
							}
							
							// The field is reloaded from config on every click, so it never gets
							// multiplied twice. For example, 3 seconds becomes 60 ticks.
							grappleCooldown *= 20; // Cooldown seconds to ticks (20 ticks per second)
							
							// Times come from the world's full-time clock. Example: last used at
							// 1000 with a 60-tick cooldown, so clicks before tick 1060 are
							// refused.
							if(lastused + grappleCooldown > player.getWorld().getFullTime()) { // If player is on cooldown...
								
								event.setCancelled(true);
								
								// Integer division rounds down, and the +1 keeps it from showing
								// 0. At tick 1030, (1060 - 1030) / 20 + 1 gives 2s.
								player.sendMessage(c.white() + "Reeling! " + c.darkred() + "(" + c.red() + String.valueOf((((lastused + grappleCooldown) - player.getWorld().getFullTime()) / 20 + 1)) + c.darkred() + "s" + ")");
								
								return;
								
							}
							
							// Sight is traced at most 100 blocks, so a grappleDistance above 100
							// does not reach further.
							Vector target = player.getTargetBlock(null,  100).getLocation().toVector(); // Getting player's target block...
							
							if(player.getLocation().toVector().distance(target) > grappleDistance) { // If player's target block is farther than the configured distance...
								
								event.setCancelled(true);
								
								player.sendMessage(c.white() + "Too far!");
								
								return;
								
							}
							
							if(player.getItemInHand().hasItemMeta()) { // If the tool has item meta...
							
								event.setCancelled(true);    //  Canceling normal item interact event...
							
								lastused = player.getWorld().getFullTime();
								
								plugin.grapple.put(player, lastused);
								
								// The flag is cleared only by the next fall-damage event, which it
								// cancels.
								plugin.grappleDamage.put(player, true);
								
								// The start point is read after this lift, so the pull vector is
								// measured from 1.1 blocks above where the player stood.
								player.teleport(player.getLocation().add(new Location(player.getWorld(), 0, 1.1, 0)));
								
								Vector starting = player.getLocation().toVector();
								
								// Bukkit's subtract changes target in place; target is not used
								// afterwards.
								Vector ending = target.subtract(starting); 
								
								Material tool = Material.valueOf(grapplematerial);
								
								if(gc.doesConfigContain(player.getName())) { // Per player notify if ready...
									
									if(gc.getConfigBoolean(player.getName() + ".grapplenotify")) { // If grapple notify is on...
									
										notifyReady(player, grappleCooldown, tool);
										
									}
									
								} else { // Default config notify if ready...
									
									if(gc.getConfigBoolean("GrappleHook.grapplenotify")) { // If grapple notify is on...
										
										notifyReady(player, grappleCooldown, tool);
										
									}
									
								}
								
								player.setVelocity(velocity.calculateVelocity(new Vector(0, 0, 0), ending, grappleGain)); // Pulling player...
								
								// The sound setting must be "name,volume,pitch". With fewer parts,
								// or non-numeric volume or pitch, this throws.
								String[] soundInfo = grapplesound.split(",");
								
								Sound grappleSound = gs.getSound(player, soundInfo[0]);
								float grappleSoundVolume = Float.valueOf(soundInfo[1]);
								float grappleSoundPitch = Float.valueOf(soundInfo[2]);
								
								Location locplayer = player.getLocation();

								
								player.playSound(locplayer, grappleSound, grappleSoundVolume, grappleSoundPitch);

								
								player.getItemInHand().setDurability((short) (player.getItemInHand().getDurability() + 1)); // Lowering tool durability...
								
								ItemStack remitem = player.getItemInHand();
								
								short maxDurability = tool.getMaxDurability(); // Getting tool's max durability...
								
								// The hook is removed once its damage exceeds the material's max
								// durability.
								if((player.getItemInHand().getDurability() > maxDurability) || (player.getItemInHand().getDurability() == 0)) { // If the tool is at durability "0" or broken...
									
									// Removing item from hand...
									
									player.getInventory().remove(remitem);
									
									// Canceling this player's durability notify message if it was on...
									
									if(ids.containsKey(player)) {
										
										Bukkit.getServer().getScheduler().cancelTask(ids.get(player));
										
									}
									
									// Sending player message that their grapple hook has broken...
									
									player.sendMessage(c.red() + "Your grapple hook has broken!");
									
									// Playing sound to signify hook has broken...
									
									player.playSound(locplayer, Sound.BLOCK_FIRE_EXTINGUISH, 10, 1);
									
								}				
								
							}
							
						}
							
					}
					
				}
					
			} else if(player.getItemInHand().hasItemMeta() && "Grapple Hook".equalsIgnoreCase(player.getItemInHand().getItemMeta().getDisplayName())) { // If the player does not have permission to use the grapple hook...
				
				player.sendMessage(c.red() + "You do not have permission to use llama grapple.");
				
			}
			
		}
		
	}
	
	@EventHandler
	public void entityDamageEvent(EntityDamageEvent event) {
		
		if(event.getEntity() instanceof Player && (event.getCause() == EntityDamageEvent.DamageCause.FALL)) { // On event fall damage caused to player...
			
			if(plugin.grappleDamage.containsKey(event.getEntity())) { // If player is using grapple when damaged...
			
				event.setCancelled(true); // Cancels fall damage...
				
				plugin.grappleDamage.remove(event.getEntity()); // Removing player from no fall damage list
				
			}
		
		}
		
	}
	
	@EventHandler
	public void playerChangedWorldEvent(PlayerChangedWorldEvent event) {
		
		Player p = event.getPlayer();
		
		// Each world keeps its own clock, so the stored time is reset to the new world's time.
		// This starts a full cooldown after every world change.
		plugin.grapple.put(p, p.getWorld().getFullTime());
		
	}
	
	@EventHandler
	public void playerJoinEvent(PlayerJoinEvent event) {
		
		Player p = event.getPlayer();
		
		if(p.isOp() && gc.getConfigBoolean("NotifyOpsWhenPluginUpdates")) {
			
			PluginDescriptionFile pdf = plugin.getDescription();
			String localVersion = pdf.getVersion();
			
			Updater updater = new Updater(plugin, 72773, plugin.Update, Updater.UpdateType.NO_DOWNLOAD, true);
			if (updater.shouldUpdate("llamaGrapple v" + localVersion, updater.getLatestName())) {
				p.sendMessage(c.gold() + "[llamaGrapple v" + localVersion + " -> " + p.getName() + "] " + c.yellow() + updater.getLatestName() + c.white() + " is available.");
				p.sendMessage(c.white() + updater.getLatestFileLink());
			}

		}
		
	}
	
	private void notifyReady(final Player pl, int cool, final Material tool) {
		
		// The static field holds only the most recently scheduled task, for any player; ids keeps
		// each player's own, which a break cancels.
		final ItemStack hand = pl.getItemInHand();
		id = Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
			
			@Override
			public void run() {
				
				// Durability counts damage upward, so the uses left are the distance from the max.
				// Example: max 64 with damage 10 gives 54.
				int usesleft = Math.abs(hand.getDurability() - tool.getMaxDurability());
				
				int durabilityNotifyDelay = gc.getConfigInt("DurabilityNotifyDelay");
				int toggleNotifyDelay = gc.getConfigInt("ToggleNotifyDelay");
				
				pl.sendMessage(c.gray() + "Grapple ready!");
				
				// Above 10 uses, the count is shown only on multiples of DurabilityNotifyDelay; at
				// 10 or fewer it is shown every time. Both delays must be nonzero, or the modulo
				// throws.
				if(usesleft % durabilityNotifyDelay == 0 && usesleft > 10) {
				
					msgUsesLeft(pl, usesleft);
					
				} else if(usesleft <= 10) {
					
					msgUsesLeft(pl, usesleft);
					
				}
				
				if(usesleft % toggleNotifyDelay == 0) {
					
					pl.sendMessage(c.gray() + "Toggle notify: " + c.yellow() + "/lgrapple on" + c.darkred() + "|" + c.yellow() + "off");
					
				}
								
			}
		
		}, cool);
		
		ids.put(pl, id);
		
	}
	
	private void msgUsesLeft(Player p, int usesleft) {
		
		p.sendMessage(c.lightpurple() + "Grapple durability: " + c.yellow() + String.valueOf(usesleft));
		
	}
	
}
