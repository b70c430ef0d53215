package in.welrator;

import org.junit.Test;

public class FeedTest extends AppTest {
    @Test
    public void explore() throws Exception {
        String me = signedIn("Ravi", "ravi@example.com");
        String ann = user("Ann", "ann@example.com", "Koramangala", 12.9352, 77.6245);
        post("/create/question", "user_id", ann, "type", "gossip", "text", "{\"text\":\"Ann says hi\"}", "anonymous", "false", "radius", "20.0", "locations", "Koramangala|12.9352|77.6245");
        launch();
        System.out.println(device.describe());
        device.tap("iv_feed_post_question");
        System.out.println(device.describe());
        device.menu("action_done");
        System.out.println(device.describe());
        device.type("et_postquestion_question", "Lost a cat");
        device.menu("action_done");
        System.out.println(device.describe());
        device.tap("ll_feeds_Panel", 0);
        System.out.println(device.describe());
    }
}
