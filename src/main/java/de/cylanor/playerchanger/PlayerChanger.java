/*
 * Handles /playerchanger <name> for a player who has pc.command. It builds the 54-slot editor for
 * an online target, or reuses the editor already stored in the plugin's targets map, so everyone
 * who edits the same player sees one shared inventory. It then opens that inventory and renders it
 * at once.
 */
package de.cylanor.playerchanger;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public class PlayerChanger implements CommandExecutor {
	private Main main;

	public PlayerChanger(Main main) {
		this.main = main;
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (cmd.getName().equalsIgnoreCase("playerchanger")) {
			if (sender instanceof Player) {
				Player p = (Player) sender;
				if (p.hasPermission("pc.command")) {
					if (args.length == 1) {
						if (Bukkit.getPlayer(args[0]) != null) {
							Player target = Bukkit.getPlayer(args[0]);
							// The editor is created only once per target. Later callers open the
							// same inventory, so edits and redraws reach every viewer.
							if (!main.targets.containsKey(target)) {
								Inventory in = Bukkit.createInventory(null, 54, "§eChange Player §6>>");
								// Order matters: the whole grid is first filled with blank2, then
								// the top row (0 to 8) and bottom row (45 to 53) are overwritten
								// with blank, so the border replaces the filler.
								for (int i = 0; i < 54; i++) {
									in.setItem(i, main.blank2);
								}
								for (int i = 0; i < 9; i++) {
									in.setItem(i, main.blank);
								}
								for (int i = 45; i < 54; i++) {
									in.setItem(i, main.blank);
								}
								// Buttons sit in columns 1, 3, 5 and 7 of rows 1 to 4, with slot
								// equal to row times 9 plus column. For example 10 is row 1,
								// column 1, and 43 is row 4, column 7. They are clones so that
								// lore edits in render never touch the shared templates.
								in.setItem(10, main.allowfly.clone());
								in.setItem(19, main.fly.clone());
								in.setItem(28, main.sleepignore.clone());
								in.setItem(37, main.gamemode.clone());
								in.setItem(12, main.setlevel.clone());
								in.setItem(21, main.setexp.clone());
								in.setItem(30, main.walkspeed.clone());
								in.setItem(39, main.flyspeed.clone());
								in.setItem(14, main.sethealth.clone());
								in.setItem(23, main.setmaxhealth.clone());
								in.setItem(32, main.foodlevel.clone());
								in.setItem(41, main.saturation.clone());
								in.setItem(16, main.fireticks.clone());
								in.setItem(25, main.maxair.clone());
								in.setItem(34, main.whitelist.clone());
								in.setItem(43, main.banned.clone());

								// Data value 3 makes a player head. It goes in slot 4, the middle
								// of the top row, and shows the target.
								ItemStack skull = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
								SkullMeta sm = (SkullMeta) skull.getItemMeta();
								sm.setOwner(target.getName());
								skull.setItemMeta(sm);
								in.setItem(4, skull);

								main.targets.put(target, in);
							}
							p.openInventory(main.targets.get(target));
							// Renders straight away, so the lore shows live values before the next
							// scheduled redraw.
							main.render(target);
						} else {
							p.sendMessage("§cThis player is not online!");
						}
					} else {
						p.sendMessage("§cUsage: /playerchanger <name>");
					}
				} else {
					p.sendMessage("§cYou are not allowed to use this command!");
				}
			} else {
				sender.sendMessage("This command can only be executed ingame!");
			}
		}
		// Returning true in every branch means Bukkit never adds its own usage message; each error
		// case sends its own text instead.
		return true;
	}

}
