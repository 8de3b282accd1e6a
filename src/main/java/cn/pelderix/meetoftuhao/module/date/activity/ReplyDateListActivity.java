/*
 * Shows the signed-in user's replies to dates in a list fragment and acts on them one row at a
 * time. The ReplyDateAdapter posts row actions to the Handler, with the tapped AppointmentItem as
 * the message object. The Handler stores that item in selAppointmentItem and then opens a dialog,
 * opens another screen, or sends a request tagged with a number. onResponse routes each reply by
 * that tag to a handler that changes the same stored item and refreshes the adapter. The item must
 * therefore be stored before its request is sent, and each response applies to the row tapped
 * last.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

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
import cn.pelderix.meetoftuhao.bean.AppointmentItem;
import cn.pelderix.meetoftuhao.module.date.adapter.ReplyDateAdapter;
import cn.pelderix.meetoftuhao.module.date.fragment.SpotListFragment;
import cn.pelderix.meetoftuhao.module.date.view.CreditDialog;
import cn.pelderix.meetoftuhao.module.date.view.DateTopBar;
import cn.pelderix.meetoftuhao.module.date.view.ListDialog;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.TrackingHelper;

import frame.base.bean.PageList;
import frame.http2.ApiResponse;
import frame.prefs.PrefUtils;

import org.json.JSONObject;

/**
 * Screen for replied dates, built only when a user is signed in.
 */
public class ReplyDateListActivity extends BaseActivity {
	private DateTopBar topBar;
	/**
	 * Passed to SpotListFragment as its starting index; it is not changed here.
	 */
	private int pageIndex = -1;
	/**
	 * Row acted on last; every response branch updates this object in place, so the list shows the
	 * change after notifyDataSetChanged.
	 */
	private AppointmentItem selAppointmentItem;
	private RelativeLayout contentLayout;
	private ReplyDateAdapter adapter;
	/**
	 * The same list object is given to the adapter, so rows removed through adapter.pageList leave
	 * this list as well.
	 */
	private PageList<AppointmentItem> pageList;
    private CreditDialog creditDialog;
    /** Added to the selected item's amount when a balance update succeeds. */
    private double money;
	/**
	 * Confirmation dialog, rebuilt for each action 37 or 50.
	 */
	private ListDialog dialog;
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no current user the activity hands off to ActivityLauncher and finishes without
		// setting a layout or building the list.
		if (MyApplication.currentUser == null) {
			ActivityLauncher.startActivityIfLoggedIn(getSelf(), ReplyDateListActivity.class);
			finish();
		} else {
			setContentView(R.layout.yh_date_replydatelist);
			bindViews();
			pageList = new PageList<AppointmentItem>();
			// The adapter gets this activity's handler, so row actions come back as messages
			// rather than direct calls.
			adapter = new ReplyDateAdapter(handler, getSelf(), pageList);
			listFragment = new SpotListFragment(adapter,pageIndex);
			fragmentTransaction = getSupportFragmentManager()
					.beginTransaction();
			fragmentTransaction.add(R.id.replydatelist_content_rl, listFragment);
			fragmentTransaction.commit();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Selecting the current tab again on each resume refreshes the top bar's state when the
		// user returns.
		topBar.selectTab(topBar.currentTab);
	}

    /** Binds the top bar and the content container. */
    void bindViews() {
        topBar = new DateTopBar(getSelf(), findViewById(R.id.datemanage_top));
        contentLayout = (RelativeLayout) findViewById(R.id.replydatelist_content_rl);
    }


