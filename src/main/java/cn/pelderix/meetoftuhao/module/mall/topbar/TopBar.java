/*
 * A mall title bar that looks up its views under a given root view and switches between a normal
 * bar and a search bar. The search button hides the base layout, shows the search layout and asks
 * for the keyboard after a short delay. Cancel hides the keyboard and then reverses that swap. The
 * back layout and the back button both call goBack. Shown state lives only in the visibility of
 * the two layouts.
 */
package cn.pelderix.meetoftuhao.module.mall.topbar;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;

import frame.base.BaseWidget;

public class TopBar extends BaseWidget {

	public View rootView;

	public LinearLayout topBackLayout;

	public Button backButton;
	public Button searchButton;
	public Button cancelButton;

	public RelativeLayout baseLayout;
	public RelativeLayout searchLayout;
	public LinearLayout confirmLayout;

	public TextView titleText;
	public EditText searchInput;

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the widget, so the
	 * delayed keyboard task runs there.
	 */
	private Handler handler = new Handler();
	public Context context;

	public TopBar(Context context, View rootView) {

		super(context);
		this.context = context;
		this.rootView = rootView;

		this.topBackLayout = (LinearLayout) rootView
				.findViewById(R.id.mall_top_back_ly);
		this.backButton = (Button) rootView.findViewById(R.id.mall_top_back_btn);
		this.searchButton = (Button) rootView.findViewById(R.id.mall_top_search_btn);
		this.cancelButton = (Button) rootView.findViewById(R.id.mall_top_cancel_btn);
		this.baseLayout = (RelativeLayout) rootView
				.findViewById(R.id.mall_top_base_rl);
		this.searchLayout = (RelativeLayout) rootView
				.findViewById(R.id.mall_top_search_rl);
		this.confirmLayout = (LinearLayout) rootView
				.findViewById(R.id.mall_top_confirm_ly);

		this.titleText = (TextView) rootView
				.findViewById(R.id.mall_top_title_tx);
		
		this.searchInput = (EditText) rootView
				.findViewById(R.id.mall_top_search_et);

		// Each listener is this widget, so every click lands in onClick and is told apart by view
		// id.
		this.confirmLayout.setOnClickListener(this);
		this.searchButton.setOnClickListener(this);
		this.cancelButton.setOnClickListener(this);
		this.backButton.setOnClickListener(this);
		this.topBackLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {

		// The back layout and the back button share one branch, so tapping either one behaves the
		// same.
		case R.id.mall_top_back_ly:
		case R.id.mall_top_back_btn:

			goBack();
			break;

		case R.id.mall_top_search_btn:

			this.searchLayout.setVisibility(View.VISIBLE);

			this.baseLayout.setVisibility(View.GONE);

			showKeyboard();

			break;

		case R.id.mall_top_cancel_btn:

			// The keyboard is dismissed through searchInput's window token first, then the base
			// bar is shown again.
			hideKeyboard();
			
			this.searchLayout.setVisibility(View.GONE);

			this.baseLayout.setVisibility(View.VISIBLE);
			
			break;

		}

	}

	// 延迟弹出软键盘
	private void showKeyboard() {
		// Focus moves to the input at once, and the keyboard request is posted through the handler
		// to run 100 ms later.
		searchInput.requestFocus();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The service name is resolved at run time, and the result is cast to
				// InputMethodManager.
				InputMethodManager imm = (InputMethodManager) context
						.getSystemService(TextResolver.resolve(""));
				imm.showSoftInput(searchInput, InputMethodManager.SHOW_FORCED);
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, 100);
	}

	/**
	 * The window token comes from searchInput, and flags of 0 pass no extra hide conditions.
	 */
	void hideKeyboard() {
		((InputMethodManager) context.getSystemService(TextResolver.resolve("")))
				.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
	}

}
