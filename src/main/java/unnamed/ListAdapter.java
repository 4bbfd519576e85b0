package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * A presenter's menu items as a list of their titles; disabled items can't be clicked.
 */
public final class ListAdapter extends BaseAdapter {
    public final MenuPopupHelper presenter;

    public ListAdapter(MenuPopupHelper presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getCount() {
        return presenter.menu.items.size();
    }

    @Override
    public MenuItemImpl getItem(int position) {
        return presenter.menu.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItem(position).enabled;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        if (view == null) {
            view = (TextView) LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        view.setText(getItem(position).title);
        view.setEnabled(getItem(position).enabled);
        return view;
    }
}
