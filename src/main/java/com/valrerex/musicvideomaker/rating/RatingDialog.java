/*
 * Shows a full-screen rating prompt that is inflated and sized in the constructor, which also
 * stores the current time as this dialog's show time. Cancel only closes it. Ok closes it, stores
 * that yes was clicked, and passes the app's own package name to MarketHelper.openMarket.
 */
package com.valrerex.musicvideomaker.rating;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.sunfire.photoeditor.collagemaker.R;

import market.MarketHelper;

import app.util.AppPreferences;
import app.util.DisplayUtils;

public class RatingDialog extends Dialog {

    /**
     * One listener serves both buttons and tells them apart by view id; any other id is ignored.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cancel_view:
                    dismissIfShowing();
                    break;
                case R.id.ok_view:
                    rateAndDismiss();
                    break;
                default:
                    break;
            }
        }
    };

    public RatingDialog(@NonNull Context context) {
        super(context, R.style.CommonDialog);

        setupViews();
    }

    private void setupViews() {
        setContentView(R.layout.rating_dialog);
        // Making the window MATCH_PARENT in both directions lets the dialog fill the screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        findViewById(R.id.cancel_view).setOnClickListener(clickListener);
        findViewById(R.id.ok_view).setOnClickListener(clickListener);

        ImageView topImageView = findViewById(R.id.rating_top_view);

        // 顶部图片宽度为屏幕宽度减去两侧30dp，高度为宽度的0.32倍
        int width = DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(30.0F) * 2;
        // The cast needs the image's parent to be a LinearLayout. On a 1080px screen where 30dp is
        // 90px, the width is 900 and the height is (int)(900 * 0.32) = 288.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) topImageView.getLayoutParams();
        params.width = width;
        params.height = (int) (params.width * 0.32F);
        topImageView.setLayoutParams(params);

        // This runs at construction, so the time is stored even if show() is never called.
        AppPreferences.getInstance().setRatingDialogShowTime(System.currentTimeMillis());
    }

    private void dismissIfShowing() {
        if (isShowing()) {
            dismiss();
        }
    }

    private void rateAndDismiss() {
        if (isShowing()) {
            dismiss();
        }

        AppPreferences.getInstance().setRatingDialogYesClicked(true);
        MarketHelper.openMarket(getContext(), getContext().getPackageName());
    }

}
