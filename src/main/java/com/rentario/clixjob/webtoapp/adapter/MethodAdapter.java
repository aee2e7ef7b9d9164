/*
 * Shows a list of payment methods, each with a name, an image loaded by Glide and a selector icon,
 * and lets the user pick one. A tap records that row as selected, redraws the whole list so only
 * that row shows the selected icon, shows the send button and passes the method name to the
 * listener. It then sets up the shared input field and its label for a phone number or, for any
 * other type, an email address. The input, label and send button belong to the caller and are
 * changed in place by each tap.
 */
package com.rentario.clixjob.webtoapp.adapter;

import android.content.Context;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.rentario.clixjob.webtoapp.R;
import com.rentario.clixjob.webtoapp.model.Method_Model;

import java.util.List;

public class MethodAdapter extends RecyclerView.Adapter<MethodAdapter.ViewHolder> {

    /**
     * Read by position and held by reference, not copied, so changes the caller makes show only
     * after a notify call.
     */
    private final List<Method_Model> paymentMethodList;
    private final Context context;
    /**
     * NO_POSITION means nothing is selected yet, so every row starts with the unselected icon.
     */
    private int selectedPosition = RecyclerView.NO_POSITION; // Keep track of the selected position
    /**
     * One field shared by all rows; each tap overwrites its visibility, input type and hint.
     */
    private final EditText input;
    private final TextView method_type;
    /**
     * Called with the tapped method's name on each tap, with no null check, so a null listener
     * makes the click throw.
     */
    private final MethodSelectionListener listener;
    private final LinearLayout sendBtn;

    public MethodAdapter(List<Method_Model> paymentMethodList, Context context, EditText input, TextView method_type, MethodSelectionListener listener, LinearLayout sendBtn) {
        this.paymentMethodList = paymentMethodList;
        this.context = context;
        this.input = input;
        this.method_type = method_type;
        this.listener = listener;
        this.sendBtn = sendBtn;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_method, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Method_Model model = paymentMethodList.get(position);
        holder.methodName.setText(model.getName());
        Glide.with(context).load(model.getImageUrl()).into(holder.methodImage);


        // Captured at bind time and used by the click handler; because each tap calls
        // notifyDataSetChanged, every row is bound again and this value is refreshed.
        int clickPosition = holder.getAdapterPosition();

        // Check if the current item is selected
        if (selectedPosition == clickPosition) {
            holder.methodSelector.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.selected_icon));
        } else {
            holder.methodSelector.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.unselected));
        }

        // Handle item click
        holder.methodLayout.setOnClickListener(view -> {
            // Update selected position and notify adapter of changes
            selectedPosition = clickPosition;
            // The whole-list refresh is what clears the old selection, e.g. tapping row 2 after
            // row 0 rebinds row 0, which then gets the unselected icon.
            notifyDataSetChanged();
            sendBtn.setVisibility(View.VISIBLE);

            String methodName = model.getName();
            listener.onMethodSelected(methodName);

            // Only the exact string "phone" chooses the phone layout; any other type, including
            // "Phone", gets the email layout, and a null type throws here.
            if (model.getType().equals("phone")) {
                input.setVisibility(View.VISIBLE);
                input.setInputType(InputType.TYPE_CLASS_PHONE);
                input.setHint("Enter Your Phone Number");
                method_type.setText(context.getResources().getString(R.string.phone_number_label));
                method_type.setVisibility(View.VISIBLE);
            } else {
                input.setVisibility(View.VISIBLE);
                method_type.setVisibility(View.VISIBLE);
                input.setHint("Enter Your Email Address");
                // Text class with the email variation, so the keyboard offers email input.
                input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                method_type.setText(context.getResources().getString(R.string.email_address_label));
            }
        });
    }

    @Override
    public int getItemCount() {
        return paymentMethodList.size();
    }

    public interface MethodSelectionListener {
        void onMethodSelected(String methodName);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView methodName;
        ImageView methodImage;
        ImageView methodSelector;
        LinearLayout methodLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            methodName = itemView.findViewById(R.id.method);
            methodImage = itemView.findViewById(R.id.method_image);
            methodSelector = itemView.findViewById(R.id.selector);
            methodLayout = itemView.findViewById(R.id.method_layout);
        }
    }
}
