package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for a Bukkit server, not the real one: loads one plug-in, enables it and runs the
 * lines typed on its console.
 */
public class ConsoleServer implements Server{

	private final PrintStream out;
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final Map<String, Player> players = new HashMap<>();
	private final Player console = new Sender("console", true);
	private final JavaPlugin plugin;

	/**
	 * Loads the plug-in and enables it.
	 * @param jar the plug-in's jar or classes folder
	 * @param folder the folder under which plugins/<name>/ is made
	 * @param out where the messages sent to the console and players are printed
	 */
	public ConsoleServer(File jar, File folder, PrintStream out) throws Exception{
		this.out = out;
		URLClassLoader loader = new URLClassLoader(new URL[]{jar.toURI().toURL()}, ConsoleServer.class.getClassLoader());
		Map<String, Object> description;
		try(InputStream in = loader.findResource("plugin.yml").openStream()){
			description = new Yaml().load(in);
		}
		for(Object name : ((Map<?, ?>) description.get("commands")).keySet()){
			commands.put(name.toString().toLowerCase(), new PluginCommand());
		}
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(new File(folder, "plugins/" + description.get("name")), commands);
		Bukkit.setServer(this);
		plugin.onEnable();
	}

	/**
	 * Runs one typed line: join <name>, as <name> <command> [args], stop, or <command> [args].
	 * @return false after stop
	 */
	public boolean run(String line){
		String[] words = line.trim().split("\\s+");
		CommandSender sender = console;
		if(words[0].equals("stop")){
			plugin.onDisable();
			return false;
		}else if(words[0].equals("join") && words.length == 2){
			players.put(words[1].toLowerCase(), new Sender(words[1], false));
			return true;
		}else if(words[0].equals("as") && words.length > 2){
			sender = getPlayer(words[1]);
			if(sender == null){
				out.println(words[1] + " is not online");
				return true;
			}
			words = Arrays.copyOfRange(words, 2, words.length);
		}
		PluginCommand command = commands.get(words[0].toLowerCase());
		if(command == null){
			out.println("Unknown command: " + words[0]);
		}else{
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		}
		return true;
	}

	@Override
	public Player getPlayer(String name){
		return players.get(name.toLowerCase());
	}

	/**
	 * Starts the server on the plug-in jar given, in the working directory, and reads lines from
	 * standard input until end of input or stop.
	 */
	public static void main(String[] args) throws Exception{
		ConsoleServer server = new ConsoleServer(new File(args[0]), new File("."), System.out);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		do{
			line = in.readLine();
		}while(server.run(line == null ? "stop" : line));
	}

	/**
	 * The console, which has every permission, or an online player, who has none.
	 */
	private class Sender implements Player{

		private final String name;
		private final boolean op;

		Sender(String name, boolean op){
			this.name = name;
			this.op = op;
		}

		@Override
		public void sendMessage(String message){
			out.println(op ? message : "[" + name + "] " + message.replace("\n", "\n[" + name + "] "));
		}

		@Override
		public boolean hasPermission(String permission){
			return op;
		}

		@Override
		public void kickPlayer(String message){
			players.remove(name.toLowerCase());
			out.println(name + " was kicked: " + message);
		}

	}

}
