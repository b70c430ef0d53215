/*
 * Shows a fixed grid of interests from resources and tracks which ones the user picked.
 * addInterests(String) toggles a choice and caps the selection at five. getView colours selected
 * cards green and the others grey and marks the text view selected. getSelectedInterests hands out
 * the live list, and addInterests(ArrayList) replaces it.
 */
package in.welrator.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import in.welrator.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InterestsAdapter extends BaseAdapter {

	private List<String> mInterests;
	private ArrayList<String> mSelectedInterests;

	public InterestsAdapter(Context context) {
		super();
		mInterests = Arrays.asList(context.getResources().getStringArray(R.array.interests));
		mSelectedInterests = new ArrayList<>();
	}

	/**
	 * Toggles the interest: a chosen one is removed, and a new one is added only while fewer than
	 * five are chosen. A sixth pick is therefore ignored with no redraw.
	 */
	public void addInterests(String selectedInterest) {
		if (mSelectedInterests.contains(selectedInterest)) {
			mSelectedInterests.remove(selectedInterest);
			notifyDataSetChanged();
		} else if (mSelectedInterests.size() < 5) {
			mSelectedInterests.add(selectedInterest);
			notifyDataSetChanged();
		}
	}

	/**
	 * Returns the adapter's own list rather than a copy, so later toggles show up in it.
	 */
	public ArrayList<String> getSelectedInterests() {
		return mSelectedInterests;
	}

	@Override
	public int getCount() {
		return mInterests.size();
	}

	@Override
	public Object getItem(int position) {
		return mInterests.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		if (convertView == null) {
			convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_interests, viewGroup, false);
		}
		CardView cardView = (CardView) convertView.findViewById(R.id.cv_item_grid);
		TextView textView = (TextView) convertView.findViewById(R.id.tv_interests);
		String interest = mInterests.get(position);
		// Both branches set the state explicitly because a recycled card still carries the
		// previous item's look.
		if (mSelectedInterests.contains(interest)) {
			textView.setSelected(true);
			cardView.setCardBackgroundColor(Color.parseColor("#cddc39"));
		} else {
			textView.setSelected(false);
			cardView.setCardBackgroundColor(Color.parseColor("#e8e8e9"));
		}
		textView.setText(interest);

		return convertView;
	}

	/**
	 * The old list is cleared before the caller's list is adopted, unless the caller passes the
	 * list from getSelectedInterests itself. The 5-item limit is not applied to the new list.
	 */
	public void addInterests(ArrayList<String> selectedInterests) {
		// Clearing first means any list obtained earlier from getSelectedInterests becomes empty.
		if (selectedInterests != mSelectedInterests) mSelectedInterests.clear();
		this.mSelectedInterests = selectedInterests;
		notifyDataSetChanged();
	}
}
