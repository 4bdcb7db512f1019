// Stand-in for the metrics client: the statistics service is not reached, so each report goes to
// the plug-in's log instead, one second after start and then every 15 minutes.
package main;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.plugin.java.JavaPlugin;

public class Metrics {

	private final JavaPlugin plugin;
	private final List<Graph> graphs = new CopyOnWriteArrayList<>();

	public Metrics(JavaPlugin plugin) throws IOException {
		this.plugin = plugin;
	}

	public void start() {
		new Timer(true).schedule(new TimerTask() {
			@Override
			public void run() {
				for (Graph graph : graphs) {
					for (Plotter plotter : graph.plotters) {
						plugin.getLogger().info(graph.name + ": " + plotter.name + " = " + plotter.getValue());
					}
				}
			}
		}, 1000, 15 * 60 * 1000);
	}

	public Graph createGraph(String name) {
		Graph graph = new Graph(name);
		graphs.add(graph);
		return graph;
	}

	public static class Graph {

		private final String name;
		private final List<Plotter> plotters = new CopyOnWriteArrayList<>();

		private Graph(String name) {
			this.name = name;
		}

		public void addPlotter(Plotter plotter) {
			plotters.add(plotter);
		}
	}

	public abstract static class Plotter {

		private final String name;

		public Plotter(String name) {
			this.name = name;
		}

		public abstract int getValue();
	}
}
