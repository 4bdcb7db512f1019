/*
 * Runs the plug-in inside a console server and checks its chat output as players type commands.
 * Before each test, a fresh ConsoleServer is created, and it loads and enables the plug-in. Each
 * ConsoleServer writes every player message and log record into one shared byte buffer. type()
 * clears that buffer, sends console lines in order and returns only what they printed. told() then
 * looks for one complete, prefixed message line sent to a named player.
 */
package main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.bukkit.ChatColor;
import org.junit.Before;
import org.junit.Test;

import server.ConsoleServer;

/**
 * Each job as a player types it into the console server.
 */
public class MainTest {

	/**
	 * ChatColor turns into a section sign plus a code, so this is the plug-in's bracketed name in
	 * grey and blue, then a switch to red, which comes before every message that told checks.
	 */
	private static final String PREFIX = ChatColor.GRAY + "[" + ChatColor.BLUE + "FriendMe" + ChatColor.GRAY + "] " + ChatColor.RED;

	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	private ConsoleServer server;

	@Before
	public void start() throws Exception {
		// Autoflush and UTF-8 are needed so the section signs written by println read back
		// unchanged through toString("UTF-8").
		server = new ConsoleServer(new PrintStream(bytes, true, "UTF-8"));
	}

	private String type(String... lines) throws Exception {
		// Clearing first means one test's earlier lines, and the enable log, cannot satisfy a
		// later check.
		bytes.reset();
		for (String line : lines) {
			server.handle(line);
		}
		return bytes.toString("UTF-8");
	}

	private static boolean told(String out, String name, String text) {
		// The line separator must follow the text directly, so a longer message fails. For
		// example, p2's removal notice must end at "friends" with no "!", while p1's must end in
		// "!".
		return out.contains("[" + name + "] " + PREFIX + text + System.lineSeparator());
	}

	@Test
	public void enablingLogsAndReportsMetrics() throws Exception {
		// The Metrics stub first reports one second after start, on a background timer, so this
		// polls every 50 ms for up to 5 seconds. The buffer is never reset here, so the enable
		// messages are still there to check.
		for (int waited = 0; waited < 5000 && !bytes.toString("UTF-8").contains("Servers = 1"); waited += 50) {
			Thread.sleep(50);
		}
		String out = bytes.toString("UTF-8");
		assertTrue(out.contains("[FriendMe] " + ChatColor.GREEN + "FriendMe has been enabled!"));
		assertTrue(out.contains("[FriendMe] " + ChatColor.GREEN + "PluginMetrics have been enabled!"));
		assertTrue(out.contains("[FriendMe] Servers Using FriendMe: Servers = 1"));
	}

	@Test
	public void helpListsCommandsThenUsage() throws Exception {
		for (String command : new String[] {"f-help", "friend help"}) {
			String out = type("join p1", "p1 /" + command);
			assertTrue(out.contains("[p1] " + ChatColor.AQUA + "FriendMe Help"));
			assertTrue(out.contains("[p1] " + ChatColor.DARK_BLUE + "/f-add <username>"));
			assertTrue(out.contains("[p1] " + ChatColor.DARK_BLUE + "/f-remove <username>"));
			assertTrue(out.contains("[p1] " + ChatColor.DARK_BLUE + "/f-list"));
			assertFalse(out.contains("/f-show"));
			// When onCommand returns false, dispatch prints the usage text last. The usage for the
			// bare /friend is "/friend help", as the last assertion shows.
			assertTrue(out.endsWith("[p1] /" + command + System.lineSeparator()));
		}
		assertTrue(type("p1 /friend").endsWith("[p1] /friend help" + System.lineSeparator()));
	}

	@Test
	public void panelOnAnswersNothing() throws Exception {
		// Turning the panel on sends the player nothing, while the bare /f-panel gets its usage,
		// "/f-panel on".
		assertFalse(type("join p1", "p1 /f-panel on").contains("[p1]"));
		assertTrue(type("p1 /f-panel").endsWith("[p1] /f-panel on" + System.lineSeparator()));
	}

