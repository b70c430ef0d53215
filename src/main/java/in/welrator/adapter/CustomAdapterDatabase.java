/*
 * Renders stored notification rows from a database cursor as list items and sends taps on them to
 * the matching screen. For each row, bindView reads a time column, a JSON payload column and a
 * flag column. It parses the payload with Gson into a Notification and picks the icon and wording
 * by the enum named in its message field, using the helper methods for post and comment text. It
 * then puts a DataHolder with the parsed notification and raw time string on both the icon and the
 * panel; onClick reads it back, passes the time to DatabaseHelper.updateRec and starts a profile,
 * post, group or store screen.
 */
package in.welrator.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.widget.CursorAdapter;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import in.welrator.R;
import in.welrator.activity.GroupDetailActivity;
import in.welrator.activity.PostDetailActivity;
import in.welrator.activity.UserProfileActivity;
import in.welrator.data.Answer;
import in.welrator.data.Notification;
import in.welrator.data.QuestionText;
import in.welrator.data.mydatabase.DatabaseHelper;
import in.welrator.utils.Flurry;
import in.welrator.utils.ImageUtils;
import in.welrator.utils.Utils;

public class CustomAdapterDatabase extends CursorAdapter implements View.OnClickListener {
    /**
     * Kept for onClick, which builds its DatabaseHelper from it; starting activities goes through
     * the inherited mContext instead.
     */
    private Context context;
    /**
     * Reassigned on every bindView call and read by setItemClickListener straight afterwards, so
     * it only points at the row most recently bound; setItemClickListener must run inside bindView
     * after this assignment.
     */
    LinearLayout notificationPanel;

    public CustomAdapterDatabase(Context context, Cursor c, int flags) {
        super(context, c, flags);
        this.context = context;
    }

    /**
     * Anonymous senders get a fixed background colour and a generic icon; otherwise the avatar
     * URL, with "?type=small" appended, is loaded asynchronously into the icon over a light
     * background.
     */
    private void setProfilePic(Notification notification, ImageView notificationIcon, Context context) {
        if (notification.anonymous) {
            notificationIcon.setBackgroundColor(Color.parseColor("#ffc107"));
            notificationIcon.setImageResource(R.drawable.ic_notification_someone);
        } else {
            notificationIcon.setBackgroundColor(Color.parseColor("#f2f1ef"));
            ImageLoader imageLoader = ImageLoader.getInstance();
            // The singleton is initialised here so that it is configured before displayImage runs,
            // whatever the caller has done.
            imageLoader.init(ImageLoaderConfiguration.createDefault(context));
            DisplayImageOptions options = ImageUtils.getDisplayImageOption();
            imageLoader.displayImage(notification.userProfilePic + "?type=small", notificationIcon, options);
        }
    }

