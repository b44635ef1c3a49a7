// Stand-in for the Bukkit server API.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private final List<Listener> listeners = new ArrayList<Listener>();

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		listeners.add(listener);
	}
	public void callEvent(PlayerEvent event) throws ReflectiveOperationException {
		for(Listener listener : listeners) {
			for(Method method : listener.getClass().getMethods()) {
				EventHandler handler = method.getAnnotation(EventHandler.class);
				// Handlers run in listener and reflection order, ignoring priority, unlike Bukkit,
				// which runs them from LOWEST to MONITOR.
				if(handler != null && method.getParameterTypes()[0].isInstance(event) && !(event.cancelled && handler.ignoreCancelled())) method.invoke(listener, event);
			}
		}
	}
	public void clear() {
		listeners.clear();
	}
}
