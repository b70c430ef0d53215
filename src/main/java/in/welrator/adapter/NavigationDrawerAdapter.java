/*
 * Supplies one row per string of the given array to a drawer list, binding each string into the
 * TextView of item_nav_drawer; the array is only read, so the caller decides the order and count
 * of options.
 */
package in.welrator.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import in.welrator.R;

/**
 * The drawer's option rows. HomeActivity adds a header, so option i arrives at position i + 1.
 */
public class NavigationDrawerAdapter extends BaseAdapter {

    private String[] mOptions;

    public NavigationDrawerAdapter(String[] options) {
        mOptions = options;
    }

    @Override
    public int getCount() {
        return mOptions.length;
    }

    @Override
    public Object getItem(int position) {
        return mOptions[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is reused as it is and only its text is reset below, so the layout must
        // hold nothing else that varies by option.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nav_drawer, parent, false);
        }
        ((TextView) view.findViewById(R.id.tv_nav_drawer_option)).setText(mOptions[position]);
        return view;
    }
}
