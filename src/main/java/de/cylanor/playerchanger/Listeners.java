/*
 * Bukkit listener that turns clicks in a per-player editor inventory into changes on the player
 * being edited, using the map main.targets from edited player to the inventory shown for them. A
 * click is matched to a target by comparing that map's inventories with the clicked one, then the
 * clicked item's display name is compared with the template items held on main to pick a setting.
 * The action chooses the edit: PICKUP_ALL toggles or steps down, MOVE_TO_OTHER_INVENTORY resets,
 * PICKUP_HALF steps up, and main.render(p) then redraws the editor. Closing the editor drops its
 * map entry once no other viewer remains.
 */
package de.cylanor.playerchanger;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;

public class Listeners implements Listener{
	
	/**
	 * Shared plugin object that supplies the targets map, the template items whose names identify
	 * each button, and render.
	 */
	private Main main;
	
	public Listeners(Main main) {
		this.main = main;
	}
	
	
	@EventHandler
	public void onInv(InventoryClickEvent e) {
		// The key p is the player being edited, not the one who clicked, so every change below
		// lands on the target even when another player operates the editor.
		for(Player p : main.targets.keySet()) {
			if(main.targets.get(p).equals(e.getInventory())) {
				// Every click in the editor is cancelled, including clicks on slots that match no
				// button, so nothing can be taken out or placed in.
				e.setCancelled(true);
				// Items without meta or a display name skip the button matching but still reach
				// the redraw below.
				if(e.getCurrentItem() != null && e.getCurrentItem().hasItemMeta() && e.getCurrentItem().getItemMeta().hasDisplayName()) {
					// Buttons are told apart only by display name, so if two templates shared a
					// name the earlier branch in this chain would always win.
					if(e.getCurrentItem().getItemMeta().getDisplayName().equals(main.allowfly.getItemMeta().getDisplayName())) {
						if(e.getAction().equals(InventoryAction.PICKUP_ALL)) {
							p.setAllowFlight(!p.getAllowFlight());
						}else if(e.getAction().equals(InventoryAction.MOVE_TO_OTHER_INVENTORY)) {
							p.setAllowFlight(false);
						}else if(e.getAction().equals(InventoryAction.PICKUP_HALF)) {
						}
					}
					
					else if(e.getCurrentItem().getItemMeta().getDisplayName().equals(main.fly.getItemMeta().getDisplayName())) {
						if(e.getAction().equals(InventoryAction.PICKUP_ALL)) {
							// Flying is only switched while flight is allowed; when it is not,
							// this click leaves the player unchanged.
							if(p.getAllowFlight()) p.setFlying(!p.isFlying());
						}else if(e.getAction().equals(InventoryAction.MOVE_TO_OTHER_INVENTORY)) {
							p.setFlying(false);
						}else if(e.getAction().equals(InventoryAction.PICKUP_HALF)) {
						}
					}
					
					else if(e.getCurrentItem().getItemMeta().getDisplayName().equals(main.sleepignore.getItemMeta().getDisplayName())) {
						if(e.getAction().equals(InventoryAction.PICKUP_ALL)) {
							p.setSleepingIgnored(!p.isSleepingIgnored());
						}else if(e.getAction().equals(InventoryAction.MOVE_TO_OTHER_INVENTORY)) {
							p.setSleepingIgnored(false);
						}else if(e.getAction().equals(InventoryAction.PICKUP_HALF)) {
						}
					}
					
					else if(e.getCurrentItem().getItemMeta().getDisplayName().equals(main.setlevel.getItemMeta().getDisplayName())) {
						if(e.getAction().equals(InventoryAction.PICKUP_ALL)) {
							// The level goes down by one only while above zero, so it never drops
							// below 0; PICKUP_HALF raises it with no upper limit.
							if(p.getLevel() > 0)p.setLevel(p.getLevel() - 1);
						}else if(e.getAction().equals(InventoryAction.MOVE_TO_OTHER_INVENTORY)) {
							p.setLevel(0);
						}else if(e.getAction().equals(InventoryAction.PICKUP_HALF)) {
							p.setLevel(p.getLevel() + 1);
						}
					}
					
					else if(e.getCurrentItem().getItemMeta().getDisplayName().equals(main.setexp.getItemMeta().getDisplayName())) {
						if(e.getAction().equals(InventoryAction.PICKUP_ALL)) {
							// Subtracting 0.1 and rounding to tenths keeps float drift from
							// building up, e.g. 0.3 gives 0.19999999, times 10 is 1.9999999,
							// rounded to 2, divided back to 0.2.
							if(p.getExp() > 0)p.setExp(Math.round((p.getExp() - 0.1f) * 10) / 10f);
						}else if(e.getAction().equals(InventoryAction.MOVE_TO_OTHER_INVENTORY)) {
							p.setExp(0);
						}else if(e.getAction().equals(InventoryAction.PICKUP_HALF) && p.getExp() < 1f) {
							p.setExp(Math.round((p.getExp() + 0.1f) * 10) / 10f);
						}
					}
					
					else if(e.getCurrentItem().getItemMeta().getDisplayName().equals(main.flyspeed.getItemMeta().getDisplayName())) {
						if(e.getAction().equals(InventoryAction.PICKUP_ALL)) {
							// Same tenths rounding as the experience bar; the reset below sets 0.1
							// and stepping up stops once the speed reaches 1.
							if(p.getFlySpeed() > 0)p.setFlySpeed(Math.round((p.getFlySpeed() - 0.1f) * 10) / 10f);
						}else if(e.getAction().equals(InventoryAction.MOVE_TO_OTHER_INVENTORY)) {
							p.setFlySpeed(0.1f);
						}else if(e.getAction().equals(InventoryAction.PICKUP_HALF) && p.getFlySpeed() < 1f) {
							p.setFlySpeed(Math.round((p.getFlySpeed() + 0.1f) * 10) / 10f);
						}
					}
					
					else if(e.getCurrentItem().getItemMeta().getDisplayName().equals(main.walkspeed.getItemMeta().getDisplayName())) {
						if(e.getAction().equals(InventoryAction.PICKUP_ALL)) {
							if(p.getWalkSpeed() > 0)p.setWalkSpeed(Math.round((p.getWalkSpeed() - 0.1f) * 10) / 10f);
						}else if(e.getAction().equals(InventoryAction.MOVE_TO_OTHER_INVENTORY)) {
							// Walk speed resets to 0.2, while fly speed above resets to 0.1.
							p.setWalkSpeed(0.2f);
						}else if(e.getAction().equals(InventoryAction.PICKUP_HALF) && p.getWalkSpeed() < 1f) {
							p.setWalkSpeed(Math.round((p.getWalkSpeed() + 0.1f) * 10) / 10f);
						}
					}
					
					else if(e.getCurrentItem().getItemMeta().getDisplayName().equals(main.sethealth.getItemMeta().getDisplayName())) {
						if(e.getAction().equals(InventoryAction.PICKUP_ALL)) {
							// clamp at 0, fractional health would otherwise go negative
							if(p.getHealth() > 0)p.setHealth(Math.max(0.0, p.getHealth() - 1));
						}else if(e.getAction().equals(InventoryAction.MOVE_TO_OTHER_INVENTORY)) {
							// Reset sets health to 20 and stepping up stops at 20, both kept within max
							// health.
							p.setHealth(Math.min(20, p.getMaxHealth()));
						}else if(e.getAction().equals(InventoryAction.PICKUP_HALF) && p.getHealth() < 20) {
							// Stepping up is capped at the current max health, so a player at max
							// health stays there even when it is below 20.
							p.setHealth(Math.min(p.getHealth() + 1, p.getMaxHealth()));
						}
					}
					
					else if(e.getCurrentItem().getItemMeta().getDisplayName().equals(main.setmaxhealth.getItemMeta().getDisplayName())) {
						if(e.getAction().equals(InventoryAction.PICKUP_ALL)) {
							// Max health drops by one only while it is above 1, so 2 becomes 1 and
							// further clicks stop there; the reset sets 20 and stepping up has no
							// cap.
							if(p.getMaxHealth() > 1)p.setMaxHealth(p.getMaxHealth() - 1);
						}else if(e.getAction().equals(InventoryAction.MOVE_TO_OTHER_INVENTORY)) {
							p.setMaxHealth(20);
						}else if(e.getAction().equals(InventoryAction.PICKUP_HALF)) {
							p.setMaxHealth(p.getMaxHealth() + 1);
						}
					}
					
					else if(e.getCurrentItem().getItemMeta().getDisplayName().equals(main.foodlevel.getItemMeta().getDisplayName())) {
						if(e.getAction().equals(InventoryAction.PICKUP_ALL)) {
							if(p.getFoodLevel() > 0)p.setFoodLevel(p.getFoodLevel() - 1);
						}else if(e.getAction().equals(InventoryAction.MOVE_TO_OTHER_INVENTORY)) {
							p.setFoodLevel(20);
						}else if(e.getAction().equals(InventoryAction.PICKUP_HALF) && p.getFoodLevel() < 20) {
							p.setFoodLevel(p.getFoodLevel() + 1);
						}
					}
					
					else if(e.getCurrentItem().getItemMeta().getDisplayName().equals(main.saturation.getItemMeta().getDisplayName())) {
						if(e.getAction().equals(InventoryAction.PICKUP_ALL)) {
							if(p.getSaturation() > 0f)p.setSaturation(p.getSaturation() - 1f);
						}else if(e.getAction().equals(InventoryAction.MOVE_TO_OTHER_INVENTORY)) {
							p.setSaturation(20f);
						}else if(e.getAction().equals(InventoryAction.PICKUP_HALF) && p.getSaturation() < 20f) {
							p.setSaturation(p.getSaturation() + 1f);
						}
					}
					
					else if(e.getCurrentItem().getItemMeta().getDisplayName().equals(main.fireticks.getItemMeta().getDisplayName())) {
						if(e.getAction().equals(InventoryAction.PICKUP_ALL)) {
							// Fire ticks move in steps of 50; the lower step runs only while the
							// value is above zero.
							if(p.getFireTicks() > 0)p.setFireTicks(p.getFireTicks() - 50);
						}else if(e.getAction().equals(InventoryAction.MOVE_TO_OTHER_INVENTORY)) {
							// The reset writes -20 directly rather than 0.
							p.setFireTicks(- 20);
						}else if(e.getAction().equals(InventoryAction.PICKUP_HALF)) {
							p.setFireTicks(p.getFireTicks() + 50);
						}
					}
					
					else if(e.getCurrentItem().getItemMeta().getDisplayName().equals(main.maxair.getItemMeta().getDisplayName())) {
						if(e.getAction().equals(InventoryAction.PICKUP_ALL)) {
							// Maximum air also moves in steps of 50, and the reset sets 300.
							if(p.getMaximumAir() > 0)p.setMaximumAir(p.getMaximumAir() - 50);
						}else if(e.getAction().equals(InventoryAction.MOVE_TO_OTHER_INVENTORY)) {
							p.setMaximumAir(300);
						}else if(e.getAction().equals(InventoryAction.PICKUP_HALF)) {
							p.setMaximumAir(p.getMaximumAir() + 50);
						}
					}
					
					else if(e.getCurrentItem().getItemMeta().getDisplayName().equals(main.whitelist.getItemMeta().getDisplayName())) {
						if(e.getAction().equals(InventoryAction.PICKUP_ALL)) {
							// Whitelist and ban below toggle on PICKUP_ALL and clear on reset;
							// PICKUP_HALF changes nothing for them.
							p.setWhitelisted(!p.isWhitelisted());
						}else if(e.getAction().equals(InventoryAction.MOVE_TO_OTHER_INVENTORY)) {
							p.setWhitelisted(false);
						}else if(e.getAction().equals(InventoryAction.PICKUP_HALF)) {
						}
					}
					
					else if(e.getCurrentItem().getItemMeta().getDisplayName().equals(main.banned.getItemMeta().getDisplayName())) {
						if(e.getAction().equals(InventoryAction.PICKUP_ALL)) {
							p.setBanned(!p.isBanned());
						}else if(e.getAction().equals(InventoryAction.MOVE_TO_OTHER_INVENTORY)) {
							p.setBanned(false);
						}else if(e.getAction().equals(InventoryAction.PICKUP_HALF)) {
						}
					}
					
					else if(e.getCurrentItem().getItemMeta().getDisplayName().equals(main.gamemode.getItemMeta().getDisplayName())) {
						// PICKUP_ALL cycles CREATIVE to ADVENTURE to SPECTATOR to SURVIVAL and
						// back to CREATIVE; any mode not named falls to the else and becomes
						// CREATIVE.
						if(e.getAction().equals(InventoryAction.PICKUP_ALL)) {
							if(p.getGameMode().equals(GameMode.CREATIVE)) {
								p.setGameMode(GameMode.ADVENTURE);
							}else if(p.getGameMode().equals(GameMode.ADVENTURE)) {
								p.setGameMode(GameMode.SPECTATOR);
							}else if(p.getGameMode().equals(GameMode.SPECTATOR)) {
								p.setGameMode(GameMode.SURVIVAL);
							}else {
								p.setGameMode(GameMode.CREATIVE);
							}
						}else if(e.getAction().equals(InventoryAction.MOVE_TO_OTHER_INVENTORY)) {
							// The reset checks the edited player's own permission, so a target
							// holding pc.creative goes to CREATIVE and everyone else to ADVENTURE.
							if(p.hasPermission("pc.creative")) {
								p.setGameMode(GameMode.CREATIVE);
							}else {
								p.setGameMode(GameMode.ADVENTURE);
							}
						}else if(e.getAction().equals(InventoryAction.PICKUP_HALF)) {
							// PICKUP_HALF walks the same cycle in reverse, e.g. SPECTATOR goes
							// back to ADVENTURE and SURVIVAL to SPECTATOR.
							if(p.getGameMode().equals(GameMode.CREATIVE)) {
								p.setGameMode(GameMode.SURVIVAL);
							}else if(p.getGameMode().equals(GameMode.ADVENTURE)) {
								p.setGameMode(GameMode.CREATIVE);
							}else if(p.getGameMode().equals(GameMode.SPECTATOR)) {
								p.setGameMode(GameMode.ADVENTURE);
							}else {
								p.setGameMode(GameMode.SPECTATOR);
							}
						}
					}
					
				}
				// Redrawing after every click in the editor keeps the shown items in step with the
				// values just changed, even when no button matched.
				main.render(p);
				// The first target whose inventory matches handles the click and the search ends
				// there, so a click is never applied to two targets.
				break;
			}
		}
	}
	
	@EventHandler
	public void onClose(InventoryCloseEvent e) {
		// The same inventory lookup as the click handler finds which edited player this closing
		// editor belongs to.
		for(Player p : main.targets.keySet()) {
			if(main.targets.get(p).equals(e.getInventory())) {
				// The closing player is still one of the viewers, so the entry is kept while another
				// viewer has the editor open. The loop ends right after, since further iteration after
				// removing from the map directly would risk a ConcurrentModificationException.
				if(e.getInventory().getViewers().size() <= 1) main.targets.remove(p);
				break;
			}
		}
	}

}
