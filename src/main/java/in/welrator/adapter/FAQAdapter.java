/*
 * Shows a list of FAQ entries, each as a question and answer pair in a reused row layout. The
 * constructor keeps the given list reference, and every count and lookup reads it directly.
 */
package in.welrator.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import in.welrator.R;
import in.welrator.data.FAQ;

import java.util.List;

public class FAQAdapter extends BaseAdapter {
    private List<FAQ> mFaqList;

    public FAQAdapter(List<FAQ> faqList) {
        mFaqList = faqList;
        // Calling size here means a null list fails at construction rather than at first layout.
        Log.e("url", faqList.size() + "  ");
    }

    @Override
    public int getCount() {
        return mFaqList.size();
    }

    @Override
    public Object getItem(int i) {
        return mFaqList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids follow list order rather than identifying
        // entries.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A recycled view is reused when given; both texts are rewritten on every call, so no
        // stale values remain.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_faq_layout, viewGroup, false);
        }
        FAQ faq = mFaqList.get(position);
        ((TextView) view.findViewById(R.id.tv_faq_question)).setText(faq.question);
        ((TextView) view.findViewById(R.id.tv_faq_answer)).setText(faq.answer);
        return view;
    }
}