	@Test
	public void addSendsRequestUnlessOfflineOrFriends() throws Exception {
		String out = type("join p1", "join p2", "join p3", "p1 /f-add p2");
		assertTrue(told(out, "p1", "You have sent a friend request to p2"));
		assertTrue(told(out, "p2", "p1 has sent you a friend request! Type /f-accept to accept it"));
		assertTrue(told(type("p1 /f-add p9"), "p1", "Sorry! p9 is not online!"));
		assertTrue(type("p1 /f-add").endsWith("[p1] /f-add <username>" + System.lineSeparator()));
		// p3 and p1 stand in slot 1, p1 and p2 in slot 2
		type("p3 /f-add p1", "p1 /f-accept", "p2 /f-accept");
		// Both directions are checked, because the friendship was made by p1's request in one case
		// and by p3's request in the other.
		assertTrue(told(type("p1 /f-add p2"), "p1", "Error: p2 is already your friend!"));
		assertTrue(told(type("p2 /f-add p1"), "p2", "Error: p1 is already your friend!"));
		assertTrue(told(type("p2 /f-add p3"), "p2", "You have sent a friend request to p3"));
	}

	@Test
	public void acceptMakesOneFriendshipAndUsesUpTheRequest() throws Exception {
		String out = type("join p1", "join p2", "p1 /f-add p2", "p2 /f-accept");
		assertTrue(told(out, "p2", "Congratulations! You are now friends with p1"));
		assertTrue(told(out, "p1", "p2 just accepted your friend request!"));
		// A second accept finds no request left. The list prints "Friends (N): " and then a space
		// before each name, so one friend gives two spaces before p1.
		out = type("p2 /f-accept", "p2 /f-list");
		assertFalse(out.contains("Congratulations"));
		assertTrue(told(out, "p2", "Friends (1):  p1"));
	}

	@Test
	public void denyDropsRequestWhetherRequesterIsOnlineOrNot() throws Exception {
		String out = type("join p1", "join p3", "p3 /f-add p1", "p1 /f-deny p3", "p1 /f-accept", "p1 /f-list");
		assertTrue(told(out, "p3", "p1 declined your friend request!"));
		assertTrue(type("p1 /f-deny").endsWith("[p1] /f-deny <username>" + System.lineSeparator()));
		assertTrue(told(out, "p1", "Friends (0): "));
		// This time p3 quits before the deny, so dropping the request must also work for a
		// requester who is offline.
		out = type("p3 /f-add p1", "quit p3", "p1 /f-deny p3", "p1 /f-accept", "p1 /f-list");
		assertTrue(told(out, "p1", "Friends (0): "));
	}

	@Test
	public void listNamesFriendsOnEitherSideAfterJoiningAgain() throws Exception {
		type("join p1", "join p2", "join p3", "p1 /f-add p2", "p2 /f-accept", "p3 /f-add p1", "p1 /f-accept");
		// After a rejoin the ConsoleServer holds a new player object, yet both friends appear,
		// whichever side sent the request.
		assertTrue(told(type("quit p1", "join p1", "p1 /f-list"), "p1", "Friends (2):  p2 p3"));
	}

	@Test
	public void removeEndsOnlyThatFriendship() throws Exception {
		type("join p1", "join p2", "join p3", "p1 /f-add p2", "p2 /f-accept", "p3 /f-add p2", "p2 /f-accept");
		String out = type("p1 /f-remove p2", "p1 /f-list", "p2 /f-list");
		assertTrue(told(out, "p1", "You and p2 are no longer friends!"));
		assertTrue(told(out, "p2", "You and p1 are no longer friends"));
		assertTrue(type("p1 /f-remove").endsWith("[p1] /f-remove <username>" + System.lineSeparator()));
		assertTrue(told(out, "p1", "Friends (0): "));
		assertTrue(told(out, "p2", "Friends (1):  p3"));
		// p3 is offline, and /f-delete ends the friendship just as /f-remove does.
		out = type("quit p3", "p2 /f-delete p3", "p2 /f-list");
		assertTrue(told(out, "p2", "You and p3 are no longer friends!"));
		assertTrue(told(out, "p2", "Friends (0): "));
	}
}
