package com.draroren.yishenghuo.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draroren.yishenghuo.core.entity.ShoppingCarEntity;

/**
 * One cart row: check box, name, price, -/count/+ and delete. Changes go to the host context,
 * which must implement OnGoodItemListener, keyed by the row position.
 */
public class GoodItemView extends LinearLayout implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	public interface OnGoodItemListener {
		void changeNum(int position, int num);

		void showDeleteDialog(int position, String goodId);

		void setChecked(int position, boolean checked);
	}

	private final CheckBox checkBox;
	private final TextView nameView;
	private final TextView priceView;
	private final TextView numView;
	private final Button minusButton;
	private final Button plusButton;
	private final Button deleteButton;
	private OnGoodItemListener listener;
	private ShoppingCarEntity shoppingCar;
	private String leftNum;
	private int position;
	private int num;

	public GoodItemView(Context context) {
		super(context);
		if (context instanceof OnGoodItemListener) {
			listener = (OnGoodItemListener) context;
		}
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		checkBox = new CheckBox(context);
		addView(checkBox);
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(VERTICAL);
		nameView = new TextView(context);
		priceView = new TextView(context);
		texts.addView(nameView);
		texts.addView(priceView);
		addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		minusButton = new Button(context);
		minusButton.setText("-");
		addView(minusButton);
		numView = new TextView(context);
		numView.setGravity(Gravity.CENTER);
		addView(numView);
		plusButton = new Button(context);
		plusButton.setText("+");
		addView(plusButton);
		deleteButton = new Button(context);
		deleteButton.setText("删除");
		addView(deleteButton);
	}

	public void setShoppingCar(ShoppingCarEntity shoppingCar) {
		this.shoppingCar = shoppingCar;
	}

	public void setLeftNum(String leftNum) {
		this.leftNum = leftNum;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void bindData() {
		checkBox.setOnCheckedChangeListener(null);
		checkBox.setChecked(shoppingCar.isChecked());
		nameView.setText(shoppingCar.getName());
		priceView.setText("￥" + shoppingCar.getPrice());
		num = parseInt(shoppingCar.getBuyNum(), 1);
		numView.setText(String.valueOf(num));
		checkBox.setOnCheckedChangeListener(this);
		minusButton.setOnClickListener(this);
		plusButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
	}

	private static int parseInt(String value, int fallback) {
		try {
			return Integer.parseInt(value.trim());
		} catch (RuntimeException e) {
			return fallback;
		}
	}

	@Override
	public void onClick(View v) {
		if (listener == null) {
			return;
		}
		if (v == deleteButton) {
			listener.showDeleteDialog(position, shoppingCar.getId());
			return;
		}
		int newNum = v == plusButton ? num + 1 : num - 1;
		// Never below one, never above the stock left (when it is known).
		if (newNum < 1 || newNum > parseInt(leftNum, Integer.MAX_VALUE)) {
			return;
		}
		num = newNum;
		numView.setText(String.valueOf(num));
		listener.changeNum(position, num);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (listener != null) {
			listener.setChecked(position, isChecked);
		}
	}
}
