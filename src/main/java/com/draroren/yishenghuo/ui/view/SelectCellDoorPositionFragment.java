/*
 * Shows a door-position screen titled from the calling intent's "title" extra. It has a
 * location-selection area, a property-phone area and a commit button. onActivityCreated sets the
 * title, finds the three views, then registers this fragment as their click listener. onClick
 * passes each click to the base class.
 */
package com.draroren.yishenghuo.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.draroren.yishenghuo.R;

@SuppressLint("ValidFragment")
public class SelectCellDoorPositionFragment extends BaseFragment {
    private LinearLayout propertyPhoneLayout;
    private Button commitButton;
    private RelativeLayout locationSelectionLayout;
    private String titleText = "";


    public SelectCellDoorPositionFragment(){

    }

    /**
     * 初始化
     * @param activity
     */
    @SuppressLint("ValidFragment")
	public SelectCellDoorPositionFragment(Activity activity){
        // Keeps the host activity. readTitle reads the intent through it, and the no-argument
        // constructor leaves it unset.
        this.activity = activity;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        return inflater.inflate(R.layout.cell_door_layout,null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // readTitle must run before setTitle, since titleText holds the extra only afterwards.
        readTitle();
        setTitle(titleText);
        showLeftBtn();
        initViews();
        bindListeners();
    }

    private void readTitle() {
        // getStringExtra returns null when the extra is absent, so titleText can become null
        // rather than the empty default.
        titleText = activity.getIntent().getStringExtra("title");
    }

    private void initViews() {
        View v = getView();
        locationSelectionLayout = (RelativeLayout) v.findViewById(R.id.cell_door_location_selection_layout);
        propertyPhoneLayout = (LinearLayout) v.findViewById(R.id.cell_door_property_phone_layout);
        commitButton = (Button) v.findViewById(R.id.cell_door_commit_btn);
    }

    /**
     * Runs after initViews, which finds the views registered here.
     */
    private void bindListeners(){
        locationSelectionLayout.setOnClickListener(this);
        propertyPhoneLayout.setOnClickListener(this);
        commitButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){

        }
    }
}