    @Override
    public void onResponse(ApiResponse apiResponse, int tag) {
        JSONObject result = apiResponse.getJson();

        // Tags match those given to execute: 113 comes from action 50, 117 from action 51, and 118
        // and 119 from sendReplyRequest.
        if(tag == 112) onCountDecreased(result);
        else if(tag == 113) onReplyRemoved(result);
        else if(tag == 114) onAmountHalved(result);
        else if(tag == 115) onStatusUpdated(result);
        else if(tag == 116) onBalanceUpdated(result);
        else if (tag == 117){
        	dismissLoadingDialog();
			// A code of 0 counts as success; any other value shows the server's message and leaves
			// the item unchanged.
			if (result.optInt(TextResolver.resolve("")) == 0) {
				showToast2(TextResolver.resolve(""));
				selAppointmentItem.setStatus(1);
				adapter.notifyDataSetChanged();
			}else {
				showToast2(result.optString(TextResolver.resolve("")));
			}
        } else if (tag == 119){
        	dismissLoadingDialog();
        	if (result.optInt(TextResolver.resolve("")) == 0) {
        		selAppointmentItem.setStatus(3);
        		adapter.notifyDataSetChanged();
        	}else {
        		showToast2(result.optString(TextResolver.resolve("")));
        	}
        } else if (tag == 118){
			dismissLoadingDialog();
			if (result.optInt(TextResolver.resolve("")) == 0) {
				TrackingHelper.trackEventWithValue(TextResolver.resolve(""));
				selAppointmentItem
						.setStatus(9);
				adapter.notifyDataSetChanged();
			} else {
				showToast2(result.optString(TextResolver.resolve("")));
			}
        	
        }
    }

    void onBalanceUpdated(JSONObject result) {
        dismissLoadingDialog();
        dismissLoadingDialog();
        if (result.optInt(TextResolver.resolve("")) == 0) {
            showToast2(TextResolver.resolve(""));
            // The amount is added to and the points are replaced; for example, amount 10.0 with
            // money 5.0 becomes 15.0, while points take the server's value.
            selAppointmentItem.setAmount(selAppointmentItem.getAmount() + money);
            selAppointmentItem.setPoints(result.optInt(TextResolver.resolve("")));
            adapter.notifyDataSetChanged();
        } else {
            showToast2(result.optString(TextResolver.resolve("")));
        }
    }

    void onStatusUpdated(JSONObject result) {
        dismissLoadingDialog();
        if (result.optInt(TextResolver.resolve("")) == 0) {
            showToast2(TextResolver.resolve(""));

            selAppointmentItem.setStatus(3);
            adapter.notifyDataSetChanged();
        } else {
            showToast2(result.optString(TextResolver.resolve("")));
        }
    }

    void onCountDecreased(JSONObject result) {
        dismissLoadingDialog();
        if (result.optInt(TextResolver.resolve("")) == 0) {
            showToast2(TextResolver.resolve(""));

            selAppointmentItem.setStatus(5);
            // The parent date's reply count drops by one, for example from 3 to 2.
            selAppointmentItem.getDateInfo().setReplyCount(selAppointmentItem.getDateInfo().getReplyCount() - 1);
            adapter.notifyDataSetChanged();
        } else {
            showToast2(result.optString(TextResolver.resolve("")));
        }
    }

    void onAmountHalved(JSONObject result) {
        dismissLoadingDialog();
        if (result.optInt(TextResolver.resolve("")) == 0) {
            showToast2(TextResolver.resolve(""));

            selAppointmentItem.setStatus(7);
            // The amount is halved; for example, 30.0 becomes 15.0.
            selAppointmentItem.setAmount(selAppointmentItem.getAmount() / 2.0);
            adapter.notifyDataSetChanged();
        } else {
            showToast2(result.optString(TextResolver.resolve("")));
        }
    }

    void onReplyRemoved(JSONObject result) {
        dismissLoadingDialog();
        if (result.optInt(TextResolver.resolve("")) == 0) {
            showToast2(TextResolver.resolve(""));

            // Removing the row from the adapter's list makes it disappear from the screen once the
            // data set is refreshed.
            adapter.pageList.remove(selAppointmentItem);
            adapter.notifyDataSetChanged();

        } else {
            showToast2(result.optString(TextResolver.resolve("")));
        }
    }

