// Stand-in for the library com.github.mirrajabi:search-dialog (served by JitPack only, not Maven
// Central): only the members this app calls. A dialog with a title, a search box and the list of
// items whose titles contain the typed text (case ignored); a tap hands the item to the listener.
package ir.mirrajabi.searchdialog.core;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class BaseSearchDialogCompat<T extends Searchable> extends AppCompatDialog {
    private final String title;
    private final String searchHint;
    private final List<T> items;
    private final List<T> shown = new ArrayList<>();
    private final SearchResultListener<T> listener;
    private ArrayAdapter<String> adapter;
    private EditText searchBox;

    /** The filter argument is taken for the library's signature; callers pass null. */
    protected BaseSearchDialogCompat(Context context, String title, String searchHint, Filter filter,
                                     ArrayList<T> items, SearchResultListener<T> listener) {
        super(context);
        this.title = title;
        this.searchHint = searchHint;
        this.items = items;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        titleView.setTextSize(18);
        root.addView(titleView);
        searchBox = new EditText(getContext());
        searchBox.setHint(searchHint);
        root.addView(searchBox);
        ListView list = new ListView(getContext());
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) ->
                listener.onSelected(this, shown.get(position), position));
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        filter("");
    }

    private void filter(String text) {
        String needle = text.toLowerCase(Locale.ROOT);
        shown.clear();
        adapter.clear();
        for (T item : items) {
            String itemTitle = item.getTitle() == null ? "" : item.getTitle();
            if (itemTitle.toLowerCase(Locale.ROOT).contains(needle)) {
                shown.add(item);
                adapter.add(itemTitle);
            }
        }
    }

    /** The search box; there is one once the dialog has been shown. */
    public EditText getSearchBox() {
        return searchBox;
    }
}
