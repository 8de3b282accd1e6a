/*
 * Shows a dialog with two rating bars that exclude each other: when the user moves one, the other
 * is reset and a signed result goes into the public score field and into a text view. The
 * constructor inflates the layout, sizes the window to full width, and then has initViews find the
 * views and attach listeners. Only the cancel button is handled in this class. The confirm button,
 * both bars and score are public, so the caller can hook or read them.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import frame.prefs.Logger;

public class CreditDialog extends Dialog{
    private View contentView;
    private Window window = null;
    public Button cancelButton, confirmButton;
    private CancelClickListener clickListener;
    private TextView noText;
    public RatingBar credit1Bar, credit2Bar;
    private TextView promptText;
    /**
     * Stays null until the user moves a bar, so a caller must check it before unboxing.
     */
    public Integer score;

    public CreditDialog(Context context, int style) {
        super(context, style);
        setCanceledOnTouchOutside(false);

        contentView = ((LayoutInflater)context.getSystemService(TextResolver.resolve("")))
                .inflate(R.layout.yh_date_creditdialog, null);
        setContentView(contentView);
        window = this.getWindow();
        window.setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        clickListener = new CancelClickListener();
        initViews();
    }

    void initViews(){
        cancelButton = (Button) contentView.findViewById(R.id.date_prompt_cancel_btn);
        cancelButton.setOnClickListener(clickListener);
        confirmButton = (Button) contentView.findViewById(R.id.date_prompt_confirm_btn);
        noText = (TextView) contentView.findViewById(R.id.date_credit_dialog_no_tx);
        // The score text starts hidden and is shown only after the user moves a bar.
        noText.setVisibility(View.GONE);
        promptText = (TextView) contentView.findViewById(R.id.date_credit_dialog_promptb_tx);
        credit1Bar = (RatingBar) contentView.findViewById(R.id.date_credit1_ratingbar);
        credit2Bar = (RatingBar) contentView.findViewById(R.id.date_credit2_ratingbar);
        credit1Bar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                // The other bar's handler calls setRating, which reports fromUser as false.
                // Returning here keeps that programmatic reset from overwriting score or bouncing
                // back between the two handlers.
                if (!b) {
                    return;
                }
                credit2Bar.setRating(0);
                promptText.setVisibility(View.GONE);
                noText.setVisibility(View.VISIBLE);
                // The cast drops the fraction before shifting: a rating of 3.5 gives 3 - 5 = -2.
                score = (int) credit1Bar.getRating() - 5;
                noText.setText(score + TextResolver.resolve(""));
                Logger.log(TextResolver.resolve(""), "" + credit1Bar.getRating());
            }
        });
        credit2Bar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                if (!b) {
                    return;
                }
                promptText.setVisibility(View.GONE);
                noText.setVisibility(View.VISIBLE);
                // By this bar's own rule, a rating of 5 maps to 5 - 5 = 0, just as the first bar
                // clears this one to 0.
                credit1Bar.setRating(5);
                // The cast drops the fraction: a rating of 2.5 gives a score of 2.
                score = (int) credit2Bar.getRating();
                noText.setText(score + TextResolver.resolve(""));
                Logger.log(TextResolver.resolve(""), "" + credit2Bar.getRating());
            }
        });
    }

    public class CancelClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Only the cancel id is handled here. Dismissing leaves score as it was.
            switch (view.getId()) {
                case R.id.date_prompt_cancel_btn:
                    dismiss();
                    break;
            }
        }
    }
}