	/**
	 * msg.what picks the row action and msg.obj carries its AppointmentItem; unknown codes are
	 * ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10: {
				TrackingHelper.trackReload();
				selAppointmentItem = (AppointmentItem) msg.obj;
				// Sends state 2 under tag 119; on success the item's status becomes 3.
				sendReplyRequest(selAppointmentItem.getAppointId(), 2, 119);
				break;
			}
			case 11: {
				selAppointmentItem = (AppointmentItem) msg.obj;
				// Sends state 3 under tag 118; on success the event is tracked and the status
				// becomes 9.
				sendReplyRequest(selAppointmentItem.getAppointId(), 3, 118);
				break;
			}
			case 33: {
				selAppointmentItem = (AppointmentItem) msg.obj;
				// The user id is stored in app prefs before OthersHomeActivity starts, because
				// startActivity2 receives only the class.
				PrefUtils.saveAppLong(TextResolver.resolve(""), selAppointmentItem.getDateInfo().getUser().getUserId());
				startActivity2(OthersHomeActivity.class);
				break;
			}
			case 35: {
				selAppointmentItem = (AppointmentItem) msg.obj;
				// The date id and a string are stored in prefs for the detail screen, which is
				// again started with only its class.
				PrefUtils.saveAppLong(TextResolver.resolve(""), selAppointmentItem.getDateInfo().getDateId());
				PrefUtils.saveAppString(TextResolver.resolve(""), TextResolver.resolve(""));
				startActivity2(DetailTestActivitiy.class);
				break;
			}
			case 37: {
				selAppointmentItem = (AppointmentItem) msg.obj;
				dialog = new ListDialog(
						ReplyDateListActivity.this,
						R.style.Dialog);
				dialog.setCustomText(TextResolver.resolve(""));
				dialog.setFirstListener(new ListDialog.OnFirstClickListener() {

					@Override
					public void onAction() {
						showLoadingDialog(null);
						
					}
				});
				dialog.show();
				break;
			}
			case 50: {
				selAppointmentItem = (AppointmentItem) msg.obj;
				dialog = new ListDialog(
						ReplyDateListActivity.this,
						R.style.Dialog);
				dialog.setCustomText(TextResolver.resolve(""));
				dialog.setFirstListener(new ListDialog.OnFirstClickListener() {

					@Override
					public void onAction() {
						// On confirm, the request is tagged 113, so a successful reply removes the
						// row.
						showLoadingDialog(TextResolver.resolve(""));
						(RequestFactory.buildStringPairIntRequest("" + selAppointmentItem.getAppointId(), (String) null, 1)).execute(getSelf(), 113, TextResolver.resolve(""));
						
					}
				});
				dialog.show();
				break;
			}
			case 51: {
				selAppointmentItem = (AppointmentItem) msg.obj;
				 creditDialog = new CreditDialog(ReplyDateListActivity.this,R.style.Dialog);
		            creditDialog.confirmButton.setOnClickListener(new View.OnClickListener() {
		                @Override
		                public void onClick(View v) {
		                    // A null score means no rating was chosen; the dialog stays open and
		                    // only a toast is shown.
		                    if(creditDialog.score == null) {
		                    	showToast2(TextResolver.resolve(""));
		                    } else {
		                        creditDialog.dismiss();
		                        // The chosen score is multiplied by 20 before sending; for
		                        // example, score 4 sends 80, and success under tag 117 sets the
		                        // status to 1.
		                        showLoadingDialog(TextResolver.resolve(""));
		                        (RequestFactory.buildIntLongLongRequest(
		                        		creditDialog.score * 20, 
		                        		selAppointmentItem.getDateInfo().getUser().getUserId(),
		                        		selAppointmentItem.getDateInfo().getDateId()))
		                        		.execute(getSelf(), 
		                        				117, TextResolver.resolve(""));
		                    }
		                }
		            });
		            creditDialog.show();
				break;
			}
			default:
				break;
			}
		}
	};
    private SpotListFragment listFragment;
	private FragmentTransaction fragmentTransaction;

	/**
	 * Shows the loading dialog, then sends the appointment id and state; the branch in onResponse
	 * for the given tag dismisses the dialog.
	 */
	protected void sendReplyRequest(String appointId,int state, int tag) {
		showLoadingDialog(TextResolver.resolve(""));
		RequestFactory.buildSearchTypedRequest(
				appointId, state).execute(getSelf(), tag, TextResolver.resolve(""));
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The top bar handles back first, and the key still goes to super, so default back
			// handling also runs.
			topBar.handleBack();
		}
		return super.onKeyDown(keyCode, event);
	}

}
