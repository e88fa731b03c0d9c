/*
 * Shows the pictures attached to one carpooling entry as a swipeable flow. The entry arrives as
 * the serializable "entity" extra on the host activity's intent. onActivityCreated reads that
 * entry, looks up the views, wires the close button and the page-switch listener, then wraps each
 * image URL in a ViewFlowEntity and hands the list to initStaticFlow. The steps must run in that
 * order: the switch listener is attached to the ViewFlow found during view lookup, and the images
 * need the entity to be read first.
 */
package com.draroren.yishenghuo.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.CarpoolingEntity;
import com.draroren.yishenghuo.core.entity.ViewFlowEntity;
import com.draroren.yishenghuo.ui.widget.ViewFlow;
import com.draroren.yishenghuo.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼车图片详情
 */
@SuppressLint("ValidFragment")
public class ImageDetailFragment extends BaseFragment {

    TextView indexView;
    private ViewFlow viewFlow;
    private LinearLayout leftButton;
    List<ViewFlowEntity> imageEntities = new ArrayList<ViewFlowEntity>();

    private CarpoolingEntity carpoolingEntity;

    int currentIndex;


    public ImageDetailFragment() {
    }

    /**
     * Keeps the host activity in the inherited field, since every later step reads the intent
     * through it.
     */
    public ImageDetailFragment(Activity activity) {
        this.activity = activity;
    }

    /**
     * 重载父类的方法，设置layout的view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.image_headimage_layout, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        readEntity();
        bindClickListeners();
        bindSwitchListener();
        loadImages();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    public void readEntity() {

        carpoolingEntity = (CarpoolingEntity) activity.getIntent().getSerializableExtra("entity");
        LogUtils.log("" + carpoolingEntity.getImages().size());

    }

    public void bindClickListeners() {
        View view = getView();
        leftButton = (LinearLayout) view.findViewById(R.id.image_left_btn);
        viewFlow = (ViewFlow) view.findViewById(R.id.viewflow);
        indexView = (TextView) view.findViewById(R.id.view_index);
        leftButton.setOnClickListener(new ImageDetailCloseClickListener(this));
    }

    private void bindSwitchListener() {
        viewFlow.setOnViewSwitchListener(switchListener);
    }

    private void loadImages() {
        ViewFlowEntity viewFlowEntity;
        // Nothing is shown when the entity is absent or has no images, so initStaticFlow only ever
        // gets a non-empty list; for example, three URLs give three ViewFlowEntity items in the
        // same order.
        if (carpoolingEntity != null && carpoolingEntity.getImages().size() > 0) {
            for (int i = 0; i < carpoolingEntity.getImages().size(); i++) {
                viewFlowEntity = new ViewFlowEntity();
                viewFlowEntity.setImageUrl((String) carpoolingEntity.getImages().get(i));

                imageEntities.add(viewFlowEntity);
            }
            initStaticFlow(imageEntities, activity);
        }
    }

    /**
     * Created when the fragment is constructed, with a reference to this fragment, and attached to
     * the ViewFlow in bindSwitchListener.
     */
    ViewFlow.ViewSwitchListener switchListener = new ImageDetailPageChangeListener(this);
}
