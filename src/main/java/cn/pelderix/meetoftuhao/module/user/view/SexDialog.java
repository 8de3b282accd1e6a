/*
 * Offers two rows, man and woman, and reports the tapped one to a SexSelectListener as a label
 * string alone, then closes. The constructor inflates the layout, sizes the window, binds both
 * rows in initViews and attaches their handlers.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;

public class SexDialog extends Dialog {
	
	private View contentView;
	private Window window =null ;
	private SexSelectListener listener;
	
	private LinearLayout manLayout;
	private LinearLayout womanLayout;

	public SexDialog(Context context, int theme) {
		super(context, theme);
		this.setCanceledOnTouchOutside(true);
		
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(TextResolver.resolve(""));
		contentView = mInflater.inflate(
				R.layout.yh_user_personaldetail_sexdialog, null);
		setContentView(contentView);
		window=getWindow();
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the dialog is full width and only as
		// tall as its rows.
		window.setLayout(-1, -2);// 设置弹窗的大小
		// Runs after setContentView so the lookups find the rows, and before the handlers are
		// attached to them.
		this.initViews();
		manLayout.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// The listener gets only the text from TextResolver. No numeric code tells the two
				// choices apart.
				listener.onSexSelected(TextResolver.resolve(""));
				dismiss();
			}
		});
		womanLayout.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				listener.onSexSelected(TextResolver.resolve(""));
				dismiss();
			}
		});
	}
	
	void initViews(){
		manLayout=(LinearLayout)findViewById(R.id.personaldetail_editor_sexdialog_manll);
		womanLayout=(LinearLayout)findViewById(R.id.personaldetail_editor_sexdialog_womanll);
	}
	
	public void setListener(SexSelectListener listener){
		this.listener=listener;
	}
	public interface SexSelectListener{
		public void onSexSelected(String sex);
	}
}
