/*
 * Runs printer discovery for as long as the activity lives and mirrors found and lost printers in
 * a list. printers holds each printer's info map, and adapter holds its name at the same position.
 * Discovery callbacks post their changes to the UI thread. A tap copies the KEYS values from the
 * tapped map into the result and finishes the activity, and onDestroy stops discovery off the UI
 * thread.
 */
package com.obdetro.resinity.demo;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.epson.lwprint.sdk.LWPrintDiscoverConnectionType;
import com.epson.lwprint.sdk.LWPrintDiscoverPrinter;
import com.epson.lwprint.sdk.LWPrintDiscoverPrinterCallback;
import com.obdetro.resinity.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

/**
 * Lists the label printers that discovery finds (network, Bluetooth, Wi-Fi Direct). A tap returns
 * the printer's ten information keys as String extras, "" for a missing value.
 */
public class SearchActivity extends AppCompatActivity implements LWPrintDiscoverPrinterCallback {
    /**
     * The caller must read the result extras under these exact names.
     */
    private static final String[] KEYS = {"name", "product", "usbmdl", "host", "port", "type", "domain",
            "Serial Number", "Device Class", "Device Status"};

    LWPrintDiscoverPrinter discoverPrinter;
    /**
     * Parallel to adapter: index i here is list position i, which the click handler uses to find
     * the tapped printer's map.
     */
    List<Map<String, String>> printers = new ArrayList<>();
    ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ListView printerList = findViewById(R.id.printerList);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        printerList.setAdapter(adapter);
        printerList.setOnItemClickListener((parent, view, position, id) -> {
            Intent data = new Intent();
            for (String key : KEYS) {
                // The position comes from the list view and is used directly as an index into
                // printers.
                String value = printers.get(position).get(key);
                data.putExtra(key, value == null ? "" : value);
            }
            setResult(RESULT_OK, data);
            finish();
        });

        // Searches for this DNS-SD service type over every connection type. Results arrive through
        // the callback set on the next line, before discovery starts.
        discoverPrinter = new LWPrintDiscoverPrinter(Collections.singletonList("_pdl-datastream._tcp.local."), null,
                EnumSet.of(LWPrintDiscoverConnectionType.ConnectionTypeAll));
        discoverPrinter.setCallback(this);
        discoverPrinter.startDiscover(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stopDiscover can wait up to 10 s for a restarting search: not on the UI thread.
        new Thread(discoverPrinter::stopDiscover).start();
    }

    @Override
    public void onFindPrinter(LWPrintDiscoverPrinter discoverPrinter, Map<String, String> printerInfo) {
        // Both lists change together on the UI thread, so their positions stay aligned.
        runOnUiThread(() -> {
            printers.add(printerInfo);
            adapter.add(printerInfo.get("name"));
        });
    }

    @Override
    public void onRemovePrinter(LWPrintDiscoverPrinter discoverPrinter, Map<String, String> printerInfo) {
        runOnUiThread(() -> {
            // Walks backwards so a removal does not shift entries still to be checked. Every entry
            // with the lost printer's name is dropped. String.valueOf keeps a stored map without a
            // name from throwing.
            for (int i = printers.size() - 1; i >= 0; i--) {
                if (String.valueOf(printers.get(i).get("name")).equals(printerInfo.get("name"))) {
                    printers.remove(i);
                    adapter.remove(adapter.getItem(i));
                }
            }
        });
    }
}
