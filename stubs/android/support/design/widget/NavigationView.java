// Stand-in for the Android support design library's NavigationView: a vertical list with one row
// per item of the menu resource named by its "menu" attribute; each row carries its item's id and
// hands a tapped item to the listener.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

public class NavigationView extends LinearLayout {

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    private OnNavigationItemSelectedListener listener;

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (attrs.getAttributeName(i).equals("menu")) {
                inflateMenu(attrs.getAttributeResourceValue(i, 0));
            }
        }
    }

    private void inflateMenu(int menuRes) {
        PopupMenu popup = new PopupMenu(getContext(), this);
        Menu menu = popup.getMenu();
        popup.getMenuInflater().inflate(menuRes, menu);
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            TextView row = new TextView(getContext());
            row.setId(item.getItemId());
            row.setText(item.getTitle());
            row.setTextSize(18);
            row.setPadding(32, 32, 32, 32);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // The returned flag is ignored here; the library marks the item checked
                        // when it is true.
                        listener.onNavigationItemSelected(item);
                    }
                }
            });
            addView(row);
        }
    }

    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }
}
