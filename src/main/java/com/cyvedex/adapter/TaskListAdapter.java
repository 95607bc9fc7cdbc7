/*
 * Binds a list of TaskKillerVo items to rows that show an app's name, its icon and a selection
 * checkbox. getView inflates a new row or recycles an old one, keeps the row's child views in a
 * ViewHolder stored as the view's tag, and then fills the row from the item at that position.
 * Ticking a checkbox writes the choice back into the item itself, so the caller's list carries the
 * selection state. Tapping the name opens that app's settings screen through Utility.
 */
package com.cyvedex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvedex.clearmemory.R;
import com.cyvedex.utils.Utility;
import com.cyvedex.vo.TaskKillerVo;

import java.util.ArrayList;

public class TaskListAdapter extends BaseAdapter {
    private Context m_context;
    private ArrayList<TaskKillerVo> m_taskKillerVos;
    /**
     * Holds whichever row holder was bound last; each getView call replaces it before using it.
     */
    private ViewHolder m_viewHolder;

    public TaskListAdapter(final Context p_context, final ArrayList<TaskKillerVo> p_taskKillerVos) {
        m_context = p_context;
        m_taskKillerVos = p_taskKillerVos;
        m_viewHolder = new ViewHolder();
    }

    @Override
    public int getCount() {
        return m_taskKillerVos.size();
    }

    @Override
    public Object getItem(int p_item) {
        return m_taskKillerVos.get(p_item);
    }

    @Override
    public long getItemId(int p_position) {
        // The row position doubles as the id, so ids stay stable only while the list is unchanged.
        return p_position;
    }

    @Override
    public View getView(int p_position, View p_view, ViewGroup p_parent) {
        LayoutInflater inflater = (LayoutInflater) m_context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null view means there is no row to recycle, so a new one is inflated and its child
        // views are looked up once. Recycled rows take their holder from the tag instead.
        if (p_view == null) {
            p_view = inflater.inflate(R.layout.task_killer_list_row, null);
            m_viewHolder = new ViewHolder();
            //--- get reference of view in Holder class.
            m_viewHolder.m_tvPackageName = (TextView) p_view.findViewById(R.id.lr_tvProcessName);
            m_viewHolder.m_imageView = (ImageView) p_view.findViewById(R.id.lr_ivIcon);
            m_viewHolder.m_cbIsSelected = (CheckBox) p_view.findViewById(R.id.lr_cbProcessSelected);
            p_view.setTag(m_viewHolder);
        } else {
            m_viewHolder = (ViewHolder) p_view.getTag();
        }
        try {//--- populate view in holder class
            if (m_taskKillerVos.get(p_position) != null) {
                m_viewHolder.m_tvPackageName.setText(m_taskKillerVos.get(p_position).getApplicationName());
                m_viewHolder.m_imageView.setImageDrawable(m_taskKillerVos.get(p_position).getAppIcon());
            }

            // The tag is set before setChecked below, so the listener that setChecked fires writes
            // to this row's item, not to the item the recycled row showed before.
            m_viewHolder.m_cbIsSelected.setTag(p_position);
            m_viewHolder.m_cbIsSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    try {
                        int position = Integer.parseInt(buttonView.getTag().toString());
                        if (m_taskKillerVos.get(position) != null) {
                            m_taskKillerVos.get(position).setSelected(isChecked);
                        }
                    } catch (Throwable p_e) {
                        p_e.printStackTrace();
                    }
                }
            });

            m_viewHolder.m_tvPackageName.setTag(p_position);
            m_viewHolder.m_tvPackageName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        //--- Open setting screen when user click on item.
                        int position = Integer.parseInt(v.getTag().toString());
                        // Uses the package name of the tapped item; a null item throws here and is
                        // caught below.
                        Utility.openSettingsScreen(m_context, m_taskKillerVos.get(position).getAppPackageName());
                    } catch (Throwable p_e) {
                        p_e.printStackTrace();
                    }
                }
            });
            //--- check the check box if the item is selected
            if (m_taskKillerVos.get(p_position).getSelected()) {
                // The checkbox is set from the item every time, so a recycled row never keeps the
                // previous row's tick.
                m_viewHolder.m_cbIsSelected.setChecked(true);
            } else {
                m_viewHolder.m_cbIsSelected.setChecked(false);
            }
        } catch (Throwable p_e) {
            // Any error while binding is printed, and the row is returned partly filled.
            p_e.printStackTrace();
        }
        return p_view;
    }

    public void notifyDataSetChanged(ArrayList<TaskKillerVo> p_taskKillerVos) {
        // Replaces the list the adapter reads from, so later checkbox changes go into the new
        // list's items.
        m_taskKillerVos = p_taskKillerVos;
        notifyDataSetChanged();
    }

    private class ViewHolder {
        TextView m_tvPackageName;
        ImageView m_imageView;
        CheckBox m_cbIsSelected;
    }
}
