/*
 * Lists questions as tappable cards. Each card shows its text, optional help text, a status icon
 * tinted by whether an answer is stored, and a background chosen by the question's isAnswer flag.
 * Tapping a card reports its position and question to the listener from setOnClickListner, which
 * must be set before any card is tapped.
 */
package com.obdetro.resinity.activity.checklist.ChildQuestion;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdetro.resinity.R;
import com.obdetro.resinity.model.Checklist.EnumCheckListAnswer;
import com.obdetro.resinity.model.Checklist.MDQuestion;

import java.util.ArrayList;
import java.util.List;

public class AdapterChildQuestion extends RecyclerView.Adapter<AdapterChildQuestion.ChecklistQuestion> {

    List<MDQuestion> data;
    Context context;
    AdapterChildQuestion.OnClickListner listener;


    public void setOnClickListner(OnClickListner listener) {
        this.listener = listener;
    }

    public AdapterChildQuestion(List<MDQuestion> data, Context context) {
        this.data = data;
        this.context = context;
    }


    @NonNull
    @Override
    public ChecklistQuestion onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_check_list_question, parent, false);
        return new ChecklistQuestion(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ChecklistQuestion holder, final int position) {
        holder.txtQuestion.setText(data.get(position).getText());
        // Help text shows only when it is non-null and non-empty; otherwise it is hidden and
        // cleared so a reused row keeps no old text.
        if (data.get(position).getHelp_text() != null && !data.get(position).getHelp_text().equalsIgnoreCase("")) {
            holder.txtQuestionHelp.setText(data.get(position).getHelp_text());
            holder.txtQuestionHelp.setVisibility(View.VISIBLE);
        } else {
            holder.txtQuestionHelp.setVisibility(View.GONE);
            holder.txtQuestionHelp.setText("");
        }

        // A photo or signature counts as answered when the stored string is non-null, non-empty
        // and not "[]". An answered question gets the low color; anything else is dark grey.
        if (EnumCheckListAnswer.getInstance().photo.equalsIgnoreCase(data.get(position).getAnswer_type())) {
            if (data.get(position).getAnswer() != null && !data.get(position).getAnswer().equalsIgnoreCase("")
                    && !data.get(position).getAnswer().equalsIgnoreCase("[]")) {
                holder.imgStatus.setColorFilter(ContextCompat.getColor(context, R.color.low));
            } else {
                holder.imgStatus.setColorFilter(ContextCompat.getColor(context, R.color.dark_grey));
            }
        } else if (EnumCheckListAnswer.getInstance().signature.equalsIgnoreCase(data.get(position).getAnswer_type())) {
            if (data.get(position).getAnswer() != null && !data.get(position).getAnswer().equalsIgnoreCase("")
                    && !data.get(position).getAnswer().equalsIgnoreCase("[]")) {
                holder.imgStatus.setColorFilter(ContextCompat.getColor(context, R.color.low));
            } else {
                holder.imgStatus.setColorFilter(ContextCompat.getColor(context, R.color.dark_grey));
            }
        } else {
            // Other answer types store a JSON array of strings, and only the first entry is
            // checked. "[\"Yes\"]" parses to one non-empty entry and tints the icon. "[]" parses
            // to an empty list and "[\"\"]" to an empty first entry, and both stay dark grey.
            if (data.get(position).getAnswer() != null && !data.get(position).getAnswer().equalsIgnoreCase("")) {
                Gson gson = new Gson();
                List<String> selectedAnswer = gson.fromJson(data.get(position).getAnswer(), new TypeToken<ArrayList<String>>() {
                }.getType());
                if (selectedAnswer.size() > 0 && !selectedAnswer.get(0).equalsIgnoreCase("") && !selectedAnswer.get(0).equalsIgnoreCase("[]")) {
                    holder.imgStatus.setColorFilter(ContextCompat.getColor(context, R.color.low));
                } else {
                    holder.imgStatus.setColorFilter(ContextCompat.getColor(context, R.color.dark_grey));
                }
            } else {
                holder.imgStatus.setColorFilter(ContextCompat.getColor(context, R.color.dark_grey));
            }
        }

        if (data.get(position).isAnswer()) {
            holder.isRequired.setBackgroundResource(R.drawable.is_required);

        } else {
            holder.isRequired.setBackgroundResource(R.drawable.is_answer_question);

        }
        // The listener gets the position this row was bound at, together with that row's question.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(position, data.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the row's views once, when the row is inflated.
     */
    class ChecklistQuestion extends RecyclerView.ViewHolder {
        TextView txtQuestion, txtQuestionHelp;
        LinearLayout isRequired;
        CardView cardView;
        ImageView imgStatus;
        ChecklistQuestion(@NonNull View itemView) {
            super(itemView);
            txtQuestion = itemView.findViewById(R.id.txtQuestion);
            txtQuestionHelp = itemView.findViewById(R.id.txtQuestionHelp);
            isRequired = itemView.findViewById(R.id.isRequired);
            cardView = itemView.findViewById(R.id.cardView);
            imgStatus = itemView.findViewById(R.id.imgStatus);
        }
    }

    /**
     * Receives the tapped row's position and its question.
     */
    public interface OnClickListner {
        void onClick(int valuePosition, MDQuestion question);
    }
}
