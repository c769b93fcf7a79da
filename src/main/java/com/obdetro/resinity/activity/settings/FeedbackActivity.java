/*
 * Lets the user write a feedback email. The layout supplies an address field, a subject spinner, a
 * message field, an image button and a send button, and both buttons are handled in onClick.
 * Picking an image opens the gallery for a result; onActivityResult stores the chosen Uri in
 * imageUri and shows the image on the button, and a later send attaches it. Sending hands an
 * ACTION_SEND intent to a chooser, so another app composes the actual mail.
 */
package com.obdetro.resinity.activity.settings;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.obdetro.resinity.R;

import java.io.IOException;
import java.util.Objects;

public class FeedbackActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code for the gallery pick; onActivityResult only acts on results that carry this
     * value.
     */
    final int RQS_LOADIMAGE = 0;
    EditText edtEmailAddress, edtEmailText;
    ImageView btnSelectImage;
    Button btnSendEmail;
    Spinner subjectSpinner;
    /**
     * Stays null until an image is picked; once it is non-null, the email gets an attachment and
     * an image MIME type.
     */
    Uri imageUri = null;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The layout must be set before config, because initializeUI looks up its views with
        // findViewById and would get null otherwise.
        setContentView(R.layout.activity_feedback);
        config();

    }

    private void config() {
        setTitle("App Feedback");
        context = FeedbackActivity.this;
        initializeUI();
    }

    private void initializeUI(){
        edtEmailAddress = findViewById(R.id.email_address);
        edtEmailText = findViewById(R.id.email_text);
        btnSelectImage = findViewById(R.id.selectimage);
        btnSendEmail = findViewById(R.id.sendemail_intent);
        subjectSpinner = findViewById(R.id.spinnerSubject);
        btnSelectImage.setOnClickListener(this);
        btnSendEmail.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.selectimage:
                Intent imagePicker = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(imagePicker, RQS_LOADIMAGE);
                break;
            case R.id.sendemail_intent:
                String emailsend = edtEmailAddress.getText().toString();
                String subject = subjectSpinner.getSelectedItem().toString();
                String emailtext = edtEmailText.getText().toString();

                // EXTRA_EMAIL expects an array of recipients, so the single typed address is
                // wrapped in a one-element array.
                String[] emails = new String[]{emailsend};
                // Only the message body is checked; an empty address still reaches the intent.
                if (emailtext.isEmpty()) {
                    Toast.makeText(context, getString(R.string.app_feed_back_error), Toast.LENGTH_LONG).show();
                } else {
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);

                    emailIntent.putExtra(Intent.EXTRA_EMAIL, emails);
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    emailIntent.putExtra(Intent.EXTRA_TEXT, emailtext);
                    // With an attachment the type is image/png, so apps that accept a stream are
                    // offered; otherwise the type is text/plain.
                    if (imageUri != null) {
                        emailIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                        emailIntent.setType("image/png");

                    } else {
                        emailIntent.setType("text/plain");
                    }

                    // resolveActivity returns null when no installed app handles ACTION_SEND with
                    // this type; in that case only a debug log line is written and the user sees
                    // nothing.
                    if (emailIntent.resolveActivity(Objects.requireNonNull(context).getPackageManager()) != null)
                        startActivity(Intent.createChooser(emailIntent, getString(R.string.choice_app_to_send_email)));
                    else
                        Log.d("internet", getString(R.string.no_internet_available));
                }
                break;
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Closes this screen when the action bar's up arrow is pressed; returning true tells the
        // framework the navigation was handled.
        finish();
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == RQS_LOADIMAGE) {

                // The Uri is kept before decoding, so it is attached on send even if the preview
                // bitmap below fails to load.
                imageUri = data.getData();
                try {
                    // Decodes the full image through the content resolver only to show it on the
                    // button; an IOException is printed and leaves the previous picture in place.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(Objects.requireNonNull(context).getContentResolver(), imageUri);
                    btnSelectImage.setImageBitmap(bitmap);

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
