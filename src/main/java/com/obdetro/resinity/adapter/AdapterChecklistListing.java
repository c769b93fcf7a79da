/*
 * Shows checklists (MDEnhancedChecklist) in reverse of the given order, each with its title,
 * status, date and a priority badge, and narrows them by title through filter. The adapter keeps
 * two lists: data, which the RecyclerView shows, and originalData, a snapshot taken at
 * construction that filter always searches. Taps go to the listener set with
 * setOnItemClickListener, which receives the checklist and its position in the list currently
 * shown.
 */
package com.obdetro.resinity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdetro.resinity.R;
import com.obdetro.resinity.model.MDEnhancedChecklist;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdapterChecklistListing extends RecyclerView.Adapter<AdapterChecklistListing.ViewHolder> {
    private List<MDEnhancedChecklist> data, originalData;
    private Context context;
    private OnClickListener listener;

    public AdapterChecklistListing(List<MDEnhancedChecklist> data, Context context) {
        this.context = context;
        // Reverses the caller's list in place and keeps that same list as data, so the caller sees
        // the new order and later filter calls clear and refill the caller's list.
        Collections.reverse(data);
        this.data = data;

        // A separate copy taken after the reverse, so it holds the full reversed list and is not
        // emptied when filter clears data.
        originalData = new ArrayList<>();
        originalData.addAll(data);
    }

    @NonNull
    @Override
    public AdapterChecklistListing.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new AdapterChecklistListing.ViewHolder(LayoutInflater.from(viewGroup.getContext()
        ).inflate(R.layout.item_checklist_listing, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterChecklistListing.ViewHolder viewHolder, final int position) {
        viewHolder.txtName.setText(data.get(position).getTitle());
        viewHolder.txtStatus.setText(data.get(position).getStatus());
        viewHolder.txtDate.setText(data.get(position).getReq_completion_date());
        viewHolder.txtPriority.setText(data.get(position).getPriority());
        // Priority is compared case-insensitively; any value other than Medium or High, including
        // an unknown word, gets the low badge.
        if (data.get(position).getPriority().equalsIgnoreCase("Medium"))
            viewHolder.viewPriority.setBackgroundResource(R.drawable.priority_medium);
        else if (data.get(position).getPriority().equalsIgnoreCase("High"))
            viewHolder.viewPriority.setBackgroundResource(R.drawable.priority_high);
        else
            viewHolder.viewPriority.setBackgroundResource(R.drawable.priority_low);
        viewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(data.get(position), position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setOnItemClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    @SuppressLint("DefaultLocale")
    public void filter(CharSequence text) {
        List<MDEnhancedChecklist> tempList = new ArrayList<>();
        // A non-empty query keeps items whose title contains it in any case, e.g. "lab" matches
        // "Lab Check" and "Collab"; items with a null title are left out. An empty or null query
        // restores the whole snapshot.
        if (!TextUtils.isEmpty(text)) {
            for (MDEnhancedChecklist value : originalData)
                if (value.getTitle() != null && value.getTitle().toLowerCase().contains(text.toString().toLowerCase()))
                    tempList.add(value);
        } else {
            tempList.addAll(originalData);
        }
        // data is refilled in place rather than replaced, because getItemCount and
        // onBindViewHolder read this field; notifyDataSetChanged then redraws every row.
        data.clear();
        data.addAll(tempList);
        notifyDataSetChanged();
        // Clearing tempList does not touch data, because addAll already copied the references into
        // it.
        tempList.clear();
    }

    public interface OnClickListener {
        void onClick(MDEnhancedChecklist checklist, int pos);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout;
        TextView txtName, txtStatus, txtPriority, txtDate, viewPriority;
        ImageView imgIconStatus, imgIconPriority, imgIconDate;
        ViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.layout);
            txtName = itemView.findViewById(R.id.txtName);
            txtStatus = itemView.findViewById(R.id.txtStatus);
            txtPriority = itemView.findViewById(R.id.txtPriority);
            txtDate = itemView.findViewById(R.id.txtDate);
            viewPriority = itemView.findViewById(R.id.viewPriority);
            imgIconStatus = itemView.findViewById(R.id.imgIconStatus);
            imgIconPriority = itemView.findViewById(R.id.imgIconPriority);
            imgIconDate = itemView.findViewById(R.id.imgIconDate);
        }
    }
}
