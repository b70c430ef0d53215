package in.welrator.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import in.welrator.R;
import in.welrator.listeners.KeywordListener;

import java.util.ArrayList;

/**
 * Grid of keyword cells. Each cell's delete control removes the keyword from the caller's own
 * list (the one the caller posts) and reports an emptied list to the listener.
 */
public class KeywordAdapter extends BaseAdapter {

    private ArrayList<String> mKeywordList;
    private KeywordListener mListener;

    public KeywordAdapter(ArrayList<String> keywordList, KeywordListener listener) {
        mKeywordList = keywordList;
        mListener = listener;
    }

    /**
     * Adopts the passed list, which may be a new list object of the caller.
     */
    public void notifyDataSetChanged(ArrayList<String> keywordList) {
        mKeywordList = keywordList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mKeywordList.size();
    }

    @Override
    public Object getItem(int position) {
        return mKeywordList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_keyword, parent, false);
        }
        TextView tvKeyword = (TextView) convertView.findViewById(R.id.tv_keyword);
        ImageView ivDelete = (ImageView) convertView.findViewById(R.id.iv_delete_keyword);
        tvKeyword.setText(mKeywordList.get(position));
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mKeywordList.remove(position);
                notifyDataSetChanged();
                if (mKeywordList.isEmpty()) {
                    mListener.onEmptyList();
                }
            }
        });
        return convertView;
    }
}
