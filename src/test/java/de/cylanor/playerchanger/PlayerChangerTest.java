/*
 * Tests the PlayerChanger plug-in end to end. start() builds a new server whose console and log
 * text lands in a byte buffer, joins the operator Admin and the plain player Bob, and opens Bob's
 * editor for Admin with /playerchanger. Each test then types server lines or clicks editor slots
 * as Admin. It then checks Bob's values, the lore of the editor's items or the captured text.
 * Building the server resets Bukkit's players, plugin manager, scheduler and logger, so no test
 * sees another's state.
 */
package de.cylanor.playerchanger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.junit.Before;
import org.junit.Test;

import standin.StandInServer;

/**
 * Drives the plug-in through the stand-in server: Admin (an operator) has Bob's editor open.
 */
public class PlayerChangerTest {
	/**
	 * Gets every printed line: player messages as "[name] text" and log records as "[LEVEL] text",
	 * which the assertions search.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private StandInServer server;
	private Main main;
	private Player admin;
	private Player bob;

	@Before
	public void start() throws Exception {
		server = new StandInServer(new PrintStream(out, true, "UTF-8"));
		main = (Main) server.plugin;
		// Admin joins as op because a non-op's /playerchanger is refused, and Bob must be online
		// before the command names him.
		type("join Admin op", "join Bob", "as Admin /playerchanger Bob");
		admin = Bukkit.getPlayer("Admin");
		bob = Bukkit.getPlayer("Bob");
	}

	private void type(String... lines) {
		for (String line : lines)
			server.line(line);
	}

	/**
	 * Each click is its own server line; the server treats any word but left or right as a
	 * shift-click.
	 */
	private void click(int slot, String how, int times) {
		for (int i = 0; i < times; i++)
			server.line("click Admin " + slot + " " + how);
	}

