package com.zalmelix.notificationappica.util;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The database's root reference, and the push of an entry to a topic through the push service's
 * send endpoint. The endpoint and the server key are settings: the system properties
 * "fcm.endpoint" and "fcm.serverKey".
 */
public class Utils {

    public static DatabaseReference getFirebaseDatabaseInstance() {
        return FirebaseDatabase.getInstance().getReference();
    }

    /**
     * Posts a topic message with the given title and body. It runs off the main thread; a failed
     * send is only logged.
     */
    public static void pushNotificationInFirebase(final String topic, final String title, final String body) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject notification = new JSONObject();
                    notification.put("title", title);
                    notification.put("body", body);
                    JSONObject message = new JSONObject();
                    message.put("to", "/topics/" + topic);
                    message.put("notification", notification);

                    HttpURLConnection connection = (HttpURLConnection) new URL(
                            System.getProperty("fcm.endpoint", "https://fcm.googleapis.com/fcm/send")).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json");
                    connection.setRequestProperty("Authorization", "key=" + System.getProperty("fcm.serverKey", ""));
                    OutputStream out = connection.getOutputStream();
                    out.write(message.toString().getBytes("UTF-8"));
                    out.close();
                    System.out.println("push to " + topic + ": HTTP " + connection.getResponseCode());
                    connection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
