/*
 * Shows one pager page: a message text over a background. The factory methods put the message, the
 * background resource id, the theme and the cdid into the fragment arguments. cdid is stored a
 * second time as POS. onCreateView sets the resource background first. For cdid 0 to 2 with theme
 * 13, it replaces that background with the user image stored in slot cdid + 1. Last it sets the
 * message and copies POS into the static activeCD, so the page created most recently decides that
 * value for all instances.
 */
package fenvedex.tools.vacationcountdown;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.InputStream;

public class SwipeFragment1 extends Fragment {

    /**
     * These are the argument keys shared by both factory methods and onCreateView.
     */
    private static final String BACKGROUND_KEY = "background_key";
    private static final String MSG_KEY = "message_key";
    private static final String YEAR = "current_year";
    private static final String POS = "position";
    private static final String THEME = "theme";
    private static final String CDID = "cdid";


    TextView days;
    TextView minutes;
    TextView hours;
    TextView seconds;
    TextView eventdateTV;
    TextView mytripstarts;
    TextView enjoy;
    TextView lhours;
    TextView lmins;
    TextView lsecs;
    TextView ldays;
    TextView destination;

    SharedPreferences sP;

    int day;
    int month;
    int year;
    String whour;
    String wminute;
    String eventdate;
    String eventtime;
    String place;
    String monthname;

    Context context;

    String userBackgroundImagePath;

    ImageView suitcase;
    TableLayout moderncd;
    RelativeLayout classiccd;
    RelativeLayout relcd;
    RelativeLayout relbg;
    ImageView bgImage;

    boolean tstopped;
    boolean t2stopped = false;

    boolean purchase;

    int theme;

    /**
     * It is static, so it is shared by every instance, and each onCreateView overwrites it with
     * its own POS.
     */
    static int activeCD;

    AdView adView;


    /**
     * Builds the same arguments as newInstance. The pager passes its page position as cdid, which
     * is also stored as POS for activeCD.
     */
    public static SwipeFragment1 getInstance(String msg,int backgroundResId, int theme, int cdid) {
        Bundle bundle = new Bundle();
        bundle.putString(MSG_KEY, msg);
        bundle.putInt(BACKGROUND_KEY, backgroundResId);
        bundle.putInt(THEME, theme);
        bundle.putInt(CDID, cdid);
        bundle.putInt(POS, cdid);

        SwipeFragment1 frag = new SwipeFragment1();
        frag.setArguments(bundle);

        return frag;
    }

    /**
     * Values go in the arguments Bundle, not in fields, because the arguments survive when the
     * system re-creates the fragment.
     */
    public static SwipeFragment1 newInstance(String msg,int backgroundResId, int theme, int cdid) {
        SwipeFragment1 fragment = new SwipeFragment1();
        Bundle bundle = new Bundle();
        bundle.putString(MSG_KEY, msg);
        bundle.putInt(BACKGROUND_KEY, backgroundResId);
        bundle.putInt(THEME, theme);
        bundle.putInt(CDID, cdid);
        bundle.putInt(POS, cdid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_swipe, container, false);

        FrameLayout layout = rootView.findViewById(R.id.container);

        sP = PreferenceManager.getDefaultSharedPreferences(getActivity());

        //theme

        Drawable myDrawable = ContextCompat.getDrawable(getActivity(), getArguments().getInt(BACKGROUND_KEY));

        layout.setBackground(myDrawable);

        Utils.changeStatusBarColor(getActivity());

        //check if theme user image and then cdid if cdid user and get proper image
        if (getArguments().getInt(CDID) == 0){
            if (getArguments().getInt(THEME) == 13) {
                Log.d("MAGIC", "theme is 13");
                try {
                    Uri imageUri = Uri.parse(CropSavedPref.getStoredImagePath(getActivity().getApplicationContext(), 1));
                    InputStream inputStream = getActivity().getContentResolver().openInputStream(imageUri);
                    Drawable d = Drawable.createFromStream(inputStream, imageUri.toString());
                    inputStream.close();
                    layout.setBackground(d);
                } catch (IOException e) {
                    Log.e("Error", e.getMessage());
                }
            } else {
                Drawable myDrawable2 = ContextCompat.getDrawable(getActivity(), getArguments().getInt(BACKGROUND_KEY));
                layout.setBackground(myDrawable2);
            }
        }
        else if(getArguments().getInt(CDID) == 1){
            if (getArguments().getInt(THEME) == 13) {
                try {
                    Uri imageUri = Uri.parse(CropSavedPref.getStoredImagePath(getActivity().getApplicationContext(), 2));
                    InputStream inputStream = getActivity().getContentResolver().openInputStream(imageUri);
                    Drawable d = Drawable.createFromStream(inputStream, imageUri.toString());
                    inputStream.close();
                    layout.setBackground(d);
                } catch (IOException e) {
                    Log.e("Error", e.getMessage());
                }
            }
        }
        else if(getArguments().getInt(CDID) == 2){
            if (getArguments().getInt(THEME) == 13) {
                try {
                    Uri imageUri = Uri.parse(CropSavedPref.getStoredImagePath(getActivity().getApplicationContext(), 3));
                    InputStream inputStream = getActivity().getContentResolver().openInputStream(imageUri);
                    Drawable d = Drawable.createFromStream(inputStream, imageUri.toString());
                    inputStream.close();
                    layout.setBackground(d);
                } catch (IOException e) {
                    Log.e("Error", e.getMessage());
                }
            }
        }
        else{
            Drawable myDrawable2 = ContextCompat.getDrawable(getActivity(), getArguments().getInt(BACKGROUND_KEY));
            layout.setBackground(myDrawable2);
        }

        TextView messageTextView = rootView.findViewById(R.id.screen_name);
        messageTextView.setText(getArguments().getString(MSG_KEY));

        // POS holds the same value as CDID, because both factories store cdid under both keys.
        activeCD = getArguments().getInt(POS);

        return rootView;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
