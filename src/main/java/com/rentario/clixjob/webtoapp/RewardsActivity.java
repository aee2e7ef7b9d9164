/*
 * Lists the reward tiers for the signed-in user. A single post with the user id returns the user's
 * points and the tiers, and each tier becomes a Reward_model row shown by Reward_adapter.
 */
package com.rentario.clixjob.webtoapp;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentario.clixjob.webtoapp.adapter.Reward_adapter;
import com.rentario.clixjob.webtoapp.helper.ApiRequest;
import com.rentario.clixjob.webtoapp.helper.Constant;
import com.rentario.clixjob.webtoapp.helper.SessionManager;
import com.rentario.clixjob.webtoapp.model.Reward_model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RewardsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewards);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        ApiRequest.post(this, Constant.Reward_List, json -> {
            // On a refused reply the message is shown and no adapter is set, so the list stays
            // empty.
            if (!json.getBoolean("success")) {
                Toast.makeText(this, json.getString("message"), Toast.LENGTH_SHORT).show();
                return;
            }
            int points = json.getInt("points");
            JSONArray rewards = json.getJSONArray("rewards");
            List<Reward_model> list = new ArrayList<>();
            for (int i = 0; i < rewards.length(); i++) {
                JSONObject reward = rewards.getJSONObject(i);
                // The same points total goes into every row, so each row carries the user's points
                // next to its own coin count and amount.
                list.add(new Reward_model(reward.getInt("coin"), reward.getString("amount"), points));
            }
            recyclerView.setAdapter(new Reward_adapter(list, this));
        }, "user_id", new SessionManager(this).getUserId());
    }
}
