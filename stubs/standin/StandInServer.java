// Stand-in for a Minecraft server (stubs/): loads the plug-in that plugin.yml names, ticks 20 times a
// second and, between ticks, takes the lines typed on standard input (the README lists them).
package standin;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class StandInServer {
	public final JavaPlugin plugin;
	private final PrintStream out;
	private final CommandSender console = new CommandSender("console", true);

	/** Reads plugin.yml, creates its main class, registers its commands and enables it. */
	@SuppressWarnings("unchecked")
	public StandInServer(PrintStream out) throws ReflectiveOperationException {
		this.out = out;
		CommandSender.console = out;
		Bukkit.players = new ArrayList<>();
		Bukkit.pluginManager = new PluginManager();
		Bukkit.scheduler = new BukkitScheduler();
		Bukkit.logger = Logger.getAnonymousLogger();
		Bukkit.logger.setUseParentHandlers(false);
		Bukkit.logger.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				out.println("[" + record.getLevel() + "] " + record.getMessage());
				if (record.getThrown() != null)
					record.getThrown().printStackTrace(out);
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
		Map<String, Object> yml = new Yaml().load(StandInServer.class.getResourceAsStream("/plugin.yml"));
		plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
		for (String name : ((Map<String, Object>) yml.get("commands")).keySet())
			plugin.commands.put(name.toLowerCase(), new PluginCommand(name));
		plugin.onEnable();
	}

	/** One tick: burning players burn one tick less, then the scheduled tasks that are due run. */
	public void tick() {
		// Burning here only counts down, while on a real server fire also hurts the player.
		for (Player p : Bukkit.players)
			if (p.getFireTicks() > 0)
				p.setFireTicks(p.getFireTicks() - 1);
		Bukkit.getScheduler().tick();
	}

	/** Handles one typed line; false once it is "stop". */
	public boolean line(String line) {
		String[] w = line.trim().split(" +");
		if (w[0].equals("stop"))
			return false;
		Player p = w.length < 2 ? null : Bukkit.getPlayer(w[1]);
		if (w[0].startsWith("/")) {
			dispatch(console, line.trim());
		} else if (w[0].equals("join") && w.length > 1) {
			// Unlike a real server, joining and quitting fire no PlayerJoinEvent or
			// PlayerQuitEvent here.
			Bukkit.players.add(new Player(w[1], w.length > 2 && w[2].equals("op")));
			Bukkit.getLogger().info(w[1] + " joined the game");
		} else if (p == null) {
			out.println("Lines: join NAME [op], quit NAME, as NAME /COMMAND, /COMMAND, click NAME SLOT left|right|shift,"
					+ " close NAME, show NAME, state NAME, stop; NAME is an online player");
		} else if (w[0].equals("quit")) {
			p.closeInventory();
			p.setOnline(false);
			Bukkit.players.remove(p);
			Bukkit.getLogger().info(p.getName() + " left the game");
		} else if (w[0].equals("as") && w.length > 2 && w[2].startsWith("/")) {
			dispatch(p, line.trim().split(" +", 3)[2]);
		} else if (w[0].equals("click") && w.length == 4 && p.getOpenInventory() != null) {
			click(p.getOpenInventory(), Integer.parseInt(w[2]), w[3]);
		} else if (w[0].equals("close")) {
			p.closeInventory();
		} else if (w[0].equals("show")) {
			show(p.getOpenInventory());
		} else if (w[0].equals("state")) {
			out.println(p);
		} else {
			out.println("Not understood: " + line);
		}
		return true;
	}

	/** Runs a command typed as "/LABEL ARGS..." for the sender. */
	private void dispatch(CommandSender sender, String typed) {
		String[] words = typed.substring(1).split(" +");
		PluginCommand cmd = plugin.getCommand(words[0]);
		if (cmd == null) {
			sender.sendMessage("Unknown command: /" + words[0]);
			return;
		}
		try {
			// The executor's return value is dropped, where Bukkit sends the command's usage text
			// when it returns false.
			cmd.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		} catch (RuntimeException ex) {
			Bukkit.getLogger().log(Level.SEVERE, "Could not run " + typed + " for " + sender.getName(), ex);
		}
	}

	/** A client's click: left, right or shift. Unless a listener cancels it, the item leaves the slot. */
	private void click(Inventory inv, int slot, String how) {
		InventoryAction action = how.equals("left") ? InventoryAction.PICKUP_ALL
				: how.equals("right") ? InventoryAction.PICKUP_HALF : InventoryAction.MOVE_TO_OTHER_INVENTORY;
		InventoryClickEvent event = new InventoryClickEvent(inv, inv.getContents()[slot], action);
		Bukkit.getPluginManager().callEvent(event);
		// An uncancelled click just empties the slot, whereas a real server moves the item to the
		// cursor or, on a shift-click, into the other inventory.
		if (!event.isCancelled())
			inv.setItem(slot, null);
	}

	private void show(Inventory inv) {
		if (inv == null) {
			out.println("No inventory open");
			return;
		}
		out.println(inv.getTitle());
		ItemStack[] items = inv.getContents();
		for (int i = 0; i < items.length; i++) {
			if (items[i] == null)
				continue;
			ItemMeta im = items[i].getItemMeta();
			String name = im instanceof SkullMeta ? "head of " + ((SkullMeta) im).getOwner() : im.getDisplayName();
			out.println(i + " " + items[i].getType() + ":" + items[i].getDurability() + " " + name);
			if (im.hasLore())
				for (String l : im.getLore())
					out.println("    " + l);
		}
	}

	/** Starts the server on standard input and output; the end of input stops it like "stop". */
	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
		BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> {
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
			try {
				for (String l; (l = in.readLine()) != null;)
					lines.add(l);
			} catch (IOException ex) {
				Bukkit.getLogger().log(Level.SEVERE, "Could not read the console", ex);
			}
			lines.add("stop");
		});
		reader.setDaemon(true);
		reader.start();
		// One typed line between two ticks, so lines piped in all at once still see the ticks pass.
		for (long next = System.nanoTime();; next += 50_000_000L) {
			String l = lines.poll();
			if (l != null && !server.line(l))
				break;
			server.tick();
			Thread.sleep(Math.max(0, (next + 50_000_000L - System.nanoTime()) / 1_000_000));
		}
		server.plugin.onDisable();
	}
}
