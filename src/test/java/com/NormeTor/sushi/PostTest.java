/*
 * Tests posting scores and reading the leaderboard against a separate score server process. Before
 * each test the process is started from stubs/ScoreServer.java and the game is pointed at it
 * through the SERVER preference; it is killed after the test. post and board drive DoPostActivity
 * and LeaderBorderActivity and wait for their background results through Play.waitFor. The tests
 * cover posting and ordering, the empty-name and no-network refusals, and the messages shown when
 * the server is down.
 */
package com.NormeTor.sushi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Posting scores and the leaderboard, against the score server stand-in in stubs/. */
@RunWith(RobolectricTestRunner.class)
public class PostTest {

	Process server;

	@Before
	public void startServer() throws Exception {
		// Runs the source file with the same Java as the tests. Port argument 0 lets it choose a
		// free port, and stderr is merged so all output comes through one stream.
		server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"stubs/ScoreServer.java", "0").redirectErrorStream(true).start();
		// readLine blocks until the server prints its first line, which is expected to end with
		// the port after its last space.
		String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
		// Builds the address from the printed port, giving the SERVER value that
		// DoPostActivity.server reads.
		point("http://127.0.0.1:" + line.substring(line.lastIndexOf(' ') + 1));
	}

	@After
	public void stopServer() {
		// Kills the process so its port is released before the next test.
		server.destroy();
	}

	static void point(String address) {
		// Same preferences file and key that DoPostActivity.server reads.
		RuntimeEnvironment.getApplication().getSharedPreferences("Sushi", 0).edit()
				.putString("SERVER", address).commit();
	}

	/** Posts name with score on DoPostActivity and returns what the screen says. */
	static String post(String name, int score) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoPostActivity.class).putExtra("SCORE", score);
		DoPostActivity screen = Robolectric.buildActivity(DoPostActivity.class, intent).setup().get();
		// The label joins the totalscore text with the score extra.
		assertEquals("Total score: " + score, ((TextView) screen.findViewById(R.id.score)).getText().toString());
		((EditText) screen.findViewById(R.id.username)).setText(name);
		// Cleared so the wait below can only be satisfied by this post's toast.
		ShadowToast.reset();
		screen.findViewById(R.id.submit).performClick();
		// The result toast comes from the UI thread after the worker finishes, so the main looper
		// has to be run. An empty name toasts at once.
		Play.waitFor(() -> ShadowToast.shownToastCount() > 0, 10000);
		return ShadowToast.getTextOfLatestToast();
	}

	static LeaderBorderActivity board() {
		LeaderBorderActivity screen = Robolectric.buildActivity(LeaderBorderActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.list);
		TextView empty = (TextView) screen.findViewById(R.id.empty);
		// Done when the list has an adapter (data came back) or the empty text has left its
		// default (the fetch failed).
		Play.waitFor(() -> list.getAdapter() != null || !empty.getText().toString().equals(screen.getString(R.string.empty)), 10000);
		return screen;
	}

	@Test
	public void postedScoresComeBackInOrder() {
		ListView list = (ListView) board().findViewById(R.id.list);
		// A board with no rows still gets an adapter, so the count is 0 and not a missing adapter.
		assertEquals(0, list.getAdapter().getCount());
		assertEquals("Your score was posted.", post("Ann", 120));
		assertEquals("Your score was posted.", post("Bob", 300));
		list = (ListView) board().findViewById(R.id.list);
		assertEquals(2, list.getAdapter().getCount());
		TextView name = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.nichen);
		// Bob's 300 comes before Ann's 120, so the board is ordered highest first. The texts carry
		// the adapter's two leading spaces.
		assertEquals("  Bob", name.getText().toString());
		// Ann is in the second row, with rank 2 and score 120.
		assertEquals("  2", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.mingci)).getText().toString());
		assertEquals("  120", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.fengshu)).getText().toString());
	}

	@Test
	public void emptyNameAndNoNetworkAreRefused() {
		// Two spaces trim to an empty name, which is refused before any network check.
		assertEquals("Enter your name. The name cannot be empty.", post("  ", 50));
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, submit shows the dialog instead of posting.
		shadowOf(cm).setActiveNetworkInfo(null);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoPostActivity.class);
		DoPostActivity screen = Robolectric.buildActivity(DoPostActivity.class, intent).setup().get();
		((EditText) screen.findViewById(R.id.username)).setText("Ann");
		// The dialog is shown at once inside the click, so there is nothing to wait for.
		screen.findViewById(R.id.submit).performClick();
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Open the network settings?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void serverDownIsSaid() throws Exception {
		// Waiting for the process to end makes sure the port is closed, so the post fails with an
		// IOException and reports failure.
		server.destroy();
		server.waitFor();
		assertEquals("Posting the score failed.", post("Ann", 120));
		TextView empty = (TextView) board().findViewById(R.id.empty);
		// The leaderboard fetch fails too, so the list stays without an adapter and the empty view
		// shows the error text.
		assertEquals("The score server cannot be reached.", empty.getText().toString());
	}
}
