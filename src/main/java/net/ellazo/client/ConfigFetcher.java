/*
 * Sends a one-off GET request carrying an app name, version, package and data type, then writes
 * the response body to the debug log. fetchConfig returns at once because the request runs on a
 * new background thread, so callers get no result or error back. Failures only print a stack
 * trace. The endpoint base is read into a static field once, when the class is first loaded.
 */
package net.ellazo.client;

import android.util.Log;

import com.minetra.freenote.other.Const;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ConfigFetcher {
    public static String baseUrl=Const.getServerUrl() + "te/tk/projectSdk";

    public static String getBaseUrl() {
        return baseUrl;
    }
    public static void fetchConfig(final String appName, final String version, final String pkg, final String dataType){
        // A new thread per call keeps network work off the caller's thread, since Android refuses
        // network access on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                BufferedReader reader = null;
                String uri = getBaseUrl() + "?appName=" + appName + "&version=" + version + "&pkg=" + pkg + "&dataType=" + dataType;
                try {
                    URL url = new URL(uri);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    conn.setDoInput(true);
                    conn.setUseCaches(false);
                    // Connect and read each give up after 3000 ms with an IOException, which is
                    // caught below.
                    conn.setConnectTimeout(3000);
                    conn.setReadTimeout(3000);
                    conn.connect();
                    /*获取输入流*/
                    InputStream stream = conn.getInputStream();
                    reader = new BufferedReader(new InputStreamReader(stream));
                    StringBuilder builder = new StringBuilder();
                    String line;
                    // readLine drops line terminators, so a multi-line body is joined into one
                    // line with no separators.
                    while ((line = reader.readLine()) != null) {
                        builder.append(line);
                    }

                    Log.d("mrs","========builder.toString()==========="+builder.toString());

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    /*关闭资源*/
                    if (reader != null) {
                        // Closing the reader also closes the connection's input stream, and
                        // disconnect then releases the connection even when reading failed.
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }


}