	private String output() {
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	/**
	 * Throws NullPointerException when Admin has no editor open or the slot is empty.
	 */
	private List<String> lore(int slot) {
		return admin.getOpenInventory().getContents()[slot].getItemMeta().getLore();
	}

	private boolean grey(int slot, int line) {
		return lore(slot).get(line).startsWith("§7");
	}

	@Test
	public void loadsEnablesAndDisables() {
		assertTrue(output().contains("[INFO] PlayerChanger has been enabled!"));
		main.onDisable();
		assertTrue(output().contains("[INFO] PlayerChanger has been disabled!"));
	}

	@Test
	public void opensTheSharedEditor() {
		Inventory editor = admin.getOpenInventory();
		assertEquals("§eChange Player §6>>", editor.getTitle());
		ItemStack[] items = editor.getContents();
		assertEquals(15, items[0].getDurability());
		assertEquals(15, items[53].getDurability());
		assertEquals(7, items[9].getDurability());
		assertEquals("Bob", ((SkullMeta) items[4].getItemMeta()).getOwner());
		// Four columns: allow flight, flying, sleeping ignored and game mode; level, exp, walk and
		// fly speed; health, max health, food and saturation; fire ticks, maximum air, whitelisted
		// and banned.
		int[] slots = { 10, 19, 28, 37, 12, 21, 30, 39, 14, 23, 32, 41, 16, 25, 34, 43 };
		String[] values = { "false", "false", "false", "SURVIVAL", "0", "0.0", "0.2", "0.1", "20.0", "20.0", "20", "5.0",
				"-20", "300", "false", "false" };
		for (int i = 0; i < slots.length; i++)
			assertEquals("§bCurrently: §e" + values[i], lore(slots[i]).get(0));
		// A second viewer of the same target gets the very same Inventory object, so the editor is
		// shared.
		type("join Carol op", "as Carol /playerchanger Bob");
		assertSame(editor, Bukkit.getPlayer("Carol").getOpenInventory());
	}

	@Test
	public void refusesTheCommand() {
		type("/playerchanger Bob", "as Bob /playerchanger Admin", "as Admin /playerchanger", "as Admin /playerchanger Nobody");
		assertTrue(output().contains("[console] This command can only be executed ingame!"));
		assertTrue(output().contains("[Bob] §cYou are not allowed to use this command!"));
		assertTrue(output().contains("[Admin] §cUsage: /playerchanger <name>"));
		assertTrue(output().contains("[Admin] §cThis player is not online!"));
		assertNull(bob.getOpenInventory());
	}

	@Test
	public void togglesAndResets() {
		// With allow flight still off, the flying toggle leaves Bob grounded.
		click(19, "left", 1);
		assertFalse(bob.isFlying());
		for (int slot : new int[] { 10, 19, 28, 34, 43 })
			click(slot, "left", 1);
		assertTrue(bob.getAllowFlight() && bob.isFlying() && bob.isSleepingIgnored() && bob.isWhitelisted() && bob.isBanned());
		for (int slot : new int[] { 19, 10, 28, 34, 43 })
			click(slot, "shift", 1);
		assertFalse(bob.getAllowFlight() || bob.isFlying() || bob.isSleepingIgnored() || bob.isWhitelisted() || bob.isBanned());
	}

	private double[] steps() {
		return new double[] { bob.getLevel(), bob.getExp(), bob.getWalkSpeed(), bob.getFlySpeed(), bob.getHealth(),
				bob.getMaxHealth(), bob.getFoodLevel(), bob.getSaturation(), bob.getFireTicks(), bob.getMaximumAir() };
	}

	@Test
	public void stepsDownUpAndResets() {
		int[] slots = { 12, 21, 30, 39, 14, 23, 32, 41, 16, 25 };
		for (int slot : slots)
			click(slot, "right", 1);
		// Right adds each step: level +1, exp and speeds +0.1, max health and saturation +1, fire
		// ticks and air +50 (-20 to 30, 300 to 350). Health and food stay at their cap of 20.
		assertArrayEquals(new double[] { 1, 0.1, 0.3, 0.2, 20, 21, 20, 6, 30, 350 }, steps(), 1e-6);
		for (int slot : slots)
			click(slot, "left", 1);
		assertArrayEquals(new double[] { 0, 0, 0.2, 0.1, 19, 20, 19, 5, -20, 300 }, steps(), 1e-6);
		for (int slot : slots)
			click(slot, "shift", 1);
		// Shift puts health, food and saturation at 20, although a fresh player has saturation 5.
		assertArrayEquals(new double[] { 0, 0, 0.2, 0.1, 20, 20, 20, 20, -20, 300 }, steps(), 1e-6);
		assertEquals("§bRight-Click: §eIncrease by 50", lore(25).get(4));
		// Max health falls to 18, which pulls health down to 18, and eight left clicks give 10.
		// After the shift reset and one right click health must end at 18 with no logged
		// exception, so neither step may set health above the lowered max.
		click(23, "left", 2);
		click(14, "left", 8);
		click(14, "shift", 1);
		click(14, "right", 1);
		assertEquals(18, bob.getHealth(), 0);
		assertFalse(output().contains("Exception"));
	}

	@Test
	public void stepsStayWithinTheirBounds() {
		// Each step stops at its bound: level, fly speed and food at 0, exp and walk speed at 1,
		// saturation at 20. The delta of 0 requires each capped value to be exactly its bound, not
		// a sum of 0.1 steps.
		click(12, "left", 1);
		click(21, "left", 1);
		click(21, "right", 11);
		click(30, "right", 9);
		click(39, "left", 2);
		click(14, "right", 1);
		click(32, "left", 21);
		click(41, "right", 16);
		assertArrayEquals(new double[] { 0, 1, 1, 0, 20, 20, 0, 20, -20, 300 }, steps(), 0);
		// From 0.5, the first left click must land exactly on 0 and the second stay there.
		bob.setHealth(0.5);
		click(14, "left", 2);
		assertEquals(0, bob.getHealth(), 0);
		click(21, "left", 11);
		assertEquals(0, bob.getExp(), 0);
	}

	@Test
	public void greysWhatIsNotAvailable() {
		assertTrue(grey(12, 2) && grey(21, 2) && grey(14, 4) && grey(32, 4) && grey(16, 2) && grey(19, 2));
		assertFalse(grey(12, 4) || grey(21, 4) || grey(14, 2) || grey(32, 2) || grey(41, 2) || grey(41, 4));
		bob.setAllowFlight(true);
		bob.setExp(1);
		bob.setWalkSpeed(0);
		bob.setFlySpeed(1);
		bob.setFoodLevel(0);
		bob.setSaturation(20);
		// The click on slot 0 makes the editor redraw, so its lore reflects the values just set
		// directly on Bob.
		type("click Admin 0 left");
		assertFalse(grey(19, 2));
		assertTrue(grey(21, 4) && grey(30, 2) && grey(39, 4) && grey(32, 2) && grey(41, 4));
	}

	@Test
	public void stepsTheGameMode() {
		click(37, "left", 1);
		assertEquals(GameMode.CREATIVE, bob.getGameMode());
		assertEquals("§bLeft-Click: §eADVENTURE", lore(37).get(2));
		assertEquals("§bRight-Click: §eSURVIVAL", lore(37).get(4));
		click(37, "right", 1);
		assertEquals(GameMode.SURVIVAL, bob.getGameMode());
		click(37, "shift", 1);
		assertEquals(GameMode.ADVENTURE, bob.getGameMode());
	}

	@Test
	public void cyclesTheGameModeBothWaysAndResetsByPermission() {
		GameMode[] forward = { GameMode.CREATIVE, GameMode.ADVENTURE, GameMode.SPECTATOR, GameMode.SURVIVAL };
		for (GameMode mode : forward) {
			// The left line is read before the click, so it must name the mode that click then
			// sets.
			String named = lore(37).get(2);
			click(37, "left", 1);
			assertEquals(mode, bob.getGameMode());
			assertEquals("§bLeft-Click: §e" + mode, named);
		}
		for (int i = 2; i >= -1; i--) {
			String named = lore(37).get(4);
			click(37, "right", 1);
			// For i from 2 down to -1 this picks SPECTATOR, ADVENTURE, CREATIVE, SURVIVAL; adding
			// 4 first matters because Java gives -1 % 4 as -1.
			assertEquals(forward[(i + 4) % 4], bob.getGameMode());
			assertEquals("§bRight-Click: §e" + forward[(i + 4) % 4], named);
		}
		// After Admin switches to Dave's editor, a reset gives CREATIVE for this operator, where
		// it gave ADVENTURE for Bob.
		type("join Dave op", "as Admin /playerchanger Dave");
		click(37, "shift", 1);
		assertEquals(GameMode.CREATIVE, Bukkit.getPlayer("Dave").getGameMode());
	}

	@Test
	public void keepsEveryItemInTheEditor() {
		bob.setLevel(5);
		// The server empties a clicked slot unless a listener cancels the click, so the non-null
		// items show that clicks on the head, slots 0 and 9 and a toggle were all cancelled.
		type("click Admin 4 left", "click Admin 0 left", "click Admin 9 right", "click Admin 10 shift");
		assertFalse(output().contains("Exception"));
		assertEquals("§bCurrently: §e5", lore(12).get(0));
		ItemStack[] items = admin.getOpenInventory().getContents();
		assertEquals(Material.SKULL_ITEM, items[4].getType());
		assertNotNull(items[0]);
		assertNotNull(items[9]);
		assertNotNull(items[10]);
	}

	@Test
	public void showsLiveValues() {
		click(16, "right", 1);
		assertEquals("§bCurrently: §e30", lore(16).get(0));
		// Tick 1 burns fire ticks to 29 while the lore keeps 30. The lore shows 28 on tick 2 and
		// next changes on tick 4 with 26, so here it refreshes every second tick, after that
		// tick's burn-down.
		server.tick();
		assertEquals("§bCurrently: §e30", lore(16).get(0));
		server.tick();
		assertEquals("§bCurrently: §e28", lore(16).get(0));
		server.tick();
		server.tick();
		assertEquals("§bCurrently: §e26", lore(16).get(0));
	}

	@Test
	public void closesWhenTheTargetGoesOffline() {
		type("join Carol op", "as Carol /playerchanger Bob", "quit Bob");
		server.tick();
		server.tick();
		assertNull(admin.getOpenInventory());
		assertNull(Bukkit.getPlayer("Carol").getOpenInventory());
		assertTrue(output().contains("[Admin] §cBob is offline!"));
		assertTrue(output().contains("[Carol] §cBob is offline!"));
		assertTrue(main.targets.isEmpty());
	}

	@Test
	public void closingDropsTheEditor() {
		Inventory editor = admin.getOpenInventory();
		type("join Carol op", "as Carol /playerchanger Bob", "close Carol");
		// Carol closing leaves the editor mapped to Bob, since Admin still views it.
		assertSame(editor, main.targets.get(bob));
		type("close Admin");
		// The last viewer closing removes the entry, so the next command builds a new inventory.
		assertTrue(main.targets.isEmpty());
		type("as Admin /playerchanger Bob");
		assertNotSame(editor, admin.getOpenInventory());
	}
}
