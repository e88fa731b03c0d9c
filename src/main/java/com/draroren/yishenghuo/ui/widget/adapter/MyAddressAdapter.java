/*
 * Shows the user's delivery addresses in my_address_item rows and turns row taps into
 * AddressActionListener callbacks. getView wires fresh default, edit and delete click listeners to
 * each bound row together with its position. Those classes read the package-private entities and
 * listener fields back from this adapter, and a delete passes through a confirmation dialog before
 * it reaches onDelete. setListener must run before any row is tapped.
 */
package com.draroren.yishenghuo.ui.widget.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.MyAddressEntity;
import com.draroren.yishenghuo.utils.ViewHolder;

import java.util.List;

public class MyAddressAdapter extends ImageListAdapter{
	private Context context;
	/**
	 * Read at click time by the address click and dialog listeners, so replacing it also affects
	 * rows that are already bound.
	 */
	AddressActionListener listener;
	 List entities;
 
	@Override
    public Object getItem(int position) {
        return getEntity(position);
    }
	
	public MyAddressAdapter(Context context){
		super(context);
		this.context=context;
	}
	
	@Override
	public int getCount() {
		return entities == null ? 0: entities.size();
	}

	public MyAddressEntity getEntity(int position){
		return entities == null ? null : (MyAddressEntity) entities.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	String selectedId="";
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 MyAddressEntity entity = null;
		     if(entities != null && entities.size() > 0){
		   	  entity = (MyAddressEntity) entities.get(position);  
		    }
		     
		  if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.my_address_item, null);
			}
		    final 	TextView mAddressName = (TextView) ViewHolder.findCachedView(convertView, R.id.address_name);
		    final 	TextView mAddressTv = (TextView) ViewHolder.findCachedView(convertView, R.id.address);
		    final 	ImageView mRightImage=(ImageView) ViewHolder.findCachedView(convertView, R.id.address_right);
		    final 	LinearLayout mRightLayout=(LinearLayout) ViewHolder.findCachedView(convertView, R.id.right_layout);
		    final 	TextView mTel = (TextView) ViewHolder.findCachedView(convertView, R.id.tel);
		    final 	TextView mDefaultAddress=(TextView) ViewHolder.findCachedView(convertView, R.id.default_address);//默认地址
		    final 	TextView mEdit=(TextView) ViewHolder.findCachedView(convertView, R.id.edit);//编辑按钮
		    final 	TextView mDelete=(TextView) ViewHolder.findCachedView(convertView, R.id.delete);//删除按钮
		if(entity!=null){
		   	selectedId=entity.getId();
		   	mAddressName.setText(entity.getName());
		   	mAddressTv.setText(entity.getAddress());
		   	mTel.setText(entity.getTel());
		   	 String isdefault= entity.getIsDefault();
		   	// Only the exact string "1" marks the default address; any other value hides the label
		   	// and uses the gray marker.
		   	if(isdefault.equals("1")){
		   		mDefaultAddress.setVisibility(View.VISIBLE);
		   		mRightImage.setBackgroundResource(R.drawable.address_right);
		   	}else{
		   		mDefaultAddress.setVisibility(View.GONE);
		   		mRightImage.setBackgroundResource(R.drawable.address_gray);
		   	}
		   	mRightLayout.setOnClickListener(new DefaultAddressClickListener(this, position));
		   	 
		   	mEdit.setOnClickListener(new EditAddressClickListener(this, position));
		   	 
		   	//删除地址
		   	mDelete.setOnClickListener(new DeleteAddressClickListener(this, position));
		
		}
		
		return convertView;
	}
	
	private void showDeleteDialog(final String addressId){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("是否删除");
		builder.setMessage("您确定要删除这个收货地址么？");
		builder.setNegativeButton("取消", new CancelDeleteDialogListener(this));
		builder.setPositiveButton("确定", new ConfirmDeleteDialogListener(this, addressId));
		builder.create().show();
	}

	// 供同包的点击监听器弹出删除确认框
	static void openDeleteDialog(MyAddressAdapter adapter, String addressId) {
		adapter.showDeleteDialog(addressId);
	}

	public void setEntities(List entities){
		// The caller's list is kept by reference, so clearItems and removeEntity change that same
		// list.
		this.entities = entities;
		MyAddressAdapter.this.notifyDataSetChanged();
	}
	
	@Override
	public void clearItems() {
		if(entities != null){
			entities.clear();
			MyAddressAdapter.this.notifyDataSetChanged();
		}
	}

	public void setDefaultAddress(int position){
		// Marks exactly the entry at position as "1" and every other entry as "0". With three
		// entries and position 1 the flags become "0", "1", "0", and a position outside the list
		// leaves all of them at "0". A refresh is sent even when the list is empty.
		if (entities != null && entities.size() > 0) {
			for (int i = 0; i < entities.size(); i++) {
				if(i==position){
					((MyAddressEntity)entities.get(i)).setIsDefault("1");
				}else{
				  ((MyAddressEntity)entities.get(i)).setIsDefault("0");	
				}
			}
		}
		notifyDataSetChanged();
	}
	//接口监听，地址的编辑，删除，设为默认
	public void setListener(AddressActionListener listener) {
		this.listener = listener;
	}
	
	//删除地址
	public void removeEntity(String addressId) {
		// Removes by index an entry whose id equals addressId, then refreshes. The confirm dialog
		// only reports onDelete, so the list shrinks only when something calls this.
		if (entities != null && entities.size() > 0) {
			for (int i = 0; i < entities.size(); i++) {
				if(((MyAddressEntity)entities.get(i)).getId().equals(addressId)){
					entities.remove(i);
				}
			}
		}
		notifyDataSetChanged();
	}


	/**
	 * Each callback gets the address id of the tapped row. The adapter itself only updates its
	 * flags for onSetDefault and does nothing more for edit or delete.
	 */
	public interface AddressActionListener{
		public void onEdit(String addressId);
		public void onDelete(String addressId);
		public void onSetDefault(String addressId);
	}
}
