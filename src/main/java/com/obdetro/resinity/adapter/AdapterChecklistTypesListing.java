/*
 * Lists checklist types (MDChecklistType) in reverse of the given order. Each row shows its title,
 * a completed-of-total count and an icon found by name among the app's drawables and tinted by
 * completion. data is the list shown and originalData a snapshot that filter searches by title.
 * Taps go to the listener given to setOnItemClickListener.
 */
package com.obdetro.resinity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obdetro.resinity.R;
import com.obdetro.resinity.model.MDChecklistType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdapterChecklistTypesListing extends RecyclerView.Adapter<AdapterChecklistTypesListing.ViewHolder> {
    private List<MDChecklistType> data, originalData;
    private Context context;
    private OnClickListener listener;

    public AdapterChecklistTypesListing(List<MDChecklistType> data, Context context) {
        this.context = context;
        // Reverses the caller's list in place and keeps it as data, so filter later clears and
        // refills that same list.
        Collections.reverse(data);
        this.data = data;

        originalData = new ArrayList<>();
        originalData.addAll(data);
    }

    @NonNull
    @Override
    public AdapterChecklistTypesListing.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new AdapterChecklistTypesListing.ViewHolder(LayoutInflater.from(viewGroup.getContext()
        ).inflate(R.layout.item_checklist_type_listing, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterChecklistTypesListing.ViewHolder viewHolder, final int position) {
        viewHolder.txtName.setText(data.get(position).getTitle());
        // Builds e.g. "Checklist Status: 3/5 Complete" for a type with 3 of its 5 checklists
        // completed.
        viewHolder.txtStatus.setText("Checklist Status: " + data.get(position).getCompletedChecklist() + "/"
                + data.get(position).getTotalChecklist() + " Complete");
        // An icon name with no matching drawable gives identifier 0, getDrawable then throws, and
        // the catch clears the icon.
        try {
            Drawable dr = context.getResources().getDrawable(context.getResources().getIdentifier(data.get(position).getIcon(), "drawable", context.getPackageName()));
            viewHolder.imgIconType.setImageDrawable(dr);
            // The icon turns the low color only when there is at least one checklist and all of
            // them are completed; 0 of 0 stays in the primary color, as does 3 of 5. Because this
            // sits inside the try, a failed icon lookup skips the tint too.
            if (data.get(position).getTotalChecklist() > 0 && data.get(position).getCompletedChecklist() == data.get(position).getTotalChecklist())
                viewHolder.imgIconType.setColorFilter(ContextCompat.getColor(context, R.color.low));
            else
                viewHolder.imgIconType.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary));
        } catch (Exception e) {
            e.printStackTrace();
            viewHolder.imgIconType.setImageDrawable(null);
        }
        viewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the type and the position it had at bind time in the list shown.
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
        List<MDChecklistType> tempList = new ArrayList<>();
        // Case-insensitive substring match of the query against each title in the snapshot; a null
        // title never matches, and an empty query brings back every type.
        if (!TextUtils.isEmpty(text)) {
            for (MDChecklistType value : originalData)
                if (value.getTitle() != null && value.getTitle().toLowerCase().contains(text.toString().toLowerCase()))
                    tempList.add(value);
        } else {
            tempList.addAll(originalData);
        }
        // data is refilled in place because the other methods read that field; tempList can then
        // be cleared without affecting it.
        data.clear();
        data.addAll(tempList);
        notifyDataSetChanged();
        tempList.clear();
    }

    public interface OnClickListener {
        void onClick(MDChecklistType checklistType, int pos);
    }

    /**
     * Row views looked up once per inflated row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout;
        TextView txtName, txtStatus;
        ImageView imgIconStatus, imgIconType;

        ViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.layout);
            txtName = itemView.findViewById(R.id.txtName);
            txtStatus = itemView.findViewById(R.id.txtStatus);
            imgIconStatus = itemView.findViewById(R.id.imgIconStatus);
            imgIconType = itemView.findViewById(R.id.imgIconType);
        }
    }
}
