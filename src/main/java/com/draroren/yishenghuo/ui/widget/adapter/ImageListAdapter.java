/*
 * Base class for the list adapters in this package. It holds the shared items list, an image
 * loader and two sets of display options, and offers helpers for toasts, image loading and reading
 * the saved user profile. Subclasses read items directly in getCount, getItem and getView, while
 * setItems, setData and clearItems change it and notify attached views. loadImage and loadImageAlt
 * differ only in the options and listener classes they pass.
 */
package com.draroren.yishenghuo.ui.widget.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.UserEntity;
import com.draroren.yishenghuo.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public abstract class ImageListAdapter extends BaseAdapter {

	Context baseContext;

	/**
	 * This is the Universal Image Loader singleton. It must be initialised with a configuration
	 * before displayImage is called, or the call throws.
	 */
	ImageLoader imageLoader = ImageLoader.getInstance();
	
	DisplayImageOptions imageOptions;
	
	protected DisplayImageOptions alternateOptions;
	
	
	
	/**
	 * A raw list shared with subclasses. It is null until setItems is called and is held by
	 * reference, so clearItems also empties the caller's list.
	 */
	List items;

	public ImageListAdapter(Context context) {
		this.baseContext = context;		
		// Both option sets show default_pic while loading, for empty URIs and on failure. Both
		// cache in memory and on disk, follow EXIF orientation, and decode as RGB_565, which uses
		// two bytes per pixel instead of four.
		imageOptions = new DisplayImageOptions.Builder()
								.showImageOnLoading(R.drawable.default_pic) 
								.showImageForEmptyUri(R.drawable.default_pic) 
								.showImageOnFail(R.drawable.default_pic) 
								.cacheInMemory(true)
								.cacheOnDisk(true)
								.considerExifParams(true)
								.bitmapConfig(Bitmap.Config.RGB_565).build();
		alternateOptions = new DisplayImageOptions.Builder()
								.showImageOnLoading(R.drawable.default_pic) 
								.showImageForEmptyUri(R.drawable.default_pic) 
								.showImageOnFail(R.drawable.default_pic) 
								.cacheInMemory(true)
								.cacheOnDisk(true)
								.considerExifParams(true)
								.bitmapConfig(Bitmap.Config.RGB_565).build();
	}
	
	/**
	 * Does nothing when activity is null or msg is empty. The toast uses the application context,
	 * so it is not tied to the activity.
	 */
	public void showToast(String msg,Activity activity){
		if(activity!=null&&!StringUtils.isEmpty(msg))
		{
			Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();   
		}
	}
	
	protected void loadImage(String url, ImageView imageView) {
		imageLoader.displayImage(url, imageView,
				imageOptions, new AdapterLoadListener(this),
				new AdapterProgressListener(this));
	}

	protected UserEntity getUserInfo(){
		
		// Reads the private "user_info" preferences on every call. Missing keys become null
		// fields, so callers must handle nulls.
		SharedPreferences userInfo = baseContext.getSharedPreferences("user_info", Activity.MODE_PRIVATE);
		UserEntity user = new UserEntity();
		user.setUserId(userInfo.getString("user_id", null));
		user.setUserName(userInfo.getString("user_name", null));
		user.setUserStatus(userInfo.getString("user_status", null));
		user.setWaterMeterNum(userInfo.getString("water_meter_num", null));
		user.setElectricMeterNum(userInfo.getString("electric_meter_num", null));
		user.setGasMeterNum(userInfo.getString("gas_meter_num", null));
		user.setBuildingName(userInfo.getString("building_name", null));
		user.setUnitName(userInfo.getString("unit_name", null));
		user.setRoomName(userInfo.getString("room_name", null));
		user.setOwnerTel(userInfo.getString("owner_tel", null));
		user.setOwnerName(userInfo.getString("owner_name", null));
		user.setUserPhoto(userInfo.getString("user_photo", null));
		user.setRealName(userInfo.getString("real_name", null));
		return user;
	}
	

	
	public void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}

	/** Same as setItems: the form some screens call. */
	public void setData(List items) {
		setItems(items);
	}

	/**
	 * Empties the list in place instead of dropping it. With a null list nothing happens and no
	 * notify is sent.
	 */
	public void clearItems() {
		if (items != null) {
			items.clear();
			notifyDataSetChanged();
		}
	}

	public void loadImageAlt(String url, ImageView imageView) {
		imageLoader.displayImage(url, imageView,
				alternateOptions, new AdapterLoadingListener(this),
				new AdapterProgressIgnorer(this));
	}

}
