/*
 * Static helpers used across the app's screens: network and Play Services checks, bitmap and
 * drawable building, share-link creation with a share chooser, parsing of post and address JSON,
 * relative-time and distance text, Places autocomplete, contact phone-type mapping, and
 * link-preview cards. Most methods stand alone. The share path runs startShareIntent, then
 * inviteFriend (a cached link or a fresh Branch short URL), then startShareActivity and
 * onShareClick. Several methods read the same "welrator_pref" preferences file. The one mutable
 * static, sProgressDialog, links showProcessingDialog to the hideProcessingDialog call that should
 * follow it.
 */
package in.welrator.utils;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import de.greenrobot.event.EventBus;

import in.welrator.activity.ChatActivity;
import in.welrator.activity.MultiPostsActivity;
import in.welrator.activity.PostEventActivity;
import in.welrator.activity.PostReviewActivity;
import in.welrator.data.AnswerText;
import in.welrator.data.Message;
import in.welrator.data.Question;
import in.welrator.data.QuestionText;
import in.welrator.data.Response;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
	/**
	 * Tag used only by autocomplete's error logging.
	 */
	private static final String LOG_TAG = "google map";
	/**
	 * Joined with TYPE_AUTOCOMPLETE and OUT_JSON in autocomplete to form the request path, before
	 * the query string is appended.
	 */
	private static final String PLACES_API_BASE = "https://maps.googleapis.com/maps/api/place";
	private static final String TYPE_AUTOCOMPLETE = "/autocomplete";
	private static final String OUT_JSON = "/json";

	/**
	 * Sent as the "key" query parameter on every autocomplete request.
	 */
	private static final String API_KEY = "YOUR_PLACES_API_KEY";

	/**
	 * Holds only the most recently shown dialog, so hideProcessingDialog can reach only that one;
	 * calling showProcessingDialog twice replaces the reference to the first dialog.
	 */
	private static ProgressDialog sProgressDialog;

	/**
	 * Returns true as soon as any network from getAllNetworkInfo is in the CONNECTED state. A null
	 * context, a missing service or a null array all fall through to false.
	 */
	public static boolean isConnectedToInternet(final Context context) {
		if (context != null) {
			final ConnectivityManager conn = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (conn != null) {
				final NetworkInfo[] info = conn.getAllNetworkInfo();
				if (info != null) {
					for (NetworkInfo anInfo : info) {
						// Only CONNECTED counts; a network that is still CONNECTING is treated as
						// offline.
						if (anInfo.getState() == NetworkInfo.State.CONNECTED)
							return true;
					}
				}
			}
		}
		return false;
	}
	public static enum Answer {
		TEXT,MAP,CONTACT,PREVIEW_TEXT
	}

	/**
	 * Matched against Question.type with Type.valueOf in startShareIntent, getQuestionText and
	 * startPostEditActivity, so a type string must equal a constant name exactly, in upper case,
	 * or valueOf throws IllegalArgumentException. setPostPreview compares against "text" without
	 * regard to case instead.
	 */
	public static enum Type {
		QUERY, EVENT, MISCELLANEOUS, GOSSIP, NEWS, REVIEW, TEXT
	}

	public static enum Notification {
		NEW_QUESTION_RECEIVED, NEW_ANSWER_RECEIVED, NEW_UPVOTE_RECEIVED, NEW_UPVOTE_RECEIVED_QUESTION, FOLLOWED_QUESTION, QUESTION_REPORTED, VERSION_UPDATE, GENERAL_MESSAGE, NEW_GROUP_QUESTION_RECEIVED, NEW_USER_NEARBY, NEW_GROUP_NEARBY, NEW_USER_IN_GROUP, CHAT_MESSAGE;
	}


	/**
	 * For each signing certificate, hashes the signature bytes with SHA (SHA-1) and logs the
	 * Base64 text at error level under "KeyHash:". Nothing is returned, and a missing package or
	 * algorithm only prints a stack trace.
	 */
	public static void generateHashKey(final Context context) {
		try {
			final PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				// A fresh digest per signature keeps hashes from mixing when a package has more
				// than one signature.
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				Log.e("KeyHash:",
						Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Scales by the display density, and the cast truncates: 10dp at density 1.5 gives 15.0, so
	 * 15, while 3dp gives 4.5, so 4.
	 */
	public static int convertDpToPixel(Context context, int dp) {
		Resources r = context.getResources();
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, r.getDisplayMetrics());
	}

	public static String getTime(long time) {
		// Uses the default locale and time zone: weekday and month abbreviations, a two-digit day
		// and 24-hour time, with no year.
		SimpleDateFormat formatter = new SimpleDateFormat("EEE, dd MMM, HH:mm");
		return formatter.format(time);
	}

	public static void removeNotification(Context context) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancels every notification this app has posted, not only the one for the current screen.
		notificationManager.cancelAll();
	}

	/**
	 * Pressed and focused both use pressedState. The empty state set goes last because
	 * StateListDrawable picks the first matching entry, and an empty set matches every state;
	 * placed first, it would hide the pressed color.
	 */
	public static StateListDrawable colorStateDrawable(int normalState,
			int pressedState) {
		StateListDrawable states = new StateListDrawable();
		states.addState(new int[] { android.R.attr.state_pressed },
				getColorDrawable(pressedState));
		states.addState(new int[] { android.R.attr.state_focused },
				getColorDrawable(pressedState));
		states.addState(new int[] {}, getColorDrawable(normalState));
		return states;
	}

	private static Drawable getColorDrawable(int color) {
		return new ColorDrawable(color);
	}

	/**
	 * Returns true only for SUCCESS. A user-recoverable error shows the Play Services dialog with
	 * request code 1, which the caller sees in onActivityResult. Any other error finishes the
	 * activity. Both failure paths return false.
	 */
	public static boolean checkPlayServices(Activity context) {
		int resultCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(context);
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				GooglePlayServicesUtil.getErrorDialog(resultCode, context,
						1).show();
			} else {
				Log.i("TAG", "This device is not supported.");
				context.finish();
			}
			return false;
		}
		return true;
	}

	/**
	 * The caller must not use the passed bitmap afterwards, because it is recycled on every path.
	 * Example: a 300x200 input gives size 200 with offsets x=50 and y=0, so the middle 200x200
	 * region becomes the circle.
	 */
	public static Bitmap getCircularBitmapImage(Bitmap bitmap) {
		// Crop the centre square, then paint it through a circular shader
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		int x = (bitmap.getWidth() - size) / 2;
		int y = (bitmap.getHeight() - size) / 2;
		Bitmap squaredBitmap = Bitmap.createBitmap(bitmap, x, y, size, size);
		// createBitmap may hand back the source itself when the crop covers the whole image, as
		// for a square immutable input. Recycling it here would destroy the pixels the shader is
		// about to read.
		if (squaredBitmap != bitmap) {
			bitmap.recycle();
		}

		Bitmap targetBitmap = Bitmap.createBitmap(size, size,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(targetBitmap);
		Paint paint = new Paint();
		BitmapShader shader = new BitmapShader(squaredBitmap,
				Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		paint.setShader(shader);
		paint.setAntiAlias(true);

		// A circle centred at (radius, radius) with that radius exactly fills the square. The
		// ARGB_8888 target leaves the corners transparent.
		float radius = size / 2f;
		canvas.drawCircle(radius, radius, radius, paint);

		// For a square input, squaredBitmap is the input itself, so this is where the caller's
		// bitmap gets recycled.
		squaredBitmap.recycle();
		return targetBitmap;

	}
	public static Branch getBranchInstance(Context context)
	{
		return Branch.getInstance(context);
	}
	/**
	 * Reuses the link stored under "share_link" when there is one. Otherwise it starts a Branch
	 * session under the user's identity and asks for a short URL. Only on success does it open the
	 * share chooser and store the URL, so later calls skip the network. Session and link errors
	 * are only logged, and the user sees nothing. The subject becomes the message text placed
	 * before the link.
	 */
	public static void inviteFriend(final Context context, final boolean isForceInvite,final String subject) {

		final SharedPreferences preferences = context.getSharedPreferences("welrator_pref", Context.MODE_PRIVATE);
		String shareUrl=preferences.getString("share_link","");
		if(TextUtils.isEmpty(shareUrl))
		{
			final Branch branch = getBranchInstance(context);
			branch.setIdentity(getBranchIdentity(context));
			// 5 * 1000 ms is a 5-second timeout; with zero retries, one slow request ends the
			// attempt.
			branch.setNetworkTimeout(5 * 1000);
			branch.setRetryCount(0);
			branch.initSession(new Branch.BranchReferralInitListener() {
				@Override
				public void onInitFinished(final JSONObject referringParams, BranchError error) {
					if (error == null) {
						branch.getShortUrl(new Branch.BranchLinkCreateListener() {
							@Override
							public void onLinkCreate(String url, BranchError error) {
								if (error == null) {
									Log.i("Link created", "Ready to share my link = " + url);
									startShareActivity(context,url,subject);
									// The URL is stored after the chooser starts, and only on this
									// success path, so a failed attempt leaves the cache empty and
									// the next call tries again.
									preferences.edit().putString("share_link",url).apply();
								} else {
									Log.i("MyApp", error.getMessage());
								}
							}
						});

					} else {
						Log.i("MyApp", error.getMessage());
					}
				}
			});
		}
		else
		{
			startShareActivity(context, shareUrl, subject);
		}

	}
	/**
	 * Joins the stored mail and user id with "_". With neither key stored, the defaults give
	 * "_-1".
	 */
	public static String getBranchIdentity(final Context context) {
		SharedPreferences pref = context.getSharedPreferences("welrator_pref",
				Context.MODE_PRIVATE);
		return pref.getString("mail_id", "") + "_"
				+ pref.getString("User_id", "-1");
	}
	public static String getEmailIdentity(final Context context) {
		SharedPreferences pref = context.getSharedPreferences("welrator_pref",
				Context.MODE_PRIVATE);
		return pref.getString("mail_id", "");
	}
	/**
	 * Builds a one-sentence description of the post, opening with the poster's name or "Someone"
	 * for anonymous posts, with wording chosen by type, and hands it to inviteFriend as the text
	 * placed before the link. Every Type except TEXT reads quesText as QuestionText JSON. TEXT
	 * falls to the default branch, which uses the raw quesText returned by getQuestionText.
	 */
	public static void startShareIntent(final Question questionData,SharedPreferences preferences,final Context context)
	{
		String share;
		share = questionData.quesUserName;
		// Computed before the switch for every type, so unparseable JSON or an unknown type throws
		// here, even though only the default branch uses the result.
		final String questionText = getQuestionText(questionData);
		if (questionData.quesAnonymous)
			share = "Someone";
		final Type type = Type.valueOf(questionData.type);
		switch (type) {

		case QUERY:
			final QuestionText query = new GsonBuilder().create().fromJson(
					questionData.quesText, QuestionText.class);
			share = share + " asked \"" + query.text
					+ "\"\nAnswer it at Welrator";
			break;
		case GOSSIP:
			final QuestionText gossip = new GsonBuilder().create().fromJson(
					questionData.quesText, QuestionText.class);
			share = share + " started a gossip \"" + gossip.text
					+ "\".\nJoin the conversation now at Welrator";
			break;
		case MISCELLANEOUS:

			final QuestionText miscellaneous = new GsonBuilder().create()
					.fromJson(questionData.quesText, QuestionText.class);
			share = share + " posted \"" + miscellaneous.text
					+ "\".\nFollow it at Welrator";
			break;
		case NEWS:
			final QuestionText news = new GsonBuilder().create().fromJson(
					questionData.quesText, QuestionText.class);
			share = share + " shared a news \"" + news.text
					+ "\".\nFollow it at Welrator";
			break;
		case REVIEW:
			final QuestionText review = new GsonBuilder().create().fromJson(
					questionData.quesText, QuestionText.class);
			// Reviews quote review_about and the rating instead of the text. Example: an anonymous
			// review about "Cafe" rated 4 gives Someone rated "Cafe" at 4/5, followed by a line
			// about checking more details.
			share = share + " rated \"" + review.review_about + "\" at "
					+ review.rating + "/5.\nCheck more details at Welrator";
			break;
		case EVENT:
			final QuestionText event = new GsonBuilder().create().fromJson(
					questionData.quesText, QuestionText.class);
			share = share + " created an event \"" + event.text
					+ "\".\nCheckout date and venue at Welrator";
			break;
		default:
			share = share + " posted \"" + questionText
					+ "\".\nFollow it at Welrator";
			break;
		}
		inviteFriend(context,false,share);
	}
	/**
	 * Returns the text field of the QuestionText JSON for QUERY, GOSSIP, MISCELLANEOUS, NEWS,
	 * REVIEW and EVENT. For TEXT it returns quesText unchanged, since those posts store plain text
	 * rather than JSON.
	 */
	private static String getQuestionText(final Question data) {
		final Type type = Type.valueOf(data.type);
		String quesText = null;
		switch (type) {
			case QUERY:
			case GOSSIP:
			case MISCELLANEOUS:
			case NEWS:
				final QuestionText textData = new GsonBuilder().create()
						.fromJson(data.quesText, QuestionText.class);
				quesText = textData.text;
				break;
			case REVIEW:
				final QuestionText reviewObj = new GsonBuilder().create()
						.fromJson(data.quesText, QuestionText.class);
				quesText = reviewObj.text;
				break;
			case EVENT:
				final QuestionText event = new GsonBuilder().create().fromJson(
						data.quesText, QuestionText.class);
				quesText = event.text;
				break;
			default:
				quesText = data.quesText;
		}
		return quesText;
	}
	private static void startShareActivity(final Context context,final String url,final String subject) {
		onShareClick(context, url, subject);
	}
	/**
	 * Finds every activity that accepts ACTION_SEND text/plain and builds one explicit intent per
	 * activity, carrying the message, a newline and the URL. The first intent becomes the
	 * chooser's main target and the rest go in EXTRA_INITIAL_INTENTS, so each found app appears
	 * once. With no targets, no UI is shown.
	 */
	public static void onShareClick(Context context,String share_url,String message) {
		List<Intent> targetShareIntents=new ArrayList<Intent>();
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		List<ResolveInfo> resInfos = context.getPackageManager().queryIntentActivities(shareIntent, 0);
		if(!resInfos.isEmpty()){
			System.out.println("Have package");
			for (ResolveInfo resInfo : resInfos) {
				String packageName = resInfo.activityInfo.packageName;
				Log.i("Package Name", packageName);
				// Leaves out this app's own send handlers so it never offers to share to itself.
				if(packageName.equals(context.getPackageName()) ){
					continue;
				}
				Intent intent = new Intent();
				intent.setComponent(new ComponentName(packageName, resInfo.activityInfo.name));
				intent.setAction(Intent.ACTION_SEND);
				intent.setType("text/plain");
				
				intent.putExtra(Intent.EXTRA_TEXT, message + "\n" + share_url);
				
				intent.setPackage(packageName);
				targetShareIntents.add(intent);
			}
			if (!targetShareIntents.isEmpty()) {
				System.out.println("Have Intent");
				// remove(0) takes the main target out of the list, so it isn't listed a second
				// time among the initial intents.
				Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Share");
				chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));
				context.startActivity(chooserIntent);
			}else{
				System.out.println("Do not Have Intent");
			}
		}
	}

	/**
	 * A "reason" key marks a failure response: the reason is toasted only when status is "fail",
	 * ignoring case, and the activity stays open. Otherwise the post is sent on the default
	 * EventBus and the activity finishes with RESULT_OK.
	 */
	public static void parsePostData(Activity context, JSONObject response) {
		Log.d("Question response", response.toString());
		final Gson gson = new GsonBuilder().create();
		if (response.has("reason")) {
			Response resObj = gson.fromJson(response.toString(),
					Response.class);
			// status must be present whenever reason is, because equalsIgnoreCase is called on
			// status before reason is checked.
			if (resObj != null
					&& resObj.status.equalsIgnoreCase("fail")
					&& resObj.reason != null)
				Toast.makeText(context, resObj.reason,
						Toast.LENGTH_LONG).show();

		} else {
			final Question post = gson.fromJson(response.toString(),
					Question.class);
			// Subscribers on the default EventBus get the post before the activity closes. The
			// result carries RESULT_OK and no data intent.
			EventBus.getDefault().post(post);
			context.setResult(Activity.RESULT_OK);
			context.finish();
		}
	}
	/**
	 * The result depends only on timeAgo, passed to getLastSeenString.
	 */
	public static String getDistanceString(final long timeAgo,final int distance) {
		return getLastSeenString(timeAgo);
	}

	/**
	 * Integer division floors every unit, and a month counts as 30 days. Examples: 45 days gives
	 * months 1, so "1 month"; 20 days gives "2weeks"; 90 minutes gives hours 1, so "1hr"; 30
	 * seconds gives "0min". Only the month labels have a space before the unit.
	 */
	private static String getLastSeenString(final long timeAgo) {
		String lastSeen = null;
		final long minutes = timeAgo / 1000 / 60;
		final long hours = minutes / 60;
		final long days = hours / 24;
		// When days reaches 30 the month branch wins, so the week buckets below cover only 1 to 29
		// days.
		final long months=days / 30;
		if(months>=1)
		{
			if(months==1)
			{
				lastSeen=months+" month";
			}
			else
			{
				lastSeen=months+" months";
			}
		}
		else if(days>=1)
		{
			if(days > 28)
			{
				lastSeen="4weeks";
			}
			else if(days > 21)
			{
				lastSeen="3weeks";
			}
			else if(days > 14)
			{
				lastSeen="2weeks";

			}
			else if(days > 7)
			{
				lastSeen="1week";
			}
			else if(days >6)
			{
			   lastSeen="6days";
			}
			else if(days > 5)
			{
				lastSeen="5days";
			}
			else if(days > 4)
			{
				lastSeen="4days";
			}
			else if(days> 3)
			{
				lastSeen="3days";
			}
			else if(days > 2)
			{
				lastSeen="2days";
			}
           else if(days >=1)
			{
				lastSeen="1day";
			}
		}
		else if(hours>=1)
		{
			lastSeen=hours+"hr";
		}
		else
		{
			lastSeen=minutes+"min";
		}

		return lastSeen;
	}
	/**
	 * Below 1000 it returns metres, as "850m". Otherwise it truncates to whole kilometres, so 1999
	 * gives "1km".
	 */
	private  static String getDistanceString(final int distanceInMeters) {
		int distance=distanceInMeters;
		if (distanceInMeters < 1000)
			return distanceInMeters+"m";
		distance = distanceInMeters / 1000;
		return distance +"km";
	}
	/**
	 * timeAgo chooses the granularity and createdSince supplies the shown date. Over 364 days
	 * gives "MMM dd, yyyy"; 1 to 364 days gives "MMM dd"; otherwise hours, then minutes, then
	 * "Just now" for under a minute. Example: 150 minutes gives hours 2, so "2 hrs".
	 */
	public static String dateFormatter(final long createdSince, final long timeAgo) {
		final long minutes = timeAgo / 1000 / 60;
		final long hours = minutes / 60;
		final long days = hours / 24;
		if (days > 364) {
			final Date date = new Date(createdSince);
			final SimpleDateFormat df = new SimpleDateFormat("MMM dd, yyyy");
			return df.format(date);
		} else if (days > 0) {
			final Date date = new Date(createdSince);
			final SimpleDateFormat df = new SimpleDateFormat("MMM dd");
			return df.format(date);
		} else {
			if (hours > 0)
				return getTimeString(hours, "hr");
			if (minutes > 0)
				return getTimeString(minutes, "min");
			return "Just now";
		}
	}

	/**
	 * Only exactly 1 stays singular: 1 gives "1 hr" and 5 gives "5 mins". Callers pass only
	 * positive counts.
	 */
	private static String getTimeString(final long number,
			final String denomination) {
		if (number == 1)
			return number + " " + denomination;
		return number + " " + denomination + "s";
	}

	/**
	 * Reads the first result of a geocoding-style response: its status, results and
	 * address_components, each with a long_name and types. Street and route, county and state form
	 * a fallback address. That fallback is replaced by a sublocality or city form whenever
	 * sublocality_1, city, sublocality_2 or state is set. A status other than OK leaves every part
	 * empty, so the result is "".
	 */
	public static String addressJsonFormatter(final JSONObject jsonObj,final Activity activity) {
		String selected_address = "";
		String sub_locality_1 = "";
		String sub_locality_2 = "";
		String address1 = "";
		String city = "";
		String state = "";
		String street_number = "";
		String county = "";
		try {
			String status = jsonObj.getString("status");

			if (status.equalsIgnoreCase("OK")) {
				JSONArray results = jsonObj.getJSONArray("results");
				// An empty results array throws JSONException here, which the catch below absorbs,
				// so the fields stay empty.
				JSONObject firstResult = results.getJSONObject(0);
				JSONArray address_components = firstResult
						.getJSONArray("address_components");

				for (int i = 0; i < address_components.length(); i++) {
					JSONObject component = address_components.getJSONObject(i);
					String long_name = component.getString("long_name");
					JSONArray types = component.getJSONArray("types");
					// Only the first type of each component counts. A component typed
					// ["sublocality_level_1","sublocality","political"] is taken as
					// sublocality_level_1, and one whose first type is "political" matches no
					// branch.
					String type = types.getString(0);

					if (TextUtils.isEmpty(long_name)
							&& long_name.equals(null) && long_name.length() <= 0
							&& long_name == "") {
						continue;
					}
					if (type.equalsIgnoreCase("street_number")) {
						// A street number resets address1, so a route seen before it is dropped.
						// Seen in order, "12" then "Main Rd" gives "12 " plus " Main Rd", which is
						// "12  Main Rd" with two spaces.
						street_number = long_name + " ";
						address1 = street_number;
					} else if (type.equalsIgnoreCase("route")) {
						address1 = address1 + " " + long_name;
					} else if (type.equalsIgnoreCase("sublocality")) {
					} else if (type.equalsIgnoreCase("sublocality_level_1")) {
						sub_locality_1 = long_name;
					} else if (type.equalsIgnoreCase("sublocality_level_2")) {
						sub_locality_2 = long_name;
					} else if (type.equalsIgnoreCase("locality")) {
						city = long_name;
					} else if (type.equalsIgnoreCase("administrative_area_level_2")) {
						county = long_name;
					} else if (type
							.equalsIgnoreCase("administrative_area_level_1")) {
						state = long_name;
					} else if (type.equalsIgnoreCase("country")) {
					} else if (type.equalsIgnoreCase("postal_code")) {
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Kept only when sublocality_1, city, sublocality_2 and state are all empty, because state
		// is part of the check below.
		selected_address = getFinalAddress(address1,county,state);

		// Example: sublocality_1 "Indiranagar" with city "Bengaluru" gives "Indiranagar,
		// Bengaluru". With no city, the state follows the comma; with only a state, the state
		// alone is returned. A sublocality with neither city nor state leaves a trailing ", ".
		if (!TextUtils.isEmpty(sub_locality_1 + city + sub_locality_2 + state)) {
			String temp_address = "";
			selected_address = "";
			if (!TextUtils.isEmpty(sub_locality_1)) {
				temp_address = sub_locality_1 + ", ";
				if (!TextUtils.isEmpty(city))
					selected_address = temp_address + city;
				else
					selected_address = temp_address + state;

			} else if (!TextUtils.isEmpty(sub_locality_2)) {
				temp_address = sub_locality_2 + ", ";
				if (!TextUtils.isEmpty(city))
					selected_address = temp_address + city;
				else
					selected_address = temp_address + state;

			} else if (TextUtils.isEmpty(sub_locality_1 + sub_locality_2)) {
				if (!TextUtils.isEmpty(city)) {
					selected_address = city + ", " + state;
				} else
					selected_address = state;
			}
		}
		return selected_address;
	}

	/**
	 * Joins the non-empty parts with "," and no space, giving "12  Main Rd,County,State", or only
	 * the parts that are present.
	 */
	private static String getFinalAddress(String address, String county, String state) {

		String finalAddress = "";
		if (!TextUtils.isEmpty(address))
			finalAddress = address;
		if (!TextUtils.isEmpty(county)) {
			if (!TextUtils.isEmpty(finalAddress))
				finalAddress = finalAddress + "," + county;
			else
				finalAddress = county;
		}
		if (!TextUtils.isEmpty(state)) {
			if (!TextUtils.isEmpty(finalAddress))
				finalAddress = finalAddress + "," + state;
			else

				finalAddress = state;

		}
		return finalAddress;

	}

	/**
	 * createTempFile puts a generated number between the prefix and ".jpg" and creates the file
	 * itself, so the exists check normally finds it. The directory is resolved beneath the public
	 * external storage root. mkdirs failures are ignored, and IOException reaches the caller.
	 */
	public static File createImageFile() throws IOException {
		// Create an image file name
		String imageFileName = "welrator_profile";
		File storageDir = Environment.getExternalStoragePublicDirectory("/sdcard/");
		storageDir.mkdirs();
		File image = File.createTempFile(imageFileName, ".jpg", storageDir);
		if (!image.exists()) {
			image.createNewFile();
		}
		return image;
	}
	/**
	 * Not cancelable, so back presses can't close it and only hideProcessingDialog dismisses it.
	 * The context has to be an Activity, because a dialog window needs an activity window to
	 * attach to.
	 */
	public static void showProcessingDialog(Context context){
		sProgressDialog = new ProgressDialog(context);
		sProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		sProgressDialog.setMessage("Processing...");
		sProgressDialog.setCancelable(false);
		sProgressDialog.show();
	}
	/**
	 * Does nothing when no dialog exists or it is already hidden. The reference is cleared only
	 * when a showing dialog is dismissed.
	 */
	public static void hideProcessingDialog(){
		if(sProgressDialog != null && sProgressDialog.isShowing()){
			sProgressDialog.dismiss();
			sProgressDialog = null;
		}
	}

	/**
	 * Makes a blocking HTTP GET to the Places Autocomplete service, limited to country "in", so it
	 * must run off the main thread, where Android forbids network calls. It returns null on a URL
	 * or I/O error, or when the body is not JSON or lacks "predictions". Otherwise it returns the
	 * description of each prediction, possibly an empty list. A bad entry partway through leaves a
	 * partial list.
	 */
	public static ArrayList<String> autocomplete(String input) {
		ArrayList<String> resultList = null;
		
		HttpURLConnection conn = null;
		StringBuilder jsonResults = new StringBuilder();
		try {
			String finalinput=null;
			// URL-encodes the input as UTF-8, so "MG Road" is sent as "MG+Road". A null input
			// throws NullPointerException, which none of the catches handle.
			finalinput="&input=" + URLEncoder.encode(input, "utf8");
			StringBuilder sb = new StringBuilder(PLACES_API_BASE
					+ TYPE_AUTOCOMPLETE + OUT_JSON + "?key=" + API_KEY
					+ "&components=country:in"+finalinput);
			URL url = new URL(sb.toString());
			// Only the path is printed, so the query string with the key and the input stays out
			// of stdout.
			System.out.println("URL: "+url.getPath());
			conn = (HttpURLConnection) url.openConnection();
			InputStreamReader in = new InputStreamReader(conn.getInputStream());

			// Load the results into a StringBuilder
			int read;
			char[] buff = new char[1024];
			// Reads in 1024-character chunks until -1 marks the end of the stream; the reader uses
			// the platform default charset.
			while ((read = in.read(buff)) != -1) {
				jsonResults.append(buff, 0, read);
			}
		} catch (MalformedURLException e) {
			Log.e(LOG_TAG, "Error processing Places API URL", e);
			return resultList;
		} catch (IOException e) {
			Log.e(LOG_TAG, "Error connecting to Places API", e);
			return resultList;
		} finally {
			// Disconnects on success and on both error returns alike.
			if (conn != null) {
				conn.disconnect();
			}
		}
		try {
			JSONObject jsonObj = new JSONObject(jsonResults.toString());
			JSONArray predsJsonArray = jsonObj.getJSONArray("predictions");
			resultList = new ArrayList<String>(predsJsonArray.length());
			for (int i = 0; i < predsJsonArray.length(); i++) {
				resultList.add(predsJsonArray.getJSONObject(i).getString(
						"description"));
			}

		} catch (JSONException e) {
			Log.e(LOG_TAG, "Cannot process JSON results", e);
		}
		return resultList;
	}
	public static void goToPlayStore(Context context){
		// The market: scheme opens the store app's page for this package. Without a store app,
		// startActivity throws and the toast is shown instead.
		Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
		Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			context.startActivity(myAppLinkToMarket);
		}
		catch (ActivityNotFoundException e)
		{
			Toast.makeText(context, " unable to find market app",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Maps a label, ignoring case, to the ContactsContract Phone type constant. Multi-word labels
	 * need a single space, as "fax work". Any unrecognised label falls back to TYPE_MOBILE, and a
	 * null label throws NullPointerException.
	 */
	public static int getNumberType(String type) {
		int type_num;
		if(type.equalsIgnoreCase("custom")) {
			type_num = Phone.TYPE_CUSTOM;
		} else if(type.equalsIgnoreCase("home")) {
			type_num = Phone.TYPE_HOME;
		} else if(type.equalsIgnoreCase("mobile")) {
			type_num = Phone.TYPE_MOBILE;
		} else if(type.equalsIgnoreCase("work")) {
			type_num = Phone.TYPE_WORK;
		} else if(type.equalsIgnoreCase("fax work")) {
			type_num = Phone.TYPE_FAX_WORK;
		} else if(type.equalsIgnoreCase("fax home")) {
			type_num = Phone.TYPE_FAX_HOME;
		} else if(type.equalsIgnoreCase("pager")) {
			type_num = Phone.TYPE_PAGER;
		} else if(type.equalsIgnoreCase("other")) {
			type_num = Phone.TYPE_OTHER;
		} else if(type.equalsIgnoreCase("call back")) {
			type_num = Phone.TYPE_CALLBACK;
		} else if(type.equalsIgnoreCase("car")) {
			type_num = Phone.TYPE_CAR;
		} else if(type.equalsIgnoreCase("company main")) {
			type_num = Phone.TYPE_COMPANY_MAIN;
		} else if(type.equalsIgnoreCase("isdn")) {
			type_num = Phone.TYPE_ISDN;
		} else if(type.equalsIgnoreCase("main")) {
			type_num = Phone.TYPE_MAIN;
		} else if(type.equalsIgnoreCase("other fax")) {
			type_num = Phone.TYPE_OTHER_FAX;
		} else if(type.equalsIgnoreCase("radio")) {
			type_num = Phone.TYPE_RADIO;
		} else if(type.equalsIgnoreCase("telex")) {
			type_num = Phone.TYPE_TELEX;
		} else if(type.equalsIgnoreCase("tty tdd")) {
			type_num = Phone.TYPE_TTY_TDD;
		} else if(type.equalsIgnoreCase("work mobile")) {
			type_num = Phone.TYPE_WORK_MOBILE;
		} else if(type.equalsIgnoreCase("work pager")) {
			type_num = Phone.TYPE_WORK_PAGER;
		} else if(type.equalsIgnoreCase("assistant")) {
			type_num = Phone.TYPE_ASSISTANT;
		} else if(type.equalsIgnoreCase("mms")) {
			type_num = Phone.TYPE_MMS;
		} else
			type_num = Phone.TYPE_MOBILE;
		return type_num;
	}

	/**
	 * Parses a decimal type code and returns its display label, so "1" gives "Home" and "2" gives
	 * "Mobile". An unknown code gives "Mobile", and a non-numeric string throws
	 * NumberFormatException.
	 */
	public static String getPhoneNumType(String type) {

		String type_name;
		switch (Integer.parseInt(type)) {
			case Phone.TYPE_CUSTOM:
				type_name = "Custom";
				break;
			case Phone.TYPE_HOME:
				type_name = "Home";
				break;
			case Phone.TYPE_MOBILE:
				type_name = "Mobile";
				break;
			case Phone.TYPE_WORK:
				type_name = "work";
				break;
			case Phone.TYPE_FAX_WORK:
				type_name = "Fax Work";
				break;
			case Phone.TYPE_FAX_HOME:
				type_name = "Fax Home";
				break;
			case Phone.TYPE_PAGER:
				type_name = "Pager";
				break;
			case Phone.TYPE_OTHER:
				type_name = "Other";
				break;
			case Phone.TYPE_CALLBACK:
				type_name = "Call Back";
				break;
			case Phone.TYPE_CAR:
				type_name = "Car";
				break;
			case Phone.TYPE_COMPANY_MAIN:
				type_name = "Comapny Main";
				break;
			case Phone.TYPE_ISDN:
				type_name = "ISDN";
				break;
			case Phone.TYPE_MAIN:
				type_name = "Main";
				break;
			case Phone.TYPE_OTHER_FAX:
				type_name = "Other Fax";
				break;
			case Phone.TYPE_RADIO:
				type_name = "Radio";
				break;
			case Phone.TYPE_TELEX:
				type_name = "Telex";
				break;
			case Phone.TYPE_TTY_TDD:
				type_name = "TTY TDD";
				break;
			case Phone.TYPE_WORK_MOBILE:
				type_name = "Work Mobile";
				break;
			case Phone.TYPE_WORK_PAGER:
				type_name = "Work Pager";
				break;
			case Phone.TYPE_ASSISTANT:
				type_name = "Assistant";
				break;
			case Phone.TYPE_MMS:
				type_name = "MMS";
				break;
			default:
				type_name = "Mobile";
				break;
		}

		return type_name;
	}

	public static void changeStatusBarColor(Activity activity, int color){
		// setStatusBarColor exists only from API 21, so older devices keep their default color.
		// The flag must be set for the window to draw the status bar background at all.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = activity.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(color);
		}
	}

	public static void startViewIntent(Context context, String url){
		try {
			if (!url.startsWith("http://") && !url.startsWith("https://"))
				url = "http://" + url;
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			context.startActivity(browserIntent);
		}catch (ActivityNotFoundException ex){
			Toast.makeText(context, "No application can handle this request.", Toast.LENGTH_LONG).show();
			ex.printStackTrace();
		}
	}

	/**
	 * With a null context it does nothing. FLAG_ACTIVITY_CLEAR_TOP reuses a ChatActivity already
	 * in the task and clears the activities above it, instead of stacking a second chat.
	 */
	public static void startMessageActivity(Context context, String userId, String userName, String profilePicUrl, String userType) {

		if(context != null){
			final Intent intent = new Intent(context, ChatActivity.class);
			final Bundle extras = new Bundle();
			extras.putString("User_id", userId);
			extras.putString("user_name", userName);
			extras.putString("profile_pic_url", profilePicUrl);
			extras.putString("user_type", userType);
			intent.putExtras(extras);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
		}
	}

	public static boolean isPreviewUrlAndTextEqual(QuestionText text){
		return text.text.startsWith("http") && text.text.equalsIgnoreCase(text.previewUrl)
				|| ("http://" + text.text).equalsIgnoreCase(text.previewUrl);
	}

	/**
	 * For any type other than "text", decodes quesText into QuestionText and tags the container
	 * with it. With no title, description or picture, the card is hidden. A title gives a text
	 * card: left-aligned beside an icon when a picture URL exists, centred without one. Without a
	 * title, a large image loads while the progress bar follows the loader callbacks. A tap opens
	 * previewUrl only when the tagged text has a title.
	 */
	public static void setPostPreview(final Context context, final Question data, View mFlPreview, ImageView mIvPreview, ImageView mIvPreviewIcon, TextView mTvPreviewHeading, TextView mTvPreviewDescription, View mllPreview, ProgressBar progressBar, ImageLoader imageLoader) {

		mFlPreview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				QuestionText tagText = (QuestionText) v.getTag();
				if (tagText != null && !TextUtils.isEmpty(tagText.previewTitle)) {
					Utils.startViewIntent(context, tagText.previewUrl);
				}
			}
		});
        if (!"text".equalsIgnoreCase(data.type)) {
            QuestionText text = new GsonBuilder().create().fromJson(data.quesText, QuestionText.class);
            mFlPreview.setTag(text);
            // init is harmless on repeat calls, because Universal Image Loader keeps its first
            // configuration once initialised.
            imageLoader.init(ImageLoaderConfiguration.createDefault(context));
            DisplayImageOptions options = ImageUtils.getDisplayImageOption();

            if (TextUtils.isEmpty(text.previewTitle)
                    && TextUtils.isEmpty(text.previewDescription)
                    && TextUtils.isEmpty(text.previewPicUrl)) {
                mFlPreview.setVisibility(View.GONE);
            } else {
                mFlPreview.setVisibility(View.VISIBLE);
                // The title branch hides the progress bar at once, because only the large-image
                // branch reports loading progress.
                if (!TextUtils.isEmpty(text.previewTitle)) {
                    progressBar.setVisibility(View.GONE);
                    mllPreview.setVisibility(View.VISIBLE);
                    mIvPreview.setVisibility(View.GONE);


                    if (!TextUtils.isEmpty(text.previewPicUrl)) {

                        mIvPreviewIcon.setVisibility(View.VISIBLE);
                        imageLoader.displayImage(text.previewPicUrl, mIvPreviewIcon, options);
                        mTvPreviewHeading.setGravity(Gravity.LEFT);
                        mTvPreviewDescription.setGravity(Gravity.LEFT);
                        mTvPreviewHeading.setText(text.previewTitle);
                        if (!TextUtils.isEmpty(text.previewDescription)) {
                            mTvPreviewDescription.setText(text.previewDescription);
                            mTvPreviewDescription.setVisibility(View.VISIBLE);
                        } else {
                            mTvPreviewDescription.setVisibility(View.GONE);
                        }

                    } else {
                        mIvPreviewIcon.setVisibility(View.GONE);
                        mTvPreviewHeading.setGravity(Gravity.CENTER_HORIZONTAL);
                        mTvPreviewDescription.setGravity(Gravity.CENTER_HORIZONTAL);
                        mTvPreviewHeading.setText(text.previewTitle);
                        if (TextUtils.isEmpty(text.previewDescription)) {
                            mTvPreviewDescription.setVisibility(View.GONE);
                        } else {
                            mTvPreviewDescription.setVisibility(View.VISIBLE);
                            mTvPreviewDescription.setText(text.previewDescription);
                        }
                    }

                } else {
                    mIvPreview.setVisibility(View.VISIBLE);
                    mllPreview.setVisibility(View.GONE);
                    // Every terminal callback, whether cancelled, complete or failed, hides the
                    // progress bar, so it can't stay visible after a load ends.
                    imageLoader.displayImage(text.previewPicUrl, mIvPreview, ImageUtils.getDisplayImageOptionWithLoader(), new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            progressBar.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            progressBar.setVisibility(View.GONE);
                        }
                    });
                }
            }
        } else {
            mFlPreview.setVisibility(View.GONE);
        }
    }

	/**
	 * Follows the same layout rules as the Question overload, but always builds a card, because an
	 * AnswerText has no type to check. It uses the ImageLoader singleton rather than a passed-in
	 * loader, and it clears the description text before hiding it in the icon layout.
	 */
	public static void setPostPreview(final Context context, final AnswerText text, View mFlPreview, ImageView mIvPreview, ImageView mIvPreviewIcon, TextView mTvPreviewHeading, TextView mTvPreviewDescription, View mllPreview, final ProgressBar progressBar) {

		mFlPreview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AnswerText tagText = (AnswerText) v.getTag();
				if (tagText != null && !TextUtils.isEmpty(tagText.previewTitle)) {
					Utils.startViewIntent(context, tagText.previewUrl);
				}
			}
		});
		mFlPreview.setTag(text);
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		DisplayImageOptions options = ImageUtils.getDisplayImageOption();

		if (TextUtils.isEmpty(text.previewTitle)
				&& TextUtils.isEmpty(text.previewDescription)
				&& TextUtils.isEmpty(text.previewPicUrl)) {
			mFlPreview.setVisibility(View.GONE);
		} else {
			mFlPreview.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(text.previewTitle)) {
				progressBar.setVisibility(View.GONE);
				mllPreview.setVisibility(View.VISIBLE);
				mIvPreview.setVisibility(View.GONE);


				if (!TextUtils.isEmpty(text.previewPicUrl)) {

					mIvPreviewIcon.setVisibility(View.VISIBLE);
					imageLoader.displayImage(text.previewPicUrl, mIvPreviewIcon, options);
					mTvPreviewHeading.setGravity(Gravity.LEFT);
					mTvPreviewDescription.setGravity(Gravity.LEFT);
					mTvPreviewHeading.setText(text.previewTitle);
					if (!TextUtils.isEmpty(text.previewDescription)) {
						mTvPreviewDescription.setText(text.previewDescription);
						mTvPreviewDescription.setVisibility(View.VISIBLE);
					} else {
						mTvPreviewDescription.setText("");
						mTvPreviewDescription.setVisibility(View.GONE);
					}

				} else {
					mIvPreviewIcon.setVisibility(View.GONE);
					mTvPreviewHeading.setGravity(Gravity.CENTER_HORIZONTAL);
					mTvPreviewDescription.setGravity(Gravity.CENTER_HORIZONTAL);
					mTvPreviewHeading.setText(text.previewTitle);
					if (TextUtils.isEmpty(text.previewDescription)) {
						mTvPreviewDescription.setVisibility(View.GONE);
					} else {
						mTvPreviewDescription.setVisibility(View.VISIBLE);
						mTvPreviewDescription.setText(text.previewDescription);
					}
				}

			} else {
				mIvPreview.setVisibility(View.VISIBLE);
				mllPreview.setVisibility(View.GONE);
				imageLoader.displayImage(text.previewPicUrl, mIvPreview, ImageUtils.getDisplayImageOptionWithLoader(), new SimpleImageLoadingListener() {
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						progressBar.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						progressBar.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						progressBar.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						progressBar.setVisibility(View.GONE);
					}
				});
			}
		}
	}

	/**
	 * timeAgo is elapsed milliseconds, so the send time is rebuilt as now minus timeAgo. Under 24
	 * hours it shows a 12-hour clock with AM/PM; otherwise day/month/year. Example: 3,600,000
	 * shows the clock time one hour ago.
	 */
	public static String getChatDate(Message chatMessage) {
		if (chatMessage.timeAgo < TimeUnit.HOURS.toMillis(24)) {
			SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
			return sdf.format(System.currentTimeMillis() - chatMessage.timeAgo);
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
			return sdf.format(System.currentTimeMillis() - chatMessage.timeAgo);
		}
	}

	/**
	 * Joins with ", ". An empty list gives "", and an empty first keyword is replaced by the next
	 * one, so ["", "a"] gives "a" while ["a", "", "b"] gives "a, , b".
	 */
	public static String convertListIntoString(ArrayList<String> keywordList) {
		String keywordString = "";

		for (String keyword : keywordList) {
			if (TextUtils.isEmpty(keywordString)) {
				keywordString = keyword;
			} else {
				keywordString = keywordString + ", " + keyword;
			}

		}

		return keywordString;

	}

	/**
	 * Decodes the picture, re-encodes it as JPEG at quality 80 in memory, then copies it into a
	 * new file under /sdcard/welrator named "welrator_+" plus the current millis plus ".jpg". The
	 * source file is left untouched. An IOException returns whatever file was created, or null if
	 * it came before creation. An undecodable file makes decodeFile return null, so compress
	 * throws NullPointerException, which is not caught.
	 */
	public static File compressImage(File picFile) {
		File file = null;
		try {
			Bitmap bitmap = BitmapFactory.decodeFile(picFile.getPath());
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
			final int SIZE = 2048;
			InputStream in = new ByteArrayInputStream(baos.toByteArray());
			File dir = new File("/sdcard/welrator");
			dir.mkdirs();
			file = new File(dir, "welrator_" + "+" + System.currentTimeMillis() + ".jpg");
			if (!file.exists()) {
				file.createNewFile();
			}
			// try-with-resources closes the output stream even when a write fails.
			try (OutputStream os = new FileOutputStream(file)) {
				byte[] b = new byte[SIZE];
				int length;
				while ((length = in.read(b)) != -1) {
					os.write(b, 0, length);
				}
			}
			in.close();
			return file;
		} catch (IOException e) {
			e.printStackTrace();
			return file;
		}
	}

	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The uri must resolve to at least one row with a DATA column. With no row, getString throws;
	 * with a null cursor, moveToFirst throws NullPointerException.
	 */
	public static String getSelectedPicUrl(Uri picUri,Context context) {
		String[] filePathColumn = {MediaStore.Images.Media.DATA};
		Cursor cursor = context.getContentResolver().query(picUri, filePathColumn, null, null, null);
		cursor.moveToFirst();
		int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
		String picturePath = cursor.getString(columnIndex);
		cursor.close();
		return picturePath;
	}

	public static String getCommentText(int commentCount) {
		// Only counts above 1 get the plural, so both 0 and 1 give " Comment". The leading space
		// lets callers append this directly after the number.
		return commentCount > 1 ? " Comments" : " Comment";
	}
	/**
	 * REVIEW opens PostReviewActivity and EVENT opens PostEventActivity; every other type opens
	 * MultiPostsActivity. Each gets the post's fields as extras, with is_edit_question set to
	 * true. An unknown type string makes valueOf throw before any screen opens.
	 */
	public static void startPostEditActivity(Context context,Question questionData) {
		Intent intent = null;
		final Type type = Type.valueOf(questionData.type);
		switch (type) {
			case REVIEW:
				intent = new Intent(context, PostReviewActivity.class);
				break;
			case EVENT:
				intent = new Intent(context, PostEventActivity.class);
				break;
			default:
				intent = new Intent(context, MultiPostsActivity.class);
				break;
		}
		if(intent!= null)
		{
			intent.putExtra("user_type",questionData.userType);
			intent.putExtra("isAnonymous", questionData.quesAnonymous);
			intent.putExtra("quesText", questionData.quesText);
			intent.putExtra("quesId", questionData.quesId);
			intent.putExtra("address", questionData.quesAddress);
			intent.putExtra("radius", questionData.radius);
			intent.putExtra("question_type", questionData.type);
			intent.putExtra("is_locality_feed",questionData.isLocalityPost);
			intent.putExtra("locality_name",questionData.localityName);
			intent.putExtra("is_edit_question", true);
			context.startActivity(intent);
			// The analytics event is logged only after the edit screen has been launched.
			Flurry.logEvent("posts_activity_post_details");
		}
	}
}
