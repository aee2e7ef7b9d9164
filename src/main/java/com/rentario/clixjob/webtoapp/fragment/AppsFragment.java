/*
 * Builds a task screen that, as soon as its view is created, shows a loading dialog the user
 * cannot cancel and queues two independent Volley POST requests. One request fetches the link
 * opened when the task_app row is tapped. The other fetches the task list, shown in a RecyclerView
 * or, when nothing can be shown, in a no_data panel. The session, the fetched link and the dialog
 * are fields shared between view setup and the async callbacks. Only the task-list callbacks
 * dismiss the dialog, so the spinner stays up until that request ends, whatever happens to the
 * link request.
 */
package com.rentario.clixjob.webtoapp.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.rentario.clixjob.webtoapp.R;
import com.rentario.clixjob.webtoapp.adapter.TaskAdapter;
import com.rentario.clixjob.webtoapp.helper.Constant;
import com.rentario.clixjob.webtoapp.helper.SessionManager;
import com.rentario.clixjob.webtoapp.model.TaskModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppsFragment extends Fragment {
    private SessionManager sessionManager;
    /**
     * Stays null until the link request succeeds; an error response or a network failure leaves it
     * null, and the click handler then ignores taps.
     */
    private String app_link;
    private Dialog dialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_apps, container, false);

        sessionManager = new SessionManager(requireActivity());

        // Created and shown before any request is queued, so it covers the screen until get_task's
        // callbacks dismiss it; setCancelable(false) keeps the back button from closing it early.
        dialog = new Dialog(requireActivity());
        dialog.setContentView(R.layout.loading);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.show();

        LinearLayout task_app = view.findViewById(R.id.task_app);

        task_app.setOnClickListener(v -> {
            // Guards taps that arrive before the link response, or after a failed one, so
            // Uri.parse never gets null.
            if (app_link == null) return;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(app_link));
            requireActivity().startActivity(intent);
        });

        // Each call builds its own queue, so the two requests run concurrently and may finish in
        // either order; neither callback depends on the other's result.
        Get_Links();
        get_task(view);

        return view;
    }

    private void Get_Links() {

        StringRequest request = new StringRequest(Request.Method.POST, Constant.Get_Task_Links_Url, response -> {
            // Volley can deliver the response after the fragment is detached, when requireActivity
            // would throw, so the callback returns without touching UI.
            if (!isAdded()) return;

            try {
                JSONObject jsonObject = new JSONObject(response);

                boolean error = jsonObject.getBoolean("error");

                if (!error) {
                    // optString, unlike getString, does not throw when app_link is absent from a
                    // success response.
                    app_link = jsonObject.optString("app_link");
                } else {
                    Toast.makeText(requireActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                Toast.makeText(requireActivity(), "Parsing error", Toast.LENGTH_SHORT).show();
            }

        }, error -> {
            if (!isAdded()) return;

            Toast.makeText(requireActivity(), "Network Error", Toast.LENGTH_SHORT).show();

        }) {

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                params.put("access_key", "YOUR_ACCESS_KEY");
                return params;

            }
        };

        // A fresh RequestQueue is created on every call rather than shared with get_task.
        RequestQueue queue = Volley.newRequestQueue(requireActivity());
        queue.add(request);

    }

    private void get_task(View view) {

        // Looked up once and captured by both callbacks, which switch between the list and the
        // empty panel.
        LinearLayout no_data = view.findViewById(R.id.no_data);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));

        StringRequest request = new StringRequest(Request.Method.POST, Constant.Get_Tasks, response -> {
            if (!isAdded()) return;
            try {
                JSONObject json = new JSONObject(response);
                // getBoolean throws JSONException when "success" is missing, which lands in the
                // catch block and shows the empty state.
                boolean success = json.getBoolean("success");

                if (success) {
                    JSONArray tasksArray = json.getJSONArray("tasks");

                    List<TaskModel> taskList = new ArrayList<>();

                    // Every field is read with getString, so if any one task lacks any of the nine
                    // keys the whole loop throws, the partial list is discarded and the catch
                    // block shows no_data.
                    for (int i = 0; i < tasksArray.length(); i++) {
                        JSONObject taskObj = tasksArray.getJSONObject(i);

                        TaskModel task = new TaskModel(
                                taskObj.getString("id"),
                                taskObj.getString("title"),
                                taskObj.getString("description"),
                                taskObj.getString("time"),
                                taskObj.getString("steps"),
                                taskObj.getString("reward"),
                                taskObj.getString("action_text"),
                                taskObj.getString("icon"),
                                taskObj.getString("url")
                        );

                        taskList.add(task);
                    }

                    // Show or hide based on task list
                    if (taskList.isEmpty()) {
                        no_data.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        no_data.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);

                        // A new adapter replaces any previous one instead of updating it in place.
                        TaskAdapter adapter = new TaskAdapter(requireActivity(), taskList);
                        recyclerView.setAdapter(adapter);
                    }

                } else {
                    Toast.makeText(requireActivity(), json.getString("message"), Toast.LENGTH_SHORT).show();
                    no_data.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }

            } catch (JSONException e) {
                Toast.makeText(requireActivity(), "Parse error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                no_data.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } finally {
                dialog.dismiss();
            }
        }, error -> {
            if (!isAdded()) return;
            // The error path has no finally block, so it dismisses the dialog itself before
            // showing the empty state.
            dialog.dismiss();
            Toast.makeText(requireActivity(), "Network error", Toast.LENGTH_SHORT).show();
            no_data.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("access_key", "YOUR_ACCESS_KEY");
                // getUserId returns null when no session is stored; the value is put into the map
                // as is.
                params.put("user_id", sessionManager.getUserId());
                return params;
            }
        };

        RequestQueue queue = Volley.newRequestQueue(requireActivity());
        queue.add(request);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}
