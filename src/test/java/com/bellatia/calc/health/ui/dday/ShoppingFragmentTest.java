/*
 * Checks the shopping list screen. Items typed into the list add up to a total and a checked-items
 * total, and the more button's popup menu archives, deletes, sends and starts a new list. Lists
 * kept in history can be restored. A fresh screen is built before each test. The list's last row
 * is the add row, so item adds a new item by clicking it and list stops just before it. Each
 * helper ends with an idle pass, so the next read sees the updated totals.
 */
package com.bellatia.calc.health.ui.dday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bellatia.calc.health.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shopping list, as the app built for com.bellatia.calc.shopping shows it. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingFragmentTest {

    private CalculatorUser user;

    @Before
    public void start() {
        user = new CalculatorUser("shopping");
    }

    private View item(int position) {
        RecyclerView list = (RecyclerView) user.activity.findViewById(R.id.recyclerView);
        // This reads the holder at a layout position, so the item must be laid out.
        return list.findViewHolderForLayoutPosition(position).itemView;
    }

    /** Types into an item's fields as the soft keyboard does, each field focused. */
    private void type(int position, String name, String cost) {
        TextView nameView = (TextView) item(position).findViewById(R.id.name_edittext);
        // Each field is focused before its text is set, so the text change counts as the user's
        // edit.
        nameView.requestFocus();
        nameView.setText(name);
        TextView costView = (TextView) item(position).findViewById(R.id.cost_edittext);
        costView.requestFocus();
        costView.setText(cost);
        user.idle();
    }

    /** The three items, the middle one checked, each added by the list's "add" row. */
    private void typeList() {
        type(0, "Milk", "2.5");
        for (String[] next : new String[][] { { "Bread", "3" }, { "Eggs", "4.25" } }) {
            RecyclerView list = (RecyclerView) user.activity.findViewById(R.id.recyclerView);
            // Clicking the add row inserts a new item just before it, at count - 2.
            item(list.getAdapter().getItemCount() - 1).performClick();
            user.idle();
            type(list.getAdapter().getItemCount() - 2, next[0], next[1]);
        }
        item(1).findViewById(R.id.checkbox).performClick();
        user.idle();
    }

    /** The items shown, "x" for a checked one, and the two sums. */
    private String list() {
        StringBuilder text = new StringBuilder();
        RecyclerView list = (RecyclerView) user.activity.findViewById(R.id.recyclerView);
        // The count less one leaves out the add row.
        for (int i = 0; i < list.getAdapter().getItemCount() - 1; i++) {
            View item = item(i);
            text.append(((android.widget.CheckBox) item.findViewById(R.id.checkbox)).isChecked() ? "x " : "")
                    .append(((TextView) item.findViewById(R.id.name_edittext)).getText()).append(' ')
                    .append(((TextView) item.findViewById(R.id.cost_edittext)).getText()).append(", ");
        }
        return text + user.text(R.id.sum_textview) + "; " + user.text(R.id.sel_sum_title_textview) + " "
                + user.text(R.id.sel_sum_textview);
    }

    /** Picks an entry of the more button's popup menu. */
    private void menu(int id) {
        user.click(R.id.more_button);
        // The popup's content is a list whose entries are menu items, so the wanted entry is
        // matched by its item id.
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListAdapter entries = menu.getAdapter();
        for (int i = 0; i < entries.getCount(); i++) {
            if (((MenuItem) entries.getItem(i)).getItemId() == id) {
                menu.performItemClick(entries.getView(i, null, menu), i, entries.getItemId(i));
            }
        }
        user.idle();
    }

    private void confirm(int button) {
        CalculatorUser.dialog().getButton(button).performClick();
        user.idle();
    }

    @Test
    public void itemsAddUpAndAnArchivedListComesBackFromHistory() {
        // An empty list still shows one blank item, which reads " , ".
        assertEquals(" , $0; 0 checked $0", list());
        typeList();
        // 2.5 + 3 + 4.25 = 9.75, and only Bread, at 3, is checked.
        assertEquals("Milk 2.5, x Bread 3, Eggs 4.25, $9.75; 1 checked $3", list());

        // Archiving puts the list into history, and delete all, once confirmed, empties the
        // screen.
        menu(R.id.menu_archive);
        menu(R.id.menu_delete_all);
        confirm(AlertDialog.BUTTON_POSITIVE);
        assertEquals(" , $0; 0 checked $0", list());

        menu(R.id.menu_view_history);
        ListView history = user.history();
        assertEquals(1, history.getCount());
        List<String> row = CalculatorUser.texts(history.getChildAt(0));
        assertTrue(row.toString(), row.containsAll(List.of("$9.75", "1 checked", "Milk", "$2.5", "Bread", "$3", "Eggs", "$4.25")));
        // Restoring the archived row brings back the items, their check marks and both sums.
        user.choose(0, 1);
        assertFalse(user.activity.isRightDrawerOpen());
        assertEquals("Milk 2.5, x Bread 3, Eggs 4.25, $9.75; 1 checked $3", list());
    }

    @Test
    public void popupMenuDeletesTheCheckedSendsAndStartsANewList() {
        typeList();
        menu(R.id.menu_delete_sel);
        confirm(AlertDialog.BUTTON_POSITIVE);
        // Deleting the checked items drops Bread: 2.5 + 4.25 = 6.75, with nothing checked.
        assertEquals("Milk 2.5, Eggs 4.25, $6.75; 0 checked $0", list());

        menu(R.id.menu_send);
        Intent chooser = shadowOf(user.activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The sent text lists the total, then each item indented on its own line.
        assertEquals("Total: $6.75\n  Milk $2.5\n  Eggs $4.25\n", send.getStringExtra(Intent.EXTRA_TEXT));

        // a changed list asks: yes keeps it in the history, no drops it
        menu(R.id.menu_new_shopping);
        confirm(AlertDialog.BUTTON_POSITIVE);
        // Yes keeps the changed list in history and starts a fresh one.
        assertEquals(" , $0; 0 checked $0", list());
        type(0, "Soap", "1");
        menu(R.id.menu_new_shopping);
        // The Soap list is dropped, so only the first list is in history.
        confirm(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(" , $0; 0 checked $0", list());
        ListView history = user.openHistory();
        assertEquals(1, history.getCount());
        assertTrue(CalculatorUser.texts(history.getChildAt(0)).containsAll(List.of("Milk", "Eggs", "$6.75")));
    }
}
