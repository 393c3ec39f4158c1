package com.calnovex.assistivetouchforphone8os11;

import android.util.Log;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Scanner;

/**
 * Sends URL-encoded parameters to a server and reads its answer as a JSON object.
 */
public class JSONParser {

    /**
     * GET puts the parameters in the query string, POST sends them as a form body. Returns null
     * when the request or the parsing fails.
     */
    public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
        try {
            StringBuilder query = new StringBuilder();
            for (NameValuePair param : params) {
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
            HttpURLConnection connection;
            if (method.equals("POST")) {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(query.toString().getBytes("UTF-8"));
                out.close();
            } else {
                connection = (HttpURLConnection) new URL(url + "?" + query).openConnection();
            }
            Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
            String json = scanner.hasNext() ? scanner.next() : "";
            scanner.close();
            connection.disconnect();
            return new JSONObject(json);
        } catch (Exception e) {
            Log.e("JSONParser", "" + e);
            return null;
        }
    }
}
