package fenvedex.tools.vacationcountdown;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import fenvedex.tools.vacationcountdown.memory.GameEndActivity;

@RunWith(RobolectricTestRunner.class)
public class MemoryDbgTmp {
    @Test
    public void dbg() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("isnewhs", true).commit();
        ActivityController<GameEndActivity> c = Robolectric.buildActivity(GameEndActivity.class).create();
        System.out.println("DBG create " + c.get().findViewById(R.id.frame).getAnimation());
        c.start(); System.out.println("DBG start " + c.get().findViewById(R.id.frame).getAnimation());
        c.postCreate(null).resume(); System.out.println("DBG resume " + c.get().findViewById(R.id.frame).getAnimation());
        c.visible(); System.out.println("DBG visible " + c.get().findViewById(R.id.frame).getAnimation());
        c.topActivityResumed(true); System.out.println("DBG top " + c.get().findViewById(R.id.frame).getAnimation());
    }
}
