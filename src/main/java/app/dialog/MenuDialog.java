/*
 * Dialog listing choices plus a cancel button. Items are placed in `MenuItemAdapter` through
 * `setItems` or `setItemList`. Tapping a row passes that item's string and position to
 * `itemListener` and dismisses; cancel goes through `BaseDialog.onClick`.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.welbetec.core.R;

import adapters.MenuItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class MenuDialog extends BaseDialog{

    private ListView menuList;
    private MenuItemAdapter adapter;
    private OnItemSelectedListener itemListener;
    public interface OnItemSelectedListener {

        void onItemSelected(String result, int index);
    }
    @Override
    public void initViews() {
        titleView = findViewById(R.id.core_dialog_title);
        menuList = findViewById(R.id.core_dialog_menulist);
        cancelButton = findViewById(R.id.core_dialog_cancel);
        cancelButton.setOnClickListener(this);
        // The adapter exists only if the host was still referenced while the superclass
        // constructor ran. The item setters need it.
        if(activityRef!=null && activityRef.get()!=null){
            adapter= new MenuItemAdapter((Context) activityRef.get(), R.layout.bs_dialog_menu_item_normal);
            menuList.setAdapter(adapter);
            menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    if (null != itemListener) {
                            // Example: with items {"Camera","Gallery"}, tapping the second row
                            // calls `onItemSelected("Gallery", 1)`.
                            itemListener.onItemSelected(adapter.getItem(position).toString(), position);}
                    dismiss();
                }
            });

        }

    }




    public MenuDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.bs_dialog_menu;
    }

    @Override
    public int resolveClickCode(View v) {
        if (v.getId() == R.id.core_dialog_cancel) {
            return BaseDialog.CLICK_CODE_CANCEL;
        }

        return BaseDialog.CLICK_CODE_NONE;
    }


    public void setItemListener(OnItemSelectedListener itemListener) {
        this.itemListener = itemListener;
    }



    /**
     * Copies the array into a new list; `setItemList` instead uses the caller's list itself, so
     * later changes to that list appear after the next notify.
     */
    public void setItems(CharSequence[] items){
        List itemsList = new ArrayList();
        for(CharSequence item:items){
            itemsList.add(item);

        }
        adapter.items = itemsList;
        adapter.notifyDataSetChanged();

    }

    public void setItemList(List itemList){
        adapter.items = itemList;
        adapter.notifyDataSetChanged();

    }
}
