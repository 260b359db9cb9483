/*
 * Tests the push messaging service: each case delivers a data message with a title, a text and an
 * optional "activity" key. The test then checks the notification posted under ID 0 for its title
 * and for the screen its content intent opens. Without the key the notification opens
 * MainActivity.
 */
package fenvedex.tools.vacationcountdown;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void pushMessageNotificationOpensTheNamedScreenOrElseTheMainScreen() {
        Object[][] cases = {{"quotes", Quotes.class}, {"amazon", Amazon.class}, {"blog", WebView1.class},
                {"settings", Settings.class}, {"giftshop", GiftShop.class}, {"entertainment", Entertainment.class},
                {null, MainActivity.class}};
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        for (Object[] c : cases) {
            Map<String, String> data = new HashMap<>();
            data.put("title", "Trip news");
            data.put("message", "Open me");
            // The last case leaves the key out entirely.
            if (c[0] != null) data.put("activity", (String) c[0]);
            // A new service instance handles each message.
            Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                    .onMessageReceived(new RemoteMessage("sender", data, null));
            // Every message is posted under ID 0, so this reads the notification from the message
            // just sent.
            Notification n = shadowOf(nm).getNotification(0);
            assertEquals("Trip news", n.extras.getString(Notification.EXTRA_TITLE));
            assertEquals(((Class<?>) c[1]).getName(),
                    shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        }
    }
}
