// Stand-in for the Bukkit API (stubs/): hands each event to the listener methods that take it.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private final List<Listener> listeners = new ArrayList<>();

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		listeners.add(listener);
	}

	public void callEvent(Object event) {
		for (Listener listener : listeners) {
			// Only public handlers are found, whereas Bukkit also registers a listener's
			// non-public ones; priorities are not kept.
			for (Method m : listener.getClass().getMethods()) {
				if (m.isAnnotationPresent(EventHandler.class) && m.getParameterCount() == 1
						&& m.getParameterTypes()[0].isInstance(event)) {
					try {
						m.invoke(listener, event);
					} catch (ReflectiveOperationException ex) {
						Bukkit.getLogger().log(Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName()
								+ " to " + listener.getClass().getName(), ex.getCause());
					}
				}
			}
		}
	}
}
