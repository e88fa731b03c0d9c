/*
 * Presents the property supermarket as swipeable category pages, one child fragment per goods type
 * fetched from the server. loadTypes sends a request, TypeListLoader parses the reply with
 * parseTypes, and onTypesLoaded then fills the category grid, the pager and the horizontal title
 * menu. Three controls share selectedIndex and stay in step: the title menu (onMenuSelected), the
 * pager (PageChangeListener) and the pop-up category grid (onItemClick). The right title button
 * opens the order list, and onDestroy clears cache files.
 */
package com.draroren.yishenghuo.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.draroren.yishenghuo.GlobalConstants;
import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.TypeEntity;
import com.draroren.yishenghuo.core.http.NetworkRequestHelper;
import com.draroren.yishenghuo.ui.widget.HorizontalScrollMenu;
import com.draroren.yishenghuo.ui.widget.adapter.FragmentTitlePagerAdapter;
import com.draroren.yishenghuo.ui.widget.adapter.SupermarketTypeAdapter;
import com.draroren.yishenghuo.ui.widget.adapter.TitleMenuAdapter;
import com.draroren.yishenghuo.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物业生活超市
 */
@SuppressLint("ValidFragment")
public class PropertySupermarketFragment extends BaseFragment implements AdapterView.OnItemClickListener,
HorizontalScrollMenu.RefreshListener{
    private ViewPager viewPager;
    private HorizontalScrollMenu menu;

    /**
     * Holds one PropertySupermarketItemFragment per type, in the same order as typeList. It is
     * kept across reloads unless the count changes.
     */
    public ArrayList itemFragments;

    private RadioButton leftButton;

    private TextView leftBgView;

    private TextView rightButton;

    private RelativeLayout gridLayout;

    private GridView gridView;

    private String[] titles;

    private SupermarketTypeAdapter categoryAdapter;

    /**
     * Index of the current category tab. It is shared by the menu, the pager and the grid, and 0
     * is the tab tied to the left button.
     */
    private int selectedIndex = 0;

    /**
     * Stays null until the first successful type load, so no method reading it should run before
     * onTypesLoaded.
     */
    private List typeList;

    public PropertySupermarketFragment(){

    }
    public PropertySupermarketFragment(Activity activity) {
        this.activity=activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.property_supermarket_layout, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("生活超市");
        showLeftBtn();
        showRightBtn();
        setRightBtnText("我的订单");
        // initViews must run before loadTypes, because the load callback uses categoryAdapter,
        // viewPager and menu.
        initViews();
        loadTypes();
        bindListeners();
    }

    @Override
    public void onRightBtnClick() {
        super.onRightBtnClick();
        Intent orders=new Intent(activity, PropertySupermarketOrdersActivity.class);
        startActivity(orders);
    }

    public void initViews() {
        View root = getView();
        viewPager = (ViewPager) root.findViewById(R.id.property_supermarket_layout_pager);

        viewPager.setOnPageChangeListener(new PageChangeListener());

        menu = (HorizontalScrollMenu) root.findViewById(R.id.property_supermarket_layout_hsm_container);
        menu.setRefreshListener(this);
        leftBgView = (TextView) root.findViewById(R.id.property_supermarket_layout_left_bg);
        leftButton = (RadioButton) root.findViewById(R.id.property_supermarket_layout_left);
        // The padding is in pixels: 30 left and right, 20 top and bottom.
        leftButton.setPadding(30,20,30,20);
        rightButton = (TextView) root.findViewById(R.id.property_supermarket_layout_right);

        gridLayout = (RelativeLayout)root.findViewById(R.id.property_supermarket_layout_grid_layout);
        gridView = (GridView) root.findViewById(R.id.property_supermarket_layout_grid);

        categoryAdapter = new SupermarketTypeAdapter(getActivity());
        gridView.setAdapter(categoryAdapter);
    }

    private void bindListeners() {
        leftButton.setOnClickListener(this);
        gridLayout.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        gridView.setOnItemClickListener(this);
    }

    /**
     * The grid item's row id, not its position, becomes the tab index. That index is passed to the
     * menu, and the grid overlay is closed.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        selectedIndex = (int)id;
        menu.selectItem(selectedIndex);
        gridLayout.setVisibility(View.GONE);
    }

    /**
     * The right control toggles the category grid overlay. The left control jumps to the first
     * tab. A tap on the overlay background closes the overlay.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.property_supermarket_layout_right:
                if(gridLayout.getVisibility() == View.GONE){
                    gridLayout.setVisibility(View.VISIBLE);
                }else {
                    gridLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.property_supermarket_layout_left:
                selectedIndex = 0;
                menu.selectItem(selectedIndex);
                break;
            case R.id.property_supermarket_layout_grid_layout:
                gridLayout.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Child fragments are rebuilt only when none exist or their count differs from typeList. With
     * an unchanged count the existing children and their URLs are reused. Each child gets its list
     * URL in the "text" argument, built from the type id, token, user id and city. Titles are
     * always rebuilt. The offscreen limit equals the page count, so for 3 types all 3 pages stay
     * alive once created.
     */
    private void setupPager() {
        int size = typeList.size();
        if(itemFragments == null || itemFragments.size() < 1
                || itemFragments.size() != size) {
            itemFragments = new ArrayList<>();
            for(int i = 0; i < size;i++) {
                Bundle bundle = new Bundle();
                bundle.putString("text","http://shop.example/shop/index.php?s=/Jmobile/PropertyGood/lists/type_id/"+ ((TypeEntity)typeList.get(i)).getId()+"/token/"+GlobalConstants.token+"/user_id/"+userUid + "/city_id/"+GlobalConstants.cityId);
                PropertySupermarketItemFragment child = new PropertySupermarketItemFragment(activity);
                child.setArguments(bundle);
                itemFragments.add(child);
            }
        }
        titles = new String[size];
        for(int i = 0;i < size;i++) {
            titles[i] = ((TypeEntity)typeList.get(i)).getName();
        }


        FragmentTitlePagerAdapter pagerAdapter = new FragmentTitlePagerAdapter(getChildFragmentManager(),
                itemFragments,titles);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(size);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.log(logTag,"onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Called by the title menu. It moves the pager to the chosen page and closes the grid. It also
     * highlights the left button in red only when the first tab is selected, and resets it to
     * black on white otherwise.
     */
    @Override
    public void onMenuSelected(int position) {
        selectedIndex = position;
        selectCurrentPage();
        gridLayout.setVisibility(View.GONE);
        if(selectedIndex==0){
            leftButton.setTextColor(Color.RED);
            leftBgView.setBackgroundResource(R.color.red);
        }else{
            leftButton.setTextColor(Color.BLACK);
            leftBgView.setBackgroundResource(R.color.white);
        }
    }


    /**
     * Keeps the title menu in step when the user swipes the pager. Only onPageSelected does any
     * work.
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            menu.selectItem(position);
        }


        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }


    public void selectCurrentPage() {
        viewPager.setCurrentItem(selectedIndex);
    }

    private void loadTypes(){
        String url = "http://shop.example/shop/index.php?s=/Jmobile/PropertyGoodType/lists";
        // The type list is requested with no extra parameters, behind a cancelable "please wait"
        // dialog.
        new TypeListLoader(activity,"请稍候...",true,true).request(url,new HashMap<String, String>());
    }

    /**
     * The response is parsed by parseResponse and the result goes to onSuccess. onError does
     * nothing, so a failed request leaves the pager and menu empty.
     */
    private class TypeListLoader extends NetworkRequestHelper{
        public TypeListLoader(Activity activity, String msg, boolean cancelable, boolean showDialog) {
            super(activity, msg, cancelable, showDialog);
        }

        @Override
        public Object parseResponse(JSONObject response) {
            return parseTypes(response);
        }

        @Override
        public void onSuccess(Object object) {
            onTypesLoaded((List)object);
        }

        @Override
        public void onError(VolleyError error) {

        }
    }

    /**
     * Reads the "data" array, where each element gives an id and a name. For example, one element
     * with id "5" and name "Fruit" becomes one TypeEntity. Any JSONException discards the whole
     * list and returns null, which onTypesLoaded ignores.
     */
    public List parseTypes(JSONObject response){
        List<TypeEntity> list = new ArrayList<TypeEntity>();
        TypeEntity entity;
        try {
            JSONArray jsonArray = response.getJSONArray("data");
            for(int i = 0; i < jsonArray.length();i++){
                JSONObject typeObject = jsonArray.getJSONObject(i);
                entity = new TypeEntity();
                entity.setId(typeObject.getString("id"));
                entity.setName(typeObject.getString("name"));
                list.add(entity);
            }
        }catch (JSONException e){
            e.printStackTrace();
            list = null;
        }
        return list;
    }

    public void onTypesLoaded(List list){
        if(list == null){
            return;
        }
        // typeList must be set before setupPager. setupPager also fills titles, which the menu
        // adapter below needs.
        typeList = list;
        categoryAdapter.setData(typeList);
        setupPager();
        menu.setAdapter(new TitleMenuAdapter(titles));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The cutoff is the current time, so almost every file under the cache directory is old
        // enough to be deleted.
        deleteExpiredFiles(activity.getCacheDir(),System.currentTimeMillis());
    }

    /**
     * Recursively deletes every file and folder under dir whose last-modified time is before
     * timestamp, and returns how many deletions succeeded. A folder's contents are handled before
     * the folder itself, so the emptied folder can then be deleted. An exception stops the walk at
     * that level, and the count gathered so far is returned.
     */
    private int deleteExpiredFiles(File dir,long timestamp){
        int totalCount = 0;
        if(null != dir && dir.isDirectory()){
            try{
                for(File child:dir.listFiles()){
                    if(child.isDirectory()){
                        totalCount += deleteExpiredFiles(child,timestamp);
                    }
                    if(child.lastModified() < timestamp){
                        if(child.delete()){
                            totalCount++;
                        }
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        return totalCount;
    }
}
