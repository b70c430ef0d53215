/*
 * Feeds a list of chat messages to a list view, one row per Message. getView reuses recycled rows
 * through a ViewHolder kept in the row's tag and decodes each message's text as JSON into a
 * ChatMessage. It then shows either an image (when pic_url is set) or the text, plus a date, and
 * setAlignment places the bubble left or right by sender. The list is the caller's own object, and
 * the notifyDataSetChanged overload and addMessage change it before refreshing the view.
 */
package in.welrator.adapter;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import in.welrator.R;
import in.welrator.data.ChatMessage;
import in.welrator.data.Message;
import in.welrator.utils.ImageUtils;
import in.welrator.utils.Utils;

import java.util.ArrayList;

public class ChatAdapter extends BaseAdapter {

    /**
     * Holds the caller's list reference, not a copy, so changes made here and by the caller are
     * seen by both.
     */
    private ArrayList<Message> mChatHistory;

    public ChatAdapter(ArrayList<Message> messageArrayList) {
        mChatHistory = messageArrayList;
    }

    @Override
    public int getCount() {
        return mChatHistory.size();
    }

    @Override
    public Object getItem(int position) {
        return mChatHistory.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever older messages are inserted at the
        // front.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // Only a freshly inflated row gets a new holder; a recycled convertView already carries
        // one in its tag, which is read below in both cases.
        if (convertView == null) {
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_message,
                    viewGroup, false);
            ViewHolder holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        Message chat = mChatHistory.get(position);
        // Message.text holds a JSON object rather than display text; it is decoded again on every
        // bind.
        ChatMessage message = new GsonBuilder().create().fromJson(chat.text, ChatMessage.class);

        // Both branches set the visibility of both views because a recycled row may still be
        // showing the other kind of content.
        if (message.pic_url != null) {
            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.init(ImageLoaderConfiguration.createDefault(viewGroup.getContext()));
            DisplayImageOptions options = ImageUtils.getDisplayImageOption();
            imageLoader.displayImage(message.pic_url, holder.ivImage, options);
            holder.ivImage.setVisibility(View.VISIBLE);
            holder.txtMessage.setVisibility(View.GONE);
        } else {
            holder.txtMessage.setText(message.text);
            holder.ivImage.setVisibility(View.GONE);
            holder.txtMessage.setVisibility(View.VISIBLE);
        }
        holder.tvDate.setText(Utils.getChatDate(chat).toUpperCase());
        // Alignment must be applied on every bind, since the recycled row may have belonged to the
        // other sender.
        setAlignment(holder, chat.isMessageFromMe);
        return convertView;
    }

    /**
     * Outgoing messages get the outgoing bubble and right gravity, incoming ones the incoming
     * bubble and left gravity. Each branch clears the opposite parent rule with addRule(rule, 0)
     * before adding its own; otherwise a recycled row could hold both ALIGN_PARENT_LEFT and
     * ALIGN_PARENT_RIGHT. The casts require contentWithBG and txtMessage to sit in a LinearLayout
     * and content in a RelativeLayout.
     */
    private void setAlignment(ViewHolder holder, boolean isOutgoing) {
        if (isOutgoing) {
            holder.contentWithBG.setBackgroundResource(R.drawable.chat_bubble_outgoing);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.contentWithBG.getLayoutParams();
            layoutParams.gravity = Gravity.RIGHT;
            holder.contentWithBG.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.content.getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            holder.content.setLayoutParams(lp);

            layoutParams = (LinearLayout.LayoutParams) holder.txtMessage.getLayoutParams();
            layoutParams.gravity = Gravity.RIGHT;
            holder.txtMessage.setLayoutParams(layoutParams);
        } else {
            holder.contentWithBG.setBackgroundResource(R.drawable.chat_bubble_incoming);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.contentWithBG.getLayoutParams();
            layoutParams.gravity = Gravity.LEFT;
            holder.contentWithBG.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.content.getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            holder.content.setLayoutParams(lp);

            layoutParams = (LinearLayout.LayoutParams) holder.txtMessage.getLayoutParams();
            layoutParams.gravity = Gravity.LEFT;
            holder.txtMessage.setLayoutParams(layoutParams);
        }
    }

    /**
     * When isNotifyFromAddMessage is true, the given list replaces the backing list. Otherwise its
     * items are inserted at the front, so [m3, m4] plus [m1, m2] becomes [m1, m2, m3, m4]. In both
     * cases the view refresh follows.
     */
    public void notifyDataSetChanged(ArrayList<Message> chatHistory, boolean isNotifyFromAddMessage) {
        if (isNotifyFromAddMessage) mChatHistory = chatHistory;
        else mChatHistory.addAll(0, chatHistory);
        notifyDataSetChanged();
    }

    /**
     * Appends to the end, so the newest message shows as the last row.
     */
    public void addMessage(Message message) {
        mChatHistory.add(message);
        notifyDataSetChanged();
    }

    static class ViewHolder {

        @Bind(R.id.tv_message)
        TextView txtMessage;
        @Bind(R.id.image)
        ImageView ivImage;
        @Bind(R.id.tv_message_date)
        TextView tvDate;

        @Bind(R.id.content)
        LinearLayout content;
        @Bind(R.id.contentWithBackground)
        LinearLayout contentWithBG;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
