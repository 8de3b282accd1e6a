/*
 * Adapter for a popup list of strings, with rows recycled through a ViewHolder kept in each view's
 * tag. Tapping a row sends a message with what 443 and arg1 set to the row position to the handler
 * supplied by the owner, which handles the selection.
 */
package cn.pelderix.meetoftuhao.module.market.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;

import frame.prefs.Logger;

import java.util.ArrayList;
import java.util.List;

public class TradingPopAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<String> items;
	private Handler handler; 
	public TradingPopAdapter(){}
	public TradingPopAdapter(Context context,Handler handler,List<String> list) {
		this.context = context;
		this.handler = handler;
		// The list must actually be an ArrayList, or the cast throws ClassCastException. The
		// adapter keeps the caller's list object itself, so the caller's later changes appear
		// after notifyDataSetChanged.
		this.items = (ArrayList<String>) list;
	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
  		
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		//设置标签避免混乱
		  ViewHolder holder = null;
	        // Only a row without a recycled view is inflated. Recycled rows reuse the holder
	        // stored in their tag.
	        if (convertView == null) {
	        	holder = new ViewHolder();
	        	convertView =  LayoutInflater.from(context).inflate(R.layout.yh_tradingmarket_blackmarket_pop_item, null);
	        	holder.textView = (TextView) convertView.findViewById(R.id.yh_market_main_pop_item_tx);
	        	convertView.setTag(holder);
	        }else{
	        	holder = (ViewHolder) convertView.getTag();
	        }
	        
	        holder.textView.setText(items.get(position));
	       
	        // A new listener is attached on every bind because a recycled row may now show a
	        // different position.
	        convertView.setOnClickListener(new ItemClickListener(position));
	       return convertView;
	}
	class ItemClickListener implements View.OnClickListener{
 
		private int position;
		public ItemClickListener(int position){
			this.position=position;
		}
		@Override
		public void onClick(View v) {
			// arg2 is always 0. The receiving handler only needs what (443) and arg1 (the tapped
			// position, for example 2 for the third row).
			handler.obtainMessage(443, position,0).sendToTarget(); 
			Logger.log(TextResolver.resolve(""), position+"");
	}
}
	class ViewHolder{
		public TextView textView;
	}
	
  

}
