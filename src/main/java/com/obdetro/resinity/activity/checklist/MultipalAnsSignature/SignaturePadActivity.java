package com.obdetro.resinity.activity.checklist.MultipalAnsSignature;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.obdetro.resinity.R;
import com.obdetro.resinity.activity.checklist.ChecklistDetail;
import com.obdetro.resinity.model.Checklist.MDQuestion;
import com.obdetro.resinity.utils.Utilities;

import java.util.List;

/**
 * Signs a signature question of ChecklistDetail.checklist. The question is found from the extras
 * ChildQuestion and MainQuestions put: "sectionPosition", "position" (index in the listed
 * questions) and, for a follow-up question ("isChild" true), "questionPosition" and "childQuestion"
 * (the option index). The signature is saved as a PNG file whose path becomes the answer.
 */
public class SignaturePadActivity extends AppCompatActivity {

    SignaturePad signaturePad;
    MDQuestion question;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature_pad);
        Intent intent = getIntent();
        // Every missing index extra defaults to 0.
        List<MDQuestion> questions = ChecklistDetail.checklist.getSections().get(intent.getIntExtra("sectionPosition", 0)).getQuestions();
        if (intent.getBooleanExtra("isChild", false)) {
            // For a follow-up, the list becomes that option's child questions, and "position"
            // indexes into it.
            questions = questions.get(intent.getIntExtra("questionPosition", 0)).getOptions()
                    .get(intent.getIntExtra("childQuestion", 0)).getChild_questions();
        }
        question = questions.get(intent.getIntExtra("position", 0));
        setTitle(question.getText());

        signaturePad = findViewById(R.id.signaturePad);
        // A saved signature is shown again: downloaded ones by URL, local ones from their file.
        String answer = question.getAnswer();
        // Any answer containing "http" is loaded as a URL. A null or local answer goes to the file
        // branch, which shows nothing when no bitmap comes back.
        if (answer != null && answer.contains("http")) {
            Utilities.getInstance().setSignatureBitmap(this, answer, signaturePad, "signature");
        } else {
            Bitmap bitmap = Utilities.getInstance().getImageBitmap(answer);
            if (bitmap != null) {
                signaturePad.setSignatureBitmap(bitmap);
            }
        }
        findViewById(R.id.btnClear).setOnClickListener(v -> signaturePad.clear());
        findViewById(R.id.btnSave).setOnClickListener(v -> save());
    }

    void save() {
        // An empty pad is never saved, so the answer keeps its previous value.
        if (signaturePad.isEmpty()) {
            Toast.makeText(this, R.string.sign_first, Toast.LENGTH_SHORT).show();
            return;
        }
        question.setAnswer(Utilities.getInstance().saveToInternalStorage(this, signaturePad.getSignatureBitmap(), "signature"));
        // Persists the whole checklist through the open ChecklistDetail before this screen closes.
        ChecklistDetail.checklistDetail.saveChecklistData();
        finish();
    }
}
