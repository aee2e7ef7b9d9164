/*
 * Redeem screen for a reward tier chosen earlier. It fetches the payout methods, lists them
 * through MethodAdapter and records the one the user picks. On send it posts the user id, the
 * tier's coin and amount from the launching intent, the picked method and the typed number or
 * address. A successful reply closes the screen; otherwise the server's message is shown and the
 * form stays for another try.
 */
package com.rentario.clixjob.webtoapp;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentario.clixjob.webtoapp.adapter.MethodAdapter;
import com.rentario.clixjob.webtoapp.helper.ApiRequest;
import com.rentario.clixjob.webtoapp.helper.Constant;
import com.rentario.clixjob.webtoapp.helper.SessionManager;
import com.rentario.clixjob.webtoapp.model.Method_Model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestActivity extends Activity implements MethodAdapter.MethodSelectionListener {

    /**
     * Name reported by the adapter's selection callback. It is null until a method is picked and
     * is sent as it stands.
     */
    private String method;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request);
        String coin = getIntent().getStringExtra("coin");
        String amount = getIntent().getStringExtra("amount");
        EditText input = findViewById(R.id.input);
        TextView methodType = findViewById(R.id.method_type);
        LinearLayout send = findViewById(R.id.send);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        ApiRequest.post(this, Constant.Get_Method_List, json -> {
            // Any method missing name, image or type throws JSONException, which ApiRequest shows
            // as a parse error, so no list is set at all.
            JSONArray methods = json.getJSONArray("methods");
            List<Method_Model> list = new ArrayList<>();
            for (int i = 0; i < methods.length(); i++) {
                JSONObject m = methods.getJSONObject(i);
                list.add(new Method_Model(m.getString("name"), m.getString("image"), m.getString("type")));
            }
            // The activity is passed twice, as context and as the selection listener, and the
            // adapter also receives the input, label and send views.
            recyclerView.setAdapter(new MethodAdapter(list, this, input, methodType, this, send));
        });

        send.setOnClickListener(v -> {
            String number = input.getText().toString().trim();
            // Empty input is refused here before any request is made, so the server never sees it.
            if (number.isEmpty()) {
                Toast.makeText(this, R.string.fill_all, Toast.LENGTH_SHORT).show();
                return;
            }
            ApiRequest.post(this, Constant.Request_List, json -> {
                Toast.makeText(this, json.getString("message"), Toast.LENGTH_SHORT).show();
                // Finishing only on success keeps what was entered when the server refuses, for
                // example for too few points, so the user can retry.
                if (json.getBoolean("success"))
                    finish();
            }, "user_id", new SessionManager(this).getUserId(), "coin", coin, "amount", amount,
                    "method", method, "number", number);
        });
    }

    @Override
    public void onMethodSelected(String methodName) {
        method = methodName;
    }
}
