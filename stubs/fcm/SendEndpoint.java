// Stand-in for the push service's send endpoint (Firebase Cloud Messaging, which can't be reached
// from here): a small local HTTP server that takes the topic messages Utils.pushNotificationInFirebase
// posts, prints topic, title and body one line each, and answers with a message id. Started by
// main (README) or by the tests on a free port; Utils reads its address from the setting fcm.endpoint.
package fcm;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class SendEndpoint {
    /** Each message taken, as {topic, title, body}, for a caller in the same process. */
    public static final BlockingQueue<String[]> RECEIVED = new LinkedBlockingQueue<>();

    private static long lastId;

    /** Listens on 127.0.0.1 at the port (0 takes a free one). */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String answer;
            int status = 200;
            try {
                JsonObject message = JsonParser.parseReader(
                        new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
                JsonObject notification = message.getAsJsonObject("notification");
                String[] taken = {message.get("to").getAsString().replaceFirst("^/topics/", ""),
                        notification.get("title").getAsString(), notification.get("body").getAsString()};
                System.out.println("topic: " + taken[0] + "\ntitle: " + taken[1] + "\nbody: " + taken[2]);
                RECEIVED.add(taken);
                synchronized (SendEndpoint.class) {
                    answer = "{\"message_id\":" + ++lastId + "}";
                }
            } catch (RuntimeException e) {
                status = 400;
                answer = "{\"error\":\"InvalidMessage\"}";
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("push send endpoint at http://127.0.0.1:" + server.getAddress().getPort() + "/fcm/send");
    }
}
