/*
 * Lists running app processes as selectable rows, leaving out any whose label matches this app's
 * name, and kills the selected ones. onCreateView builds the list with createListOfTasks, wires
 * the select-all and kill controls, and then attaches a TaskListAdapter. refresh rebuilds the list
 * and installs a new adapter. Every row starts selected, and select-all starts checked. Kill calls
 * Utility.clearMemory for each selected package and removes its row; when no rows remain, the
 * empty-state text replaces the list.
 */
package com.cyvedex.fragment;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvedex.adapter.TaskListAdapter;
import com.cyvedex.clearmemory.R;
import com.cyvedex.utils.Utility;
import com.cyvedex.vo.TaskKillerVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Class which controls Task List
 * */
public class TaskListFragment extends Fragment {

	private ListView m_lvTaskList;
	private CheckBox m_cbSelectAll;
	private ImageView m_btnKill;
	/**
	 * Set true by each kill and reset to false by refresh; it is public static, so other classes
	 * read it without a fragment instance.
	 */
	public static boolean m_isKill = false;
	private TextView m_tvNoProcessAvail;
	private TaskKillerVo m_taskKillerVo;
	/**
	 * The listeners read this field at the moment they run, so after refresh replaces the list
	 * they act on the new one.
	 */
	private ArrayList<TaskKillerVo> m_taskKillerVos;
	private TaskListAdapter m_taskListAdapter;
	private ActivityManager m_activityManager;
	private Context m_context;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.task_killer, container, false);

		m_context = getActivity();
		m_lvTaskList = (ListView) rootView.findViewById(R.id.tk_lvTaskList);
		m_cbSelectAll = (CheckBox) rootView.findViewById(R.id.tk_cbSelectAll);
		m_btnKill = (ImageView) rootView.findViewById(R.id.tk_btnKill);
		m_tvNoProcessAvail=(TextView)rootView.findViewById(R.id.tk_tvNoProcessAvailable);

		m_taskKillerVos = new ArrayList<TaskKillerVo>();

		// Create list of all tasks
		createListOfTasks();
		
		
		// The box is checked before its listener is attached, so this call does not run the
		// select-all loop; the rows are already selected.
		m_cbSelectAll.setChecked(true);

		m_cbSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
			{
				// Copies the box state onto every row, so unchecking it deselects all rows.
				for (int iCounter = 0; iCounter < m_taskKillerVos.size(); iCounter++) 
					m_taskKillerVos.get(iCounter).setSelected(isChecked);
				
				if (m_taskListAdapter != null)
					m_taskListAdapter.notifyDataSetChanged(m_taskKillerVos);
			}
		});

		m_btnKill.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View p_v) 
			{
				long availableMemory1=Utility.avalableMemory(m_context);
				Log.e("",""+availableMemory1);
				
				m_isKill=true;
							
				for (int iCounter = 0; iCounter < m_taskKillerVos.size(); iCounter++) 
				{
					if (m_taskKillerVos.get(iCounter).getSelected())
					{
						// Indexes shift left after a removal, so the counter steps back to revisit
						// the same slot. For [A, B] with both selected: at 0, A is killed and
						// removed, the counter goes back to 0, and B, now at 0, is killed next.
						Utility.clearMemory(m_context,m_taskKillerVos.get(iCounter).getAppPackageName());
						m_taskKillerVos.remove(iCounter);
						iCounter--;
					}
				}
				if (m_taskKillerVos != null && m_taskKillerVos.size() > 0)
					m_taskListAdapter.notifyDataSetChanged(m_taskKillerVos);
				else 
				{
					// The list stays hidden until refresh finds at least one process.
					m_tvNoProcessAvail.setVisibility(View.VISIBLE);
					m_lvTaskList.setVisibility(View.GONE);
				}
			}
		});

		m_taskListAdapter = new TaskListAdapter(m_context, m_taskKillerVos);
		m_lvTaskList.setAdapter(m_taskListAdapter);
		return rootView;	
	}

	/**
	 * Method which refreshes the task list
	 */
	public void refresh()
	{
		// Starts a fresh list and adapter rather than reusing the old ones; rows removed by a kill
		// are rebuilt from the current processes.
		m_isKill=false;
		     
		m_taskKillerVos = new ArrayList<TaskKillerVo>();
		 m_context = getActivity();
		 createListOfTasks();
		
		m_taskListAdapter = new TaskListAdapter(m_context, m_taskKillerVos);
		m_lvTaskList.setAdapter(m_taskListAdapter);
		
		// If the box was unchecked, this fires the listener, which reselects every row; if it was
		// already checked, nothing fires.
		m_cbSelectAll.setChecked(true);
		
		if (m_taskKillerVos != null && m_taskKillerVos.size() > 0) 
		{
			m_tvNoProcessAvail.setVisibility(View.GONE);
			m_lvTaskList.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Create List of tasks
	 */
	private void createListOfTasks() {
		String label;
		// Reuses the same ActivityManager service for each call.
		m_activityManager = (ActivityManager) m_context.getSystemService( Context.ACTIVITY_SERVICE );
		List<ActivityManager.RunningAppProcessInfo> procInfos = m_activityManager.getRunningAppProcesses();
		Log.e("","============size========"+procInfos.size());
		
		for ( int iCounter = 0; iCounter < procInfos.size(); iCounter++ )
		{
			ApplicationInfo applicationInfo = null;
			try {
				// The process name is looked up as a package name; when none matches,
				// NameNotFoundException leaves applicationInfo null and the process is skipped.
				applicationInfo = m_context.getPackageManager().getApplicationInfo(procInfos.get( iCounter ).processName, 0);
			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
			}
			
			if(applicationInfo!=null){	
				label=m_context.getPackageManager().getApplicationLabel(applicationInfo).toString();
				// Leaves out any app whose label equals this app's name, ignoring case.
				if(!label.equalsIgnoreCase(getActivity().getString(R.string.app_name)))
				{ 	
					// The field holds only the item being built; each process gets a new object.
					m_taskKillerVo = new TaskKillerVo();		
						m_taskKillerVo.setAppIcon(m_context.getPackageManager().getApplicationIcon(applicationInfo));
						m_taskKillerVo.setAppPackageName(applicationInfo.packageName);
						m_taskKillerVo.setApplicationName(label);
						m_taskKillerVo.setSelected(true);
					m_taskKillerVos.add(m_taskKillerVo);
				}
			}
		}
	}
}
