/*
 * Handles the /lgrapple command for players, giving them a tool named "Grapple Hook" when no
 * arguments are given and otherwise printing help, toggling notifications or changing grapple
 * settings. onCommand walks a fixed chain of permission gates: llamagrapple.craft covers the gift,
 * llamagrapple.grapple covers help and on/off, and llamagrapple.config covers reload, the global
 * toggles, status, cooldown, gain, distance and remove. Each branch returns as soon as it acts.
 * Per-player settings are stored under the player's UUID string as a key prefix, and defaults are
 * stored under GrappleHook. When a per-player value is written for a player with no entry yet, all
 * six per-player keys are filled first.
 */
package me.talsanix.llamaGrapple.Commands;

import me.talsanix.llamaGrapple.API.ChatColors;
import me.talsanix.llamaGrapple.API.CreateItemStack;
import me.talsanix.llamaGrapple.API.GetSetConfig;
import me.talsanix.llamaGrapple.API.PlayerHasItem;
import me.talsanix.llamaGrapple.Main;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * One instance serves every /lgrapple call. All fields are set once in the constructor, so the
 * only state that changes is what the config keys and plugin.grapple hold.
 */
public class LGrapple implements CommandExecutor {

    private CreateItemStack nis;
    private PlayerHasItem hi;
    public Main plugin;
    public GetSetConfig gc;
    private ChatColors c;
    /**
     * Shared help printer, so "/lgrapple help" shows the same text as the /llamagrapple command.
     */
    private LlamaGrapple help;

