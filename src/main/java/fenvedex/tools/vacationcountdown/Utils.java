/*
 * Static helpers shared by the app's screens. They compute reminder times from a countdown date
 * kept in default SharedPreferences, read screen size and density, save preferences, and pick
 * backgrounds and date formats by locale. They also show a name-entry dialog and keep the device
 * subscribed to a language-specific Firebase topic. Values live in default SharedPreferences with
 * one key suffix per countdown, so savePreferences and calculateAlarmTime share storage. The
 * getAlarm methods are fixed-option front ends to calculateAlarmTime, and getBackgroundTheme hands
 * off to setupUserBG when a user image slot is chosen.
 */
package fenvedex.tools.vacationcountdown;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Period;

public class Utils
{
	private static String TAG = "11162018";

	/**
	 * Builds the target moment from preferences keyed with the fragment suffix, then subtracts the
	 * span picked by option and returns epoch milliseconds. For example, fragment "1" reads hour1,
	 * minute1, year1, month1 and day1. Hour and minute are stored as strings and parsed, so a
	 * non-numeric value throws NumberFormatException. Month is 1-based as Joda expects, and an
	 * impossible date such as day 31 of month 4 makes the DateTime constructor throw.
	 */
	public static long calculateAlarmTime(String fragment, int option, Context context)
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		int hr  = Integer.parseInt(preferences.getString("hour" + fragment, "0"));
		int min = Integer.parseInt(preferences.getString("minute" + fragment, "0"));

		DateTime dtCurrent = new DateTime(
				preferences.getInt("year" + fragment, 2019),
				preferences.getInt("month" + fragment, 1),
				preferences.getInt("day" + fragment, 1),
				hr,
				min);

		// unknown options fall back to 24 hours before
		DateTime dt = dtCurrent.minus(Period.hours(24));

		// Month and year spans use calendar arithmetic: one month before March 31 lands on the
		// last day of February, not 31 days earlier. Hour spans are exact durations, so across a
		// daylight-saving change a 24-hour reminder can fall at a different wall-clock hour than
		// the target.
		switch (option)
		{
			case 1:
				dt = dtCurrent.minus(Period.hours(24));
				break;

			case 2:
				dt = dtCurrent.minus(Period.days(3));
				break;

			case 3:
				dt = dtCurrent.minus(Period.days(7));
				break;

			case 4:
				dt = dtCurrent.minus(Period.days(10));
				break;

			case 5:
				dt = dtCurrent.minus(Period.months(1));
				break;

			case 6:
				dt = dtCurrent.minus(Period.months(2));
				break;

			case 7:
				dt = dtCurrent.minus(Period.days(100));
				break;

			case 8:
				dt = dtCurrent.minus(Period.hours(5));
				break;

			case 9:
				dt = dtCurrent.minus(Period.hours(1));
				break;

			case 10:
				dt = dtCurrent.minus(Period.months(3));
				break;
			case 11:
				dt = dtCurrent.minus(Period.months(4));
				break;
			case 12:
				dt = dtCurrent.minus(Period.months(5));
				break;
			case 13:
				dt = dtCurrent.minus(Period.months(6));
				break;
			case 14:
				dt = dtCurrent.minus(Period.months(7));
				break;
			case 15:
				dt = dtCurrent.minus(Period.months(8));
				break;
			case 16:
				dt = dtCurrent.minus(Period.months(9));
				break;
			case 17:
				dt = dtCurrent.minus(Period.years(1));
				break;
			case 18:
				dt = dtCurrent.minus(Period.days(300));
				break;
			case 19:
				dt = dtCurrent.minus(Period.days(20));
				break;
			case 20:
				dt = dtCurrent.minus(Period.days(40));
				break;
			case 21:
				dt = dtCurrent.minus(Period.weeks(2));
				break;
			// Subtracts 23 hours and 59 minutes, so a 10:00 target gives 10:01 on the previous
			// day.
			case 99:
				dt = dtCurrent.minus(Period.hours(23)).minus(Period.minutes((59)));
				break;
		}

