/*
 * Handles GCM push callbacks: it registers or unregisters the device id with the server, and turns
 * incoming messages into in-app events or one status-bar notification. onMessage first reloads the
 * user's notification preferences and stored user id. It then splits chat messages from JSON
 * payload notifications. A chat message goes to whichever chat screen is showing, or else becomes
 * a notification. A payload addressed to the current user is stored in the database, broadcast,
 * and then dispatched by its message type to a handler that builds the text and checks the
 * matching preference flag. Handlers funnel through setNotificationData, which updates counters
 * held on HomeActivity and, when the app is in the background, appends to the static events queue
 * and rebuilds the single notification in generateNotification.
 */
package in.welrator;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.greenrobot.event.EventBus;

import in.welrator.activity.ChatActivity;
import in.welrator.activity.ChatListActivity;
import in.welrator.activity.GoogleMapActivity;
import in.welrator.activity.HomeActivity;
import in.welrator.activity.NotificationActivity;
import in.welrator.activity.SplashActivity;
import in.welrator.data.AnswerText;
import in.welrator.data.Notification;
import in.welrator.data.QuestionText;
import in.welrator.data.mydatabase.DatabaseHelper;
import in.welrator.events.ChatEvent;
import in.welrator.events.ChatListEvent;
import in.welrator.events.ChatMessageEvent;
import in.welrator.events.CommentReceived;
import in.welrator.events.NotificationEvent;
import in.welrator.utils.CommonUtilities;
import in.welrator.utils.Constant;
import in.welrator.utils.Utils;

import java.util.ArrayList;

public class GCMIntentService extends GCMBaseIntentService {

    private static final String TAG = "GCMIntentService";
    /**
     * Preference flags copied from welrator_pref at the start of every onMessage call, so a
     * settings change takes effect on the next push; each defaults to true when its key is absent.
     */
    private boolean isShowMyQuestionNotification, isShowUpvoteNotification, isShowReportNotification,
            isShowAnswerNotification, isShowNewQuestionNotification, isShowVersionUpdateNotification;

    /**
     * userName and userProfilePic keep the values from the most recent chat push;
     * generateNotification reads them when it builds a direct link to a single chat.
     */
    private String creationTime,userName,userProfilePic;
    /**
     * numMessages is the next free slot in events and also the count shown in the notification
     * title; together they form a queue of notification lines that is static, so it lasts across
     * pushes.
     */
    public static int numMessages = 0;
    public static int messageLength=1000;
    public static String[] events = new String[messageLength];
    private DatabaseHelper dbh;
    private String userID;
    /**
     * Ids of senders with pending chat messages, kept without duplicates; a size of exactly 1 lets
     * the notification open that sender's chat directly.
     */
    public static ArrayList<String> sUserId;
    /**
     * Set to true whenever a chat message arrives that is not shown on the chat list or in the
     * open chat with its sender.
     */
    public static boolean sIsChatReceived;

    public GCMIntentService() {
        super("YOUR_GCM_SENDER_ID");
    }

    /**
     * Method called on device registered
     **/
    @Override
    protected void onRegistered(Context context, String registrationId) {

        CommonUtilities.displayMessage(context, "Your device registered with GCM");
        // If registering throws, the catch block repeats the same call once more; an exception
        // from that second call leaves this method.
        try {
            if (GoogleMapActivity.userId != null) {
                ServerUtilities.register(context, GoogleMapActivity.userId, registrationId);
            }
        } catch (Exception e) {
            if (GoogleMapActivity.userId != null) {
                ServerUtilities.register(context, GoogleMapActivity.userId, registrationId);
            }
        }
    }

    /**
     * Method called on device un registred
     */
    @Override
    protected void onUnregistered(Context context, String registrationId) {
        CommonUtilities.displayMessage(context, getString(R.string.gcm_unregistered));
        Log.e("log", "unregister GCM");
        ServerUtilities.unregister(context, registrationId);
    }

