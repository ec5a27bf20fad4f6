/*
 * Builds an Android Menu through fluent builders and records, per menu id, which fragment or
 * activity class the item opens and a Bundle of arguments for it. Callers get a MenuBuilder from
 * init, add items (optionally inside checkable groups), and later look items up by menu id to
 * instantiate a MenuFragment with its stored Bundle or to start an activity. Ids are kept in
 * insertion order in a list, while class, fragment flag and arguments live in sparse arrays keyed
 * by menu id. Each item's action view hosts a counter TextView that setCounter updates.
 */
package no.ralteria.akademika.ui.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import no.ralteria.akademika.R;
import no.ralteria.akademika.ui.activity.BaseActivity;
import no.ralteria.akademika.ui.fragment.MenuFragment;

public class AppMenu {

    /**
     * Menu ids in the order their items were added; adding the same id twice lists it twice.
     */
    private final List<Integer> ids = new ArrayList<>();
    private final SparseArray<Class<?>> types = new SparseArray<>();
    private final SparseBooleanArray isFragment = new SparseBooleanArray();

    private final SparseArray<Bundle> data = new SparseArray<>();

    private final Context context;

    public AppMenu(Context context) {
        this.context = context;
    }

    public MenuBuilder init(Menu menu) {
        return new MenuBuilder(menu);
    }

    /**
     * Returns the field itself rather than a copy, so callers see later additions.
     */
    public List<Integer> getMenuIds() {
        return ids;
    }

    /**
     * Ids never registered through fragment or activity report false, the SparseBooleanArray
     * default.
     */
    public boolean isFragment(int menuId) {
        return isFragment.get(menuId);
    }

    /**
     * Requires an id registered through ItemBuilder.fragment; the stored Bundle, which always
     * holds the menu id and, if title was set, the title, becomes the fragment's arguments.
     */
    public MenuFragment createFragment(int menuId) {
        Class<?> clazz = types.get(menuId);
        return (MenuFragment) Fragment.instantiate(context, clazz.getName(), data.get(menuId));
    }

    public void startActivity(Context context, int menuId) {
        Class cls = types.get(menuId);
        context.startActivity(new Intent(context, cls));
    }

    public String getTag(int menuId) {
        return context.getResources().getResourceName(menuId);
    }

    public Bundle getData(int menuId) {
        return data.get(menuId);
    }

    /**
     * Expects the item's action view to be a ViewGroup whose first child is the counter TextView.
     * A value of 0 or below clears the text and hides it as INVISIBLE, so it keeps its space: 3
     * shows "3", 0 shows nothing.
     */
    public void setCounter(Menu menu, int menuId, int value) {
        MenuItem item = menu.findItem(menuId);
        ViewGroup container = (ViewGroup) item.getActionView();
        TextView counter = (TextView) container.getChildAt(0);
        counter.setText(value > 0 ? String.valueOf(value) : null);
        counter.setVisibility(value > 0 ? View.VISIBLE : View.INVISIBLE);
    }



    public class MenuBuilder {

        private final Menu menu;
        /**
         * Group 0 means no group; items added outside startGroup and endGroup go into it.
         */
        private int currentGroupId = 0;

        MenuBuilder(Menu menu) {
            this.menu = menu;
        }

        public void startGroup(int groupId) {
            currentGroupId = groupId;
        }

        /**
         * Makes every item in the current group checkable with exclusive set to false, so several
         * may be checked at once, then falls back to group 0; it must follow the matching
         * startGroup.
         */
        public void endGroup() {
            menu.setGroupCheckable(currentGroupId, true, false);
            currentGroupId = 0;
        }

        public ItemBuilder item(int menuId) {
            return new ItemBuilder(menu, menuId, currentGroupId);
        }

    }



    public class ItemBuilder {

        private final MenuItem item;

        /**
         * Adds the item at order 0 with no title, gives it the default counter action view, and
         * seeds its Bundle with the menu id, so every added item has a Bundle before any lookup.
         */
        ItemBuilder(Menu menu, int menuId, int groupId) {
            item = menu.add(groupId, menuId, 0, null);
            item.setActionView(R.layout.menu_counter);
            ids.add(menuId);
            args().putInt(MenuFragment.ARG_MENU_ID, menuId);
        }

        public ItemBuilder title(@StringRes int id) {
            item.setTitle(id);
            // The title text is resolved now and stored in the arguments for the fragment.
            args().putString(MenuFragment.ARG_TITLE, context.getString(id));
            return this;
        }

        public ItemBuilder view(int layoutId) {
            item.setActionView(layoutId);
            return this;
        }

        public ItemBuilder icon(@DrawableRes int id) {
            item.setIcon(id);
            // SRC_IN keeps only the icon's shape and paints it white.
            item.getIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            return this;
        }

        public ItemBuilder fragment(Class<? extends MenuFragment> fragment) {
            types.put(item.getItemId(), fragment);
            isFragment.put(item.getItemId(), true);
            return this;
        }

        public ItemBuilder activity(Class<? extends BaseActivity> activity) {
            types.put(item.getItemId(), activity);
            isFragment.put(item.getItemId(), false);
            return this;
        }

        /**
         * Creates the item's Bundle on first use; package-private so helpers in this package can
         * add extra arguments at the end of a chain.
         */
        Bundle args() {
            Bundle bundle = data.get(item.getItemId());
            if (bundle == null) data.put(item.getItemId(), bundle = new Bundle());
            return bundle;
        }

    }

}
