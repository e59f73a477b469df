/*
 * Runs one HTTP GET on a new thread, parses the body with Gson into the given class, and posts the
 * result to the callback through the handler. The `requesting` flag makes a call that arrives
 * while a request is in flight return at once; the call is dropped, not queued. The flag is
 * cleared in `finally` on every path. Only a 200 response reaches the callback; other statuses and
 * I/O errors give no callback at all. Parse failures are rethrown as an `IllegalArgumentException`
 * carrying the response text and handed to the static call in the catch block.
 */
package app.altitude.sensor;

import android.os.Handler;
import android.util.Log;

import androidx.collection.ArrayMap;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.locks.ReentrantLock;

public class JsonFetcher {

    public interface ResponseCallback<T> {
        void onResponse(T bean);
    }

    /**
     * `new Handler()` binds to the constructing thread's looper, so callbacks run on that thread,
     * and construction needs a thread that has a looper.
     */
    private Handler handler = new Handler();
    /**
     * True from the moment a request is accepted until its worker thread finishes, whether it
     * succeeded or failed.
     */
    private boolean requesting = false;
    private final ReentrantLock lock = new ReentrantLock();

    /**
     * @param url     The url of the json api request
     * @param headers Not used
     * @param type    The class of the json object
     * @param <T>     The json object type
     */
    public <T> void fetchJson(final String url, ArrayMap<String, String> headers, final Class<T> type, final ResponseCallback<T> callback) {
        Log.i("altimeter","url:"+url);
        // When busy, the call returns without ever invoking the callback, so the caller gets
        // nothing for that request.
        if (!requesting) {
            //lock up other potential requests.
            lock.lock();
            requesting = true;

            lock.unlock();

            new Thread(new Runnable() {
                @Override
                public void run() {
                            // Declared outside the `try` so the parse-failure handler can put the
                            // body text into its exception.
                            String response = "";
                            try {
                                URL u = new URL(url);
                                HttpURLConnection connection = (HttpURLConnection) u.openConnection();
                                connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                                connection.setRequestMethod("GET");
                                Log.i("altimeter", url);
                                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                    InputStream responseStream = connection.getInputStream();
                                    ByteArrayOutputStream responseByte = new ByteArrayOutputStream();
                                    // The body is read in 1024-byte chunks until `read` returns
                                    // -1; a 2500-byte body arrives as 1024 + 1024 + 452.
                                    byte[] buffer = new byte[1024];
                                    int count = 0;
                                    while ((count = responseStream.read(buffer)) != -1) {
                                        responseByte.write(buffer, 0, count);
                                    }
                                    responseStream.close();
                                    // Stream to string parsing as Charset UTF8
                                    response = responseByte.toString("UTF-8");
                                    Log.i("altimeter", response);
                                    // Gson returns null for an empty body, and that null is passed
                                    // to the callback as is.
                                    final T result = new Gson().fromJson(response, type);
                                    // Make call back in UI Thread
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.onResponse(result);
                                        }
                                    });
                                }
                                // Logged for every status, after any body handling.
                                Log.i("altimeter", connection.getResponseMessage());
                            } catch (IOException e) {
                                e.printStackTrace();

                            }catch (IllegalStateException | JsonParseException illEx){
                                //String Parameter 까지 crashlytics에 전달해 주기
                                IllegalArgumentException ex=new IllegalArgumentException(response);
                                // The parse failure's stack trace is reused, so the report points
                                // at the failing parse while the message holds the response.
                                ex.setStackTrace(illEx.getStackTrace());
                                com.crashlytics.android.a_2.a(ex);
                            } finally {
                                // Clearing the flag here covers success, non-200 statuses and
                                // exceptions alike, so the next `fetchJson` is accepted.
                                lock.lock();
                                requesting = false;
                                lock.unlock();
                            }

                }
            }).start();
        }

    }
}
