/*
 * Shows one notice's title, time and body fetched from the server. onActivityCreated runs in a
 * fixed order: it sets the title, reads the notice id from the host activity's intent, binds the
 * three text views, then posts user_id and notice_id with a cancelable loading dialog.
 * NoticeDetailRequest turns the reply's "data" object into a NoticeEntity and on success writes it
 * into the views; a parse failure sets lastError and leaves the views unchanged.
 */
package com.draroren.yishenghuo.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.NoticeEntity;
import com.draroren.yishenghuo.core.http.NetworkRequestHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class NoticeDetailFragment extends BaseFragment {

    private TextView titleView;
    private TextView summaryView;
    private TextView timeView;
    private String noticeId;
    private NoticeEntity notice;

    public NoticeDetailFragment() {
        super();
    }

    public NoticeDetailFragment(Activity context) {
        super();
        // Stores the host activity, whose intent readNoticeId later reads.
        this.activity = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.notice_announcement_detail_layout, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("通知详情");
        // Must precede requestNoticeDetail, which sends noticeId.
        readNoticeId();
        // Must run before the reply can arrive, because showNotice writes to these view fields.
        findTextViews();
        requestNoticeDetail();
    }

    private void readNoticeId() {
        // getExtras must be non-null; a missing "noticeId" key yields null, which is then sent as
        // notice_id.
        noticeId = activity.getIntent().getExtras().getString("noticeId");
    }

    private void findTextViews() {
        View rootView = getView();
        titleView = (TextView) rootView.findViewById(R.id.n_a_detail_title);
        summaryView = (TextView) rootView.findViewById(R.id.n_a_detail_summary);
        timeView = (TextView) rootView.findViewById(R.id.n_a_detail_time);
    }

    private void requestNoticeDetail() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", userUid);
        map.put("notice_id", noticeId);
        // cancelable and showDialog are both true, so a loading dialog is shown and the user can
        // dismiss it.
        NoticeDetailRequest request = new NoticeDetailRequest(activity, getResources().getString(R.string.please_wait_a_latter), true, true);
        request.postJson("http://community.example/app/index.php?s=/Jmobile/NoticeDetail/detail", map);
    }

    private class NoticeDetailRequest extends NetworkRequestHelper {
        /**
         * 构造方法
         *
         * @param context            所在的Activity
         * @param loadingMessage     加载提示文字
         * @param cancelable         加载提示框是否允许取消事件
         * @param showDialog         获取数据时是否显示提示加载框
         */
        public NoticeDetailRequest(Activity context, String loadingMessage,
                                   boolean cancelable, boolean showDialog) {
            super(context, loadingMessage, cancelable, showDialog);
        }

        /**
         * 返回通知详情
         */
        public NoticeEntity parseNotice(JSONObject jsonObject) {
            NoticeEntity notice = null;
            JSONObject data;

            try {
                data = jsonObject.getJSONObject("data");
                notice = new NoticeEntity();
                notice.setId(data.getString("notice_id"));
                notice.setTitle(data.getString("notice_title"));
                notice.setComment(data.getString("notice_comment"));
                notice.setCreateTime(data.getString("notice_create_time"));
                notice.setReadStatus(data.getString("notice_read_status"));

            } catch (JSONException e) {
                e.printStackTrace();
                lastError = new VolleyError("JSON解析错误");
                notice = null;
            }

            return notice;
        }

        /**
         * 解析JSONObject
         */
        @Override
        public Object parseResponse(JSONObject jsonObject) {
            return parseNotice(jsonObject);
        }

        /**
         * 显示通知详情
         */
        public void showNotice(NoticeEntity notice) {
            // Views are filled only when parsing set no error and produced a notice; the entity is
            // also kept in the fragment's notice field.
            if ((lastError == null) && (notice != null)) {
                NoticeDetailFragment.this.notice = notice;
                titleView.setText(NoticeDetailFragment.this.notice.getTitle());
                timeView.setText(NoticeDetailFragment.this.notice.getCreateTime());
                summaryView.setText(NoticeDetailFragment.this.notice.getComment());
            }
        }

        @Override
        public void onSuccess(Object result) {
            showNotice((NoticeEntity) result);
        }

        @Override
        public void onError(VolleyError error) {

        }
    }

}