    /**
     * Method called on Receiving a new message
     */
    @Override
    protected void onMessage(Context context, Intent intent) {
        Log.e("log", "message received");
        dbh = new DatabaseHelper(context);
        // Flags are re-read here because a fresh service callback may follow a settings change;
        // userID falls back to "-1" when no user is stored.
        SharedPreferences pref = context.getSharedPreferences("welrator_pref", Context.MODE_PRIVATE);
        isShowNewQuestionNotification = pref.getBoolean("question_key_b", true);
        isShowAnswerNotification = pref.getBoolean("answers_key_b", true);
        isShowUpvoteNotification = pref.getBoolean("upvote_key_b", true);
        isShowMyQuestionNotification = pref.getBoolean("myquestion_key_b", true);
        isShowReportNotification = pref.getBoolean("report_key_b", true);
        isShowVersionUpdateNotification = pref.getBoolean("version_update", true);
        userID = pref.getString("User_id", "-1");
        String message = intent.getExtras().getString("message");
        Log.e("message", message + "====================================");
        if(message!=null){
            // Chat pushes carry the sender in plain extras rather than in a JSON payload, so they
            // skip the receiving-user check below.
            if("CHAT_MESSAGE".equalsIgnoreCase(message)){
                Bundle b = intent.getExtras();
                String senderId = b.getString("user_id");
                userName = b.getString("user_name");
                userProfilePic = b.getString("user_pic");
                if(sUserId == null) {
                    sUserId = new ArrayList<>();
                }
                if(!sUserId.contains(senderId)) {
                    sUserId.add(senderId);
                }
                // The order of the branches sets the priority: chat list visible, then the open
                // chat with this same sender, then any foreground screen. Only a backgrounded app
                // gets a system notification. In the first three cases the screen is told over
                // EventBus and the phone vibrates.
                if (ChatListActivity.sIsChatListActivityVisible) {

                    EventBus.getDefault().post(new ChatListEvent());
                    vibrate();
                } else if (ChatActivity.sIsChatActive && ChatActivity.sOtherUserId.equalsIgnoreCase(senderId)) {

                    EventBus.getDefault().post(new ChatEvent());
                    vibrate();
                } else if (HomeActivity.isAppInForeground){
                    sIsChatReceived = true;
                    EventBus.getDefault().post(new ChatMessageEvent());
                    vibrate();

                } else {
                    sIsChatReceived = true;
                    // The true flag counts this under HomeActivity.sChatMessageCount instead of
                    // the general counter.
                    setNotificationData(context, userName+" sent new message", true, userName+" sent new message");

                }

            }else{
                String payloadData = intent.getExtras().getString("payload_data");
                Gson gson = new GsonBuilder().create();
                Notification notification = gson.fromJson(payloadData, Notification.class);
                // Only payloads whose receiving_user_id matches the stored user id, ignoring case,
                // are stored or shown. Others are dropped silently.
                if (notification.receiving_user_id != null && notification.receiving_user_id.equalsIgnoreCase(userID)) {


                    // creationTime has to be set before postData, which reads this field as the
                    // database timestamp. The record is written before dispatch, so it is stored
                    // even when a preference later hides the notification.
                    creationTime = String.valueOf(System.currentTimeMillis());
                    postData(payloadData);
                    if ("NEW_QUESTION_RECEIVED".equalsIgnoreCase(notification.message)) {
                        onNewQuestionReceived(context, notification);
                    } else if ("NEW_ANSWER_RECEIVED".equalsIgnoreCase(notification.message)) {
                        onNewCommentReceived(context, notification);
                    } else if ("NEW_UPVOTE_RECEIVED".equalsIgnoreCase(notification.message)) {
                        onNewUpvoteReceived(context, notification);
                    } else if ("NEW_UPVOTE_RECEIVED_QUESTION".equalsIgnoreCase(notification.message)) {
                        onNewPostUpvoteReceived(context, notification);
                    } else if ("FOLLOWED_QUESTION".equalsIgnoreCase(notification.message)) {
                        onPostFollowReceived(context, notification);
                    } else if ("QUESTION_REPORTED".equalsIgnoreCase(notification.message)) {
                        onQuestionReportReceive(context, notification);
                    } else if ("VERSION_UPDATE".equalsIgnoreCase(notification.message)) {
                        onVersionUpdateReceive(context, notification);
                    } else if ("GENERAL_MESSAGE".equalsIgnoreCase(notification.message)) {
                        onGeneralMessageReceive(context, notification);
                    } else if ("NEW_GROUP_QUESTION_RECEIVED".equalsIgnoreCase(notification.message)) {
                        // Group questions share the new-question handler and its text.
                        onNewQuestionReceived(context, notification);
                    } else if ("NEW_USER_NEARBY".equalsIgnoreCase(notification.message)) {
                        onNewNearByUser(context, notification);
                    } else if ("NEW_GROUP_NEARBY".equalsIgnoreCase(notification.message)) {
                        onNewLocality(context, notification);
                    } else if ("NEW_USER_IN_GROUP".equalsIgnoreCase(notification.message)) {
                        onNewLocalityMember(context, notification);
                    }

                }
            }
        }
    }

