/*
 * Generic HTTP client. execute reads the stored settings and user on the calling thread. A new
 * thread then sends the request, parses the JSON reply and decides success from its status field.
 * A Handler on the main looper delivers the outcome to the IResponse with the tag given at
 * construction. Every failure, whether a non-success status or an exception, reaches
 * onFailedResponse as a Response, so listeners see one error shape.
 */
package com.ralsanex.qiclubnew.Repositories.Connection;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralsanex.qiclubnew.Models.Response;
import com.ralsanex.qiclubnew.Models.Settings;
import com.ralsanex.qiclubnew.Models.User;
import com.ralsanex.qiclubnew.Repositories.Persistence.PreferencesManager;
import com.ralsanex.qiclubnew.Utils.Constants;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * One HTTP request to the server: execute(path, method[, json]) runs it off the main thread and
 * hands the reply's result, parsed as the given class, or its error to the listener on the main
 * thread.
 */
public class Proxy<T> {

    private final Context context;
    private final IResponse listener;
    private final Class<T> type;
    private final Constants.RepositoriesTags tag;

    /**
     * type is the class the reply's result member is parsed into; tag comes back unchanged, so one
     * listener can serve several requests.
     */
    public Proxy(Context context, IResponse listener, Class<T> type, Constants.RepositoriesTags tag) {
        this.context = context;
        this.listener = listener;
        this.type = type;
        this.tag = tag;
    }

    /**
     * params holds the path appended to the base URL, the HTTP method, and an optional JSON body;
     * with fewer than two entries, request throws inside the try and the call is reported as a
     * failure.
     */
    public void execute(String... params) {
        // Preferences are read before the thread starts, so the headers reflect the stored state
        // at call time.
        Settings settings = PreferencesManager.getSettings(context);
        User user = PreferencesManager.getUser(context);
        String apiSec = settings == null ? null : settings.getApi_sec();
        String apiSession = user == null ? null : user.getApi_session();
        // Built on the main looper, so replies are posted to the main thread whatever thread the
        // worker runs on.
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Object result;
            boolean success = false;
            try {
                JsonObject reply = request(params, apiSec, apiSession);
                // Only a status equal to success counts, and a missing or different status makes
                // the reply a failure; a status that is an object, array or null makes getAsString
                // throw, which lands in the catch.
                success = reply.has("status") && "success".equals(reply.get("status").getAsString());
                if (success) {
                    // Only the result member is parsed into type; if it is absent, Gson returns
                    // null and onDataResponse receives null.
                    result = new Gson().fromJson(reply.get("result"), type);
                } else {
                    // The whole reply becomes a Response, whose error member carries the
                    // description.
                    result = new Gson().fromJson(reply, Response.class);
                }
            } catch (Exception e) {
                // Builds the same shape as a server error reply, status error with
                // error.description, so a network or parse failure reaches listeners like a server
                // one; a null message becomes the text null through String.valueOf.
                JsonObject error = new JsonObject();
                error.addProperty("description", String.valueOf(e.getMessage()));
                JsonObject reply = new JsonObject();
                reply.addProperty("status", "error");
                reply.add("error", error);
                result = new Gson().fromJson(reply, Response.class);
            }
            // Copied into effectively final locals, because result and success are assigned in
            // more than one place and the lambda may only capture effectively final variables.
            Object answer = result;
            boolean succeeded = success;
            main.post(() -> {
                if (succeeded) {
                    listener.onDataResponse(answer, tag);
                } else {
                    listener.onFailedResponse((Response) answer, tag);
                }
            });
        }).start();
    }

    private JsonObject request(String[] params, String apiSec, String apiSession) throws Exception {
        // The path is trimmed, so surrounding spaces stay out of the URL; the base URL from
        // Constants is prefixed as it is.
        HttpURLConnection connection = (HttpURLConnection) new URL(Constants.getBaseUrl() + params[0].trim()).openConnection();
        connection.setRequestMethod(params[1]);
        connection.setRequestProperty("Content-Type", "application/json");
        // Each header is set only when its value is known; a missing settings or user just leaves
        // it out.
        if (apiSec != null) connection.setRequestProperty("api_sec", apiSec);
        if (apiSession != null) connection.setRequestProperty("api_session", apiSession);
        // A body is written, as UTF-8 bytes, only when a third non-null param exists; setDoOutput
        // must come before getOutputStream.
        if (params.length > 2 && params[2] != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(params[2].getBytes(StandardCharsets.UTF_8));
            }
        }
        // Codes of 400 and above are read from the error stream, so the server's JSON error body
        // still reaches the parser instead of getInputStream throwing.
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // read with a non-empty buffer returns at least one byte or -1, so the > 0 test stops
        // exactly at the end of the stream.
        for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
        connection.disconnect();
        // The body must be a JSON object; an array or a plain value makes getAsJsonObject throw,
        // which is reported as a failure.
        return JsonParser.parseString(body.toString("UTF-8")).getAsJsonObject();
    }
}
