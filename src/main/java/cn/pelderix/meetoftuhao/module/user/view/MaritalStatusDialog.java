/*
 * Lists five marital-status rows and reports the tapped row's label and a code from 1 to 5 to a
 * MaritalStatusSelectListener, then closes. The constructor inflates the layout, sizes the window,
 * finds the rows in initViews and gives each row its own handler. setListener must therefore run
 * before the user can tap.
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

public class MaritalStatusDialog extends Dialog {
	
	private View contentView;
	private Window window =null ;
	private MaritalStatusSelectListener listener;
	
	
	private LinearLayout unmarriedLayout;
	private LinearLayout loveLayout;
	private LinearLayout marriedLayout;
	private LinearLayout divorcedLayout;
	private LinearLayout secretLayout;

	
	public MaritalStatusDialog(Context context, int theme) {
		super(context, theme);
		this.setCanceledOnTouchOutside(true);
		
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(TextResolver.resolve(""));
		contentView = mInflater.inflate(
				R.layout.yh_user_personaldetail_maritalstatusdialog, null);
		setContentView(contentView);
		window=getWindow();
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full screen width, with the height fitted
		// to the content.
		window.setLayout(-1, -2);// 设置弹窗的大小
		// Runs after setContentView so findViewById can reach the rows, and before the handlers
		// that depend on them.
		this.initViews();
		
		unmarriedLayout.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
			
				// Codes follow the field order: unmarried is 1, love is 2, married is 3, divorced
				// is 4 and secret is 5.
				listener.onMaritalStatusSelected(TextResolver.resolve(""), 1);
				dismiss();
			}
		});
		loveLayout.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				listener.onMaritalStatusSelected(TextResolver.resolve(""), 2);
				dismiss();
			}
		});
		marriedLayout.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
		
				listener.onMaritalStatusSelected(TextResolver.resolve(""), 3);
				dismiss();
			}
		});
		divorcedLayout.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				listener.onMaritalStatusSelected(TextResolver.resolve(""), 4);
				dismiss();
			}
		});
		secretLayout.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				listener.onMaritalStatusSelected(TextResolver.resolve(""), 5);
				dismiss();
			}
		});
	}
	
	void initViews(){
		unmarriedLayout=(LinearLayout)findViewById(R.id.personaldetail_editor_maritalstatusdialog_unmarried_ll);
		loveLayout=(LinearLayout)findViewById(R.id.personaldetail_editor_maritalstatusdialog_love_ll);
		marriedLayout =(LinearLayout)findViewById(R.id.personaldetail_editor_maritalstatusdialog_married_ll);
		divorcedLayout=(LinearLayout)findViewById(R.id.personaldetail_editor_maritalstatusdialog_divorce_ll);
		secretLayout=(LinearLayout)findViewById(R.id.personaldetail_editor_maritalstatusdialog_secret_ll);
	}
	
	public void setListener(MaritalStatusSelectListener listener){
		this.listener=listener;
	}
	public interface MaritalStatusSelectListener{ 
		/**
		 * Unlike the two temperament listeners, this one takes the code as a primitive int.
		 */
		public void onMaritalStatusSelected(String maritalStatus,int code);
	}
}
