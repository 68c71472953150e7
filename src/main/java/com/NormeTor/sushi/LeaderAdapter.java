/*
 * Fills a list view with leaderboard rows, where each row is a map whose "id", "Name" and "Score"
 * values are shown in three text views of an inflated row layout. Recycled row views keep their
 * looked-up text views in a holder stored as the view's tag, so the lookups run once per inflated
 * view.
 */
package com.NormeTor.sushi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

class LeaderAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<Map<String, Object>> item;

	public LeaderAdapter(List<Map<String, Object>> data, Context context) {
		this.mInflater = LayoutInflater.from(context);
		item = data;
	}

	@Override
	public int getCount() {
		return item.size();
	}

	@Override
	public Map<String, Object> getItem(int position) {
		return item.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so ids describe places in the list, not entries.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.leaderborder_item, null);
			holder = new ViewHolder();
			holder.mingci = (TextView) convertView.findViewById(R.id.mingci);
			holder.nichen = (TextView) convertView.findViewById(R.id.nichen);
			holder.fengshu = (TextView) convertView.findViewById(R.id.fengshu);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each map needs non-null values under all three keys, or toString throws; two leading
		// spaces pad every field.
		holder.mingci.setText("  " + getItem(position).get("id").toString());
		holder.nichen.setText("  " + getItem(position).get("Name").toString());
		holder.fengshu.setText("  " + getItem(position).get("Score").toString());
		return convertView;
	}
	static class ViewHolder {
		TextView mingci;
		TextView nichen;
		TextView fengshu;
	}
}
