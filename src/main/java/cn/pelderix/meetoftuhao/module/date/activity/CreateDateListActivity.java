/*
 * Hosts a list of appointment summaries in a fragment and reacts to the row actions that the list
 * adapter posts to messageHandler: showing replies, opening a user's home page, opening details,
 * and running the request, rating and transfer dialogs. Each action first stores the tapped
 * AppointmentSummary in selectedItem, and later dialog callbacks, onResponse and onActivityResult
 * all update that same object and then refresh the adapter. Requests carry the type codes 113, 117
 * and 118, and onResponse dispatches on them: 113 removes the row, 117 marks it, and 118 reloads
 * the fragment's list.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.AppointmentSummary;
import cn.pelderix.meetoftuhao.bean.ReplyMessage;
import cn.pelderix.meetoftuhao.module.date.adapter.DateListAdapter2;
import cn.pelderix.meetoftuhao.module.date.fragment.NearbyDateListFragment;
import cn.pelderix.meetoftuhao.module.date.view.ChoiceDialog;
import cn.pelderix.meetoftuhao.module.date.view.CreditDialog;
import cn.pelderix.meetoftuhao.module.date.view.DateTopBar;
import cn.pelderix.meetoftuhao.module.date.view.ListDialog;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.http2.ApiResponse;
import frame.prefs.PrefUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class CreateDateListActivity extends BaseActivity {
	/**
	 * Stays -1 in this class and is handed to the fragment once, when the fragment is created.
	 */
	private int selectedPosition=-1;
	/**
	 * Shared by every handler case and read later by dialog listeners and responses, so tapping
	 * another row before a response arrives moves the update to the newer row.
	 */
	private AppointmentSummary selectedItem;
	private ListDialog promptDialog;
	private CreditDialog optionDialog;
	private ChoiceDialog choiceDialog;
	private ReplyMessage replyMessage;
	private PageList<AppointmentSummary> dateList;
	private DateListAdapter2 listAdapter;
	private String[] timeItems;
	private String[] optionItems;
	private DateTopBar topBar;
	private RelativeLayout contentLayout;
	private NearbyDateListFragment contentFragment;
	private FragmentTransaction fragmentTransaction;
	private List<String> dateTimeOptions;
	private List<String> dateOptions;
	//定义时间格式解析器
	private SimpleDateFormat dateFormat = new SimpleDateFormat(TextResolver.a(""));
	private SimpleDateFormat timeFormat = new SimpleDateFormat(TextResolver.a(""));
	private SimpleDateFormat dayFormat = new SimpleDateFormat(TextResolver.a(""));
	
	// 准备转交对话框的日期和方式选项
	protected void prepareTransferOptions() {
		// Builds the date choices: one fixed entry, then today, then 13 following days, so the
		// first call yields 15 entries.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		if(dateTimeOptions==null) {
			dateTimeOptions = new ArrayList<String>();
		}

		dateTimeOptions.add(TextResolver.a(""));
		dateTimeOptions.add(dateFormat.format(calendar.getTime()));
		
		for(int i=0;i<13;i++) {
			// Calendar is lenient by default, so adding one past the month's last day rolls into
			// the next month, e.g. the 31st of January becomes the 1st of February.
			calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH)+1);
			dateTimeOptions.add(dateFormat.format(calendar.getTime()));
		}
		
		timeItems = dateTimeOptions.toArray(new String[dateTimeOptions.size()]);
		// The four method entries line up with positions 0 to 3 in submitDate's switch.
		if(optionItems==null) {
			if(dateOptions==null) {
				dateOptions = new ArrayList<String>();
				dateOptions.add(TextResolver.a(""));
				dateOptions.add(TextResolver.a(""));
				dateOptions.add(TextResolver.a(""));
				dateOptions.add(TextResolver.a(""));
			}
			
			optionItems = dateOptions.toArray(new String[dateOptions.size()]);
		}
		
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without a logged-in user the layout is never set up; the launcher gets this class, and
		// this instance finishes at once.
		if(MyApplication.currentUser==null) {
			ActivityLauncher.startActivityIfLoggedIn(getSelf(), CreateDateListActivity.class);
			finish();
		} else {
			setContentView(R.layout.yh_date_createdatelist);
			initViews();
			
			// The adapter owns the page list and posts row actions to messageHandler, which is
			// already set because field initializers run before onCreate.
			dateList = new PageList<AppointmentSummary>();
			listAdapter = new DateListAdapter2(messageHandler, getSelf(), dateList);
			contentFragment = new NearbyDateListFragment(listAdapter,selectedPosition);
			fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.add(R.id.createdatelist_content_rl, contentFragment);
			fragmentTransaction.commit();
		}
	}
	
	/**
	 * msg.what selects the action and msg.obj always carries the tapped AppointmentSummary.
	 */
	private Handler messageHandler = new Handler() {
	@Override
	public void handleMessage(Message msg) {
			Intent intent;
			switch (msg.what) {
			case 33:
				// 查看回复
				selectedItem = (AppointmentSummary) msg.obj;
				// Clears the row's state locally before leaving, so the list no longer shows it
				// when the user comes back.
				selectedItem.setState(0);
				listAdapter.notifyDataSetChanged();
				
				intent = new Intent(CreateDateListActivity.this, ReplyListActivity.class);
				PrefUtils.saveAppLong(TextResolver.a(""), selectedItem.getMessage().getMessageId());
				PrefUtils.saveAppLong(TextResolver.a(""), MyApplication.currentUser.getUserId());
				PrefUtils.saveAppString(TextResolver.a(""), TextResolver.a(""));
				PrefUtils.saveAppInt(TextResolver.a(""), 0);
				// Request code 3 is not checked on return; onActivityResult only looks at
				// resultCode.
				startActivityForResult(intent,3);
				break;
			case 34:
				// 打开用户主页
				selectedItem = (AppointmentSummary) msg.obj;
				Long ownerId = selectedItem.getUser().getUserId();
				// The first test matches identical references, including both being null; equals
				// covers equal values held in distinct Long objects.
				if(ownerId==MyApplication.currentUser.getUserId()
						|| (ownerId!=null && ownerId.equals(MyApplication.currentUser.getUserId()))) {
					startActivity2(MeHomeActivity.class);
				} else {
					PrefUtils.saveAppLong(TextResolver.a(""), selectedItem.getUser().getUserId());
					startActivity2(OthersHomeActivity.class);
				}
				
				break;
			case 36:
				selectedItem = (AppointmentSummary) msg.obj;
				PrefUtils.saveAppLong(TextResolver.a(""), selectedItem.getMessage().getMessageId());
				PrefUtils.saveAppLong(TextResolver.a(""), MyApplication.currentUser.getUserId());
				PrefUtils.saveAppString(TextResolver.a(""), TextResolver.a(""));
				startActivity2(DetailTestActivitiy.class);
				break;
			case 50:
				selectedItem = (AppointmentSummary) msg.obj;
				// A new dialog is built on each tap; its action sends request 113 with the message
				// id turned into a string.
				promptDialog = new ListDialog(CreateDateListActivity.this,R.style.Dialog); 
				promptDialog.setCustomText(TextResolver.a(""));
				promptDialog.setFirstListener(new ListDialog.OnFirstClickListener() {
					@Override
					public void onAction() {
						showLoadingDialog(null);
						RequestFactory.buildStringPairIntRequest(null, "" + selectedItem.getMessage().getMessageId(), 0)
								.send(getSelf(), 113);
					}

				});
				promptDialog.show();
				break;
			case 51:
				// 评价约会
				selectedItem = (AppointmentSummary) msg.obj;
				optionDialog = new CreditDialog(CreateDateListActivity.this, R.style.Dialog);
				optionDialog.confirmButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A null score means nothing was picked yet, so the dialog stays open;
						// otherwise the score is scaled by 20, e.g. 4 is sent as 80.
						if(optionDialog.score==null){
							showToast2(TextResolver.a(""));
						} else {
							optionDialog.dismiss();
							showLoadingDialog(TextResolver.a(""));
							RequestFactory.buildIntLongLongRequest(optionDialog.score*20, selectedItem.getUser().getUserId(), selectedItem.getMessage().getMessageId())
									.sendWithTag(getSelf(), 117, TextResolver.a(""));
						}
					}
				});
				optionDialog.show();
				break;
			case 52:
				// 转交约会
				selectedItem = (AppointmentSummary) msg.obj;
				prepareTransferOptions();
				
				// The dialog is created once and reused; the listener reads the selectedItem field
				// at click time, so it always acts on the latest tapped row.
				if(choiceDialog==null) {
					choiceDialog = ChoiceDialog.create(getSelf(), R.style.Dialog, timeItems[1], timeItems, optionItems);
					choiceDialog.setOnChoiceListener(new ChoiceDialog.OnChoiceListener() {
						@Override
						public void onChoice(String option, int position) {
							submitDate(option, position, selectedItem);
						}
					});
				}

				choiceDialog.show();
				
				break;
			}
		}

	};
	
	private void submitDate(String option, int position, AppointmentSummary selectedItem) {
		// 提交数据给服务器
		String content=null,dateTime = null,suffixStr=null;
		int dateType = -1;
		
		// 根据所选方式确定类型和后缀
		switch(position) {
		case 0: dateType = 1;suffixStr=TextResolver.a("");break;
		case 1: dateType = 3;suffixStr=TextResolver.a("");break;
		case 2: dateType = 4;suffixStr=TextResolver.a("");break;
		case 3: suffixStr=TextResolver.a("");dateType=5;break;
		}
		
		// An option containing this marker text overrides the type with 2 and sends the date seven
		// days ahead plus fixed text instead of the chosen option.
		if(option.contains(TextResolver.a(""))) {
			dateType = 2;
			dateTime = TextResolver.a("");
			
			Calendar calendar = Calendar.getInstance();
			// Counts from the current moment, with lenient rollover across month ends as in
			// prepareTransferOptions.
			calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH)+7);
			content = dateFormat.format(calendar.getTime())+dateTime;
		} else {
			content = option+suffixStr;
		}
		
		showLoadingDialog(TextResolver.a(""));
		
		// Type 118 reports back to onResponse, which reloads the fragment's list on success.
		RequestFactory.buildNamedIntRequest(content, dateType, selectedItem.getMessage().getMessageId())
				.sendWithTag(getSelf(), 118, TextResolver.a(""));
	}

	void initViews() {
		topBar = new DateTopBar(getSelf(), findViewById(R.id.datemanage_top));
		contentLayout = (RelativeLayout) findViewById(R.id.createdatelist_content_rl);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The top bar gets first look at Back, but the event still reaches the default
			// handling below.
			topBar.handleBack();
		}

		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reselects the current tab on each return, then shows the unread badge only when the
		// count is positive.
		topBar.selectTab(topBar.currentTab);
		
		if(MyApplication.userConfig.getUnreadCount()>0) {
			topBar.badgeText.setVisibility(View.VISIBLE);
			topBar.badgeText.setText("" + MyApplication.userConfig.getUnreadCount());
		} else {
			topBar.badgeText.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onResponse(ApiResponse response, int requestType) {
		JSONObject jsonObject = response.getJson();
		// Every branch closes the loading dialog first; an error code of 0 means success, and
		// anything else shows the server's message.
		if(requestType==117) {
			dismissLoadingDialog();
			int errorCode = jsonObject.optInt(TextResolver.a(""));
			if(errorCode==0){
				showToast2(TextResolver.a(""));
				selectedItem.setExtra(1);
				listAdapter.notifyDataSetChanged();
			}else{
				showToast2(jsonObject.optString(TextResolver.a("")));
			}
		} else if(requestType==118) {
			dismissLoadingDialog();
			int errorCode = jsonObject.optInt(TextResolver.a(""));
			if(errorCode==0){
				showToast2(TextResolver.a(""));
				contentFragment.refreshListener.onRefresh();
			}else{
				showToast2(jsonObject.optString(TextResolver.a("")));
			}
		}else if(requestType==113){
			dismissLoadingDialog();
			int errorCode =jsonObject.optInt(TextResolver.a(""));
			if(errorCode==0){
				showToast2(TextResolver.a(""));
				// Drops the row that was selected when the request was sent from the adapter's
				// page list.
				listAdapter.pageList.removeItem(selectedItem);
				listAdapter.notifyDataSetChanged();
			}else{
				showToast2(jsonObject.optString(TextResolver.a("")));
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Copies the returned reply's message, user and kind into the selected row and sets its id
		// to 1 so the list redraws with the new data.
		if(resultCode==3){
			replyMessage = (ReplyMessage) data.getExtras().get(TextResolver.a(""));
			if (replyMessage != null) {
				selectedItem.setId(1);
				selectedItem.setMessage(replyMessage.getMessage());
				selectedItem.setUser(replyMessage.getUser());
				selectedItem.setKind(replyMessage.getKind());
				listAdapter.notifyDataSetChanged();
			}
		}
	}

}