    private void onNewLocalityMember(Context context, Notification notification) {
        // Skips the push when the new member is the current user. It is gated by the report_key_b
        // flag. A non-numeric id makes Integer.parseInt throw NumberFormatException.
        if ((Integer.parseInt(userID)) != Integer.parseInt(notification.userId) && isShowReportNotification) {
            String notificationTxt = notification.userName + " joined group \"" + notification.groupName+"\"";
            setNotificationData(context, notificationTxt, false, notificationTxt);
        }
    }

    private void onGeneralMessageReceive(Context context, Notification notification) {

        // The existing notification is removed first, so the general message replaces it on
        // screen.
        cancelNotification(context);
        setNotificationData(context, notification.payloadMessage, false, "New notification received");
    }

    private void onVersionUpdateReceive(Context context, Notification notification) {
        int currentVersionCode=103;
        // Proceeds only when the pushed versionCode exceeds the built-in 103; for example, 104
        // passes and 103 does nothing.
        if (currentVersionCode < Integer.parseInt(notification.versionCode)) {
            final SharedPreferences.Editor editor = getSharedPreferences("welrator_pref", Context.MODE_PRIVATE).edit();

            // Boolean.parseBoolean is true only for the text "true" in any case; null or other
            // text leaves the stored flags unchanged.
            if (Boolean.parseBoolean(notification.isMandatory) && Integer.parseInt(notification.versionCode) > currentVersionCode) {
                // The mandatory flag and the target version are kept in welrator_pref.
                editor.putInt("isMandatory", 1).apply();
                // The target version is stored next to isMandatory=1 so other code can read both
                // from welrator_pref.
                editor.putInt("versionCode", Integer.parseInt(notification.versionCode)).apply();
            }

            final String messageText = "A new version of Welrator is available. Click this to update the application.";
            if (isShowVersionUpdateNotification) {
                cancelNotification(context);
                setNotificationData(context, messageText, false, "Version update notification");
            }
        }
    }



    /**
     * this method is used to setting notification data
     *
     * @param context
     * @param notificationText
     */
    private void setNotificationData(Context context, String notificationText, boolean chatNotification, String toastMessage) {

        // Chat and non-chat items are counted separately so generateNotification can tell whether
        // every pending item is a chat (counter still 0).
        if (chatNotification) {
            HomeActivity.sChatMessageCount++;
        } else {
            HomeActivity.counter++;
        }
        // For example, counter 2 and sChatMessageCount 1 give "3 new notification".
        String countMessage = (HomeActivity.counter + HomeActivity.sChatMessageCount) + " new notification";

        CommonUtilities.displayMessage(context, countMessage);
        // In the foreground no text is queued and no notification is posted; a short vibration is
        // the only signal.
        if (!HomeActivity.isAppInForeground) {
            // Appends at numMessages and advances it; the whole queue is passed on so the
            // notification can list every line so far.
            events[numMessages++] = notificationText;
            generateNotification(context, events, 0);
        }else {
              vibrate();
        }
    }


    /**
     * method called when a post is reported
     *
     * @param context
     * @param notification
     */
    private void onQuestionReportReceive(Context context, Notification notification) {
        // Unlike the other handlers, this one acts only when the reported post belongs to the
        // current user (the ids are equal).
        if ((Integer.parseInt(userID)) == Integer.parseInt(notification.userId) && isShowReportNotification) {
            // valueOf throws IllegalArgumentException if questionType is not an exact Utils.Type
            // constant name.
            Utils.Type type = Utils.Type.valueOf(notification.questionType);
            String qText = notification.questionText;
            String qType = type.toString().toLowerCase();
            // For non-TEXT types, questionText holds JSON whose text field carries the display
            // text.
            if (!type.equals(Utils.Type.TEXT)) {
                Gson gson = new GsonBuilder().create();
                QuestionText parsedText = gson.fromJson(notification.questionText, QuestionText.class);
                qText = parsedText.text;
            }
            // TEXT and MISCELLANEOUS are both called "post"; any other type shows its enum name in
            // lower case.
            if (type.equals(Utils.Type.TEXT)||type.equals(Utils.Type.MISCELLANEOUS)) {
                qType="post";
            }
            String notificationTxt = "Your " + qType + " \"" + qText + "\" has been reported";
            setNotificationData(context, notificationTxt, false, notificationTxt);
        }
    }

