/*
 * Opens the plugin's player editor and keeps it current. A shared map links each target player to
 * the one chest inventory that all of that player's editors use, and a repeating task redraws
 * every entry every two ticks. Each redraw rewrites the lore of the labelled buttons from the
 * target's live state. The lore shows the current value and what each click does, and greys out a
 * click line when the value is already at its bound. When the target goes offline, render closes
 * the editor for its viewers and drops the map entry.
 */
package de.cylanor.playerchanger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	/**
	 * Each target has exactly one inventory, so everyone editing the same player shares it.
	 * Entries are removed by render once the target is offline, and by Listeners.onClose when the
	 * last viewer closes the editor.
	 */
	public HashMap<Player, Inventory> targets = new HashMap<>();

	/**
	 * Template items, built once in onEnable; the command copies them into each new editor. blank
	 * and blank2 are unlabelled filler panes, and render tells the rest apart by display name.
	 */
	public ItemStack blank;
	public ItemStack blank2;
	public ItemStack allowfly;
	public ItemStack fly;
	public ItemStack sleepignore;
	public ItemStack gamemode;
	public ItemStack setlevel;
	public ItemStack setexp;
	public ItemStack walkspeed;
	public ItemStack flyspeed;
	public ItemStack sethealth;
	public ItemStack setmaxhealth;
	public ItemStack foodlevel;
	public ItemStack saturation;
	public ItemStack fireticks;
	public ItemStack maxair;
	public ItemStack whitelist;
	public ItemStack banned;

	/**
	 * Silences warnings from the deprecated ItemStack constructors that take a short data value,
	 * used below for pane colours and the dye.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onEnable() {
		// The command has to be declared in the plugin description, or getCommand returns null and
		// enabling fails here.
		getCommand("playerchanger").setExecutor(new PlayerChanger(this));
		Bukkit.getPluginManager().registerEvents(new Listeners(this), this);

		// Runs on the main thread after 2 ticks and then every 2 ticks, so a change to the target
		// shows up in open editors almost at once.
		Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {

			@Override
			public void run() {
				// iterate over a copy, render may remove offline targets
				for (Player p : new ArrayList<>(targets.keySet())) {
					render(p);
				}
			}
		}, 2L, 2L);

		blank = nameIS(new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 15), " ", null);
		blank2 = nameIS(new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 7), " ", null);

		// The lore of one empty line matters: render only rewrites items that already have lore,
		// so this is what makes each button eligible for redrawing, while the filler panes get
		// none.
		allowfly = nameIS(new ItemStack(Material.FEATHER), "§r§5§lAllow Fly", Arrays.asList(""));
		fly = nameIS(new ItemStack(Material.FEATHER), "§r§5§lFlying", Arrays.asList(""));
		sleepignore = nameIS(new ItemStack(Material.BED), "§r§5§lIgnore Sleep", Arrays.asList(""));
		gamemode = nameIS(new ItemStack(Material.NETHER_STAR), "§r§5§lGamemode", Arrays.asList(""));
		setlevel = nameIS(new ItemStack(Material.EMERALD), "§r§5§lLevel", Arrays.asList(""));
		setexp = nameIS(new ItemStack(Material.EMERALD), "§r§5§lExp", Arrays.asList(""));
		walkspeed = nameIS(new ItemStack(Material.LEATHER_BOOTS), "§r§5§lWalk Speed", Arrays.asList(""));
		flyspeed = nameIS(new ItemStack(Material.LEATHER_BOOTS), "§r§5§lFly Speed", Arrays.asList(""));
		sethealth = nameIS(new ItemStack(Material.INK_SACK, 1, (short) 1), "§r§5§lHealth", Arrays.asList(""));
		setmaxhealth = nameIS(new ItemStack(Material.INK_SACK, 1, (short) 1), "§r§5§lMax Health", Arrays.asList(""));
		foodlevel = nameIS(new ItemStack(Material.BREAD), "§r§5§lFood Level", Arrays.asList(""));
		saturation = nameIS(new ItemStack(Material.BREAD), "§r§5§lSaturation", Arrays.asList(""));
		fireticks = nameIS(new ItemStack(Material.BLAZE_POWDER), "§r§5§lFire Ticks", Arrays.asList(""));
		maxair = nameIS(new ItemStack(Material.POTION), "§r§5§lMaximum Air", Arrays.asList(""));
		whitelist = nameIS(new ItemStack(Material.PAPER), "§r§5§lWhitelist", Arrays.asList(""));
		banned = nameIS(new ItemStack(Material.BARRIER), "§r§5§lBanned", Arrays.asList(""));

		Bukkit.getLogger().log(Level.INFO, "PlayerChanger has been enabled!");
	}

	/**
	 * Rebuilds the button lore in p's editor inventory. It assumes p is a key in targets, because
	 * targets.get(p) is used without a null check. Items are matched to buttons by display name,
	 * so each button needs a unique name. The player head is skipped because it has no lore.
	 */
	public void render(Player p) {
		// When the target is offline, every viewer is told and their editor is closed before the
		// entry is removed. The map entry goes last, after the viewers are handled.
		if (!p.isOnline()) {
			for (HumanEntity he : targets.get(p).getViewers()) {
				he.closeInventory();
				he.sendMessage("§c" + p.getDisplayName() + " is offline!");
			}
			targets.remove(p);
			return;
		} else {
			for (ItemStack is : targets.get(p).getContents()) {
				// Items that are not one of the templates are left alone, as are the filler panes
				// and the head.
				if (is != null && is.hasItemMeta() && is.getItemMeta().hasLore()
						&& !is.getType().equals(Material.STAINED_GLASS_PANE)) {
					ItemMeta im = is.getItemMeta();
					List<String> lore = im.getLore();
					// Clears the list and refills it, then writes it back with setLore below, so
					// the old lines never pile up from one redraw to the next.
					lore.clear();
					if (is.getItemMeta().getDisplayName().equals(allowfly.getItemMeta().getDisplayName())) {
						lore.add("§bCurrently: §e" + p.getAllowFlight());
						lore.add("");
						lore.add("§bLeft-Click: §eToggle");
						lore.add("§bShift-Click: §eReset");
					} else if (is.getItemMeta().getDisplayName().equals(fly.getItemMeta().getDisplayName())) {
						lore.add("§bCurrently: §e" + p.isFlying());
						lore.add("");
						// The toggle line is greyed (§7 instead of §b) while the player may not
						// fly, hinting that the click has no effect then.
						lore.add((!p.getAllowFlight() ? "§7" : "§b") + "Left-Click: §eToggle");
						lore.add("§bShift-Click: §eReset");
					} else if (is.getItemMeta().getDisplayName().equals(sleepignore.getItemMeta().getDisplayName())) {
						lore.add("§bCurrently: §e" + p.isSleepingIgnored());
						lore.add("");
						lore.add("§bLeft-Click: §eToggle");
						lore.add("§bShift-Click: §eReset");
					} else if (is.getItemMeta().getDisplayName().equals(gamemode.getItemMeta().getDisplayName())) {
						lore.add("§bCurrently: §e" + p.getGameMode().toString());
						lore.add("");
						// Left-click steps forward through CREATIVE, ADVENTURE, SPECTATOR,
						// SURVIVAL and back to CREATIVE, while right-click steps the other way.
						// For a player in SURVIVAL the left line shows CREATIVE and the right line
						// shows SPECTATOR.
						lore.add("§bLeft-Click: §e" + (p.getGameMode().equals(GameMode.CREATIVE)
								? GameMode.ADVENTURE.toString()
								: (p.getGameMode().equals(GameMode.ADVENTURE) ? GameMode.SPECTATOR.toString()
										: (p.getGameMode().equals(GameMode.SPECTATOR) ? GameMode.SURVIVAL.toString()
												: GameMode.CREATIVE.toString()))));
						lore.add("§bShift-Click: §eReset");
						lore.add("§bRight-Click: §e" + (p.getGameMode().equals(GameMode.CREATIVE)
								? GameMode.SURVIVAL.toString()
								: (p.getGameMode().equals(GameMode.ADVENTURE) ? GameMode.CREATIVE.toString()
										: (p.getGameMode().equals(GameMode.SPECTATOR) ? GameMode.ADVENTURE.toString()
												: GameMode.SPECTATOR.toString()))));
					} else if (is.getItemMeta().getDisplayName().equals(setlevel.getItemMeta().getDisplayName())) {
						lore.add("§bCurrently: §e" + p.getLevel());
						lore.add("");
						// A grey line marks a step that would pass its bound. At level 0 the
						// decrease line is grey, and there is no upper bound, so the increase line
						// is always shown as active.
						lore.add((p.getLevel() <= 0 ? "§7" : "§b") + "Left-Click: §eDecrease by 1");
						lore.add("§bShift-Click: §eReset");
						lore.add("§bRight-Click: §eIncrease by 1");
					} else if (is.getItemMeta().getDisplayName().equals(setexp.getItemMeta().getDisplayName())) {
						lore.add("§bCurrently: §e" + p.getExp());
						lore.add("");
						lore.add((p.getExp() <= 0 ? "§7" : "§b") + "Left-Click: §eDecrease by 0.1");
						lore.add("§bShift-Click: §eReset");
						// Exp is a fraction: at 1.0 the increase line turns grey, and at 0.0 the
						// decrease line turns grey.
						lore.add((p.getExp() >= 1 ? "§7" : "§b") + "Right-Click: §eIncrease by 0.1");
					} else if (is.getItemMeta().getDisplayName().equals(walkspeed.getItemMeta().getDisplayName())) {
						lore.add("§bCurrently: §e" + p.getWalkSpeed());
						lore.add("");
						lore.add((p.getWalkSpeed() <= 0 ? "§7" : "§b") + "Left-Click: §eDecrease by 0.1");
						lore.add("§bShift-Click: §eReset");
						lore.add((p.getWalkSpeed() >= 1 ? "§7" : "§b") + "Right-Click: §eIncrease by 0.1");
					} else if (is.getItemMeta().getDisplayName().equals(flyspeed.getItemMeta().getDisplayName())) {
						lore.add("§bCurrently: §e" + p.getFlySpeed());
						lore.add("");
						lore.add((p.getFlySpeed() <= 0 ? "§7" : "§b") + "Left-Click: §eDecrease by 0.1");
						lore.add("§bShift-Click: §eReset");
						lore.add((p.getFlySpeed() >= 1 ? "§7" : "§b") + "Right-Click: §eIncrease by 0.1");
					} else if (is.getItemMeta().getDisplayName().equals(sethealth.getItemMeta().getDisplayName())) {
						lore.add("§bCurrently: §e" + p.getHealth());
						lore.add("");
						lore.add((p.getHealth() <= 0 ? "§7" : "§b") + "Left-Click: §eDecrease by 1");
						lore.add("§bShift-Click: §eReset");
						// The upper bound here is the fixed 20, not the player's max health, so
						// with a max of 30 and health of 25 the increase line is still grey.
						lore.add((p.getHealth() >= 20 ? "§7" : "§b") + "Right-Click: §eIncrease by 1");
					} else if (is.getItemMeta().getDisplayName().equals(setmaxhealth.getItemMeta().getDisplayName())) {
						lore.add("§bCurrently: §e" + p.getMaxHealth());
						lore.add("");
						// The floor is 1 rather than 0, so a max health of 1 already greys the
						// decrease line.
						lore.add((p.getMaxHealth() <= 1 ? "§7" : "§b") + "Left-Click: §eDecrease by 1");
						lore.add("§bShift-Click: §eReset");
						lore.add("§bRight-Click: §eIncrease by 1");
					} else if (is.getItemMeta().getDisplayName().equals(foodlevel.getItemMeta().getDisplayName())) {
						lore.add("§bCurrently: §e" + p.getFoodLevel());
						lore.add("");
						lore.add((p.getFoodLevel() <= 0 ? "§7" : "§b") + "Left-Click: §eDecrease by 1");
						lore.add("§bShift-Click: §eReset");
						lore.add((p.getFoodLevel() >= 20 ? "§7" : "§b") + "Right-Click: §eIncrease by 1");
					} else if (is.getItemMeta().getDisplayName().equals(saturation.getItemMeta().getDisplayName())) {
						lore.add("§bCurrently: §e" + p.getSaturation());
						lore.add("");
						lore.add((p.getSaturation() <= 0 ? "§7" : "§b") + "Left-Click: §eDecrease by 1");
						lore.add("§bShift-Click: §eReset");
						lore.add((p.getSaturation() >= 20 ? "§7" : "§b") + "Right-Click: §eIncrease by 1");
					} else if (is.getItemMeta().getDisplayName().equals(fireticks.getItemMeta().getDisplayName())) {
						lore.add("§bCurrently: §e" + p.getFireTicks());
						lore.add("");
						lore.add((p.getFireTicks() <= 0 ? "§7" : "§b") + "Left-Click: §eDecrease by 50");
						lore.add("§bShift-Click: §eReset");
						lore.add("§bRight-Click: §eIncrease by 50");
					} else if (is.getItemMeta().getDisplayName().equals(maxair.getItemMeta().getDisplayName())) {
						lore.add("§bCurrently: §e" + p.getMaximumAir());
						lore.add("");
						lore.add((p.getMaximumAir() <= 0 ? "§7" : "§b") + "Left-Click: §eDecrease by 50");
						lore.add("§bShift-Click: §eReset");
						lore.add("§bRight-Click: §eIncrease by 50");
					} else if (is.getItemMeta().getDisplayName().equals(whitelist.getItemMeta().getDisplayName())) {
						lore.add("§bCurrently: §e" + p.isWhitelisted());
						lore.add("");
						lore.add("§bLeft-Click: §eToggle");
						lore.add("§bShift-Click: §eReset");
					} else if (is.getItemMeta().getDisplayName().equals(banned.getItemMeta().getDisplayName())) {
						lore.add("§bCurrently: §e" + p.isBanned());
						lore.add("");
						lore.add("§bLeft-Click: §eToggle");
						lore.add("§bShift-Click: §eReset");
					}
					// Writes the meta back because the list and the meta were edited on copies,
					// and setItemMeta makes the change show on the stack in the inventory.
					im.setLore(lore);
					is.setItemMeta(im);
				}
			}
		}
	}

	@Override
	public void onDisable() {
		Bukkit.getLogger().log(Level.INFO, "PlayerChanger has been disabled!");
	}

	/**
	 * Sets the display name and returns the same stack it was given, so calls can be chained. A
	 * null lore leaves the stack without lore, which is what makes render skip the filler panes.
	 */
	public ItemStack nameIS(ItemStack is, String display, List<String> lore) {
		ItemMeta im = is.getItemMeta();
		im.setDisplayName(display);
		if (lore != null)
			im.setLore(lore);
		is.setItemMeta(im);
		return is;
	}
}
