/*
 * Fills one dashboard section's horizontal strip with either checklist types or checklists, chosen
 * by isType at construction. getItemCount caps the strip at six cells, and onBindViewHolder turns
 * the sixth cell into a "View All" label. Each tap reports an id, a title and the cell position to
 * the listener set with setOnItemClickListener; AdapterDashboard adds the section the strip
 * belongs to.
 */
package com.obdetro.resinity.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.obdetro.resinity.model.MDChecklistDashBoard;
import com.obdetro.resinity.model.MDChecklistType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdapterSubDashboard extends RecyclerView.Adapter<AdapterSubDashboard.ViewHolder> {
    private List<MDChecklistType> types;
    private List<MDChecklistDashBoard> checklist;
    private boolean isType;
    private AdapterSubDashboard.OnClickListener listener;
    private Context context;

    public AdapterSubDashboard(List<MDChecklistType> types, List<MDChecklistDashBoard> checklist,
                               boolean isType, Context context) {
        this.types = types;
        // A copy: the row's own list is bound again on every rebind and must keep its order.
        this.checklist = isType ? checklist : new ArrayList<>(checklist);
        //Reverse the checklist order so the latest items come first
        if (!isType)
            Collections.reverse(this.checklist);
        this.isType = isType;
        this.context = context;

    }

    @NonNull
    @Override
    public AdapterSubDashboard.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new AdapterSubDashboard.ViewHolder(LayoutInflater.from(viewGroup.getContext()
        ).inflate(R.layout.item_sub_dashboard, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterSubDashboard.ViewHolder viewHolder, final int position) {
        if (isType) {
            try {
                // When the icon lookup fails, the exception is only printed, so the icon keeps
                // whatever the recycled holder showed before.
                Drawable dr = context.getResources().getDrawable(context.getResources().getIdentifier(types.get(position).getIcon(), "drawable", context.getPackageName()));
                viewHolder.imgIcon.setImageDrawable(dr);
            } catch (Exception e) {
                e.printStackTrace();
            }
            viewHolder.txtName.setText(types.get(position).getTitle());
            // Shows e.g. "2/4" for two of four checklists completed.
            viewHolder.txtSubName.setText(types.get(position).getCompletedChecklist() + "/" + types.get(position).getTotalChecklist());
            // The icon gets the low color only when the type has at least one checklist and all of
            // them are done; otherwise it gets the primary color.
            if (types.get(position).getTotalChecklist() > 0 && types.get(position).getCompletedChecklist() == types.get(position).getTotalChecklist())
                viewHolder.imgIcon.setColorFilter(ContextCompat.getColor(context, R.color.low));
            else
                viewHolder.imgIcon.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary));
        } else {
            viewHolder.imgIcon.setImageResource(R.drawable.ic_status_checklist);
            viewHolder.txtName.setText(checklist.get(position).getTitle());
            // A section count of "-1" is checked first and wins over the due date: such a
            // checklist shows its priority and a sync icon. Otherwise an empty due date shows the
            // section count, and any other due date is shown as it is.
            if (checklist.get(position).getTotatSections().equalsIgnoreCase("-1")) {
                viewHolder.txtSubName.setText("Priority: " + checklist.get(position).getPriority());
                viewHolder.imgIcon.setImageResource(R.drawable.ic_sync);
            } else if (checklist.get(position).getDueDate().equalsIgnoreCase("")) {
                viewHolder.imgIcon.setImageResource(R.drawable.ic_status_checklist);
                viewHolder.txtSubName.setText("Sections: " + checklist.get(position).getTotatSections());
            } else {
                viewHolder.imgIcon.setImageResource(R.drawable.ic_status_checklist);
                viewHolder.txtSubName.setText(checklist.get(position).getDueDate() + "");
            }
        }

        // The sixth cell (index 5) exists only when the list holds six or more items. It hides the
        // icon and title and overwrites the subtitle set above, so this step must come after the
        // branch above.
        if (position == 5) {
            viewHolder.imgIcon.setVisibility(View.GONE);
            viewHolder.txtName.setVisibility(View.GONE);
            viewHolder.txtSubName.setText("View All");
        } else {
            viewHolder.imgIcon.setVisibility(View.VISIBLE);
            viewHolder.txtName.setVisibility(View.VISIBLE);
        }
        viewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The View All cell still reports the item at index 5, so a caller can tell it
                // apart only by pos being 5.
                if (isType)
                    listener.onClick(types.get(position).getId(), types.get(position).getTitle(), position);
                else
                    listener.onClick(checklist.get(position).getId(), checklist.get(position).getTitle(), position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Caps the strip at six cells: e.g. 10 types give 6 cells (indexes 0 to 5, the last being
        // View All), while 4 types give 4 cells and no View All.
        if (isType && types.size() < 6)
            return types.size();
        else if (!isType && checklist.size() < 6)
            return checklist.size();
        else
            return 6;
    }

    public void setOnItemClickListener(AdapterSubDashboard.OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        void onClick(String id, String title, int pos);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout;
        TextView txtName, txtSubName;
        ImageView imgIcon;

        ViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.layout);
            imgIcon = itemView.findViewById(R.id.imgIcon);
            txtName = itemView.findViewById(R.id.txtName);
            txtSubName = itemView.findViewById(R.id.txtSubName);
        }
    }
}
