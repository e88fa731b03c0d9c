/*
 * Shows and edits the signed-in user's profile (avatar, nickname, real name, sex, phone, village
 * and house), reading every value from loadUserInfo. Each tapped row opens an editing screen for
 * request 10, the photo chooser or a sex dialog. Returns from request 10 and successful network
 * tasks both call requestUserInfo to reload the profile. An avatar goes through request 17, a crop
 * returned as request 18, then an upload. A chosen sex is posted by updateSex. When the user's
 * auth state is "1", the village and house rows are greyed and their taps do nothing.
 */
package com.draroren.yishenghuo.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.draroren.yishenghuo.GlobalConstants;
import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.TypeEntity;
import com.draroren.yishenghuo.core.entity.UserEntity;
import com.draroren.yishenghuo.core.http.NetworkRequestHelper;
import com.draroren.yishenghuo.ui.widget.CircelImageView;
import com.draroren.yishenghuo.utils.BitMapUtil;
import com.draroren.yishenghuo.utils.BitmapCropper;
import com.draroren.yishenghuo.utils.FileProvider;
import com.draroren.yishenghuo.utils.LogUtils;
import com.draroren.yishenghuo.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ValidFragment lint check is silenced because of the Activity-taking constructor. The no-arg
 * constructor sets no activity itself.
 */
@SuppressLint("ValidFragment")
public class UpdatePersonalInfoFragment extends BaseFragment {

	private RelativeLayout photoLayout;
	private RelativeLayout sexLayout;
	private RelativeLayout realNameLayout;
        private RelativeLayout userNameLayout;
	private RelativeLayout villageLayout;
	private RelativeLayout houseLayout;
	private TextView userNameText;
	/**
	 * Package-visible, unlike most fields. updateSex sends it as user_sex, so it must hold the
	 * chosen code before that call.
	 */
	String sexCode;
	/**
	 * Path of the last cropped image, sent as the only file of the avatar upload.
	 */
	private String photoPath;
	TextView sexText;
	/**
	 * Raw list of TypeEntity, rebuilt on every sex tap. showSexDialog casts each element back.
	 */
	private List sexOptions;
	private TextView villageText;
	private TextView houseText;
        private TextView cellPhoneText;
        private TextView realNameText;
	private CircelImageView userPhoto;
         
        //已认证后隐藏的箭头
        private ImageView hiddenArrowLeft;
        private ImageView hiddenArrowRight;

	public UpdatePersonalInfoFragment() {
	}

	/**
	 * The stored activity is used for every intent, toast, dialog and loadUserInfo call in this
	 * fragment.
	 */
	public UpdatePersonalInfoFragment(Activity activity) {
		this.activity = activity;
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflating with a null parent leaves attaching the view to the fragment framework, so the
        // root's layout params are not resolved against container.
        return inflater.inflate( R.layout.update_personal_info_layout,
                                      null );
    }

