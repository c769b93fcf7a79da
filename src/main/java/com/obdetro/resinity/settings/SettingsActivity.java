/*
 * Settings screen with two tappable rows: one opens a printer search and the other opens print
 * settings, each started for a result. When a screen returns, onActivityResult tells them apart by
 * request code, copies the returned extras into a map, and hands the map to PrintQRCode to save
 * with this context. A Bluetooth result code is also handled, and it only shows a message.
 */
package com.obdetro.resinity.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.obdetro.resinity.R;
import com.obdetro.resinity.demo.SearchActivity;
import com.obdetro.resinity.utils.PrintQRCode;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class SettingsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request codes let onActivityResult tell apart which launched screen a result belongs to.
     */
    private static final int REQUEST_ENABLE_BT = 0;
    private static final int REQUEST_ACTIVITY_SEARCH = 1;
    private static final int REQUEST_ACTIVITY_PRINT_SETTINGS = 3;

    Context mContext;
    LinearLayout searchPrinterLayout, printSettingLayout;
    /**
     * Holds the last printer picked in search, replaced with a new map on each successful search
     * result.
     */
    public Map<String, String> _printerInformation = null;
    public Map<String, Object> _printSet = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        mContext = this;
        init();
    }

    /**
     * Both layouts route their clicks to onClick below, which switches on the view id.
     */
    private void init() {
        searchPrinterLayout = findViewById(R.id.printSearch);
        printSettingLayout = findViewById(R.id.printSetting);
        searchPrinterLayout.setOnClickListener(this);
        printSettingLayout.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_ENABLE_BT:
                // Any result other than RESULT_OK, including a cancel, only produces the
                // "bluetooth not available" toast.
                if (resultCode != RESULT_OK) {
                    Toast.makeText(mContext, getString(R.string.bluetooth_not_available), Toast.LENGTH_SHORT).show();
                }
                break;
            case REQUEST_ACTIVITY_SEARCH:
                if (resultCode == RESULT_OK) {
                    // data is used without a null check here and in the print settings case, so a
                    // RESULT_OK reply must carry an Intent.
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        // The old map is emptied before it is dropped, so any other holder of that
                        // same map object also sees it empty.
                        if (_printerInformation != null) {
                            _printerInformation.clear();
                            _printerInformation = null;
                        }
                        _printerInformation = new HashMap<>();
                        // requireNonNull makes all ten keys mandatory: a result bundle without
                        // "usbmdl", for example, throws NullPointerException before
                        // saveMapPrintInfo runs, so nothing is saved.
                        _printerInformation.put("name", Objects.requireNonNull(bundle.getString("name")));
                        _printerInformation.put("product", Objects.requireNonNull(bundle.getString("product")));
                        _printerInformation.put("usbmdl", Objects.requireNonNull(bundle.getString("usbmdl")));
                        _printerInformation.put("host", Objects.requireNonNull(bundle.getString("host")));
                        _printerInformation.put("port", Objects.requireNonNull(bundle.getString("port")));
                        _printerInformation.put("type", Objects.requireNonNull(bundle.getString("type")));
                        _printerInformation.put("domain", Objects.requireNonNull(bundle.getString("domain")));
                        _printerInformation.put("Serial Number", Objects.requireNonNull(bundle.getString("Serial Number")));
                        _printerInformation.put("Device Class", Objects.requireNonNull(bundle.getString("Device Class")));
                        _printerInformation.put("Device Status", Objects.requireNonNull(bundle.getString("Device Status")));
                        PrintQRCode.getInstance().saveMapPrintInfo(_printerInformation, mContext);
                    }
                }
                break;
            case REQUEST_ACTIVITY_PRINT_SETTINGS:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    // The map is created before the bundle check, so a result with no extras
                    // leaves _printSet empty and saves nothing.
                    _printSet = new HashMap<>();
                    if (bundle != null) {
                        // Here missing keys do not fail: getInt yields 0 and getBoolean yields
                        // false, so an absent "ParameterKeyCopies" is stored as 0.
                        _printSet.put("ParameterKeyCopies", bundle.getInt("ParameterKeyCopies"));
                        _printSet.put("ParameterKeyTapeCut", bundle.getInt("ParameterKeyTapeCut"));
                        _printSet.put("ParameterKeyHalfCut", bundle.getBoolean("ParameterKeyHalfCut"));
                        // Print speed is read as a boolean, like half cut, while copies, tape cut
                        // and density are read as ints.
                        _printSet.put("ParameterKeyPrintSpeed", bundle.getBoolean("ParameterKeyPrintSpeed"));
                        _printSet.put("ParameterKeyDensity", bundle.getInt("ParameterKeyDensity"));
                        PrintQRCode.getInstance().saveMapPrintSet(_printSet, mContext);
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.printSearch:
                Intent searchActivity = new Intent(mContext, SearchActivity.class);
                // The result comes back to onActivityResult under REQUEST_ACTIVITY_SEARCH, which
                // selects the printer-info branch.
                startActivityForResult(searchActivity, REQUEST_ACTIVITY_SEARCH);
                break;
            case R.id.printSetting:
                Intent settings = new Intent(mContext, PrintSettingsActivity.class);
                startActivityForResult(settings, REQUEST_ACTIVITY_PRINT_SETTINGS);
                break;
        }
    }
}