    /**
     * method called when new locality is created
     *
     * @param context
     * @param notification
     */
    private void onNewLocality(Context context, Notification notification) {
            // No self check and no preference flag apply, so every addressed push of this type
            // reaches setNotificationData.
            String notificationTxt = "A new group "+notification.groupName +" has been created. Join now!";
            setNotificationData(context, notificationTxt, false, notificationTxt);
    }

    /**
     * method when new user nearby
     *
     * @param context
     * @param notification
     */
    private void onNewNearByUser(Context context, Notification notification) {
        // Shown for every user other than the current one, with no preference flag.
        if ((Integer.parseInt(userID)) != Integer.parseInt(notification.userId)) {
            String notificationTxt = notification.userName + " just joined Welrator!";
            setNotificationData(context, notificationTxt, false, notificationTxt);
        }
    }

    /**
     * method when new post follow received
     *
     * @param context
     * @param notification
     */
    private void onPostFollowReceived(Context context, Notification notification) {
        if (Integer.parseInt(userID) != Integer.parseInt(notification.userId)) {
            // The in-app event is posted even when isShowMyQuestionNotification turns off the
            // system notification.
            EventBus.getDefault().post(new NotificationEvent(notification.userName+" has followed your post"));
            if (isShowMyQuestionNotification) {
                String notificationTxt = notification.userName + " started following your post.";
                setNotificationData(context, notificationTxt, false, notificationTxt);
            }
        }
    }

    /**
     * method when new post upvote received
     */
    private void onNewPostUpvoteReceived(final Context context, Notification notification) {
        // Has no preference check; any upvote from another user posts both the event and the
        // notification.
        if (Integer.parseInt(userID) != Integer.parseInt(notification.userId)) {
            EventBus.getDefault().post(new NotificationEvent(notification.userName+" has upvoted your post"));
            String notificationTxt = notification.userName + " upvoted your post ";
            setNotificationData(context, notificationTxt, false, notificationTxt);
        }
    }

    /**
     * method when new answer upvote received
     *
     * @param context
     * @param notification
     */
    private void onNewUpvoteReceived(Context context, Notification notification) {
        // Non-TEXT answers carry JSON, and its ansTypeText replaces answerText. CONTACT with empty
        // text falls back to "CONTACT", and MAP always shows "LOCATION". This runs before the self
        // check, so it happens even for the user's own upvotes.
        if (!"TEXT".equalsIgnoreCase(notification.answerType)) {
            Gson gson = new GsonBuilder().create();
            AnswerText parsedAnswer = gson.fromJson(notification.answerText, AnswerText.class);
            notification.answerText = parsedAnswer.ansTypeText;
            if ("CONTACT".equalsIgnoreCase(notification.answerType)) {
                if (TextUtils.isEmpty(parsedAnswer.ansTypeText)) {
                    notification.answerText = "CONTACT";
                }
            } else if ("MAP".equalsIgnoreCase(notification.answerType)) {
                notification.answerText = "LOCATION";
            }
        }
        if ((Integer.parseInt(userID)) != Integer.parseInt(notification.userId)) {
            EventBus.getDefault().post(new NotificationEvent(notification.userName + " has upvoted your comment"));
            if (isShowUpvoteNotification) {
                String notificationTxt = notification.userName + " upvoted your reply \"" + notification.answerText+"\"";
                setNotificationData(context, notificationTxt, false, notificationTxt);
            }
        }
    }

    /**
     * method when new comment  is received
     *
     * @param context
     * @param notification
     */
    private void onNewCommentReceived(Context context, Notification notification) {

        int questionOwnerId = Integer.parseInt(notification.questionUserId);
        int currentUserId = Integer.parseInt(userID);
        int notifierUserId = Integer.parseInt(notification.userId);
        String questionMessage;
        // The wording depends on whether the current user owns the post or is only following it.
        if (questionOwnerId == currentUserId) {
            questionMessage = "commented on your post";
        } else {
            questionMessage = "commented on the post you are following";
        }
        if ((currentUserId != notifierUserId) && isShowAnswerNotification) {
            String name = notification.userName;
            // Anonymous comments hide the commenter's name in both the notification and the event
            // text.
            if (notification.anonymous) {
                name = "Someone";
            }
            String notificationMsg = (name + " " + questionMessage);
            setNotificationData(context, notificationMsg, false, notificationMsg);
            String message = name + " has commented on your post";
            EventBus.getDefault().post(new NotificationEvent(message));
            // CommentReceived carries the post id so a visible screen can refresh that post's
            // comments.
            if (HomeActivity.isAppInForeground) {
                EventBus.getDefault().post(new CommentReceived(notification.questionId));
            }
        }
    }

