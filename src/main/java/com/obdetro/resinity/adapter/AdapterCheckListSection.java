/*
 * Binds a list of checklist sections (MDSession) to rows that show the section name and whether it
 * is complete. Tapping a row hands its position and that section's questions to the listener given
 * through setOnClickListener, so that listener must be set before any row is tapped.
 */
package com.obdetro.resinity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obdetro.resinity.R;
import com.obdetro.resinity.model.Checklist.MDQuestion;
import com.obdetro.resinity.model.Checklist.MDSession;

import java.util.List;

public class AdapterCheckListSection extends RecyclerView.Adapter<AdapterCheckListSection.ChecklistSection> {
    List<MDSession> data;
    Context context;
    private AdapterCheckListSection.OnClickListener listener;

    public AdapterCheckListSection(List<MDSession> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public ChecklistSection onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate
                (R.layout.item_checklist_section, parent, false);
        return new ChecklistSection(view);
    }

    @Override
    public void onBindViewHolder(ChecklistSection holder, final int position) {
        holder.txtSessionTitle.setText(data.get(position).getName());
        // isAllQuestionAnswer picks both the status text and the tint of the expand icon: the low
        // color when complete, dark grey otherwise.
        if (data.get(position).isAllQuestionAnswer) {
            holder.txtStatus.setText("Completed");
            holder.isExpand.setColorFilter(ContextCompat.getColor(context, R.color.low));
        } else {
            holder.txtStatus.setText("Not Completed");
            holder.isExpand.setColorFilter(ContextCompat.getColor(context, R.color.dark_grey));
        }

        // The text color is decided apart from completion, so a required section shows its status
        // in red even when it reads "Completed".
        if (data.get(position).isRequired)
            holder.txtStatus.setTextColor(Color.RED);
        else
            holder.txtStatus.setTextColor(context.getResources().getColor(R.color.dark_grey));

        holder.sectionClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time, and the questions passed are the
                // section's own list from getQuestions.
                listener.onClick(position, data.get(position).getQuestions());
            }
        });
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }


    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Holds the row views looked up once per inflated row, so binding only has to set values.
     */
    class ChecklistSection extends RecyclerView.ViewHolder {
        TextView txtSessionTitle, txtStatus;
        LinearLayout sectionClick;
        ImageView isExpand;

        ChecklistSection(View itemView) {
            super(itemView);
            txtSessionTitle = itemView.findViewById(R.id.txtSessionTitle);
            isExpand = itemView.findViewById(R.id.isExpand);
            sectionClick = itemView.findViewById(R.id.sectionClick);
            txtStatus = itemView.findViewById(R.id.txtStatus);

        }
    }

    /**
     * Callback for a tapped section, given its adapter position and its questions.
     */
    public interface OnClickListener {
        void onClick(int position, List<MDQuestion> questions);
    }


}