    /**
     * Rows are recycled, so each listed case sets the line limit, icon and text itself rather than
     * relying on what the inflated layout or a previous row left behind.
     */
    @Override
    public void bindView(View v, Context context, Cursor c) {

        notificationPanel = (LinearLayout) v.findViewById(R.id.ll_notification);
        ImageView notificationIcon = (ImageView) v.findViewById(R.id.iv_notification_pic);
        TextView notificationText = (TextView) v.findViewById(R.id.tv_notification_text);
        TextView notificationTime = (TextView) v.findViewById(R.id.tv_notification_time);

        // Column 3 picks the panel colour: the string "0" gives notification_panel_bg, and any
        // other value gives white. getColumnIndex(getColumnName(3)) resolves back to index 3 as
        // long as column names are unique, and a null value would throw on equalsIgnoreCase.
        if(c.getString(c.getColumnIndex(c.getColumnName(3))).equalsIgnoreCase("0")) {
            notificationPanel.setBackgroundColor(context.getResources().getColor(R.color.notification_panel_bg));
        } else {
            notificationPanel.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

        // Column 1 holds epoch milliseconds as text; for example, a stored 1000 read when the
        // clock shows 61000 passes 1000 and an elapsed 60000 to Utils.dateFormatter. The raw
        // string is kept because it later goes into DataHolder and on to updateRec. Non-numeric
        // text throws NumberFormatException.
        String notificationIncomingTime = c.getString(c.getColumnIndex(c.getColumnName(1)));
        long incomingTime = Long.parseLong(notificationIncomingTime);
        notificationTime.setText(Utils.dateFormatter(incomingTime, System.currentTimeMillis() - incomingTime));

        // Column 2 holds the JSON payload, which a fresh Gson maps onto Notification.
        String notificationData = c.getString(c.getColumnIndex(c.getColumnName(2)));
        Gson gson = new GsonBuilder().create();
        Notification notification = gson.fromJson(notificationData, Notification.class);

        // valueOf throws IllegalArgumentException unless message exactly matches a constant name,
        // so an unknown kind aborts binding of the row.
        Utils.Notification notificationMessage = Utils.Notification.valueOf(notification.message);
        switch (notificationMessage) {

            case NEW_QUESTION_RECEIVED:
                notificationText.setMaxLines(5);
                setProfilePic(notification, notificationIcon, context);
                setNotificationQuestionReceived(notification, notificationText);
                break;

            case NEW_ANSWER_RECEIVED:
                notificationText.setMaxLines(5);
                setProfilePic(notification, notificationIcon, context);
                setTextCommentReceived(notification, notificationText);
                break;

            case NEW_UPVOTE_RECEIVED_QUESTION:
                notificationText.setMaxLines(5);
                setProfilePic(notification, notificationIcon, context);
                notificationText.setText(notification.userName + " upvoted your post \"" + getText(notification) + "\"");
                break;

            case NEW_UPVOTE_RECEIVED:
                notificationText.setMaxLines(5);
                setProfilePic(notification, notificationIcon, context);
                notificationText.setText(notification.userName + " upvoted your comment \"" + getAnswerText(notification) +"\"");
                break;

            case FOLLOWED_QUESTION:
                notificationText.setMaxLines(5);
                setProfilePic(notification, notificationIcon, context);
                notificationText.setText(notification.userName +" started following your post \"" + getText(notification) +"\"");
                break;

            case QUESTION_REPORTED:
                notificationText.setMaxLines(5);
                notificationIcon.setBackgroundColor(Color.parseColor("#e4e4e4"));
                notificationIcon.setImageResource(R.drawable.ic_report);
                notificationText.setText("Your post has been reported \"" + getText(notification) + "\"");
                break;

            // Version and moderator messages allow unlimited lines so the whole text shows; every
            // other kind is capped at five.
            case VERSION_UPDATE:
                notificationText.setMaxLines(Integer.MAX_VALUE);
                notificationIcon.setBackgroundColor(Color.parseColor("#00bcd4"));
                notificationIcon.setImageResource(R.drawable.ic_notification_moderator);
                notificationText.setText("A new version update of Welrator is now available. Click this to update the application.");
                break;

            case GENERAL_MESSAGE:
                notificationText.setMaxLines(Integer.MAX_VALUE);
                notificationIcon.setBackgroundColor(Color.parseColor("#f44336"));
                notificationIcon.setImageResource(R.drawable.ic_notification_moderator);
                // payloadMessage passes through Html.fromHtml, so markup inside it is rendered
                // beneath the bold coloured header.
                notificationText.setText(Html.fromHtml("<b><font color=\"#f44336\">Moderator says,</font></b><br>" + notification.payloadMessage));
                break;

            case NEW_GROUP_QUESTION_RECEIVED:
                notificationText.setMaxLines(5);
                setProfilePic(notification, notificationIcon, context);
                setNotificationGroupQuestionReceived(notification, notificationText);
                break;

            case NEW_USER_NEARBY:
                notificationText.setMaxLines(5);
                setProfilePic(notification, notificationIcon, context);
                notificationText.setText(notification.userName + " just joined welrator!" );
                break;

            case NEW_GROUP_NEARBY:
                notificationText.setMaxLines(5);
                notificationIcon.setBackgroundColor(Color.parseColor("#3F51B5"));
                notificationIcon.setImageResource(R.drawable.ic_notification_group);
                notificationText.setText("A new group "+ notification.groupName + " has been created. Join now!");
                break;

            case NEW_USER_IN_GROUP:
                notificationText.setMaxLines(5);
                setProfilePic(notification, notificationIcon, context);
                notificationText.setText(notification.userName + " just joined group "+ notification.groupName);
                break;
        }

        // Runs after the switch for every kind, so even kinds with no click destination get tags
        // and listeners.
        setItemClickListener(context, notificationIcon, notification, notificationIncomingTime);
    }

    /**
     * answerType TEXT means answerText is plain; any other type means answerText is itself Answer
     * JSON, and its ansText field is returned.
     */
    private String getAnswerText(Notification notification) {
        Utils.Answer answer = Utils.Answer.valueOf(notification.answerType);
        String answerText;
        switch (answer) {
            case TEXT:
                answerText = notification.answerText;
                break;

            default:
                Gson gson = new GsonBuilder().create();
                Answer answerData = gson.fromJson(notification.answerText, Answer.class);
                answerText = answerData.ansText;
                break;
        }
        return answerText;
    }

    /**
     * Both views share one DataHolder and use this adapter as their listener; onClick tells them
     * apart by view id.
     */
    private void setItemClickListener(Context context, ImageView notificationIcon, Notification notification,
                                      String notificationIncomingTime) {
        CustomAdapterDatabase.DataHolder dataHolder = new CustomAdapterDatabase.DataHolder(notification, notificationIncomingTime);
        notificationIcon.setTag(dataHolder);
        notificationPanel.setTag(dataHolder);
        notificationIcon.setOnClickListener(this);
        notificationPanel.setOnClickListener(this);
    }

    /**
     * TEXT and MISCELLANEOUS read "posted in <group>", with the user name upper-cased when not
     * anonymous. Other types insert the type name, lower-cased for named senders but left as
     * stored for anonymous ones.
     */
    private void setNotificationGroupQuestionReceived(Notification notification, TextView notificationText) {
        Utils.Type type = Utils.Type.valueOf(notification.questionType);
        switch (type) {
            case TEXT:
            case MISCELLANEOUS:
                if (notification.anonymous) {
                    notificationText.setText(Html.fromHtml("Someone posted in <b>" + notification.groupName + "</b>"));
                } else {
                    notificationText.setText(Html.fromHtml(notification.userName.toUpperCase() + " posted in <b>" + notification.groupName + "</b>"));
                }
                break;
            default:
                if (notification.anonymous) {
                    notificationText.setText(Html.fromHtml("Someone posted a " + notification.questionType + " in <b>" +
                            notification.groupName + "</b>"));
                } else {
                    notificationText.setText(Html.fromHtml(notification.userName + " posted a " + notification.questionType.toLowerCase() +
                            " in <b>" + notification.groupName + "</b>"));
                }
        }
    }

    /**
     * Only TEXT returns questionText directly; every other type, MISCELLANEOUS included, parses
     * questionText as QuestionText JSON and returns its text field.
     */
    private String getText(Notification notification) {
        Utils.Type type = Utils.Type.valueOf(notification.questionType);
        String questionText;
        switch (type) {
            case TEXT:
                questionText = notification.questionText;
                break;

            default:
                Gson gson = new GsonBuilder().create();
                QuestionText questionTextData = gson.fromJson(notification.questionText, QuestionText.class);
                questionText = questionTextData.text;
                break;
        }
        return questionText;
    }

    /**
     * Anonymous senders appear as "Someone". TEXT and MISCELLANEOUS say "a post", and other types
     * name the lower-cased type, followed by the quoted post text from getText.
     */
    private void setTextCommentReceived(Notification notification, TextView notificationText) {
        Utils.Type type = Utils.Type.valueOf(notification.questionType);
        String username = notification.userName;
        if (notification.anonymous) {
            username = "Someone";
        }

        switch (type) {
            case TEXT:
            case MISCELLANEOUS:
                notificationText.setText(Html.fromHtml(username + " commented on a post you are following \""
                        + getText(notification) + "\""));
                break;

            default:
                notificationText.setText(Html.fromHtml(username + " commented on a " + notification.questionType.toLowerCase()
                        + " you are following \"" + getText(notification) + "\""));
                break;
        }
    }

    /**
     * Same type split as the group variant, but it names the bold address and ends with the quoted
     * post text from getText.
     */
    private void setNotificationQuestionReceived(Notification notification, TextView notificationText) {
        Utils.Type type = Utils.Type.valueOf(notification.questionType);
        switch (type) {
            case TEXT:
            case MISCELLANEOUS:
                if (notification.anonymous) {
                    notificationText.setText(Html.fromHtml("Someone posted at <b>" + notification.address + "</b> \"" + getText(notification) + "\""));
                } else {
                    notificationText.setText(Html.fromHtml(notification.userName + " posted at <b>" + notification.address + "</b> \"" + getText(notification) + "\""));
                }
                break;
            default:
                if (notification.anonymous) {
                    notificationText.setText(Html.fromHtml("Someone posted a " + notification.questionType.toLowerCase() + " at <b>" + notification.address + "</b> \"" + getText(notification) + "\""));

                } else {
                    notificationText.setText(Html.fromHtml(notification.userName + " posted a " + notification.questionType.toLowerCase() + " at <b>" + notification.address + "</b> \"" + getText(notification) + "\""));
                }
        }
    }

    /**
     * Only inflates the row; CursorAdapter calls bindView afterwards to fill it, and attachToRoot
     * false leaves attaching to the list.
     */
    @Override
    public View newView(Context context, Cursor c, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).
                inflate(R.layout.notification_customlistview_screen, parent, false);
    }