    /**
     * method when new question received
     *
     * @param context
     * @param notification
     */
    private void onNewQuestionReceived(Context context, Notification notification) {
        if (Integer.parseInt(userID) != Integer.parseInt(notification.userId)) {
            if (isShowNewQuestionNotification) {
                // The text is built as name + qType + quoted text. For example, a TEXT post "hi"
                // from A gives A posted "hi", and a non-TEXT type gives A posted a <type> "<parsed
                // text>".
                Utils.Type type = Utils.Type.valueOf(notification.questionType);
                String qText = notification.questionText;
                String qType = " posted a " + type.toString().toLowerCase()+" ";
                if (!type.equals(Utils.Type.TEXT)) {
                    Gson gson = new GsonBuilder().create();
                    QuestionText parsedText = gson.fromJson(notification.questionText, QuestionText.class);
                    qText = parsedText.text;
                }
                if (type.equals(Utils.Type.TEXT)||type.equals(Utils.Type.MISCELLANEOUS)) {
                    qType=" posted ";
                }
                String name =notification.userName;
                if(notification.anonymous) {
                    name = "Someone";
                }
                String notificationMsg = name + qType.toLowerCase() +"\""+qText+"\"";
                setNotificationData(context, notificationMsg, false, notificationMsg);
            }
            // The local broadcast goes out for any other user's post, even when the preference
            // hides the notification.
            sendBroadcastMessage("NEW_QUESTION_POSTED", notification.questionId);
        }
    }

    /**
     * this method is used to send a local broadcast whenever a new question is received
     *
     * @param key
     * @param questionId
     */
    private void sendBroadcastMessage(String key, String questionId) {
        // LocalBroadcastManager delivers only inside this app's process; receivers register for
        // the action named by key and read the id from "question_ID".
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        Intent intent = new Intent(key);
        intent.putExtra("question_ID", questionId);
        broadcastManager.sendBroadcast(intent);
    }

    private void vibrate() {
        Vibrator v = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 100 milliseconds.
        v.vibrate(100);
    }

    /**
     * Sends update broadcasts and stores the payload in the database
     */
    private void postData(String payloadMessage) {
        String isRead = "0";
        // Runs before the type handler, so the "test" extra carries the counter value from before
        // this push is counted.
        String counterText = String.valueOf(HomeActivity.counter);
        Intent locationUpdated = new Intent("LOCATION_UPDATED");
        locationUpdated.putExtra("test", counterText);
        // Both actions are sent with the system sendBroadcast, so receivers outside
        // LocalBroadcastManager get them; LOCATION_UPDATED2 has no extras.
        sendBroadcast(locationUpdated);

        Intent locationUpdated2 = new Intent("LOCATION_UPDATED2");
        sendBroadcast(locationUpdated2);
        // The raw JSON payload is stored with isRead "0" under the receive time in milliseconds.
        dbh.addRec(creationTime, payloadMessage, isRead);
    }

    @Override
    protected void onDeletedMessages(Context context, int total) {
        Log.i(TAG, "Received deleted messages notification");
        // The gcm_deleted string is formatted with the number of messages the server discarded.
        String message = getString(R.string.gcm_deleted, total);
        CommonUtilities.displayMessage(context, message);
        // The queue restarts with this text in slot 0, so the next queued text follows it.
        numMessages=0;
        events[numMessages++] = message;
        generateNotification(context, events, 0);
    }

    /**
     * Method called on Error
     */
    @Override
    public void onError(Context context, String errorId) {
        Log.i(TAG, "Received error: " + errorId);
        CommonUtilities.displayMessage(context, getString(R.string.gcm_error, errorId));

    }

    @Override
    protected boolean onRecoverableError(Context context, String errorId) {
        CommonUtilities.displayMessage(context, getString(R.string.gcm_recoverable_error, errorId));
        // The base class's return value decides whether GCM retries; this override only adds the
        // on-screen message.
        return super.onRecoverableError(context, errorId);
    }

