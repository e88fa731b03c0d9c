/*
 * Lets the user pick a city from the local database, grouped by first letter, or by locating the
 * device. The fragment sorts the cities and builds a row list with a letter header for each group
 * and two leading locate rows. It hands that list to a pinned-section list. A tap on a city
 * returns that city's id and name to the caller with result code 2015 and closes the activity. A
 * located city whose name matches a stored city is returned the same way.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.db.LocalDatabase;
import com.draroren.yishenghuo.core.entity.CityEntity;
import com.draroren.yishenghuo.ui.widget.PinnedSectionListView;
import com.draroren.yishenghuo.ui.widget.adapter.CityListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

// 选择城市: 按首字母分组的城市列表, 选中后返回 2015 (city_id, city_name)
public class CityListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addFragment(new CityListFragment());
    }

    public static class CityListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

        private CityListAdapter adapter;
        /**
         * Sorted city list, kept after setup so reverse geocoding can match a located city name
         * against it.
         */
        private List cities;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.city_list_layout, null);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            setTitle("选择城市");
            showLeftBtn();
            LocalDatabase database = LocalDatabase.getInstance(activity);
            cities = database.getCities();
            database.close();
            // Sorting by letter() keeps every group together; cities without a first letter sort
            // under "#", which comes before A-Z.
            Collections.sort(cities, new Comparator() {
                @Override
                public int compare(Object a, Object b) {
                    return letter((CityEntity) a).compareTo(letter((CityEntity) b));
                }
            });
            // 每个首字母前插入一个字母行 (type 0); 最前面是没有名称的定位行
            List rows = new ArrayList();
            CityEntity locate = new CityEntity();
            locate.setFirstLetter("定位");
            rows.add(locate);
            // The second locate row has type 1 and no name; onItemClick treats a nameless row as a
            // request to locate.
            locate = new CityEntity();
            locate.setFirstLetter("定位");
            locate.setType(1);
            rows.add(locate);
            for (Object item : cities) {
                CityEntity city = (CityEntity) item;
                String letter = letter(city);
                // A header is added whenever the letter changes; the last row's letter is read
                // through letter(), so the locate rows read as "定", which differs from any A-Z or
                // # letter.
                if (rows.isEmpty() || !letter.equals(letter((CityEntity) rows.get(rows.size() - 1)))) {
                    CityEntity header = new CityEntity();
                    header.setFirstLetter(letter);
                    header.setType(0);
                    rows.add(header);
                }
                // Each city's first letter is rewritten to its single uppercase letter, e.g. "bj"
                // becomes "B", so the adapter sees the grouped letter.
                city.setFirstLetter(letter);
                city.setType(1);
                rows.add(city);
            }
            adapter = new CityListAdapter(activity);
            PinnedSectionListView list = (PinnedSectionListView) getView().findViewById(R.id.city_list);
            list.setAdapter(adapter);
            adapter.setCities(rows);
            list.setOnItemClickListener(this);
        }

        private static String letter(CityEntity city) {
            String letter = city.getFirstLetter();
            // Null or empty gives "#"; otherwise the first character is uppercased, so "a" and "A"
            // fall in the same group.
            return letter == null || letter.length() == 0 ? "#" : letter.substring(0, 1).toUpperCase();
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            CityEntity city = (CityEntity) adapter.getItem(position);
            // Header rows ignore taps; a row with no name starts location instead of returning a
            // city.
            if (city.getType() == 0) {
                return;
            }
            if (city.getName() == null) {
                startLocation(activity);
                return;
            }
            returnCity(city);
        }

        @Override
        protected void onLocationReceived(BDLocation location) {
            reverseGeocode(location.getLatitude(), location.getLongitude());
        }

        @Override
        protected void onReverseGeocodeResult(ReverseGeoCodeResult result) {
            // A missing result or address detail gives a null name, which matches no city, so the
            // failure toast appears.
            String name = result == null || result.getAddressDetail() == null ? null : result.getAddressDetail().city;
            for (Object item : cities) {
                if (((CityEntity) item).getName().equals(name)) {
                    returnCity((CityEntity) item);
                    return;
                }
            }
            showToast("定位失败", activity);
        }

        private void returnCity(CityEntity city) {
            Intent intent = new Intent();
            intent.putExtra("city_id", city.getId());
            intent.putExtra("city_name", city.getName());
            // Result code 2015 carries city_id and city_name back to the launching screen.
            activity.setResult(2015, intent);
            activity.finish();
        }
    }
}
