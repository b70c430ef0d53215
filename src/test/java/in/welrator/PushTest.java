package in.welrator;

import android.content.Intent;

import org.junit.Test;

public class PushTest extends AppTest {
    @Test
    public void debug() throws Exception {
        String me = signedIn("You", "you@example.com");
        String bo = user("Bo", "bo@example.com", "Koramangala", 12.9352, 77.6245);
        launch().back();
        System.out.println(device.describe());
        device.push(new Intent().putExtra("message", "CHAT_MESSAGE").putExtra("user_id", bo).putExtra("user_name", "Bo"));
        device.push(new Intent().putExtra("message", "NOTIFICATION").putExtra("payload_data",
                "{\"message\":\"NEW_USER_NEARBY\",\"receiving_user_id\":\"" + me + "\",\"user_id\":\"" + bo + "\",\"user_name\":\"Bo\"}"));
        System.out.println(device.notifications().size());
        device.openNotification(0);
        System.out.println(device.describe());
    }
}
