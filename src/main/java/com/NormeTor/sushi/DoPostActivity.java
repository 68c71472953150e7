/*
 * Shows the player's total score, takes a name and sends both to the score server as a form post.
 * The score comes from the intent extra "SCORE". The server address comes from the "Sushi"
 * preferences and is built by server and open, which LeaderBorderActivity also uses. A submit goes
 * through three checks in order: an empty name gets a toast, no network gets a dialog, and
 * otherwise a progress dialog covers a background post whose result is toasted back on the UI
 * thread.
 */
package com.NormeTor.sushi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 上传分数 输入名字，把总分发到分数服务器
 */
public class DoPostActivity extends Activity {

	/**
	 * The score server's address: the setting "SERVER" in the preferences "Sushi", by default
	 * this machine.
	 */
	static String server(Context context) {
		return context.getSharedPreferences("Sushi", 0).getString("SERVER", "http://127.0.0.1:8080");
	}

	/**
	 * Builds a connection to the configured server plus path, for example "/post". It doesn't send
	 * anything yet; the request goes out when the caller writes or reads. Both timeouts are 5 s,
	 * so a server that doesn't answer ends as an IOException instead of blocking the calling
	 * thread for good.
	 */
	static HttpURLConnection open(Context context, String path) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(server(context) + path).openConnection();
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(5000);
		return conn;
	}

	private int score;
	private EditText username;
	private ProgressDialog progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dopost);
		// With no "SCORE" extra the score is 0, and that is what gets posted.
		score = getIntent().getIntExtra("SCORE", 0);
		((TextView) findViewById(R.id.score)).setText(getString(R.string.totalscore) + score);
		username = (EditText) findViewById(R.id.username);
		findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				submit();
			}
		});
	}

	private void submit() {
		// Trimmed, so a name of only spaces counts as empty and is refused.
		final String name = username.getText().toString().trim();
		if (name.length() == 0) {
			Toast.makeText(this, getString(R.string.user_input) + " " + getString(R.string.user_con),
					Toast.LENGTH_SHORT).show();
			return;
		}
		NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// getActiveNetworkInfo is null when no network is active, which counts the same as not
		// connected.
		if (info == null || !info.isConnected()) {
			new AlertDialog.Builder(this).setTitle(R.string.check_net).setMessage(R.string.open_net)
					.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
						}
					}).setNegativeButton(R.string.cancle, null).show();
			return;
		}
		// Set before the thread starts, so the UI runnable below always dismisses this dialog.
		progress = ProgressDialog.show(this, null, getString(R.string.wait_net));
		// The network call runs off the main thread, since Android refuses network access on it.
		new Thread(new Runnable() {
			public void run() {
				final boolean posted = post(name);
				// The dialog and the toast are UI work, so the result is handed back to the UI
				// thread.
				runOnUiThread(new Runnable() {
					public void run() {
						progress.dismiss();
						Toast.makeText(DoPostActivity.this,
								posted ? R.string.success_update : R.string.fail_update,
								Toast.LENGTH_SHORT).show();
					}
				});
			}
		}).start();
	}

	/**
	 * Sends a form body such as "name=Ann&score=120" and reports true only for an HTTP 200 reply.
	 * Any other status, a timeout or a refused connection gives false.
	 */
	private boolean post(String name) {
		try {
			HttpURLConnection conn = open(this, "/post");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			// Only the name is URL-encoded, so spaces or '&' in it can't break the form; the score
			// is a plain int.
			out.write(("name=" + URLEncoder.encode(name, "UTF-8") + "&score=" + score).getBytes("UTF-8"));
			out.close();
			// getResponseCode waits for the server's reply to the body already written.
			return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
		} catch (IOException e) {
			return false;
		}
	}
}
