/*
 * Binds each HealthConsultBriefInfo in the list to a row inflated from the health_consult_list
 * layout, filling the question, date and status text views. Rows are reused through convertView,
 * so every value, including the status colour, is set again on each call.
 */
package cn.com.mivevan.zzjs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class HealthConsultAdapter extends ArrayAdapter<HealthConsultBriefInfo> 
{
	private static final int m_Resource = R.layout.health_consult_list;
	protected LayoutInflater m_Inflater;
	
	public HealthConsultAdapter(Context context, List<HealthConsultBriefInfo> item_list){
		super(context,R.layout.health_consult_list,item_list);
		m_Inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	/**
	 * The status "已回复" is drawn in the red colour resource, and any other status gets the grey set
	 * below. getStatus must not return null, or equals throws.
	 */
	public View getView(int position,View convertView,ViewGroup parent){
		View view;
		if(convertView == null){
			view = m_Inflater.inflate(m_Resource,parent,false);
		}else{
			view = convertView;
		}
		
		TextView tvquestion = (TextView)view.findViewById(R.id.tvquestion);
		tvquestion.setText(getItem(position).getQuestion());
		TextView tvdate = (TextView)view.findViewById(R.id.tvdate);
		tvdate.setText(getItem(position).getDate());
		TextView tvStatus = (TextView)view.findViewById(R.id.tvstatus);
		String strStatus = getItem(position).getStatus();
		if(strStatus.equals("已回复"))
		{
			tvStatus.setTextColor(getContext().getResources().getColor(R.color.red));
		}
		else
		{
			tvStatus.setTextColor(0xFF808080); // the layout's grey: a reused row may still be red
		}
		tvStatus.setText(strStatus);
		return view;
	}
}