    /**
     * Helpers are built once per executor rather than per call. help gets the same Main, so its
     * text comes from this plugin's description.
     */
    public LGrapple(Main main) {
        this.plugin = main;
        this.nis = new CreateItemStack();
        this.hi = new PlayerHasItem();
        this.gc = new GetSetConfig(main);
        this.c = new ChatColors();
        this.help = new LlamaGrapple(main);
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String CommandLabel, String[] args) {
        // Only the exact label LGRAPPLE, in any case, is handled here. Every other label drops to
        // the final return false.
        if (CommandLabel.equalsIgnoreCase("LGRAPPLE")) {
            // Console and other non-player senders skip everything and reach the silent return
            // true near the end.
            if (sender instanceof Player){
                Player p = (Player) sender;
                String sUUID = p.getUniqueId().toString();
                // The gift branch runs only with no arguments and the craft permission. A player
                // without that permission who types a bare /lgrapple falls to the empty-args
                // return below.
                if (p.hasPermission("llamagrapple.craft") && args.length == 0) { // No args, gift the grapple tool.
                    // firstEmpty gives -1 when every slot is taken. Checking it first means a full
                    // inventory ends the call before any setting is read or any item is built.
                    Integer invHasSpace = p.getInventory().firstEmpty();
                    if (invHasSpace < 0){
                        p.sendMessage(c.red() + "Your inventory is full..");
                        return true;
                    }
                    String grapplematerial;
                    Material grappletool;
                    // A player with their own entry gets the tool from their UUID's grappletool
                    // key. Everyone else gets GrappleHook.grappletool.
                    if (gc.doesConfigContain(sUUID)) {
                        try {
                            grapplematerial = gc.getConfigString(sUUID + ".grappletool");
                        } catch (Exception e) {
                            p.sendMessage(c.red() + "Failed to read settings from " + p.getName() + "'s config.");
                            return true;
                        }
                    } else {
                        try {
                            grapplematerial = gc.getConfigString("GrappleHook.grappletool");
                        } catch (Exception e) {
                            p.sendMessage(c.red() + "Failed to read settings from the default config.");
                            return true;
                        }
                    }

                    // valueOf matches enum constant names exactly and is case-sensitive. For
                    // example, "DIAMOND_HOE" resolves, while "diamond_hoe" or a missing value
                    // throws and is caught here.
                    try {
                        grappletool = Material.valueOf(grapplematerial);
                    } catch (Exception e) {
                        p.sendMessage(c.red() + "/lgrapple Unable to set " + grapplematerial + " as the Grapple.");
                        return true;
                    }

                    // A new hook is built only when this check returns false, so repeated calls do
                    // not stack extra hooks in the inventory.
                    Boolean hasGrappleHook = hi.hasNamedItem(p, new ItemStack(grappletool), "Grapple Hook");
                    if (!hasGrappleHook){
                        ItemStack grapple;
                        try {
                            // Any exception while building the one-item named stack is reported
                            // with the material name and ends the call.
                            grapple = nis.createItem(new ItemStack(grappletool,1), "Grapple Hook");
                        } catch (Exception e) {
                            p.sendMessage(c.white() + "Unable to create " + c.red() + grappletool);
                            return true;
                        }
                        // A slot was confirmed empty above, so the single-item stack fits. The
                        // leftovers map that addItem returns is not read.
                        p.getInventory().addItem(grapple);
                        p.sendMessage(c.white() + "You have been gifted a grapple hook!");
                        return true;
                    } else
                    p.sendMessage(c.yellow() + "You already have the grapple hook...");
                    // Reached when a hook is already present. The unbraced else above covers only
                    // the message, and this return ends the gift branch either way.
                    return true;
                }

                // The checks below all read args[0].
                if (args.length == 0) {
                    // A player without craft permission who gives no arguments stops here with no
                    // reply.
                    return true;
                }

                // When none of the words below match, control falls through to the
                // config-permission checks instead of replying here.
                if (p.hasPermission("llamagrapple.grapple")) {
                    if (args[0].equalsIgnoreCase("HELP") || args[0].equalsIgnoreCase("?")) {
                        help.help(p);
                        return true;
                    }

                    // on/off counts only as the single argument. "/lgrapple on x" does not match
                    // here and goes on to the config checks.
                    if (args.length == 1 && (args[0].equalsIgnoreCase("on") || args[0].equalsIgnoreCase("off"))) {
                        // On first use, the player's entry is built by copying the GrappleHook
                        // defaults into keys under their UUID.
                        if (!gc.doesConfigContain(sUUID)){
                            gc.setConfigInt(sUUID + ".grappledistance", gc.getConfigInt("GrappleHook.grappledistance"));
                            gc.setConfigInt(sUUID + ".grapplecooldown", gc.getConfigInt("GrappleHook.grapplecooldown"));
                            gc.setConfigString(sUUID + ".grappletool", gc.getConfigString("GrappleHook.grappletool"));
                            gc.setConfigString(sUUID + ".grapplesound", gc.getConfigString("GrappleHook.grapplesound"));
                            gc.setConfigInt(sUUID + ".grapplegain", gc.getConfigInt("GrappleHook.grapplegain"));
                            // The new entry stores false even when the word was "on". Only a later
                            // on/off call reaches the toggle branch below and can switch
                            // notifications on.
                            gc.setConfigBoolean(sUUID + ".grapplenotify", false);
                            p.sendMessage(c.green() + p.getPlayerListName() + "'s grapple settings created!");
                            p.sendMessage(c.yellow() + "Grapple notifications " + c.red() + "off!");
                            return true;
                        } else {
                            // The comparison ignores case, so "ON" and "oN" both switch
                            // notifications on.
                            if (args[0].equalsIgnoreCase("On")){
                                gc.setConfigBoolean(sUUID + ".grapplenotify", true);
                                p.sendMessage(c.yellow() + "Grapple notifications " + c.white() + "on!");
                                return true;
                            } else if (args[0].equalsIgnoreCase("Off")) {
                                gc.setConfigBoolean(sUUID + ".grapplenotify",false);
                                p.sendMessage(c.yellow() + "Grapple notifications " + c.red() + "off!");
                                return true;
                            }
                        }
                    }
                }



                // Config holders get the remaining commands. Any word that matches none of them
                // ends in the invalid-argument message at the bottom of this block.
                if (p.hasPermission("llamagrapple.config")) {
                    if (args[0].equalsIgnoreCase("reload")) {
                        // Reloads settings through the plugin and confirms to the sender. Nothing
                        // else is reset here.
                        plugin.reloadConfig();
                        sender.sendMessage(c.white() + "llamaGrapple reloaded successfully!");
                        return true;
                    }
                    if (args[0].equalsIgnoreCase("below")) {
                        // Reads the global flag and writes its opposite. The else-if branch is
                        // always taken when the first test fails.
                        boolean b = gc.getConfigBoolean("CanGrappleDown");
                        if (!b) {
                            gc.setConfigBoolean("CanGrappleDown",true);
                            p.sendMessage(c.yellow() + "Grapple " + c.green() + "enabled" + c.yellow() + " for the area below players.");
                            return  true;
                        } else if (b) {
                            gc.setConfigBoolean("CanGrappleDown",false);
                            p.sendMessage(c.yellow() + "Grapple " + c.red() + "disabled" + c.yellow() + " for the area below players.");
                            return true;
                        }
                    }

                    // Two spellings reach the same toggle, which works like the below toggle on a
                    // different key.
                    if (args[0].equalsIgnoreCase("durable") || args[0].equalsIgnoreCase("durability")) {
                        boolean b = gc.getConfigBoolean("GrappleHasDurability");
                        if (!b) {
                            gc.setConfigBoolean("GrappleHasDurability",true);
                            p.sendMessage(c.green() + "Grapple durability" + c.yellow() + " enabled.");
                            return  true;
                        } else if (b) {
                            gc.setConfigBoolean("GrappleHasDurability",false);
                            p.sendMessage(c.green() + "Grapple durability" + c.red() + " disabled.");
                            return true;
                        }
                    }

                    // Switches between system time and game time by flipping UseSystemTime to the
                    // opposite of its current value.
                    if (args[0].equalsIgnoreCase("time")) {
                        if (gc.getConfigBoolean("UseSystemTime")) {
                            gc.setConfigBoolean("UseSystemTime",false);
                            p.sendMessage(c.green() + "llamaGrapple is now using " + c.yellow() + "Minecraft Time" +  c.green() + "!");
                            // plugin.grapple is emptied on each switch, so nothing stored in it
                            // before the change carries over into the other time mode.
                            plugin.grapple.clear();
                            return true;
                        } else if (!gc.getConfigBoolean("UseSystemTime")) {
                            gc.setConfigBoolean("UseSystemTime",true);
                            p.sendMessage(c.green() + "llamaGrapple is now using " + c.yellow() + "System Time" +  c.green() + "!");
                            plugin.grapple.clear();
                            return true;
                        }
                    }

                    // A single "status" shows the global defaults and flags. "status name" shows
                    // that player's stored values.
                    if (args[0].equalsIgnoreCase("STATUS")) {
                        // Only NumberFormatException is caught.
                        try {
                            // Only args[1] is used as the player name, and any further words are
                            // ignored.
                            if (args.length >= 2) {
                                // getOfflinePlayer answers for names that are not online too, so
                                // status, cooldown, gain, distance and remove can target them.
                                String uuid = Bukkit.getServer().getOfflinePlayer(args[1]).getUniqueId().toString();
                                // Without an entry the sender only gets a hint to view the
                                // defaults. Both outcomes return at the end of this branch.
                                if (gc.doesConfigContain(uuid)) {
                                    Integer customGrappleDistance = gc.getConfigInt(uuid + ".grappledistance");
                                    Integer customGrappleCooldown = gc.getConfigInt(uuid + ".grapplecooldown");
                                    Integer customGrappleGain = gc.getConfigInt(uuid + ".grapplegain");
                                    Boolean customGrappleNotify = gc.getConfigBoolean(uuid + ".grapplenotify");

                                    p.sendMessage(c.green() + "llamaGrapple Configuration Status for " + c.lightpurple() + args[1]);
                                    p.sendMessage(c.lightpurple() + args[1] + ": " + c.yellow() + customGrappleDistance + c.white() + " blocks every " + c.yellow() + customGrappleCooldown + c.white() + " seconds. (Vertical Gain: " + c.yellow() + customGrappleGain + c.white() + ") (Notify: " +  c.yellow() + customGrappleNotify + c.white() + ")");
                                    p.sendMessage(c.yellow() + "/lgrapple help" + c.white() + " for command arguments.");
                                    p.sendMessage(c.yellow() + "/lgrapple status" + c.white() + " for config.yml status.");
                                    p.sendMessage(c.green() + "----------");
                                    return true;
                                } else {
                                    p.sendMessage(c.red() + args[1] + c.white() + " has no custom settings. Try " + c.yellow() + "/lgrapple status");
                                }
                                return true;
                            } else {
                                // The default view reads the GrappleHook defaults plus four
                                // top-level settings. The notify value shown is
                                // GrappleHook.grapplenotify, which the on/off branch never writes.
                                Integer grappleDistance = gc.getConfigInt("GrappleHook.grappledistance");
                                Integer grappleCooldown = gc.getConfigInt("GrappleHook.grapplecooldown");
                                Integer grappleGain = gc.getConfigInt("GrappleHook.grapplegain");
                                Boolean customGrappleNotify = gc.getConfigBoolean("GrappleHook.grapplenotify");
                                Boolean canGrappleDown = gc.getConfigBoolean("CanGrappleDown");
                                int durabilityNotifyDelay = gc.getConfigInt("DurabilityNotifyDelay");
                                int toggleNotifyDelay = gc.getConfigInt("ToggleNotifyDelay");
                                Boolean useSystemTime = gc.getConfigBoolean("UseSystemTime");
                                Boolean grappleHasDurability = gc.getConfigBoolean("GrappleHasDurability");

                                p.sendMessage(c.green() + plugin.PluginName + " v" + plugin.PluginVersion + " - Config status");
                                p.sendMessage(c.lightpurple() + "Default: " + c.yellow() + grappleDistance + c.white() + " blocks every " + c.yellow() + grappleCooldown + c.white() + " seconds. (Vertical Gain: " + c.yellow() + grappleGain + c.white() + ") (Notify: " +  c.yellow() + customGrappleNotify + c.white() + ")");
                                p.sendMessage(c.yellow() + "/lgrapple status playername"  + c.white() + " Show a players config settings.");
                                p.sendMessage(c.white() + "CanGrappleDown: " + c.yellow() + canGrappleDown);
                                p.sendMessage(c.white() + "DurabilityNotifyDelay: " + c.yellow() + durabilityNotifyDelay);
                                p.sendMessage(c.white() + "ToggleNotifyDelay: " + c.yellow() + toggleNotifyDelay);
                                p.sendMessage(c.white() + "UseSystemTime: " + c.yellow() + useSystemTime);
                                p.sendMessage(c.white() + "GrappleHasDurability: " + c.yellow() + grappleHasDurability);

                                p.sendMessage(c.yellow() + "/lgrapple help" + c.white() + " for command arguments.");
                                p.sendMessage(c.green() + "----------");
                                return true;
                            }
                        } catch (NumberFormatException nfe) {
                            p.sendMessage(c.red() + "Cannot get llamaGrapple config status.");
                            return true;
                        }
                    }

                    // Every numeric setter and remove needs at least a second word. One-word forms
                    // such as "/lgrapple cooldown" skip this block and get the invalid-argument
                    // message.
                    if (args.length >= 2) {
                        if (args[0].equalsIgnoreCase("Cooldown")) {
                            try {
                                // This parse only validates the number. Later parses of the same
                                // string cannot fail.
                                Integer.parseInt(args[1]);
                            } catch (NumberFormatException nfe) {
                                p.sendMessage(c.red() + "Cannot set cool-down to " + c.darkred() + args[1] + c.red() + ".");
                                return true;
                            }
                            // Only negative values are rejected here, so a value of 0 is stored.
                            if (Integer.parseInt(args[1]) < 0 ){
                                p.sendMessage(c.white() + "Grapple cool-down must be greater than 0.");
                                return true;
                            }
                            // Two words set the default and three words set a player's value. With
                            // four or more words neither branch runs, and the call ends in the
                            // invalid-argument message below.
                            if (args.length == 2) {
                                gc.setConfigInt("GrappleHook.grapplecooldown", Integer.parseInt(args[1]));
                                p.sendMessage(c.white() + "Default grapple cool-down set to " + c.yellow() + args[1]);
                                return true;
                            } else if (args.length == 3) {
                                // The third word is the target name, resolved to a UUID even if
                                // that player is offline.
                                String uuid = Bukkit.getServer().getOfflinePlayer(args[2]).getUniqueId().toString();
                                if (gc.doesConfigContain(uuid)) {
                                    gc.setConfigInt(uuid + ".grapplecooldown", Integer.parseInt(args[1]));
                                    p.sendMessage(c.white() + args[2] + "'s grapple cool-down set to " + c.yellow() + args[1]);
                                    return true;
                                } else {
                                    // A missing entry is built from all six defaults, with the new
                                    // cooldown in place of the default one. Here notify is copied
                                    // from GrappleHook.grapplenotify, not forced to false as in
                                    // on/off.
                                    gc.setConfigInt(uuid + ".grappledistance", gc.getConfigInt("GrappleHook.grappledistance"));
                                    gc.setConfigInt(uuid + ".grapplecooldown", Integer.parseInt(args[1]));
                                    gc.setConfigString(uuid + ".grappletool", gc.getConfigString("GrappleHook.grappletool"));
                                    gc.setConfigString(uuid + ".grapplesound", gc.getConfigString("GrappleHook.grapplesound"));
                                    gc.setConfigInt(uuid + ".grapplegain", gc.getConfigInt("GrappleHook.grapplegain"));
                                    gc.setConfigBoolean(uuid + ".grapplenotify", gc.getConfigBoolean("GrappleHook.grapplenotify"));
                                    p.sendMessage(c.green() + args[2] + "'s grapple settings created!");
                                    p.sendMessage(c.white() + args[2] + "'s grapple cool-down set to " + c.yellow() + args[1]);
                                    return true;
                                }
                            }
                        }
                        if (args[0].equalsIgnoreCase("Gain")) {
                            try {
                                Integer.parseInt(args[1]);
                            } catch (NumberFormatException nfe) {
                                p.sendMessage(c.red() + "Invalid vertical gain " + c.darkred() + args[1] + c.red() + ".");
                                return true;
                            }
                            // The value must be between 0 and 10 inclusive. For example, 10 is
                            // stored and 11 is rejected.
                            if (Integer.parseInt(args[1]) < 0 || Integer.parseInt(args[1]) > 10) {
                                p.sendMessage(c.white() + "Grapple vertical gain must be between 0 and 10.");
                                return true;
                            }

                            // Unlike cooldown, any word count other than three sets the default.
                            // With four or more words, the extra words are ignored and the default
                            // is still changed.
                            if (args.length == 3) {
                                String uuid = Bukkit.getServer().getOfflinePlayer(args[2]).getUniqueId().toString();
                                if (gc.doesConfigContain(uuid)) {
                                    gc.setConfigInt(uuid + ".grapplegain", Integer.parseInt(args[1]));
                                    p.sendMessage(c.white() + args[2] + "'s grapple gain set to " + c.yellow() + args[1]);
                                    return true;
                                } else {
                                    // This builds the same six-key entry as the cooldown path,
                                    // with the new gain replacing the default gain.
                                    gc.setConfigInt(uuid + ".grappledistance", gc.getConfigInt("GrappleHook.grappledistance"));
                                    gc.setConfigInt(uuid + ".grapplecooldown", gc.getConfigInt("GrappleHook.grapplecooldown"));
                                    gc.setConfigString(uuid + ".grappletool", gc.getConfigString("GrappleHook.grappletool"));
                                    gc.setConfigString(uuid + ".grapplesound", gc.getConfigString("GrappleHook.grapplesound"));
                                    gc.setConfigInt(uuid + ".grapplegain", Integer.parseInt(args[1]));
                                    gc.setConfigBoolean(uuid + ".grapplenotify", gc.getConfigBoolean("GrappleHook.grapplenotify"));
                                    p.sendMessage(c.green() + args[2] + "'s grapple settings created!");
                                    p.sendMessage(c.white() + args[2] + "'s grapple gain set to " + c.yellow() + args[1]);
                                    return true;
                                }
                            } else {
                                gc.setConfigInt("GrappleHook.grapplegain", Integer.parseInt(args[1]));
                                p.sendMessage(c.white() + "Default grapple gain set to " + c.yellow() + args[1]);
                                return true;
                            }
                        }
                        if (args[0].equalsIgnoreCase("Distance")) {
                            try {
                                Integer.parseInt(args[1]);
                            } catch (NumberFormatException nfe) {
                                p.sendMessage(c.red() + "Invalid distance " + c.darkred() + args[1] + c.red() + ".");
                                return true;
                            }
                            // The value must be between 1 and 100 inclusive, so 0 is rejected here
                            // even though cooldown accepts it.
                            if (Integer.parseInt(args[1]) < 1 || Integer.parseInt(args[1]) > 100) {
                                p.sendMessage(c.white() + "Grapple distance must be between 1 and 100.");
                                return true;
                            }
                            // Uses the same word-count rule as gain: exactly three words targets a
                            // player, and any other count sets the default.
                            if (args.length == 3) {
                                String uuid = Bukkit.getServer().getOfflinePlayer(args[2]).getUniqueId().toString();
                                if (gc.doesConfigContain(uuid)) {

                                    gc.setConfigInt(uuid + ".grappledistance", Integer.parseInt(args[1]));
                                    p.sendMessage(c.white() + args[2] + "'s grapple distance set to " + c.yellow() + args[1]);
                                    return true;
                                } else {
                                    // A new entry takes the requested distance and copies the
                                    // other five values from the defaults.
                                    gc.setConfigInt(uuid + ".grappledistance", Integer.parseInt(args[1]));
                                    gc.setConfigInt(uuid + ".grapplecooldown", gc.getConfigInt("GrappleHook.grapplecooldown"));
                                    gc.setConfigString(uuid + ".grappletool", gc.getConfigString("GrappleHook.grappletool"));
                                    gc.setConfigString(uuid + ".grapplesound", gc.getConfigString("GrappleHook.grapplesound"));
                                    gc.setConfigInt(uuid + ".grapplegain", gc.getConfigInt("GrappleHook.grapplegain"));
                                    gc.setConfigBoolean(uuid + ".grapplenotify", gc.getConfigBoolean("GrappleHook.grapplenotify"));
                                    p.sendMessage(c.green() + args[2] + "'s grapple settings created!");
                                    p.sendMessage(c.white() + args[2] + "'s grapple distance set to " + c.yellow() + args[1]);
                                    return true;
                                }
                            } else {
                                gc.setConfigInt("GrappleHook.grappledistance", Integer.parseInt(args[1]));
                                p.sendMessage(c.white() + "Default grapple distance set to " + c.yellow() + args[1]);
                                return true;
                            }
                        }

                        // Needs exactly a name after "remove". Extra words lead to the no-player
                        // message, and a bare "remove" never reaches this check because of the
                        // two-word gate above.
                        if (args[0].equalsIgnoreCase("REMOVE")){
                            if (args.length == 2) {
                                String uuid = Bukkit.getServer().getOfflinePlayer(args[1]).getUniqueId().toString();
                                if (gc.doesConfigContain(uuid)) {
                                    try {
                                       // Any exception thrown while deleting the entry is reported
                                       // as a failed removal.
                                       gc.removeConfig(uuid);
                                        p.sendMessage(c.white()+args[1]+" removed.");
                                        return true;
                                    } catch (Exception e){
                                        p.sendMessage(c.red() + "Failed to remove " + c.darkred() + args[1] + c.red() + ".");
                                        return  true;
                                    }
                                } else {
                                    sender.sendMessage(c.red() + args[1] +  " has no custom settings.");
                                    return true;
                                }
                            }
                            else{
                                sender.sendMessage(c.red() + "You provided no player to remove!");
                                return true;
                            }
                        }
                    }
                    // Reached by config holders whose words matched nothing above, including
                    // on/off with extra words and numeric commands with too many words.
                    sender.sendMessage(c.red() + "Invalid argument, or you do not have access to that command.");
                    return true;
                }
            }
            // Players without config permission whose words matched nothing, and non-player
            // senders, end here without any message.
            return true;
        }
            // Returning false for other labels lets Bukkit send the command's usage text.
            return false;
    }
}
