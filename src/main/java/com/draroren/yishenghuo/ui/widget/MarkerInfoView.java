package com.draroren.yishenghuo.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Map info window: the place name and a navigation button.
 */
public class MarkerInfoView extends LinearLayout implements View.OnClickListener {

	public interface NavigationListener {
		void onNavigate();
	}

	private final TextView contentView;
	private NavigationListener navigationListener;

	public MarkerInfoView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(Color.WHITE);
		int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);
		contentView = new TextView(context);
		contentView.setTextColor(Color.BLACK);
		addView(contentView);
		Button navigation = new Button(context);
		navigation.setText("导航");
		navigation.setOnClickListener(this);
		addView(navigation);
	}

	public void setContent(String content) {
		contentView.setText(content);
	}

	public void setNavigationOnclick(NavigationListener listener) {
		navigationListener = listener;
	}

	@Override
	public void onClick(View v) {
		if (navigationListener != null) {
			navigationListener.onNavigate();
		}
	}
}