    @Override
    public void onClick(View view) {
        CustomAdapterDatabase.DataHolder tag = (CustomAdapterDatabase.DataHolder) view.getTag();

        // updateRec gets the stored time string on every tap, before routing and whether or not
        // the kind has a destination.
        DatabaseHelper db = new DatabaseHelper(context);
        db.updateRec(tag.notificationTime);

        Log.e("tag", tag + "============================");
        Utils.Notification notification = Utils.Notification.valueOf(tag.notification.message);
        // Icon taps lean towards the sender: for posts, comments and group posts the profile
        // opens, unless the sender is anonymous, in which case the post opens. Panel taps lean
        // towards the content, opening the post, or the group for group kinds. QUESTION_REPORTED
        // and GENERAL_MESSAGE match no case on either view.
        switch (view.getId()) {
            case R.id.iv_notification_pic:
                switch (notification) {
                    case NEW_QUESTION_RECEIVED:
                    case NEW_ANSWER_RECEIVED:
                    case NEW_GROUP_QUESTION_RECEIVED:
                        if (tag.notification.anonymous) {
                            startDetailActivity(tag.notification.questionId, tag.notification.questionType);
                        } else {
                            startUserDetailActivity(tag);
                        }
                        break;

                    case NEW_UPVOTE_RECEIVED_QUESTION:
                    case NEW_UPVOTE_RECEIVED:
                    case FOLLOWED_QUESTION:
                    case NEW_USER_NEARBY:
                    case NEW_USER_IN_GROUP:
                        startUserDetailActivity(tag);
                        break;

                    case NEW_GROUP_NEARBY:
                        // The group id travels under the "locality_id" extra.
                        Intent groupDetails = new Intent(mContext, GroupDetailActivity.class);
                        groupDetails.putExtra("locality_id", tag.notification.groupId);
                        mContext.startActivity(groupDetails);
                        break;

                    case VERSION_UPDATE:
                        // The market: URI asks a store app to show this package's listing; if no
                        // app handles it, a toast appears instead of the ActivityNotFoundException
                        // escaping.
                        Uri uri = Uri.parse("market://details?id=" + mContext.getPackageName());
                        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            mContext.startActivity(myAppLinkToMarket);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(mContext, " unable to find market app", Toast.LENGTH_LONG).show();
                        }
                        break;
                }
                break;
            case R.id.ll_notification:
                switch (notification) {
                    case NEW_QUESTION_RECEIVED:
                    case NEW_ANSWER_RECEIVED:
                    case NEW_UPVOTE_RECEIVED_QUESTION:
                    case NEW_UPVOTE_RECEIVED:
                    case FOLLOWED_QUESTION:
                    case NEW_GROUP_QUESTION_RECEIVED:
                        startDetailActivity(tag.notification.questionId, tag.notification.questionType);
                        break;

                    case NEW_USER_NEARBY:
                        startUserDetailActivity(tag);
                        break;

                    case NEW_GROUP_NEARBY:
                    // NEW_USER_IN_GROUP opens the group from the panel but the user's profile from
                    // the icon.
                    case NEW_USER_IN_GROUP:
                        Intent groupDetails = new Intent(mContext, GroupDetailActivity.class);
                        groupDetails.putExtra("locality_id", tag.notification.groupId);
                        mContext.startActivity(groupDetails);
                        break;

                    case VERSION_UPDATE:
                        Uri uri = Uri.parse("market://details?id=" + mContext.getPackageName());
                        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            mContext.startActivity(myAppLinkToMarket);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(mContext, " unable to find market app", Toast.LENGTH_LONG).show();
                        }
                        break;

                }
                break;
        }
    }

    /**
     * Passes userId and userType as extras and logs the Flurry event after starting the profile
     * screen.
     */
    private void startUserDetailActivity(CustomAdapterDatabase.DataHolder dataHolder) {
        Intent intent = new Intent(mContext, UserProfileActivity.class);
        intent.putExtra("userId", dataHolder.notification.userId);
        intent.putExtra("user_type", dataHolder.notification.userType);
        mContext.startActivity(intent);
        Flurry.logEvent("user_profile_notification_activity");
    }

    /**
     * The question id goes through the "welrator_pref" preferences under "question_ID" rather than
     * the intent. apply updates the in-memory preferences at once, so the post screen started next
     * can read it while the disk write finishes in the background; only the question type rides on
     * the intent.
     */
    private void startDetailActivity(String questionId, String questionType) {
        SharedPreferences pref = mContext.getSharedPreferences("welrator_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("question_ID", questionId);
        editor.apply();
        Intent intent = new Intent(mContext, PostDetailActivity.class);
        intent.putExtra("question_type", questionType);
        mContext.startActivity(intent);
        Flurry.logEvent("post_details_notification_activity");
    }

    /**
     * Tag object pairing the parsed notification with the raw time string from column 1, so
     * onClick needs neither the cursor nor a second JSON parse.
     */
    class DataHolder {
        Notification notification;
        String notificationTime;

        public DataHolder(Notification notification, String notificationTime) {
            this.notification = notification;
            this.notificationTime = notificationTime;
        }
    }
}
