/*
 * Shows the answer options of one question, either as radio buttons for a single choice or as
 * checkboxes for several. Each choice is written into the option's isSelect flag. After every
 * change the adapter reports the question's position and the whole option list to the
 * OnValueChangeListener. When the question is not editable, every control is disabled. A caller
 * can also supply the question's MDOptions and an OnChildQuestionListener; rows whose option has
 * child questions then show an icon that reports the option's position.
 */
package com.obdetro.resinity.activity.checklist.ChildQuestion;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdetro.resinity.R;
import com.obdetro.resinity.model.Checklist.MDCheckListAnsOption;
import com.obdetro.resinity.model.Checklist.MDOptions;

import java.util.List;

public class AdapterChildQuestionAnswer extends RecyclerView.Adapter<AdapterChildQuestionAnswer.ChecklistAnswer> {
    List<MDCheckListAnsOption> data;
    /**
     * True gives radio rows and false gives checkbox rows, for every row of this adapter.
     */
    boolean isRadio;
    /**
     * Passed back unchanged in each value-change report, so the listener knows which question the
     * options belong to.
     */
    int questionPosition;
    AdapterChildQuestionAnswer.OnValueChangeListener listener;
    boolean isQuestionEditable;
    List<MDOptions> options;
    OnChildQuestionListener childListener;

    public AdapterChildQuestionAnswer(List<MDCheckListAnsOption> data, boolean isRadio, int questionPosition, boolean isQuestionEditable) {
        this.data = data;
        this.isRadio = isRadio;
        this.questionPosition = questionPosition;
        this.isQuestionEditable = isQuestionEditable;
    }

    @NonNull
    @Override
    public AdapterChildQuestionAnswer.ChecklistAnswer onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_check_list_answer, parent, false);
        return new AdapterChildQuestionAnswer.ChecklistAnswer(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ChecklistAnswer holder, final int position) {

        // Every row holds both controls; both are hidden first and only the one for this mode is
        // shown.
        holder.radioButton.setVisibility(View.GONE);
        holder.checkBox.setVisibility(View.GONE);

        if (isRadio) {
            holder.radioButton.setVisibility(View.VISIBLE);
            holder.radioButton.setText(data.get(position).option_text);
            if (data.get(position).isSelect) {
                holder.radioButton.setChecked(true);
            } else {
                holder.radioButton.setChecked(false);
            }
        } else {
            // Unhooked first: setChecked would otherwise report to the row this holder showed before.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setText(data.get(position).option_text);
            if (data.get(position).isSelect) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
        }


        // This is a click listener rather than a checked-change one, so the setChecked calls above
        // report nothing while binding. A click clears every other option: clicking row 2 of 4
        // leaves only index 2 selected.
        holder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Single choice: only the clicked option stays selected
                for (int i = 0; i < data.size(); i++) {
                    if (position == i) {
                        data.get(i).isSelect = true;
                    } else {
                        data.get(i).isSelect = false;
                    }
                }
                listener.onValueChange(questionPosition, data);

            }
        });

        // Hooked up after setChecked, so binding itself does not report. Each change touches only
        // its own option, so any number of options may be selected.
        holder.checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                data.get(position).isSelect = isChecked;
                listener.onValueChange(questionPosition, data);
            }
        });

        // Applied to both controls whether visible or not, and on every bind.
        if (!isQuestionEditable) {
            holder.radioButton.setEnabled(false);
            holder.checkBox.setEnabled(false);
        } else {
            holder.radioButton.setEnabled(true);
            holder.checkBox.setEnabled(true);
        }
        // The follow-up icon shows only for an option with child questions, and only when
        // MainQuestions has set the options (ChildQuestion never does).
        boolean hasChild = childListener != null && position < options.size() && options.get(position).getChild_questions() != null
                && !options.get(position).getChild_questions().isEmpty();
        holder.imgChildQuestion.setVisibility(hasChild ? View.VISIBLE : View.GONE);
        holder.imgChildQuestion.setOnClickListener(v -> childListener.onChildQuestion(position));
    }

    /**
     * The question's options (same order as the answer options) and what opens their follow-up
     * questions.
     */
    public void setOnChildQuestionListener(List<MDOptions> options, OnChildQuestionListener childListener) {
        this.options = options;
        this.childListener = childListener;
        // Rebinds every row so each follow-up icon reflects the new options and listener.
        notifyDataSetChanged();
    }


    /**
     * Must be called before any option is clicked or checked, because both controls call the
     * listener directly.
     */
    public void setOnValueChangeListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ChecklistAnswer extends RecyclerView.ViewHolder {
        RadioButton radioButton;
        CheckBox checkBox;
        ImageView imgChildQuestion;

        ChecklistAnswer(@NonNull View itemView) {
            super(itemView);
            radioButton = itemView.findViewById(R.id.radioButton);
            checkBox = itemView.findViewById(R.id.checkBox);
            imgChildQuestion = itemView.findViewById(R.id.imgChildQuestion);
        }
    }


    /**
     * Receives the question position given to the constructor and the full option list with its
     * current isSelect flags.
     */
    public interface OnValueChangeListener {
        void onValueChange(int questionPosition, List<MDCheckListAnsOption> options);
    }

    /**
     * Receives the position of the option whose follow-up icon was tapped.
     */
    public interface OnChildQuestionListener {
        void onChildQuestion(int optionPosition);
    }
}
