/*
 * Shows the dashboard as a vertical list of sections, each with a title, an icon found by drawable
 * name, and a nested horizontal list built by AdapterSubDashboard. The section's type decides
 * whether that nested list shows checklist types or checklists. Two listeners are set from
 * outside: one for a tap on the section itself, and one for a tap on a nested item. The nested tap
 * is forwarded together with its MDDashboard, so the caller knows which section it came from.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdetro.resinity.R;
import com.obdetro.resinity.model.MDDashboard;

import java.util.List;

public class AdapterDashboard extends RecyclerView.Adapter<AdapterDashboard.ViewHolder> {
    private List<MDDashboard> data;
    public Context context;
    public AdapterDashboard.OnClickListener listener;
    public AdapterDashboard.SubDashBoardOnClickListener subDashBoardOnClickListener;

    public AdapterDashboard(List<MDDashboard> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @NonNull
    @Override
    public AdapterDashboard.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new AdapterDashboard.ViewHolder(LayoutInflater.from(viewGroup.getContext()
        ).inflate(R.layout.item_dashboard, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterDashboard.ViewHolder viewHolder, final int position) {
        viewHolder.txtName.setText(data.get(position).getTitle());
        try {
            // getIdentifier gives 0 for an icon name with no drawable, getDrawable then throws,
            // and the catch clears the icon so a recycled row does not keep another section's
            // image.
            Drawable dr = context.getResources().getDrawable(context.getResources().getIdentifier(data.get(position).getIcon(), "drawable", context.getPackageName()));
            viewHolder.imgIcon.setImageDrawable(dr);
        } catch (Exception e) {
            e.printStackTrace();
            viewHolder.imgIcon.setImageDrawable(null);
        }
        viewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(data.get(position), position);
            }
        });
        AdapterSubDashboard adapterSubDashboard;
        // A type of "name", in any case, makes the nested list show checklist types (isType true);
        // any other type shows the section's checklists.
        if (data.get(position).getType().equalsIgnoreCase("name"))
            adapterSubDashboard = new AdapterSubDashboard(data.get(position).getChecklistTypes(), data.get(position).getChecklists(), true, context);
        else
            adapterSubDashboard = new AdapterSubDashboard(data.get(position).getChecklistTypes(), data.get(position).getChecklists(), false, context);
        // A new nested adapter is built on every bind and replaces whatever the recycled row
        // showed before.
        viewHolder.recyclerView.setAdapter(adapterSubDashboard);
        adapterSubDashboard.setOnItemClickListener(new AdapterSubDashboard.OnClickListener() {
            @Override
            public void onClick(String id, String title, int subItemPos) {
                // Pairs the nested item's id, title and position with the section at this row's
                // position before passing them on.
                subDashBoardOnClickListener.onClick(data.get(position), id, title, subItemPos);
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setOnItemClickListener(AdapterDashboard.OnClickListener listener) {
        this.listener = listener;
    }

    public void setSubDashBoardOnItemClickListener(AdapterDashboard.SubDashBoardOnClickListener listener) {
        this.subDashBoardOnClickListener = listener;
    }

    /* Interface for Dash board */
    public interface OnClickListener {
        void onClick(MDDashboard mdDashboard, int pos);
    }

    /* Interface for Dash board sub Items */
    public interface SubDashBoardOnClickListener {
        void onClick(MDDashboard mdDashboard, String subItemId, String subItemTitle, int subItemPos);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout;
        TextView txtName, txtViewAll;
        ImageView imgIcon;
        RecyclerView recyclerView;

        ViewHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txtName);
            txtViewAll = itemView.findViewById(R.id.txtViewAll);
            imgIcon = itemView.findViewById(R.id.imgIcon);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            layout = itemView.findViewById(R.id.layout);
            // Each row's nested RecyclerView gets its own horizontal layout manager once, when the
            // holder is created; context here is the adapter's field, reachable because this
            // holder is an inner class.
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        }
    }
}
