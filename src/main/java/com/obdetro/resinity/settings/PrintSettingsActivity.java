/*
 * Edits the print options with three pickers and two checkboxes, starting from the JSON the app
 * saved last. Save converts the density position back to its signed value and returns all five
 * options as extras under the same keys used in the saved JSON.
 */
package com.obdetro.resinity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.NumberPicker;

import androidx.appcompat.app.AppCompatActivity;

import com.obdetro.resinity.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The five print options: copies 1..99, tape cut 0..2, half cut, low print speed, density -5..5.
 * Save returns them as extras; SettingsActivity stores them.
 */
public class PrintSettingsActivity extends AppCompatActivity {
    NumberPicker copies, tapeCut, density;
    CheckBox halfCut, printSpeed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_settings);
        copies = findViewById(R.id.copies);
        tapeCut = findViewById(R.id.tapeCut);
        density = findViewById(R.id.density);
        halfCut = findViewById(R.id.halfCut);
        printSpeed = findViewById(R.id.printSpeed);
        // Copies are at least 1. tapeCut keeps the default minimum of 0, so its range is 0..2.
        copies.setMinValue(1);
        copies.setMaxValue(99);
        tapeCut.setMaxValue(2);
        // Pickers count from 0: position 0..10 stands for density -5..5.
        density.setMaxValue(10);
        // The array supplies the label for each of the 11 positions. NumberPicker throws if it
        // holds fewer labels than the range.
        density.setDisplayedValues(getResources().getStringArray(R.array.print_density));

        // Opens with the settings saved last (prefs "PrintSetting"), else PrintQRCode's defaults.
        JSONObject saved = new JSONObject();
        try {
            // If the stored text is not valid JSON, the catch keeps the empty object, so every opt
            // call below falls back to its default.
            saved = new JSONObject(getSharedPreferences("PrintSetting", MODE_PRIVATE).getString("My_mapPrintSetting", "{}"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        copies.setValue(saved.optInt("ParameterKeyCopies", 1));
        tapeCut.setValue(saved.optInt("ParameterKeyTapeCut", 0));
        halfCut.setChecked(saved.optBoolean("ParameterKeyHalfCut", true));
        printSpeed.setChecked(saved.optBoolean("ParameterKeyPrintSpeed", false));
        // The saved density shifts to a picker position: -2 becomes 3, and the default 0 becomes
        // 5.
        density.setValue(saved.optInt("ParameterKeyDensity", 0) + 5);

        findViewById(R.id.btnSave).setOnClickListener(v -> {
            // Reverses the shift: position 3 goes back out as -2. The keys match the ones read
            // from the saved JSON.
            Intent data = new Intent()
                    .putExtra("ParameterKeyCopies", copies.getValue())
                    .putExtra("ParameterKeyTapeCut", tapeCut.getValue())
                    .putExtra("ParameterKeyHalfCut", halfCut.isChecked())
                    .putExtra("ParameterKeyPrintSpeed", printSpeed.isChecked())
                    .putExtra("ParameterKeyDensity", density.getValue() - 5);
            setResult(RESULT_OK, data);
            finish();
        });
    }
}
