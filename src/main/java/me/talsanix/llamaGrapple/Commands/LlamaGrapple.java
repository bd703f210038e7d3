/*
 * Prints the plugin's help text, both as the /llamagrapple command and through help(), which
 * LGrapple calls for "/lgrapple help". The text starts with name, description, version, authors
 * and website from the plugin description, then lists the player commands. The admin command lines
 * are shown only to senders holding llamagrapple.config.
 */
package me.talsanix.llamaGrapple.Commands;

import me.talsanix.llamaGrapple.Main;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginDescriptionFile;

public class LlamaGrapple implements CommandExecutor {

    private Main plugin;


    public LlamaGrapple(Main main) {
        this.plugin = main;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String CommandLabel, String[] args) {
        // Only the LLAMAGRAPPLE label is handled, and any arguments are ignored. Other labels
        // return false so Bukkit shows the usage text.
        if (CommandLabel.equalsIgnoreCase("LLAMAGRAPPLE")) {
            help(sender);
            return true;
        }
        return false;
    }


    /**
     * Takes any CommandSender, so both console and players can be shown the help.
     */
    public void help(CommandSender sender) {
        ChatColor green = ChatColor.GREEN;
        ChatColor yellow = ChatColor.YELLOW;
        ChatColor white = ChatColor.WHITE;
        PluginDescriptionFile pdf = plugin.getDescription();
        String PluginName = pdf.getName();
        String PluginVersion = pdf.getVersion();
        // The authors list prints in its list form, with brackets and commas.
        String PluginAuthor = pdf.getAuthors().toString();
        String PluginDescription = pdf.getDescription();
        // If plugin.yml sets no website this value is null, and the line below prints the word
        // null.
        String PluginWebsite = pdf.getWebsite();
        sender.sendMessage(yellow + PluginName + ": " + white +  PluginDescription);
        sender.sendMessage(yellow + "Version: " + yellow + PluginVersion + white +  " Created by: " + yellow + PluginAuthor);
        sender.sendMessage(yellow + PluginWebsite);
        sender.sendMessage(green + "----------");
        sender.sendMessage(yellow + "/lgrapple " + white + " Gifts the grapple hook.");
        sender.sendMessage(yellow + "/lgrapple [on | off]" + white + " to toggle notifications.");
        sender.sendMessage(green + "----------");
        // Only senders with the config permission see these lines, matching the permission that
        // gates those subcommands in LGrapple.
        if (sender.hasPermission("llamagrapple.config")){
            sender.sendMessage(white + "Omit " + green + "[playername]" + white + " to view/set the default configurations.");
            sender.sendMessage(yellow + "/lgrapple status [playername]" + white + " Show settings.");
            sender.sendMessage(yellow + "/lgrapple distance # [playername]" + white + " to set a distance.");
            sender.sendMessage(yellow + "/lgrapple cooldown # [playername]" + white + " to set a cool-down.");
            sender.sendMessage(yellow + "/lgrapple gain # [playername]" + white + " to set the vertical block gain.");
            sender.sendMessage(yellow + "/lgrapple remove [playername]" + white + " Remove a players config settings.");
            sender.sendMessage(yellow + "/lgrapple reload" + white + " Reload the config settings.");
            sender.sendMessage(yellow + "/lgrapple below" + white + " Toggle grapple use for areas below the player.");
            sender.sendMessage(yellow + "/lgrapple time" + white + " Toggle using Minecraft time or system time.");
            sender.sendMessage(yellow + "/lgrapple durable"+ white + " Toggle durability on grapple tool.");
            sender.sendMessage(white + "Configure the grapple tools and sounds in the plugins config.yml file.");
            sender.sendMessage(green + "----------");
        }
    }
}