	/**
	 * initViews must run before bindClickListeners and onUserInfoReady, because both use the
	 * fields it fills from getView(), which exists only after onCreateView.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
	        super.onActivityCreated(savedInstanceState);
	        showLeftBtn();
	        initViews();
	        bindClickListeners();
	        onUserInfoReady();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
   
	        super.onActivityResult(requestCode, resultCode, data);
	        // The crop branch below and the request-10 check after it are independent ifs, so a
	        // single result can reach both.
	        if( requestCode == 17 && resultCode == Activity.RESULT_OK ) {
                        if ( this.imageFile == null  ) {
                                // The file is resolved from the Uri in data only when no image
                                // file is already held.
                                this.imageFile = FileProvider.getFileFromUri( activity, data.getData() );
                        }
	
                       try {
                                this.cropFile = FileProvider.createTempImageFile( activity );
                                // The image is cropped into a fresh temp file with size 1280, and
                                // the cropped result comes back here as request 18.
                                BitmapCropper.startCrop( activity,imageFile, cropFile, 1280, 18 );
                           } catch (IOException e) {
                                e.printStackTrace();
                                // Clearing cropFile on failure keeps a half-created temp file from
                                // being used later.
                                Toast.makeText( activity, "无法完成拍照操作，请检查存储卡是否安装或空间已满。", Toast.LENGTH_SHORT).show();
                                this.cropFile = null;
                           }
                           // imageFile is cleared on both paths, so the next request-17 result
                           // resolves its file again.
                           this.imageFile = null;
	        } else if ( requestCode == 18 && resultCode == Activity.RESULT_OK ) {
	                // The crop result's file location arrives in the intent's action string, not
	                // in getData().
	                this.cropFile = FileProvider.getFileFromUri( this.activity, Uri.parse( data.getAction() ) );
	                ByteArrayOutputStream baos = new ByteArrayOutputStream();
	//照片的显示
	                Bitmap bitmap = BitMapUtil.decodeSampledBitmap( this.cropFile, 1280, 1280 );
	                bitmap.compress( Bitmap.CompressFormat.JPEG, 60, baos );
	                this.userPhoto.setImageBitmap( bitmap );
	//获取图片的SD卡的路径
	                user.setPhotoPath( this.cropFile.getPath() );
	                // The cached user and photoPath get the local path first, so the avatar shows
	                // before the upload finishes.
	                this.photoPath=this.cropFile.getPath();
                        final Map<String,String> json=new HashMap<String, String>();
                        json.put("user_uid", userUid);
                        final List<String> filePaths=new ArrayList<String>();
                        filePaths.add(photoPath);
                        // The upload shows a cancelable wait dialog. It posts user_uid as a field
                        // plus the one cropped file, and on a non-empty info it refreshes the
                        // user.
                        final PhotoUploadTask task=new PhotoUploadTask(this.activity,getString(R.string.please_wait_a_latter),true,true);
                        task.postJsonList("http://app.example/api/index.php?s=/Jmobile/User/updateUserInfov2", filePaths, json);
                        LogUtils.log("----CROP----", "-----CROP------");
                        // The task has already been given the path string, so cropFile can be
                        // dropped right after posting.
                        this.cropFile = null;
       }
	   
        LogUtils.log("resultCode", "=========="+resultCode + "++++++++++" + requestCode );
        // All edit and authentication screens use request 10. RESULT_OK or result 20, 30, 40 or
        // 2015 reloads the user. Any other result, including a cancel, leaves the view as it was.
        if ( requestCode == 10 ){
                switch ( resultCode ){
                        case Activity.RESULT_OK:
                              this.requestUserInfo( this.activity );
                              break;
                        case 20:
                              this.requestUserInfo( this.activity );
                              break;
                        case 30:
                                this.requestUserInfo( this.activity );
                                break;
                        case 40:
                                this.requestUserInfo( this.activity );
                                break;
                        case 2015:
                                this.requestUserInfo( this.activity );
                                break;
                    }
         }
     }

	@Override
	public void onResume(){
        super.onResume();
        // Title and right button are chosen on every resume, so an auth state changed by the
        // authentication screen shows on return.
        UserEntity user=loadUserInfo(activity);
        if( "1".equals(user.getAuthState())){
            this.setTitle( "个人信息" );
            this.hideRightBtn();
        }else{
            this.setTitleRes( R.string.update_personal );
            this.setRightBtnText( "认证" );
            this.showRightBtn();
        }
	}
    
	/**
	 * getView() is null before onCreateView, so this must not run earlier than onActivityCreated.
	 */
	private void initViews() {
        View view = this.getView();
        userPhoto = (CircelImageView) view.findViewById(R.id.user_photo);
        userNameText = (TextView) view.findViewById(R.id.user_name);
        realNameText = (TextView) view.findViewById(R.id.real_name);
        cellPhoneText = (TextView) view.findViewById(R.id.update_cell_phone);
        sexText = (TextView) view.findViewById(R.id.sex_name);
        villageText = (TextView) view.findViewById(R.id.village_name);
        houseText = (TextView) view.findViewById( R.id.house_name);

        photoLayout = (RelativeLayout) view.findViewById( R.id.user_photo_rl);
        userNameLayout = (RelativeLayout) view.findViewById( R.id.user_name_rl);
        realNameLayout = (RelativeLayout) view.findViewById( R.id.real_name_rl);
        sexLayout = (RelativeLayout) view.findViewById( R.id.sex_layout);
        villageLayout = (RelativeLayout) view.findViewById( R.id.village_layout);
        houseLayout = (RelativeLayout) view.findViewById( R.id.house_layout);
	hiddenArrowLeft=(ImageView) view.findViewById( R.id.info_imageView6);
	hiddenArrowRight=(ImageView) view.findViewById( R.id.info_imageView7);
	}

	/**
	* Bind click listeners
	*/
	private void bindClickListeners() {
	        // The fragment itself is the listener, and onClick dispatches on the view id.
	        photoLayout.setOnClickListener( this );
	        userNameLayout.setOnClickListener( this );
	        realNameLayout.setOnClickListener( this );
	        sexLayout.setOnClickListener( this );
	        villageLayout.setOnClickListener( this );
	        houseLayout.setOnClickListener( this );
	        // The member-add row is wired without being kept in a field.
	        getView().findViewById( R.id.member_add_layout ).setOnClickListener( this );
	}

    /**
     * Snapshot set by onUserInfoReady. onClick reads the nickname and real name from it, so it is
     * null until that method has run.
     */
    UserEntity user;

