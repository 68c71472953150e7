/*
 * Fetches "/leaderboard" from the score server on a worker thread and parses the reply with
 * PraseXML into one map per row. It then shows the rows through LeaderAdapter on the UI thread. If
 * the server can't be reached, the list stays empty and its empty view shows an error text
 * instead.
 */
package com.NormeTor.sushi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.NormeTor.sushi.common.PraseXML;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * 排行榜 从分数服务器取排行，列出名次、名字和分数
 */
public class LeaderBorderActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leaderborder);
		final ListView list = (ListView) findViewById(R.id.list);
		final TextView empty = (TextView) findViewById(R.id.empty);
		// The empty view shows while the list has no adapter or an adapter with no rows. So the
		// same TextView covers loading, an empty board and the error.
		list.setEmptyView(empty);
		new Thread(new Runnable() {
			public void run() {
				List<Map<String, Object>> rows = null;
				try {
					InputStream in = DoPostActivity.open(LeaderBorderActivity.this, "/leaderboard")
							.getInputStream();
					rows = new PraseXML().praseXMLLeaderBorder(in);
					in.close();
				} catch (IOException e) {
					// rows stays null: the server can't be reached
				}
				// A final copy so the UI runnable can read the result.
				final List<Map<String, Object>> data = rows;
				runOnUiThread(new Runnable() {
					public void run() {
						// null only comes from an IOException; an empty board is a non-null list
						// and still gets an adapter.
						if (data == null) {
							empty.setText(R.string.error_net);
						} else {
							list.setAdapter(new LeaderAdapter(data, LeaderBorderActivity.this));
						}
					}
				});
			}
		}).start();
	}
}
