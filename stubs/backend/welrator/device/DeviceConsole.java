package welrator.device;

// The device console (the app's start): starts the backend replacement and the launcher activity
// under Robolectric, prints each screen, and reads commands from standard input (see README).
// Run by stubs/console through JUnitCore; not named like a test, so surefire leaves it alone.

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

import welrator.backend.AddressSetting;
import welrator.backend.Backend;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceConsole {
    Device device;
    int toasts, outside, broadcasts;
    boolean launched;
    com.facebook.share.model.AppInviteContent invite;
    ShadowSmsManager.TextSmsParams sms;
    final java.util.List<android.app.Notification> printed = new java.util.ArrayList<>();

    @Test
    public void run() throws Exception {
        Backend backend = Backend.start();
        AddressSetting.install(backend);
        device = new Device();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            line = line.replace("$sms", String.valueOf(device.smsCode()));
            String[] w = line.split("\\s+", 3);
            try {
                if (!launched && !w[0].matches("location|account|contact|post|network|launch|quit")) launch();
                if (!command(w, line)) break;
            } catch (Throwable e) {
                System.out.println("! " + e);
            }
            if (launched) report();
        }
        backend.stop();
    }

    /** Starts the launcher activity as the home-screen icon does, after closing the app's screens. */
    void launch() {
        device.close();
        device.start();
        launched = true;
    }

    boolean command(String[] w, String line) throws Exception {
        switch (w[0]) {
            case "quit": return false;
            case "launch": launch(); break;
            case "network": device.network(w[1].equals("on")); break;
            case "update": device.update(); break;
            case "screen": device.settle(); break;
            case "wait": device.pass(java.time.Duration.ofSeconds(w.length > 1 ? Integer.parseInt(w[1]) : 3)); break;
            case "tap": device.tap(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 0); break;
            case "type": device.type(w[1], w.length > 2 ? w[2] : ""); break;
            case "menu": device.menu(w[1]); break;
            case "item": case "hold": device.item(w[1], Integer.parseInt(w[2]), w[0].equals("hold")); break;
            case "back": device.back(); break;
            case "scroll": device.scroll(w[1], Integer.parseInt(w[2])); break;
            case "pull": device.pull(w[1]); break;
            case "drawer": device.drawer(); break;
            case "pan": device.pan(Double.parseDouble(w[1]), Double.parseDouble(w[2])); break;
            case "pin": device.pin(Integer.parseInt(w[1])); break;
            case "location": device.location(Double.parseDouble(w[1]), Double.parseDouble(w[2])); break;
            case "account": device.account(w[1]); break;
            case "contact": device.contact(w[1], w[2].split("\\s+")[0], w[2].contains(" ") ? w[2].split("\\s+")[1] : null); break;
            case "share": device.share(line.substring(6)); break;
            case "pick": if (device.pendingPick != null && android.provider.ContactsContract.Contacts.CONTENT_URI.equals(device.pendingPick.intent.getData())) device.pickContact(line.substring(5)); else device.pick(new File(w[1])); break;
            case "notification": device.openNotification(Integer.parseInt(w[1])); break;
            case "dismiss": device.dismissNotification(Integer.parseInt(w[1])); break;
            case "post": System.out.println("  backend: " + post(w[1], line.substring(5 + w[1].length()).trim())); break;
            case "push": {
                Intent message = new Intent();
                for (String kv : line.substring(5).split("\\s+(?=\\w+=)")) {
                    int eq = kv.indexOf('=');
                    message.putExtra(kv.substring(0, eq), kv.substring(eq + 1));
                }
                device.push(message);
                break;
            }
            case "shot": {
                View root = device.root().getRootView();
                Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                try (FileOutputStream out = new FileOutputStream(w[1])) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                break;
            }
            default: System.out.println("? commands: launch screen tap type menu item hold back scroll pull drawer pan pin wait location account contact share pick push notification dismiss network update post shot quit");
        }
        return true;
    }

    /** Another device's form POST to the backend (k=v ...), e.g. another user signing up or writing. */
    static String post(String path, String form) throws Exception {
        StringBuilder body = new StringBuilder();
        for (String kv : form.split("\\s+(?=\\w+=)")) {
            int eq = kv.indexOf('=');
            body.append(body.length() == 0 ? "" : "&").append(kv.substring(0, eq)).append('=')
                    .append(java.net.URLEncoder.encode(kv.substring(eq + 1), "UTF-8"));
        }
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://api.example:8081/welrator_v1" + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.toString().getBytes("UTF-8"));
        return new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    void report() {
        System.out.print(device.describe());
        com.google.android.gms.maps.GoogleMap map = device.top() == null ? null : device.map();
        if (map != null) System.out.println("  map: centre " + map.getCameraPosition().target.latitude + "," + map.getCameraPosition().target.longitude + ", " + map.getMarkers().size() + " pins");
        if (toasts < ShadowToast.shownToastCount()) System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        toasts = ShadowToast.shownToastCount();
        for (; outside < device.outside.size(); outside++) {
            Intent out = device.outside.get(outside), shared = out.getParcelableExtra(Intent.EXTRA_INTENT); // a chooser's own intent
            System.out.println("  to another app: " + (shared != null ? shared : out).toUri(0));
        }
        ShadowSmsManager.TextSmsParams text = org.robolectric.Shadows.shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams();
        if (text != null && text != sms) System.out.println("  sms to " + (sms = text).getDestinationAddress() + ": " + sms.getText());
        java.util.List<Intent> sent = org.robolectric.Shadows.shadowOf((android.app.Application) device.app).getBroadcastIntents();
        for (; broadcasts < sent.size(); broadcasts++) System.out.println("  broadcast: " + sent.get(broadcasts).toUri(0));
        if (com.facebook.share.widget.AppInviteDialog.lastContent != invite) { // the invite service's dialog
            invite = com.facebook.share.widget.AppInviteDialog.lastContent;
            System.out.println("  app invite: " + invite.getApplinkUrl() + " / " + invite.getPreviewImageUrl());
        }
        for (int n = 0; n < device.notifications().size(); n++) {
            if (printed.contains(device.notifications().get(n))) continue; // a notification replaced under its id shows again
            printed.add(device.notifications().get(n));
            android.os.Bundle extras = device.notifications().get(n).extras;
            CharSequence[] lines = extras.getCharSequenceArray("android.textLines");
            System.out.println("  notification " + n + ": " + extras.get("android.title") + " / " + extras.get("android.text")
                    + " / " + (lines != null ? lines[lines.length - 1] : extras.get("android.bigText")));
        }
    }
}