	@Override
	public void onUserInfoReady(){
            user = loadUserInfo( activity );
            loadMineImage(loadUserInfo(activity).getPhotoUrl(),userPhoto);
            if(!StringUtils.isEmpty(loadUserInfo(activity).getUserName())){
                userNameText.setText(loadUserInfo(activity).getUserName());
            }
            
              if(!StringUtils.isEmpty(loadUserInfo(activity).getRealName())){
                realNameText.setText(loadUserInfo(activity).getRealName());
              }
            // The village name here comes from loadVillageInfo, not from the user entity.
            if (StringUtils.isEmpty(loadVillageInfo(activity).getVillageName())){
            villageText.setText("未选择");
            }else {
            villageText.setText(loadVillageInfo(activity).getVillageName());
            }
            // The phone is set even when empty, unlike the name fields.
            cellPhoneText.setText(loadUserInfo(activity).getPhone());
                  //"1"表示男，其他表示女
             sexText.setText("1".equals(loadUserInfo(activity).getSex()) ? "男" : "女");
             if(StringUtils.isEmpty(loadUserInfo(activity).getBuildingName())){
             houseText.setText("未设置");
             }else{
             houseText.setText(loadUserInfo(activity).getBuildingName()+"-"+loadUserInfo(activity).getUnitName()+"-"+loadUserInfo(activity).getRoomName());
             }
            
             // For an authenticated user the phone, village and house text is greyed and both row
             // arrows are hidden. The matching rows also ignore taps in onClick.
             if ("1".equals(loadUserInfo(activity).getAuthState())) {
            //字体颜色
            cellPhoneText.setTextColor(getResources().getColor(R.color.grey));
            hiddenArrowLeft.setVisibility(View.GONE);
            hiddenArrowRight.setVisibility(View.GONE);
            villageText.setTextColor(getResources().getColor(R.color.grey));
            houseText.setTextColor(getResources().getColor(R.color.grey));
            
            LogUtils.log("user.getBuildingName()+user.getUnitName()+user.getRoomName()", user.getBuildingName()+
                                    "-"+user.getUnitName()+
                                    "-"+user.getRoomName());
             }
	}

	/**
	 * 点击事件处理*/
	@Override
	public void onClick(View v) {
	        // super.onClick runs first, so the base fragment handles its own views before this
	        // switch.
	        super.onClick(v);
	        switch (v.getId()) {
	                // This is the "认证" button, shown by onResume only while the auth state is not
	                // "1".
	                case R.id.right_btn:
	// go to owner autheication
	                        Intent intent = new Intent(activity, OwnerAauthenticationOneActivity.class );
	                        // Request 10 makes a finished authentication reload the user through
	                        // onActivityResult.
	                        startActivityForResult( intent, 10);
	                        break;
	                case R.id.left_btn:
	                        activity.finish();
	                        break;
	                case R.id.user_photo_rl:
	                        showPhotoChooser( activity );
	                        break;
	                case R.id.user_name_rl:
	// 更新昵称
	                        Intent updataUserNameIntent = new Intent(activity,UpdataInfoNameActivity.class);
	                        // The current nickname is passed as "name" for the edit screen. It
	                        // reads the user snapshot, not a fresh load.
	                        updataUserNameIntent.putExtra("name",user.getUserName());
	                        startActivityForResult( updataUserNameIntent,10);
	                        break;
	                 case R.id.real_name_rl:
	// 更新真实姓名
	                        Intent realNameIntent = new Intent(activity,UpdataInfoRealNameActivity.class);
	                        realNameIntent.putExtra("name",user.getRealName());
	                        startActivityForResult( realNameIntent,10);
	                        break;
	                case R.id.sex_layout:
	// Display sex dialog
	                        buildSexOptions();
	                        this.showSexDialog();
	                        break;
	                case R.id.village_layout:
	// 更新小区
	                if(!"1".equals(loadUserInfo(activity).getAuthState())){
	                        Intent updataInfoVillageIntent = new Intent(activity,SetVillageActivity.class);
	                        updataInfoVillageIntent.putExtra("type","0");
	                        startActivityForResult( updataInfoVillageIntent,10);
	           }
	                        break;
	                case R.id.house_layout:
	                //修改房屋
	                	if(!"1".equals(loadUserInfo(activity).getAuthState())){
	                		Intent updataHouseIntent = new Intent(activity,UpdataUserHouseActivity.class);
	                		
	                        // The village id and name are taken from the user entity and passed to
	                        // the house editor.
	                        updataHouseIntent.putExtra("villageId",loadUserInfo(activity).getVillageId());
	                        updataHouseIntent.putExtra("villageName",loadUserInfo(activity).getVillageName());
	                  startActivityForResult( updataHouseIntent,10);
	                	}
	                       
	                        break;
	                case R.id.member_add_layout:
	                        // This is started without a result, so returning from it triggers no
	                        // user reload.
	                        startActivity( new Intent( activity, MemberAddActivity.class ) );
	                        break;
	    }
	}
     
