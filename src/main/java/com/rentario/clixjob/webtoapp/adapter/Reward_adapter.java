/*
 * Lists payout rewards and shows, for each one, whether the user's coins reach its coin cost. A
 * reward that is reached shows a full progress bar, an approved icon and a request button that
 * opens RequestActivity with the coin and amount and closes the current screen. A reward not
 * reached shows progress toward its cost, a lock icon and a notice. The coin text is auto-sized on
 * Android O and newer and sized by digit count before that. The context must be an Activity, since
 * the button casts it to one.
 */
package com.rentario.clixjob.webtoapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rentario.clixjob.webtoapp.R;
import com.rentario.clixjob.webtoapp.RequestActivity;
import com.rentario.clixjob.webtoapp.model.Reward_model;

import java.util.List;

public class Reward_adapter extends RecyclerView.Adapter<Reward_adapter.ViewHolder> {
    public List<Reward_model> rewardList;
    public Context context;


    public Reward_adapter(List<Reward_model> rewardList, Context context) {
        this.rewardList = rewardList;
        this.context = context;
    }

    @NonNull
    @Override
    public Reward_adapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pay, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Reward_adapter.ViewHolder holder, int position) {
        Reward_model reward = rewardList.get(position);
        // The balance comes from each reward model, so every row compares its own stored balance
        // with its own cost.
        int userCoins = reward.getUserCoins();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Uniform auto-sizing from 10sp to 38sp in 1sp steps lets the view shrink long coin
            // values to fit.
            holder.coin.setAutoSizeTextTypeUniformWithConfiguration(
                    10,
                    38,
                    1,
                    TypedValue.COMPLEX_UNIT_SP
            );
        } else {
            // The size is chosen from the coin value that is set further down.
            String text = String.valueOf(reward.getCoin());
            // Digit count picks the size: 1234567 (7 characters) gets 10sp, 12345 (5) gets 14sp,
            // and 999 (3) gets 18sp.
            if (text.length() > 6) {
                holder.coin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            } else if (text.length() > 4) {
                holder.coin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            } else {
                holder.coin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            }
        }

        // Equal counts as reached, so a balance of 500 unlocks a reward that costs 500.
        if (userCoins >= reward.getCoin()) {
            holder.coin.setText(String.valueOf(reward.getCoin()));
            holder.amount.setText(reward.getAmount());
            // A recycled view may still carry the max of a locked reward
            holder.progressBar.setMax(100);
            // With max reset to 100, a progress of 100 fills the bar whatever the cost.
            holder.progressBar.setProgress(100);
            holder.progressBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.progress_gradient));
            holder.status.setImageResource(R.drawable.icon_approved);
            holder.notice.setVisibility(View.GONE);

            holder.payment_button.setVisibility(View.VISIBLE);

            holder.payment_button.setOnClickListener(view -> {
                Intent intent = new Intent(context, RequestActivity.class);
                // The coin value goes out as a String extra, so the receiving screen has to read
                // it as a string, not an int.
                intent.putExtra("coin", String.valueOf(reward.getCoin()));
                intent.putExtra("amount", reward.getAmount());

                context.startActivity(intent);
                ((Activity) context).finish();
                ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            });

        } else {
            holder.coin.setText(String.valueOf(reward.getCoin()));
            holder.amount.setText(reward.getAmount());
            // The max is the reward's cost so progress shows the fraction earned, e.g. 300 coins
            // toward a 500-coin reward fills 60 percent.
            holder.progressBar.setMax(reward.getCoin());
            holder.progressBar.setProgress(userCoins); // Update progress

            holder.progressBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.custom_progress_bar));
            holder.status.setImageResource(R.drawable.ic_lock);
            holder.notice.setVisibility(View.VISIBLE);
            // Hiding the button keeps a recycled row from offering a request for a locked reward;
            // the old click listener stays but cannot be tapped while the button is gone.
            holder.payment_button.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return rewardList.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        ProgressBar progressBar;
        ImageView status;
        LinearLayout payment_button;
        TextView coin;
        TextView amount;
        TextView notice;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressLevel);
            status = itemView.findViewById(R.id.status);
            payment_button = itemView.findViewById(R.id.request);
            coin = itemView.findViewById(R.id.coin_number);
            amount = itemView.findViewById(R.id.amount_number);
            notice = itemView.findViewById(R.id.not_payout_txt);
        }
    }
}
