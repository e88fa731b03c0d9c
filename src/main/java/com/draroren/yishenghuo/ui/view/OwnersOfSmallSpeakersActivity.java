/*
 * Shows two server-loaded lists, community notices and announcements, in one list screen switched
 * by a pair of radio tabs. The showNotices flag is the shared state: onCheckedChanged sets it, and
 * createAdapter, listUrl and parseItem all branch on it, so the adapter, the request endpoint and
 * the item type change together. Switching tabs installs a fresh adapter and then reloads through
 * the base class's loadList. Clicking a notice opens its detail activity by id, while clicking an
 * announcement opens a web view page built from its id.
 */
package com.draroren.yishenghuo.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.AnnouncementEntity;
import com.draroren.yishenghuo.core.entity.NoticeEntity;
import com.draroren.yishenghuo.ui.widget.adapter.AnnouncementAdapter;
import com.draroren.yishenghuo.ui.widget.adapter.NoticeAdapter;
import com.draroren.yishenghuo.utils.DateFormatUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 业主小喇叭: 小区通知和公告; 通知进入通知详情, 公告进入公告网页
 */
public class OwnersOfSmallSpeakersActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addFragment(new SpeakersFragment(this));
	}

	@SuppressLint("ValidFragment")
	public static class SpeakersFragment extends PropertyListFragment implements RadioGroup.OnCheckedChangeListener {

		/**
		 * Starts true because the base class's onActivityCreated calls createAdapter and loadList
		 * before the tabs are wired in initScreen, so the first load is always notices.
		 */
		private boolean showNotices = true;
		private NoticeAdapter noticeAdapter;
		private AnnouncementAdapter announcementAdapter;

		public SpeakersFragment() {
		}

		SpeakersFragment(Activity activity) {
			super(activity);
		}

		@Override
		protected void initScreen() {
			setTitle("业主小喇叭");
			// The tab group comes from the shared list layout; this screen labels both buttons and
			// makes the group visible.
			RadioGroup tabs = (RadioGroup) getView().findViewById(R.id.property_list_tabs);
			((RadioButton) tabs.findViewById(R.id.property_list_tab_one)).setText("小区通知");
			((RadioButton) tabs.findViewById(R.id.property_list_tab_two)).setText("公告");
			tabs.setVisibility(View.VISIBLE);
			tabs.setOnCheckedChangeListener(this);
		}

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Any checked id other than the first tab selects announcements. The flag must change
			// before createAdapter and loadList read it, and the new adapter is set before the
			// request so showItems refreshes the adapter of the matching type.
			showNotices = checkedId == R.id.property_list_tab_one;
			listView.setAdapter(createAdapter());
			loadList();
		}

		@Override
		protected BaseAdapter createAdapter() {
			if (showNotices) {
				noticeAdapter = new NoticeAdapter(activity);
				return noticeAdapter;
			}
			announcementAdapter = new AnnouncementAdapter(activity);
			return announcementAdapter;
		}

		@Override
		protected String listUrl() {
			return showNotices ? "http://community.example/app/index.php?s=/Jmobile/Notice/lists"
					: "http://community.example/app/index.php?s=/Jmobile/Announcement/lists";
		}

		@Override
		protected Object parseItem(JSONObject json) throws JSONException {
			// The item type follows the current tab; onItemClick relies on this when it tells the
			// two kinds apart with instanceof.
			if (showNotices) {
				NoticeEntity notice = new NoticeEntity();
				notice.setId(json.getString("notice_id"));
				notice.setTitle(json.getString("notice_title"));
				notice.setSummary(json.getString("notice_summary"));
				// The raw server timestamp is turned into display text by DateFormatUtils before
				// it is stored on the entity.
				notice.setCreateTime(DateFormatUtils.formatTimestamp(json.getString("notice_create_time")));
				notice.setReadStatus(json.getString("notice_read_status"));
				return notice;
			}
			AnnouncementEntity announcement = new AnnouncementEntity();
			announcement.setId(json.getString("announcement_id"));
			announcement.setTitle(json.getString("announcement_title"));
			announcement.setSummary(json.getString("announcement_summary"));
			announcement.setTime(DateFormatUtils.formatTimestamp(json.getString("announcement_create_time")));
			return announcement;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// position is used directly as an index into the base class's items list, which
			// showItems refills on every load.
			Object item = items.get(position);
			if (item instanceof NoticeEntity) {
				Intent intent = new Intent(activity, NoticeDetailActivity.class);
				intent.putExtra("noticeId", ((NoticeEntity) item).getId());
				startActivity(intent);
			} else {
				// Anything that is not a NoticeEntity is cast to AnnouncementEntity, which holds
				// because parseItem returns only these two types.
				Intent intent = new Intent(activity, WebViewActivity.class);
				intent.putExtra("title", "公告详情");
				// The announcement id is appended as the last path segment, so the detail page is
				// chosen by id alone.
				intent.putExtra("url", "http://community.example/app/index.php?s=/Jmobile/AnnouncementDetail/detail/announcement_id/"
						+ ((AnnouncementEntity) item).getId());
				startActivity(intent);
			}
		}
	}
}
