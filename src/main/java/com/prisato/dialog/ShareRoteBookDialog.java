/*
 * Shows a bottom-wide dialog with a route-book card (user avatar and nickname, total distance, a
 * run of place text with the city names enlarged and bold, and a city count), and shares the route
 * book to WeChat as a webpage. Building the dialog shows it and starts a request for the share
 * URL. When that response arrives, webUrl is stored and a second request fetches the QR code image
 * shown on the card. The two share buttons refuse to act until webUrl is set. If no bitmap is held
 * but imageUrl is set, the image is downloaded on a worker thread and a Handler calls shareApp;
 * otherwise shareApp runs directly. The save button renders rl_bg to a JPEG in the camera folder.
 */
package com.prisato.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prisato.R;
import com.prisato.base.MyApplication;
import com.prisato.bean.HomeResourceInfo;
import com.prisato.http.BaseRes;
import com.prisato.http.MyOkHttpClient;
import com.prisato.http.RequestListener;
import com.prisato.res.GetQrUrlRes;
import com.prisato.res.GetShareUrlRes;
import com.prisato.utils.ImageLoaderUtils;
import com.prisato.utils.StreamUtils;
import com.prisato.utils.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

public class ShareRoteBookDialog implements RequestListener {

	private Context context;
	private Dialog dialog;
	ImageView img_qrCode;

	String id; //分享的某一条数据id
	int type=4; //分享类型：1线路点3个人主页4路书5线路规划
	String imageUrl="";
	/**
	 * Source for the WeChat thumbnail, which is scaled to 150x150; the download Handler can also
	 * fill it.
	 */
	Bitmap shareBitmap;
	/**
	 * Picks the WeChat scene in shareApp: true posts to the timeline, false sends to a chat. Each
	 * share button sets it before sharing.
	 */
	boolean isCircle=false;
	String content="";
	/**
	 * Stays empty until the share URL response arrives. shareApp appends id to it for types 1, 4
	 * and 5.
	 */
	String webUrl="";

	ArrayList<HomeResourceInfo> homeResourceInfos;
	/**
	 * Displayed divided by 1000, so 12500 shows as "12.5".
	 */
	int distance=0;

	String title="";

	/**
	 * Builds and shows the dialog at once and fires the share URL request, so context must be an
	 * Activity: getShareUrl casts it.
	 */
	public ShareRoteBookDialog(Context context, String id, String content, ArrayList<HomeResourceInfo> homeResourceInfos,
							   Bitmap shareBitmap,int distance) {
		this.context = context;
		this.id=id;
		this.content=content;
		this.shareBitmap=shareBitmap;
		this.homeResourceInfos=homeResourceInfos;
		this.distance=distance;

		initView();
	}

	private void initView() {
		dialog = new Dialog(context, R.style.dialog);
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_share_rotebook, null);
		dialog.setContentView(view);
		ImageView img_head = view
				.findViewById(R.id.img_head);
		TextView tv_userName = view
				.findViewById(R.id.tv_userName);
		TextView tv_distance = view
				.findViewById(R.id.tv_distance);
		TextView tv_areas = view
				.findViewById(R.id.tv_areas);
		TextView tv_cityCount = view
				.findViewById(R.id.tv_cityCount);

		final ImageView img_close=view.findViewById(R.id.img_close);
		TextView tv_saveImage=view.findViewById(R.id.tv_saveImage);

		final RelativeLayout rl_bg=view.findViewById(R.id.rl_bg);
		final RelativeLayout rl_card=view.findViewById(R.id.rl_card);

		img_qrCode = view.findViewById(R.id.img_qrCode);

		ImageLoaderUtils.setCircleImageBitmap(context,img_head,MyApplication.getUserInfo().getHeadImage());
		tv_userName.setText(MyApplication.getUserInfo().getNickName());