		// Epoch milliseconds do not depend on the zone the DateTime is expressed in, so only
		// getMillis affects the result.
		return (dt.toDateTime(DateTimeZone.forTimeZone(TimeZone.getDefault()))).getMillis();
	}

	public static void changeStatusBarColor(Activity activity)
	{
		// The colour only shows with translucent status cleared and system-bar backgrounds drawn,
		// so both flag changes come before setStatusBarColor.
		Window window = activity.getWindow();
		// clear FLAG_TRANSLUCENT_STATUS flag:
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

		// add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

		// finally change the color
		window.setStatusBarColor(ContextCompat.getColor(activity, R.color.blacktrans50));
	}

	public static int dpToPx(Context context, int dp)
	{
		float density = context.getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel: 16 dp at density 2.625 gives 42 px, and 10 dp gives 26.25,
		// which rounds to 26.
		return Math.round((float) dp * density);
	}

	/**
	 * Each getAlarm wrapper passes one fixed option code to calculateAlarmTime; here 7 subtracts
	 * 100 days.
	 */
	public static long getAlarm100Days(Context context, String fragment)
	{
		return calculateAlarmTime(fragment, 7, context);
	}

	public static long getAlarm10Days(Context context, String fragment)
	{
		return calculateAlarmTime(fragment, 4, context);
	}

	public static long getAlarm1Hour(Context context, String fragment)
	{

		return calculateAlarmTime(fragment, 9, context);
	}

	public static long getAlarm1Month(Context context, String fragment)
	{
		return calculateAlarmTime(fragment, 5, context);
	}

	public static long getAlarm1Year(Context context, String fragment)
	{
		return calculateAlarmTime(fragment, 17, context);
	}

	/**
	 * Option codes are not ordered by span: 19 is 20 days while 18 is 300 days, so each wrapper's
	 * code must match its switch case.
	 */
	public static long getAlarm20Days(Context context, String fragment)
	{
		return calculateAlarmTime(fragment, 19, context);
	}

	public static long getAlarm23h59m(Context context, String fragment)
	{
		return calculateAlarmTime(fragment, 99, context);
	}

	public static long getAlarm24Hours(Context context, String fragment)
	{
		return calculateAlarmTime(fragment, 1, context);
	}

	public static long getAlarm2Months(Context context, String fragment)
	{

		return calculateAlarmTime(fragment, 6, context);
	}

	public static long getAlarm2Weeks(Context context, String fragment)
	{
		return calculateAlarmTime(fragment, 21, context);
	}

	public static long getAlarm300Days(Context context, String fragment)
	{
		return calculateAlarmTime(fragment, 18, context);
	}

	public static long getAlarm3Days(Context context, String fragment)
	{

		return calculateAlarmTime(fragment, 2, context);
	}

	public static long getAlarm3Months(Context context, String fragment)
	{

		return calculateAlarmTime(fragment, 10, context);
	}

	public static long getAlarm40Days(Context context, String fragment)
	{
		return calculateAlarmTime(fragment, 20, context);
	}

	public static long getAlarm4Months(Context context, String fragment)
	{

		return calculateAlarmTime(fragment, 11, context);
	}

	public static long getAlarm5Hours(Context context, String fragment)
	{

		return calculateAlarmTime(fragment, 8, context);
	}

	public static long getAlarm5Months(Context context, String fragment)
	{

		return calculateAlarmTime(fragment, 12, context);
	}

	public static long getAlarm6Months(Context context, String fragment)
	{

		return calculateAlarmTime(fragment, 13, context);
	}

	public static long getAlarm7Days(Context context, String fragment)
	{

		return calculateAlarmTime(fragment, 3, context);
	}

	public static long getAlarm7Months(Context context, String fragment)
	{
		return calculateAlarmTime(fragment, 14, context);
	}

	public static long getAlarm8Months(Context context, String fragment)
	{

		return calculateAlarmTime(fragment, 15, context);
	}

	public static long getAlarm9Months(Context context, String fragment)
	{

		return calculateAlarmTime(fragment, 16, context);
	}

	/**
	 * position0 chooses which slot value, position1 to position3, supplies the theme, and position
	 * is overwritten with that slot's number 1 to 3, so the passed-in position is ignored.
	 * position0 must be 0, 1 or 2; otherwise drawable stays 0 and that id goes to
	 * ContextCompat.getDrawable. The theme is first set center-cropped, then a slot value of 13
	 * replaces it with that slot's stored user image through setupUserBG. Returns the theme
	 * resource id.
	 */
	public static int getBackgroundTheme(Activity activity,
										 Context context,
										 int position,
										 int position0,
										 int position1,
										 int position2,
										 int position3)
	{
		int                drawable = 0;
		CenterCropDrawable cropDrawable;
		Misc.setImgReferences();

		if (position0 == 0)
		{
			drawable = Misc.setUserTheme(position1);
			position = 1;
		} else if (position0 == 1)
		{
			drawable = Misc.setUserTheme(position2);
			position = 2;
		} else if (position0 == 2)
		{
			drawable = Misc.setUserTheme(position3);
			position = 3;
		}

		Drawable dr = ContextCompat.getDrawable(context, drawable);
		cropDrawable = new CenterCropDrawable(dr);
		activity.getWindow().setBackgroundDrawable(cropDrawable);

		if (position0 == 0 && position1 == 13)
		{
			setupUserBG(position, activity, context);
		} else if (position0 == 1 && position2 == 13)
		{
			setupUserBG(position, activity, context);
		} else if (position0 == 2 && position3 == 13)
		{
			setupUserBG(position, activity, context);
		}
		return drawable;
	}


	/**
	 * getDeviceHeight and getDeviceWidth both read the default display's pixel metrics; showDialog
	 * and setUpThemeGrid size their views from them.
	 */
	public static int getDeviceHeight(Context context)
	{
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager windowmanager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		windowmanager.getDefaultDisplay().getMetrics(metrics);
		return metrics.heightPixels;
	}

	public static int getDeviceWidth(Context context)
	{
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager windowmanager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		windowmanager.getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}

	public static String getLanguage()
	{
		String lang;
		// Matches on the locale string's prefix, so de_AT gives de, and any language outside the
		// five listed gives en.
		if (Locale.getDefault().toString().startsWith("de"))
		{
			lang = "de";
		} else if (Locale.getDefault().toString().startsWith("es"))
		{
			lang = "es";
		} else if (Locale.getDefault().toString().startsWith("pt"))
		{
			lang = "pt";
		} else if (Locale.getDefault().toString().startsWith("fr"))
		{
			lang = "fr";
		} else if (Locale.getDefault().toString().startsWith("ru"))
		{
			lang = "ru";
		} else
		{
			lang = "en";
		}

		return lang;
	}

	public static boolean isOnline(Context context)
	{
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo         ni =
				cm.getActiveNetworkInfo();
		// getActiveNetworkInfo gives null when no network is active, which counts as offline; a
		// network that is still connecting counts as online.
		return ni != null && ni.isConnectedOrConnecting();
	}

	public static boolean isTablet(Context context)
	{
		try
		{
			// Computes the physical diagonal in inches from pixels and dpi on each axis. For
			// example, 1080/420 ≈ 2.57 in and 2340/420 ≈ 5.57 in give about 6.14, which counts as
			// a tablet. Any error during the computation returns false.
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			float          screenWidth  = dm.widthPixels / dm.xdpi;
			float          screenHeight = dm.heightPixels / dm.ydpi;
			double         size = Math.sqrt(Math.pow(screenWidth, 2) + Math.pow(screenHeight, 2));
			return size >= 6;
		} catch (Throwable t)
		{
			Log.e("Failed to compute", t.toString());
			return false;
		}
	}

	public static int dpToPixel(Context c, int dp)
	{
		float d = c.getResources().getDisplayMetrics().density;
		// Adds 0.5 and truncates, rounding half up for non-negative input: 10 at density 2.625
		// gives 26.75, which becomes 26.
		return (int) ((dp * d) + 0.5f);
	}

	/**
	 * Each savePreferences overload writes one key to default SharedPreferences. commit writes
	 * synchronously on the calling thread, and its success result is discarded.
	 */
	public static void savePreferences(String key, int value, Context context)
	{
		SharedPreferences         sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor  editor            = sharedPreferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public static void savePreferences(String key, String value, Context context)
	{
		SharedPreferences         sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor  editor            = sharedPreferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public static void savePreferences(String key, boolean value, Context context)
	{
		SharedPreferences         sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor  editor            = sharedPreferences.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static SimpleDateFormat setLocaleDateFormat(Locale locale)
	{
		// Matches on the prefix of Locale.toString(). de_, es_, ja_ and pt_ need a country part,
		// while ko matches with or without one. Anything else, including a bare de, keeps
		// MM/dd/yyyy.
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");

		if (locale.toString().startsWith("de_"))
		{
			sdf = new SimpleDateFormat("dd.MM.yyyy");
		} else if (locale.toString().startsWith("es_"))
		{
			sdf = new SimpleDateFormat("dd/MM/yyyy");
		} else if (locale.toString().startsWith("ja_"))
		{
			sdf = new SimpleDateFormat("yyyy/MM/dd");
		} else if (locale.toString().startsWith("ko"))
		{
			sdf = new SimpleDateFormat("yyyy/MM/dd");
		} else if (locale.toString().startsWith("pt_"))
		{
			sdf = new SimpleDateFormat("dd/MM/yyyy");
		}

		return sdf;
	}

	public static void setUpThemeGrid(Context context, GridView mGridView, CustomGrid gridAdapter)
	{
		int devicewidth = getDeviceWidth(context);
		int gridWidth   = devicewidth;

		// Trims the width to a multiple of three so all three columns are equal whole pixels, and
		// centres the grid with the leftover as side padding. 1082 px gives 360 px columns and 1
		// px padding on each side; at 1081 px the odd pixel is dropped and the padding is 0.
		while (gridWidth % 3 != 0)
		{
			gridWidth = gridWidth - 1;
		}

		mGridView.setColumnWidth(gridWidth / 3);
		int numspace = (devicewidth - gridWidth) / 2;
		mGridView.setPadding(numspace, 0, numspace, 0);
		mGridView.setHorizontalSpacing(0);
		mGridView.setVerticalSpacing(0);
		mGridView.setAdapter(gridAdapter);
	}

	public static void setupUserBG(int position, Activity activity, Context context)
	{
		// position is the slot number 1 to 3 from getBackgroundTheme. An empty stored path, or a
		// URI that cannot be opened, falls back to the gray28 colour.
		String img = CropSavedPref.getStoredImagePath(context, position);
		if (img.isEmpty())
		{
			activity.getWindow().setBackgroundDrawableResource(R.color.gray28);
		} else
		{
			Uri imageUri = Uri.parse(img);
			try (InputStream in = activity.getContentResolver().openInputStream(imageUri))
			{
				// The user image is set as the window background without the CenterCropDrawable
				// wrapping used for theme drawables.
				Drawable bckgrnd = Drawable.createFromStream(in, imageUri.toString());
				activity.getWindow().setBackgroundDrawable(bckgrnd);
			} catch (IOException e)
			{
				activity.getWindow().setBackgroundDrawableResource(R.color.gray28);
			}
		}
	}

	/**
	 * Actually shows name input dialog
	 */
	public static void showDialog(final Context context, String prefName, final TextView mTextView)
	{
		// prefName prefills the field. Save copies the text into mTextView and stores it under the
		// fixed key name, whatever prefName was; Cancel changes nothing. The dialog is not
		// cancelable, so only the buttons close it.
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View           promptView      = layoutInflater.inflate(R.layout.user_input_dialog_box, null);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, R.style.Dialog1);
		alertDialogBuilder.setView(promptView);

		final EditText userInputDialogEditText = promptView.findViewById(R.id.userInputDialog);
		userInputDialogEditText.setText(prefName);

		// setup a dialog window
		alertDialogBuilder.setCancelable(false)
				.setPositiveButton("Save", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int id)
					{
						mTextView.setText(userInputDialogEditText.getText().toString());
						Utils.savePreferences("name", "" + userInputDialogEditText.getText().toString(), context);
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int id)
					{
						dialog.cancel();
					}
				});

		// create an alert dialog
		AlertDialog alert = alertDialogBuilder.create();
		alert.show();

		// Sizes the shown dialog's window to the full device width and 1/2.5 of its height, so a
		// 1920 px tall screen gives 768 px.
		int    height = (int) (getDeviceHeight(context) / 2.5);
		int    width  = getDeviceWidth(context);
		Window window = alert.getWindow();
		window.setLayout(width, height);
		window.setGravity(Gravity.CENTER);
	}

	public static void subscribeNotificationTopic(SharedPreferences prefs, Activity activity)
	{
		// Builds the topic name vacation_<lang>_android, for example vacation_de_android, and
		// stores it under the key topic. The previously stored topic is left only when it differs
		// and is not empty, so a language change moves the subscription. The test_android topic is
		// always left.
		FirebaseMessaging firebase = FirebaseMessaging.getInstance();
		firebase.setAutoInitEnabled(true);
		firebase.unsubscribeFromTopic("test_android");
		String oldTopic = prefs.getString("topic", "");
		String newTopic = "vacation_" + setTopicLanguage() + "_android";
		savePreferences("topic", newTopic, activity);
		FirebaseMessaging.getInstance().subscribeToTopic(newTopic);
		Log.d("huhuhu", "new topic " + newTopic);

		if (!oldTopic.equals(newTopic))
		{
			FirebaseMessaging.getInstance().subscribeToTopic(newTopic);
			if (!oldTopic.equals(""))
			{
				FirebaseMessaging.getInstance().unsubscribeFromTopic(oldTopic);
			}
		}
	}

	/**
	 * Mirrors getLanguage but without ru, so a Russian device gets the en topic.
	 */
	private static String setTopicLanguage()
	{
		String lang;
		if (Locale.getDefault().toString().startsWith("de"))
		{
			lang = "de";
		} else if (Locale.getDefault().toString().startsWith("es"))
		{
			lang = "es";
		} else if (Locale.getDefault().toString().startsWith("pt"))
		{
			lang = "pt";
		} else if (Locale.getDefault().toString().startsWith("fr"))
		{
			lang = "fr";
		} else
		{
			lang = "en";
		}

		return lang;
	}

}
