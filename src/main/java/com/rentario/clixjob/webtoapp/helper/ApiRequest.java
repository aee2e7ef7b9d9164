package com.rentario.clixjob.webtoapp.helper;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequest {

    /**
     * A JSONException thrown here, for example for a missing key, shows the same "Parse error"
     * toast as an unreadable reply.
     */
    public interface Listener {
        void onResponse(JSONObject json) throws JSONException;
    }

    /**
     * POSTs the access key and the given name, value pairs to url and hands the reply to the
     * listener; an unreadable reply or a network error shows a toast instead.
     */
    public static void post(Context context, String url, Listener listener, String... namesAndValues) {
        Map<String, String> params = new HashMap<>();
        params.put("access_key", "YOUR_ACCESS_KEY");
        // Arguments pair up as name, value: ("user_id", "1") adds one entry. An odd count throws
        // ArrayIndexOutOfBoundsException, and a repeated name keeps its last value.
        for (int i = 0; i < namesAndValues.length; i += 2)
            params.put(namesAndValues[i], namesAndValues[i + 1]);
        StringRequest request = new StringRequest(Request.Method.POST, url, response -> {
            try {
                listener.onResponse(new JSONObject(response));
            } catch (JSONException e) {
                Toast.makeText(context, "Parse error", Toast.LENGTH_SHORT).show();
            }
        }, error -> Toast.makeText(context, "Network Error", Toast.LENGTH_SHORT).show()) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        // Every call builds a new request queue.
        Volley.newRequestQueue(context).add(request);
    }
}