		// Hides only the card and this icon; the dialog stays open with its share buttons.
		img_close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				rl_card.setVisibility(View.GONE);
				img_close.setVisibility(View.GONE);
			}
		});

		tv_saveImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				saveBitmapFile(rl_bg);
			}
		});

		//地区
		HashMap<Integer,Integer> cityHashMap=new HashMap<Integer,Integer>();
		// cityHashMap maps each city's start offset in areaText to its end offset, for the spans
		// below.
		HashMap<Integer,Integer> distanceHashMap=new HashMap<Integer,Integer>();
		//拼接地区字符
		String areaText="";
		int cityCount=0;
		// Each entry appends its city, then its name. A city counts as new only if its text is not
		// already anywhere in areaText, names included. Example: entries {A,x} and {A,y} give
		// areaText "AxAy", spans 0→1 and 2→3, and cityCount 1.
		for (int i = 0; i < homeResourceInfos.size(); i++) {
			if(!TextUtils.isEmpty(homeResourceInfos.get(i).getCity())){
				//判断城市个数
				if(!areaText.contains(homeResourceInfos.get(i).getCity())){
					cityCount++;
				}
				cityHashMap.put(Integer.valueOf(areaText.length()),areaText.length()+homeResourceInfos.get(i).getCity().length());
				areaText=areaText+homeResourceInfos.get(i).getCity();
			}
			if(!TextUtils.isEmpty(homeResourceInfos.get(i).getName())){
				areaText=areaText+homeResourceInfos.get(i).getName();
			}
		}

		SpannableString msp = new SpannableString(areaText);

		for (final Integer key : cityHashMap.keySet()) {
			// Each city range gets an 18dp size and bold style; the names between them keep the
			// TextView's style.
			msp.setSpan(new AbsoluteSizeSpan(18, true), key, cityHashMap.get(key), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			msp.setSpan(new StyleSpan(Typeface.BOLD), key, cityHashMap.get(key), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		tv_areas.setText(msp);

		//设置总里程distance
		System.out.println("分享路书路程总长distance:"+distance);
		tv_distance.setText(distance/1000f+"");

		//分享城市个数
		tv_cityCount.setText(cityCount+"");

		LinearLayout ll_friend = view
				.findViewById(R.id.ll_friend);
		LinearLayout ll_circle = view
				.findViewById(R.id.ll_circle);
		TextView tv_cancel = view
				.findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		ll_friend.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				isCircle=false;
				// webUrl is empty until successResponse stores the share URL, so an early tap only
				// shows a wait toast.
				if (TextUtils.isEmpty(webUrl)) {
					ToastUtil.showToast(context, "请求分享数据中，请稍等");
					return;
				}

				if (shareBitmap == null && !TextUtils.isEmpty(imageUrl)) {
					returnBitMap(imageUrl);
				} else {
					shareApp();
				}
			}
		});
		ll_circle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				isCircle=true;
				if(TextUtils.isEmpty(webUrl)){
					ToastUtil.showToast(context,"请求分享数据中，请稍等");
					return;
				}
				if(shareBitmap==null&&!TextUtils.isEmpty(imageUrl)){
					returnBitMap(imageUrl);
				}else {
					shareApp();
				}
			}
		});
		// Zero decor padding plus MATCH_PARENT width makes the dialog span the screen width.
		Window win = dialog.getWindow();
		win.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		win.setAttributes(lp);
		dialog.show();

		// Runs after show(); the response chain then fills webUrl and the QR image.
		getShareUrl();

	}

	/**
	 * 隐藏dialog
	 */
	public void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Builds the title from type. Type 3 uses the title given to setTitle plus a suffix and leaves
	 * webUrl as it is. A thumbnail is attached only when a bitmap is held. The dialog is dismissed
	 * after the request is sent.
	 */
	protected void shareApp() {

		switch(type){
			case 1://线路点
				title=MyApplication.getUserInfo().getNickName()+"分享了一个线路点";
				webUrl=webUrl+id;
				break;
			case 3://个人主页
				title=title+"的个人主页";
				break;
			case 4://路书
				title=MyApplication.getUserInfo().getNickName()+"分享了路书";
				webUrl=webUrl+id;
				break;
			case 5://线路规划
				title=MyApplication.getUserInfo().getNickName()+"分享了线路规划";
				webUrl=webUrl+id;
				break;
		}

		System.out.println("分享链接："+webUrl);
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = webUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);

		msg.title = title;
		msg.description = content;
		if (shareBitmap != null) {
			msg.thumbData = getThumbForSmall();
		}

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = isCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		MyApplication.api.sendReq(req);
		dismissDialog();
	}

	/**
	 * Scales to a fixed 150x150, so a non-square bitmap is stretched.
	 */
	private byte[] getThumbForSmall() {
		Bitmap thumbBmp = Bitmap.createScaledBitmap(shareBitmap,150,150,true);
		return StreamUtils.bmpToByteArray(thumbBmp);
	}

	/**
	 * Decodes the launcher icon, scales it to 120x120 and recycles the source before encoding the
	 * copy.
	 */
	private byte[] getThumb() {
		Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 120, 120, true);
		bmp.recycle();
		return StreamUtils.bmpToByteArray(thumbBmp, true);
	}

	/**
	 * Gives each request a time-based tag, for example "webpage" followed by the current
	 * milliseconds.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	/**
	 * Network reads run on a new thread, and the result goes through shareBitmapHander so shareApp
	 * runs on the Handler's thread. If decoding yields null, the message still carries null and
	 * the share goes out without a thumbnail. An IOException ends the thread without sharing.
	 */
	private void returnBitMap(final String url) {
		new Thread(new Runnable(){
			public void run() {
				URL imageurl = null;
				try {
					imageurl = new URL(url);
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
				try {
					HttpURLConnection conn = (HttpURLConnection) imageurl.openConnection();
					conn.setDoInput(true);
					conn.connect();
					InputStream is = conn.getInputStream();
					Bitmap bitmap = BitmapFactory.decodeStream(is);
					is.close();
					Message message=new Message();
					message.obj=bitmap;
					shareBitmapHander.sendMessage(message);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();

	}

	/**
	 * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
	 * that built this object.
	 */
	private Handler shareBitmapHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			shareBitmap=(Bitmap)msg.obj;
			shareApp();
		}
	};

	/**
	 * The id goes in "params" only for types 2 and 3; for the default type 4 it is sent empty.
	 */
	private void getShareUrl(){
		MyOkHttpClient okHttpClient = new MyOkHttpClient(this, (Activity) context);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type",type+"");
		map.put("params",(type==2||type==3)?id:"");
		okHttpClient.getParams("/v10/share", map, GetShareUrlRes.class);
	}

	/**
	 * 获取二维码链接
	 */
	private void getQrUrl(){
		// Requests the QR image URL for the same type with qr=1 and the id as param1; the result
		// arrives as GetQrUrlRes in successResponse.
		MyOkHttpClient okHttpClient = new MyOkHttpClient(this, (Activity) context);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type",type+"");
		map.put("qr","1");
		map.put("param1",id);
		System.out.println("二维码转码图片地址："+webUrl+id);
		okHttpClient.getParams("/v10/share", map, GetQrUrlRes.class);
	}

	@Override
	public void successResponse(BaseRes baseRes) {
		if(baseRes instanceof GetShareUrlRes){
			GetShareUrlRes shareUrlRes=(GetShareUrlRes)baseRes;
			this.webUrl=shareUrlRes.data;
			getQrUrl();
		}else if(baseRes instanceof GetQrUrlRes){
			GetQrUrlRes qrUrlRes=(GetQrUrlRes)baseRes;
			// An empty QR URL leaves img_qrCode unchanged.
			if(!TextUtils.isEmpty(qrUrlRes.data)){
				//显示二维码
				ImageLoaderUtils.load(context,qrUrlRes.data,img_qrCode);
			}
		}
	}

	/**
	 * Failures are ignored, so if the share URL request fails, webUrl stays empty and the share
	 * buttons keep showing the wait toast.
	 */
	@Override
	public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg) {

	}

	@Override
	public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg, int code) {

	}

	/**
	 * Copies the drawing cache before disabling it, because disabling the cache releases the
	 * cached bitmap. The JPEG is written at quality 100 under a time-based name. A media-scan
	 * broadcast lets the gallery list the file. Any exception is only printed, and no failure
	 * toast is shown.
	 */
	public void saveBitmapFile(View toSaveView){
		toSaveView.setDrawingCacheEnabled(true);
		Bitmap bitmapTemp = toSaveView.getDrawingCache();
		bitmapTemp = Bitmap.createBitmap(bitmapTemp);

		toSaveView.setDrawingCacheEnabled(false);
		File dataDir = Environment.getExternalStorageDirectory();
		String cameraDir = dataDir.getPath()+"/DCIM/Camera/";
		String fileName="roteBook_" + System.currentTimeMillis() + ".jpg";
		File file=new File(cameraDir,fileName);
		if (!file.exists()) {
			try {
				file.createNewFile();
				BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
				bitmapTemp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				bos.flush();
				bos.close();

				context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.fromFile(file)));

				ToastUtil.showToast(context,"保存成功");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
