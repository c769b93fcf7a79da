/*
 * Checks that AdapterSubDashboard puts the last checklist of a row's list into the first tile, and
 * that the same holds when a second adapter binds over the same list object.
 */
package com.obdetro.resinity.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdetro.resinity.R;
import com.obdetro.resinity.model.MDChecklistDashBoard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdapterSubDashboardTest {

    @Test
    public void everyBindOfARowShowsTheNewestChecklistFirst() {
        Context context = RuntimeEnvironment.getApplication();
        List<MDChecklistDashBoard> row = new ArrayList<>();
        for (String title : new String[]{"Oldest", "Middle", "Newest"}) {
            MDChecklistDashBoard item = new MDChecklistDashBoard();
            item.setTitle(title);
            item.setTotatSections("2");
            item.setDueDate("");
            row.add(item);
        }
        // the dashboard makes a new tile adapter over the row's list on every bind
        for (int bind = 0; bind < 2; bind++) {
            // Each pass builds a new adapter over the same list; if the list were reordered in
            // place, the second pass would show Oldest first and fail the assertion.
            AdapterSubDashboard adapter = new AdapterSubDashboard(null, row, false, context);
            // createViewHolder and bindViewHolder are RecyclerView.Adapter's public entry points
            // into the adapter's create and bind methods; view type 0 and position 0 pick the
            // first tile.
            AdapterSubDashboard.ViewHolder holder = adapter.createViewHolder(new LinearLayout(context), 0);
            adapter.bindViewHolder(holder, 0);
            assertEquals("Newest", ((TextView) holder.itemView.findViewById(R.id.txtName)).getText().toString());
        }
    }
}
