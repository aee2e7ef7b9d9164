/*
 * Lists tasks with a title, description, action label and icon, and lets the user claim each one.
 * A tap disables the button, opens the task's URL in another app, waits for a delay parsed from
 * the task's time text, then posts a claim with the user id and task id. On success the task is
 * removed from the list and the RecyclerView is told of the removal. On a failure reply, an
 * unreadable reply or a network error the button is enabled again and a toast gives the reason.
 * The list passed in is changed in place by each successful claim.
 */
package com.rentario.clixjob.webtoapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.rentario.clixjob.webtoapp.R;
import com.rentario.clixjob.webtoapp.helper.Constant;
import com.rentario.clixjob.webtoapp.helper.SessionManager;
import com.rentario.clixjob.webtoapp.model.TaskModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.TaskViewHolder> {

    private final Context context;
    private final List<TaskModel> taskList;
    /**
     * Supplies the user id sent with each claim; built from the adapter's context.
     */
    private final SessionManager sessionManager;

    public TaskAdapter(Context context, List<TaskModel> taskList) {
        this.context = context;
        this.taskList = taskList;
        sessionManager = new SessionManager(context);
    }

    @NonNull
    @Override
    public TaskViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.task_item, parent, false);
        return new TaskViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TaskViewHolder holder, int position) {
        TaskModel task = taskList.get(position);
        holder.title.setText(task.title);
        holder.desc.setText(task.description);
        holder.button.setText(task.actionText);
        // Enabled again on each bind, since a recycled holder may still be disabled from an
        // earlier tap.
        holder.button.setEnabled(true);

        Glide.with(context)
                .load(task.iconUrl)
                .placeholder(R.drawable.ic_man)
                .error(R.drawable.warning_icon)
                .into(holder.icon);

        holder.button.setOnClickListener(v -> {
            // Disabled at once so repeated taps cannot queue more than one claim. It is re-enabled
            // when the claim fails or the row is bound again.
            holder.button.setEnabled(false);

            // If no app can handle the URL, startActivity throws, the claim is never scheduled and
            // the button stays disabled until the row is bound again.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(task.url));
            context.startActivity(intent);

            // Kept when the time text has neither unit or fails to parse.
            long timeMillis = 1000; // default 1 second
            try {
                // Unit words are found anywhere in the text: "30 sec" gives 30000 ms, "1.5 min"
                // gives 90000 ms, and "2 hours" keeps the 1000 ms default.
                String cleanedTime = task.time.toLowerCase().trim();
                double timeValue;

                if (cleanedTime.contains("sec")) {
                    timeValue = Double.parseDouble(cleanedTime.replace("sec", "").trim());
                    timeMillis = (long) (timeValue * 1000);
                } else if (cleanedTime.contains("min")) {
                    timeValue = Double.parseDouble(cleanedTime.replace("min", "").trim());
                    timeMillis = (long) (timeValue * 60 * 1000);
                }
            } catch (Exception e) {
                // A null time or a number that will not parse ends up here and leaves the default
                // delay.
                Log.e("TaskAdapter", "Invalid time format: " + task.time, e);
            }

            // The Handler uses the looper of the thread running the click, the main thread, so the
            // claim and its later view updates run there.
            new Handler().postDelayed(() -> {
                // The task's position is looked up when the delay ends, not at the click, so earlier
                // removals during the wait are accounted for, and a recycled row does not matter.
                claimTask(task.id, taskList.indexOf(task), holder);
            }, timeMillis);
        });
    }

    /**
     * Sends one claim and acts on the JSON reply. The position may be -1 if the task has left the
     * list. The holder is the one bound at the tap and may by now show a different task, so
     * re-enabling it can re-enable another row's button.
     */
    private void claimTask(String taskId, int position, TaskViewHolder holder) {
        StringRequest request = new StringRequest(Request.Method.POST, Constant.Get_Tasks_Claim,
                response -> {
                    try {
                        JSONObject obj = new JSONObject(response);
                        // A reply without a success or message key throws JSONException and lands
                        // in the parse-error branch.
                        if (obj.getBoolean("success")) {
                            Toast.makeText(context, "✅ " + obj.getString("message"), Toast.LENGTH_SHORT).show();
                            // The position is NO_POSITION if the task was no longer in the list, or
                            // out of range if the list shrank while the claim was on its way. In
                            // that case the success toast still shows but nothing is removed.
                            if (position != RecyclerView.NO_POSITION && position < taskList.size()) {
                                taskList.remove(position);
                                notifyItemRemoved(position);
                                // Rebinds the rows from the removed index on, so their content
                                // matches the shifted list.
                                notifyItemRangeChanged(position, taskList.size());
                            }
                        } else {
                            if (holder != null) holder.button.setEnabled(true);
                            Toast.makeText(context, obj.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        if (holder != null) holder.button.setEnabled(true);
                        Toast.makeText(context, "Parse error", Toast.LENGTH_SHORT).show();
                    }
                },
                error -> {
                    // Volley errors, such as a timeout or an HTTP error status, re-enable the
                    // button so the user can try again.
                    if (holder != null) holder.button.setEnabled(true);
                    Toast.makeText(context, "Network error", Toast.LENGTH_SHORT).show();
                }) {
            // Volley sends these pairs as form-encoded fields in the POST body.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("access_key", "YOUR_ACCESS_KEY");
                params.put("user_id", sessionManager.getUserId());
                params.put("task_id", taskId);
                return params;
            }
        };
        // Each claim builds its own new request queue from the context.
        Volley.newRequestQueue(context).add(request);
    }

    @Override
    public int getItemCount() {
        return taskList.size();
    }

    public static class TaskViewHolder extends RecyclerView.ViewHolder {
        TextView title, desc, button;
        ImageView icon;

        public TaskViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.taskTitle);
            desc = itemView.findViewById(R.id.taskDesc);
            button = itemView.findViewById(R.id.taskButton);
            icon = itemView.findViewById(R.id.taskIcon);
        }
    }
}
