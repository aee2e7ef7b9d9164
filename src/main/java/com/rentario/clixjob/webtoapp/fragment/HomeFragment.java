/*
 * Shows the home screen: on view creation it puts up a loading dialog the user cannot cancel,
 * wires a quiz button and a notification button, and posts a request for the user's name and
 * points. On every path that runs while the fragment is attached, the response callbacks fill the
 * text views and dismiss the loading dialog; onDestroyView closes it otherwise. The notification
 * button opens a separate full-screen dialog whose OK button closes it and then asks MyApplication
 * to show a rewarded ad, toasting the reward if one is earned.
 */
package com.rentario.clixjob.webtoapp.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.rentario.clixjob.webtoapp.MyApplication;
import com.rentario.clixjob.webtoapp.QuizActivity;
import com.rentario.clixjob.webtoapp.R;
import com.rentario.clixjob.webtoapp.helper.Constant;
import com.rentario.clixjob.webtoapp.helper.SessionManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {
    /**
     * Kept as fields because getPoint's callback writes the name and points after onCreateView has
     * returned.
     */
    private TextView nameTextView, pointsTextView, count;
    /**
     * Shared by onCreateView, getPoint's callbacks and onDestroyView.
     */
    private Dialog dialog;
    private SessionManager sessionManager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_home, container, false);

        sessionManager = new SessionManager(requireActivity());

        dialog = new Dialog(requireActivity());
        dialog.setContentView(R.layout.loading);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCancelable(false);
        // Shown before getPoint queues its request, so it stays up until a callback or
        // onDestroyView dismisses it.
        dialog.show();

        nameTextView = view.findViewById(R.id.user_name);
        pointsTextView = view.findViewById(R.id.points);
        count = view.findViewById(R.id.count);
        ImageView notification = view.findViewById(R.id.notifyBtn);
        LinearLayout startQuizBtn = view.findViewById(R.id.startQuizBtn);

        startQuizBtn.setOnClickListener(v -> {
            Intent intent = new Intent(requireActivity(), QuizActivity.class);
            startActivity(intent);
            // Called right after startActivity so the fade animations apply to that transition.
            requireActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        });

        notification.setOnClickListener(v -> {

            // This local dialog shadows the field, so the dismiss and window calls below act on
            // the notify dialog, not the loading one.
            Dialog dialog = new Dialog(requireActivity());
            dialog.setContentView(R.layout.notify);
            dialog.setCancelable(false);

            TextView title = dialog.findViewById(R.id.title);

            title.setText("Notifications");

            LinearLayout ok = dialog.findViewById(R.id.ok);

            ok.setOnClickListener(view1 -> {

                // The notify dialog closes first, then the rewarded ad is requested.
                dialog.dismiss();

                // Only onUserEarnedReward acts; the showed, failed and dismissed events are
                // ignored.
                MyApplication.showRewardedAd(requireActivity(), new MyApplication.RewardAdListener() {
                    @Override
                    public void onAdShowed() {}

                    @Override
                    public void onAdFailedToShow(AdError error) {}

                    @Override
                    public void onAdDismissed() {}

                    @Override
                    public void onUserEarnedReward(@NonNull RewardItem item) {
                        // Joins amount and type from the RewardItem, e.g. amount 10 and type coins
                        // give "Reward: 10 coins".
                        Toast.makeText(requireActivity(), "Reward: " + item.getAmount() + " " + item.getType(), Toast.LENGTH_SHORT).show();
                    }
                });
            });

            dialog.show();
            Objects.requireNonNull(dialog.getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogZoomAnimation;
            dialog.getWindow().setGravity(android.view.Gravity.CENTER);
        });

        getPoint();
        return view;
    }

    private void getPoint() {
        StringRequest request = new StringRequest(Request.Method.POST, Constant.Get_Points_Url, response -> {
            // Skips a response that arrives after the fragment is detached, where requireActivity
            // would throw.
            if (!isAdded()) return;
            try {
                Log.d("getPointResponse", response);
                JSONObject jsonObject = new JSONObject(response);
                boolean success = jsonObject.getBoolean("success");
                if (success) {
                    String name = jsonObject.getString("name");
                    // getInt throws JSONException for a missing or non-numeric value, which shows
                    // the "JSON Error" toast instead of partial data.
                    int points = jsonObject.getInt("points");
                    nameTextView.setText("Hi, " + name);
                    pointsTextView.setText(String.valueOf(points));
                } else {
                    String msg = jsonObject.getString("message");
                    Toast.makeText(requireActivity(), msg, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Log.e("HomeFragment", "JSON Error in getPoint: " + e.getMessage());
                Toast.makeText(requireActivity(), "JSON Error", Toast.LENGTH_SHORT).show();
            } finally {
                // Runs on the success, server-error and parse-error paths; the null and isShowing
                // checks make a second dismissal harmless.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }, error -> {
            if (!isAdded()) return;
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            Log.e("HomeFragment", "Network Error in getPoint: " + error.getMessage());
            Toast.makeText(requireActivity(), "Network Error", Toast.LENGTH_SHORT).show();
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("access_key", "YOUR_ACCESS_KEY");
                // Null when no login session exists.
                params.put("user_id", sessionManager.getUserId()); // Dynamic user ID
                return params;
            }
        };
        Volley.newRequestQueue(requireActivity()).add(request);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes a loading dialog that no callback dismissed, e.g. when the response came after
        // detachment and returned early.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