	/**
	 * Codes are 1-based indexes as strings: items[0] gets "1" and items[1] gets "2". That matches
	 * the "1" test in onUserInfoReady.
	 */
	private void buildSexOptions(){
		this.sexOptions = new ArrayList();
		for( int i=0; i< GlobalConstants.SexOptions.items.length; i++ ) {
			TypeEntity item = new TypeEntity();
			item.setCode("" + (i + 1));
			item.setName( GlobalConstants.SexOptions.items[i]);
			sexOptions.add( item );
		}
	}

    /**
     * Names and codes go into parallel arrays with the same index, so the listener can map a
     * tapped row i to code[i].
     */
    private void showSexDialog() {
        String[] data = new String[sexOptions.size()];
        String[] code = new String[sexOptions.size()];
        for ( int i = 0; i < sexOptions.size(); i++){
            data[i] = ((TypeEntity) sexOptions.get(i)).getName();
            code[i] = ((TypeEntity) sexOptions.get(i)).getCode();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("性别选择");
        builder.setItems(data, new SexSelectListener(this, data, code));
        builder.setNegativeButton( "取消", new CancelSexListener( this ));
        builder.create().show();
    }

    /**
     * Unlike the photo upload, this passes showDialog false, so the wait text is given but no
     * dialog is shown.
     */
    final void updateSex(){
        final Map<String,String> json = new HashMap<String, String>();
        json.put("user_uid", userUid );
        json.put("user_sex", sexCode );
        final SexUpdateTask task = new SexUpdateTask( this.activity, this.getResources().getString( R.string.please_wait_a_latter ), true, false);
	    task.postJson( "http://app.example/api/index.php?s=/Jmobile/User/user_sex", json );
	}

    /**
     * onSuccess casts its data to String, which matches the String that parseResponse returns from
     * parseInfo.
     */
    private class PhotoUploadTask extends NetworkRequestHelper {

	public PhotoUploadTask(Activity activity, String text, boolean cancelable,boolean showDialog) {
		super(activity, text, cancelable, showDialog);
	}
        @Override
        public Object parseResponse(JSONObject response) {
                    return parseInfo(response);
        }

        @Override
        public void onSuccess(Object data) {
            handleInfo((String)data);
        }
			
        /**
         * 解析服务器返回数据
         *
         * @return 返回null说明解析数据失败
         */
        public String parseInfo( JSONObject response ) {
            // getString throws when "info" is missing. The result then stays null and lastError is
            // set for handleInfo.
            String info=null;
            try{
                info = response.getString("info");
            } catch (JSONException e) {
                e.printStackTrace();
                lastError = new VolleyError("JSON解析错误");
            }

            return info;
       }

        /**
         * 处理服务器返回的info，成功则刷新用户信息
         *
         * @param info 解析得到的info
         */
       public void handleInfo(String info){

            // A parse failure is reported with a toast and stops before any refresh.
            if(lastError!= null){
                showToast(lastError.getMessage(), activity);
               return;
             }
     		// A null or empty info means no reload.
     		if (!StringUtils.isEmpty(info)) {
     			requestUserInfo(activity);
     		}
        }
        
        @Override
        public void onError(VolleyError error) {
            showToast(error.getMessage(), activity);
        }
    }

    /**
     * Unlike the photo task, this one shows no toast on any failure and reloads on any non-null
     * info, even an empty one.
     */
    private class SexUpdateTask extends NetworkRequestHelper { 
        public SexUpdateTask(Activity activity, String text,
                             boolean cancelable, boolean showDialog) {
            super( activity, text, cancelable, showDialog );
        }

        @Override
        public Object parseResponse(JSONObject response) {
            return this.parseInfo(response);
        }

        @Override
        public void onSuccess(Object data) {
            this.handleInfo((String)data);
        }

        /**
         * 解析服务器返回数据
         * @return 返回null说明解析数据失败
         */
        public String parseInfo( JSONObject response ) {
            String info=null;
            try{
                info = response.getString("info");
            } catch (JSONException e) {
                e.printStackTrace();
                lastError = new VolleyError("JSON解析错误");
            }

            return info;
        }

        /*
         * 处理服务器返回的info，成功则刷新用户信息
         * @param info 解析得到的info
         * */
        public void handleInfo( String info){
            if(lastError!= null){
		// A parse failure stops silently.
		return;
            }
            if( info !=null ){
                requestUserInfo( activity );
            }
        }

        @Override
        public void onError(VolleyError error) {
            // 失败时不做提示
        }
    }
    
   }