    /**
     * method cancel  notification
     *
     * @param context
     */
    private void cancelNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // All notifications from this service share Constant.NOTIFICATION_ID, so cancelling it
        // clears the single combined notification.
        notificationManager.cancel(Constant.NOTIFICATION_ID);
    }

    /**
     * Create a notification to inform the user that server has sent a
     * message.
     */
    private void generateNotification(Context context, String[] events, int flag) {
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (events.length == 0) {
            notificationManager.cancel(Constant.NOTIFICATION_ID);
        } else {
            SharedPreferences pref = context.getSharedPreferences("welrator_pref", Context.MODE_PRIVATE);
            boolean isShowNotification = pref.getBoolean("notification_key_b", true);
            boolean isNotificationSound = pref.getBoolean("notification_sound", true);
            Intent intent = null;

            if (flag == 0) {
                // The sum equals sChatMessageCount only when counter is 0, meaning every pending
                // item is a chat. One distinct sender opens that chat with the last sender's name
                // and picture; more than one, or none tracked, opens the chat list.
                if ((HomeActivity.sChatMessageCount + HomeActivity.counter) == HomeActivity.sChatMessageCount) {
                    if(sUserId != null && sUserId.size()==1) {
                        intent = new Intent(Intent.ACTION_VIEW, null, context, ChatActivity.class);
                        Bundle extras = new Bundle();
                        extras.putString("User_id", sUserId.get(0));
                        extras.putString("user_name", userName);
                        extras.putString("profile_pic_url", userProfilePic);
                        intent.putExtras(extras);
                    }else{
                        intent = new Intent(Intent.ACTION_VIEW, null, context, ChatListActivity.class);

                    }
                } else {
                    intent = new Intent(Intent.ACTION_VIEW, null, context, NotificationActivity.class);
                }
                // SINGLE_TOP with CLEAR_TOP reuses an activity that is already open and drops the
                // screens above it rather than stacking a new copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else if (flag == 1) {
                intent = new Intent(Intent.ACTION_VIEW, null, context, SplashActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            }
            // The current time in milliseconds is cut down to an int and used as the request code,
            // so each post gets its own PendingIntent rather than updating an earlier one.
            int requestID = (int) System.currentTimeMillis();
            PendingIntent contentIntent = PendingIntent.getActivity(context, requestID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            String ticker = "Welrator";
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            // The title is formatted with numMessages, the queue length, which can differ from the
            // counter sum shown in the content text.
            String contentTitle = context.getString(R.string.notification_text_style_title, numMessages);
            builder.setSmallIcon(R.drawable.status_bar).setTicker(ticker)
                    .setDefaults(android.app.Notification.DEFAULT_ALL).setContentIntent(contentIntent)
                    .setAutoCancel(true)
                    .setOnlyAlertOnce(true);
            // Picks singular or plural wording; for example, a total of 1 gives "1 new
            // notification received."
            if ((HomeActivity.counter + HomeActivity.sChatMessageCount) > 1) {
                builder.setContentText((HomeActivity.counter + HomeActivity.sChatMessageCount) + " new notifications received.");
            } else {
                builder.setContentText((HomeActivity.counter + HomeActivity.sChatMessageCount) + " new notification received.");
            }
            builder.setContentTitle(contentTitle);
            NotificationCompat.Style style;
            // Configure notification text style.
            if (numMessages>1) {
                NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
                style = inboxStyle;
                // Only the first numMessages slots are filled, so the copy keeps the 1000-slot
                // array's empty tail out of the inbox lines.
                for (String event : java.util.Arrays.copyOf(events, numMessages)) {
                    inboxStyle.addLine(event);
                }
            } else {
                NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                style = bigTextStyle;
                bigTextStyle.setBigContentTitle("Welrator");
                // With one queued line, slot 0 is shown as expanded text.
                bigTextStyle.bigText(events[0]);
            }
            builder.setStyle(style);
            // This replaces the DEFAULT_ALL set above: sound, vibration and light stay on only
            // when both the notification and sound preferences are true; otherwise the alert is
            // silent.
            if (isNotificationSound && isShowNotification) {
                builder.setDefaults(android.app.Notification.DEFAULT_ALL);
            } else {
                builder.setDefaults(0);
            }
            Intent intentBroadcast = new Intent("ACTION_DELETE_BROADCAST");
            // Dismissing the notification fires ACTION_DELETE_BROADCAST, using the same request
            // code as the content intent.
            PendingIntent deleteIntent = PendingIntent.getBroadcast(context, requestID, intentBroadcast, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setDeleteIntent(deleteIntent);
            android.app.Notification notify = builder.build();

            // Posting under the fixed id replaces any earlier notification from this service
            // rather than adding another.
            notificationManager.notify(Constant.NOTIFICATION_ID, notify);
        }
    }
}
