/*
 * Shows a patrol checklist for one inspection point and uploads the result. initView parses the
 * JSON in the intent extra safedetail into the shared data list behind the list adapter, starts a
 * location fix and builds the photo grid. The check boxes, the select-all toggle and the photo
 * picker change data and bmp, which submit later reads. submit posts the ids of the checked items,
 * the remark, the coordinates and up to three photos, and on network failure it stores the same
 * record through DBHandler. When the intent's type is "0" the page is view-only: submit is hidden,
 * and select-all and grid taps do nothing.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.adapter.CommonAdapter;
import com.velmevo.xyaq.school_tongren.adapter.MyViewHolder;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.db.DBHandler;
import com.velmevo.xyaq.school_tongren.model.PatrolItemModel;
import com.velmevo.xyaq.school_tongren.model.SafePatrolModel;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.Bimp;
import com.velmevo.xyaq.school_tongren.util.CommonUtil;
import com.velmevo.xyaq.school_tongren.util.DefaultDailog;
import com.velmevo.xyaq.school_tongren.util.IntentUtils;
import com.velmevo.xyaq.school_tongren.util.LogUtils;
import com.velmevo.xyaq.school_tongren.util.ScreenUtil;
import com.velmevo.xyaq.school_tongren.view.ActionSheetDialog;
import com.velmevo.xyaq.school_tongren.view.MyListView;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.LocationSource;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
巡查，分为正常项和存在问题
 */
public class SafetyPatrolActivity extends BaseActivity implements LocationSource,
		AMapLocationListener {
	@Bind(R.id.title_bar)
	TitleBarView titleBarView;
	@Bind(R.id.ed_remark)
	EditText ed_remark;
	@Bind(R.id.base_listview)
	MyListView listView;
	@Bind(R.id.teacher_name)
	TextView teacher_name;
	@Bind(R.id.teacher_time)
	TextView teacher_time;
	@Bind(R.id.ll_loc)
	LinearLayout ll_loc;
	@Bind(R.id.et_tel)
	TextView et_tel;
	/**
	 * Not bound through the annotations; initView looks it up by hand and fills it with the
	 * inspection point name.
	 */
	private TextView safe_address;
	@Bind(R.id.tv_check)
	TextView tv_check;

	@Bind(R.id.btn_submit)
	Button btnSubmit;

	private FinalHttp fh = new FinalHttp();
	/**
	 * Bitmaps attached to the report, kept in step with image_path and PhotoActivity.bitmap:
	 * additions and deletions touch all three lists at the same index.
	 */
	public List<Bitmap> bmp = new ArrayList<Bitmap>();
	public List<String> image_path = new ArrayList<String>();
	private DefaultDailog dialog;
	private String mAddress;
	private String mAddressID;
	Bitmap bitmaps;
	CommonAdapter<PatrolItemModel> adapter;
	List<PatrolItemModel> data = new ArrayList<PatrolItemModel>();
	/**
	 * Names split from check_usernames, also used as the entries of the action sheet opened from
	 * teacher_name.
	 */
	String[] name;
	/**
	 * State of the select-all toggle; it starts true because every parsed item starts checked with
	 * result "1".
	 */
	boolean isAll = true;
	/**
	 * Replaced by the intent's type extra in initView; "0" turns the page into view-only mode.
	 */
	private String type = "0";

	public SafetyPatrolActivity() {
		super(R.layout.activity_safety_patrol);
	}

	public int getTitleName() {
		return R.string.home_patrol;
	}

	private String safedetail;
	String remark;

	@Override
	public void initView() {
		safe_address = (TextView) findViewById(R.id.safe_address);

		titleBarView.setCommonTitle(0, 0, 0);
		titleBarView.setBtnRight("发现问题");
		titleBarView.setBtnRightOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle b = new Bundle();
				// The right title button leads to the problem-report screen.
				skip(DangerUploadActivity.class, NEW, SkipType.RIGHT_IN);
			}
		});
		titleBarView.setTitleText(getTitleName());
		titleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
		titleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				defaultFinish(SkipType.RIGHT_OUT);
			}
		});
        ll_loc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

		/*全选或者取消*/
		tv_check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// In view-only mode the select-all toggle does nothing.
				if (type.equals("0")) {
					return;
				}
				// Flips every item from all checked to all unchecked, or back again, and switches
				// the label so it always names the next action.
				if (isAll) {
					for (PatrolItemModel model : data) {
						model.setPatrolResult("0");
					}
					isAll = false;
					tv_check.setText("全选");
				} else {
					for (PatrolItemModel model : data) {
						model.setPatrolResult("1");
					}
					tv_check.setText("取消");
					isAll = true;
				}

				// Redraws the rows so each check box shows the updated results.
				adapter.notifyDataSetChanged();
			}
		});

		adapter = new CommonAdapter<PatrolItemModel>(mContext, data, R.layout.list_item_record_detail) {
			@Override
			public void convert(MyViewHolder holder, PatrolItemModel model) {
				holder.setText(R.id.tv_item_title, model.getPatrolTitle());
				CheckBox cb = (CheckBox) holder.getView(R.id.cb_content);
				// A result of "0" means unchecked and any other value means checked.
				if (model.getPatrolResult().equals("0")) {
					cb.setChecked(false);
				} else {
					cb.setChecked(true);
				}
				// A user toggle writes "1" or "0" into the item at the row's position, so submit
				// and select-all see the change.
				cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
						if (b) {
							data.get(holder.getPosition()).setPatrolResult("1");
						} else {
							data.get(holder.getPosition()).setPatrolResult("0");
						}

						adapter.notifyDataSetChanged();
					}
				});
			}
		};

		// An exception from a missing extra or malformed JSON is caught below and skips the rest
		// of this block, including attaching the list adapter.
		final Bundle bundle = getIntent().getExtras();
		try {
			type = bundle.getString("type");
			if (type.equals("0")) {
				// Submitting is only offered when type is not "0".
				btnSubmit.setVisibility(View.GONE);
			}
			safedetail = bundle.get("safedetail").toString();

			// Expected keys: check_time, check_usernames (comma-separated), insp_name, insp_id,
			// and an items array whose entries carry name and item_id.
			JSONObject json = new JSONObject(safedetail);
			teacher_time.setText(json.optString("check_time"));
			//判断是否有巡查责任人
			name = json.optString("check_usernames").split(",");
			if (name == null || name.length == 0) {
				teacher_name.setText("无巡查负责人");
			} else {
				teacher_name.setText((json.optString("check_usernames")));
			}
			mAddress = json.optString("insp_name");
			safe_address.setText(mAddress);
			// mAddressID is later sent as insp_id on submit.
			mAddressID = json.optString("insp_id");

			JSONArray jarry = json.optJSONArray("items");
			// Each entry becomes one PatrolItemModel that starts checked, matching isAll = true.
			for (int i = 0; i < jarry.length(); i++) {
				JSONObject json2 = jarry.optJSONObject(i);
				PatrolItemModel model = new PatrolItemModel();
				model.setPatrolTitle(json2.optString("name"));
				model.setPatrolId(json2.optString("item_id"));
				model.setPatrolResult("1");
				data.add(model);
			}
			listView.setAdapter(adapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
		teacher_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Lists the names split from check_usernames, and picking one shows that name in a
				// toast.
				new ActionSheetDialog(SafetyPatrolActivity.this).builder().setTitle("巡查负责人")
						.setCancelable(true)
						.setCanceledOnTouchOutside(true)
						.addSheetItem(name, ActionSheetDialog.SheetItemColor.BG,
								new ActionSheetDialog.OnSheetItemClickListener() {
									@Override
									public void onClick(int which) {
										BaseActivity.toast(name[which - 1]);
									}
								}).show();
			}
		});
		// Location starts after the views exist because the first fix writes the address into
		// et_tel through handler.
		initGps();
		gridviewInit();
	}

	@Override
	public void initData() {
	}

	private OnLocationChangedListener mListener;
	private AMapLocationClient mlocationClient;
	private AMapLocationClientOption mLocationOption;
	private String address;
	private String temp_file = "";

	/**
	 * Starts continuous high-accuracy updates with this activity as listener; onLocationChanged
	 * keeps only the first fix, and deactivate stops the client.
	 */
	private void initGps() {

		mlocationClient = new AMapLocationClient(this);
		mLocationOption = new AMapLocationClientOption();
		//设置定位监听
		mlocationClient.setLocationListener(this);
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		//设置定位参数
		mlocationClient.setLocationOption(mLocationOption);
		mlocationClient.startLocation();

	}

	@Override
	public void onClick(View view) {

	}

	@OnClick(R.id.btn_submit)
	public void submit(View view) {
		/*提交*/
		dialog = DefaultDailog.show(this, "正在上传", true, null);
		// Joins the ids of the checked items with commas; for example, ids 4, 7 and 9 with results
		// 1, 0 and 1 give "4,9". With nothing checked, the string is empty.
		StringBuffer sb = new StringBuffer();
		boolean isfirst = true;
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).getPatrolResult().equals("1")) {
				if (isfirst) {
					sb.append(data.get(i).getPatrolId());
					isfirst = false;
				} else {
					sb.append(",");
					sb.append(data.get(i).getPatrolId());
				}
			}
		}
		// The same values go into a SafePatrolModel so a failed upload can be saved locally.
		final SafePatrolModel model = new SafePatrolModel();
		model.setArr_id(sb.toString());
		model.setInsp_id(mAddressID);
		model.setRemark(ed_remark.getText().toString());
		// Latitude and Longitude stay 0.0 until a fix arrives or the map picker returns, and in
		// that case "0.0" is sent.
		model.setLongitude(Longitude + "");
		model.setLatitude(Latitude + "");
		model.setPosition(address);

		AjaxParams ap = new AjaxParams();
		ap.put("account_id", AppShareData.getEnterpriseId());
		ap.put("pid", AppShareData.getUserId());
		ap.put("insp_id", mAddressID);
		ap.put("itemids_arr", sb.toString());
		ap.put("remark", ed_remark.getText().toString());
		ap.put("longitude", Longitude + "");
		ap.put("latitude", Latitude + "");
		ap.put("position", address);
		// Only one to three photos fill img1 to img3, and the unused slots get empty strings and
		// null bytes; zero photos, or more than three, take the default branch with no images.
		switch (bmp.size()) {
			case 1:
				// The request carries CommonUtil.getImageContent of each bitmap, while the local
				// model keeps the PNG bytes from getbyte.
				ap.put("img1", CommonUtil.getImageContent(bmp.get(0)));
				ap.put("img2", "");
				ap.put("img3", "");
				model.setImg1(getbyte(bmp.get(0)));
				model.setImg2(null);
				model.setImg3(null);
				break;
			case 2:
				ap.put("img1", CommonUtil.getImageContent(bmp.get(0)));
				ap.put("img2", CommonUtil.getImageContent(bmp.get(1)));
				ap.put("img3", "");
				model.setImg1(getbyte(bmp.get(0)));
				model.setImg2(getbyte(bmp.get(1)));
				model.setImg3(null);
				break;
			case 3:
				ap.put("img1", CommonUtil.getImageContent(bmp.get(0)));
				ap.put("img2", CommonUtil.getImageContent(bmp.get(1)));
				ap.put("img3", CommonUtil.getImageContent(bmp.get(2)));
				model.setImg1(getbyte(bmp.get(0)));
				model.setImg2(getbyte(bmp.get(1)));
				model.setImg3(getbyte(bmp.get(2)));
				break;
			default:
				ap.put("img1", "");
				ap.put("img2", "");
				ap.put("img3", "");
				model.setImg1(null);
				model.setImg2(null);
				model.setImg3(null);
				break;
		}
		// Timeout of 30000 ms for this request.
		fh.configTimeout(30000);
		fh.post(AppShareData.getHost() + "/index.php/Api/Inspection/saveinfo.html", ap, new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				if (null != dialog) {
					dialog.dismiss();
				}
				toast(R.string.time_out);
				if (model != null) {
					DBHandler.getInstance(mContext).AddSafePatrol(model);
				}
			}

			@Override
			public void onSuccess(String t) {
				// The reply's msg field is shown as a toast whatever the status; a body that is
				// not JSON only prints a stack trace and leaves the page open.
				super.onSuccess(t);
				if (null != dialog) {
					dialog.dismiss();
				}
				try {
					LogUtils.i("巡查数据", t + "");
					JSONObject json = new JSONObject(t);
					toast(json.optString("msg").toString());
					if (json.optInt("status") == 1) {
						// On status 1 the page closes (only a failed upload is kept locally);
						// any other status keeps the page open.
						defaultFinish(SkipType.RIGHT_OUT);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}


	/*处理图片*/
	public byte[] getbyte(Bitmap bit) {
		// Encodes the bitmap as PNG, a lossless format, so Bitmap.compress ignores the quality
		// argument 60.
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		/**
		 * 把位图的压缩信息写入到一个指定的输出流中
		 * 参数1 图片格式  参数2 压缩质量  参数3 输出流
		 */
		bit.compress(Bitmap.CompressFormat.PNG, 60, os);

		return os.toByteArray();

	}

	/**
	 * Grid adapter over bmp: one cell per photo, plus a trailing add cell while there are fewer
	 * than three photos.
	 */
	public class GridAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private int selectId = -1;
		private boolean shape;

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			// For example, 0 photos give 1 cell, 2 photos give 3 cells, and 3 photos give 3 cells
			// with no add cell.
			return (bmp.size() < 3) ? bmp.size() + 1 : bmp.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public void setSelectId(int position) {
			selectId = position;
		}

		public int getSelectId() {
			return selectId;
		}

		public View getView(final int id, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.layout_girdview_item, null);
				holder.image = (ImageView) convertView.findViewById(R.id.item_show_image);
				holder.btButton = (Button) convertView.findViewById(R.id.item_delete);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The position equal to bmp.size() is the add cell, shown with the add-picture icon
			// and no delete button.
			if (id == bmp.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.mipmap.btn_add_pic));
				holder.btButton.setVisibility(View.GONE);
				if (id == 3) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				holder.image.setImageBitmap(bmp.get(id));
			}

			// Deleting removes index id from PhotoActivity.bitmap, image_path and bmp together and
			// recycles the bitmap. It then rebuilds the grid so the positions are renumbered.
			holder.btButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					PhotoActivity.bitmap.remove(id);
					image_path.remove(id);
					bmp.get(id).recycle();
					bmp.remove(id);
					gridviewInit();
				}
			});
			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
			public Button btButton;
		}
	}

	/**
	 * Rebuilds the grid from bmp, taking the width and column count from the same cell count as
	 * getCount, so all cells sit in one row inside the horizontal scroller.
	 */
	public void gridviewInit() {
		GridAdapter adapter = new GridAdapter(SafetyPatrolActivity.this);
		adapter.setSelectId(0);

		int size = (bmp.size() < 3) ? bmp.size() + 1 : bmp.size();
		GridView gridview = (GridView) findViewById(R.id.gv_img);
		ViewGroup.LayoutParams params = gridview.getLayoutParams();
		// Each cell is a third of the screen width minus 10 px. For example, a 1080 px screen with
		// 2 photos (3 cells) gives 1080*3/3-10 = 1070 for the grid and 350 per column.
		int width = ScreenUtil.width * size / 3 - 10;
		params.width = width;
		gridview.setLayoutParams(params);
		gridview.setColumnWidth(ScreenUtil.width / 3 - 10);
		gridview.setStretchMode(GridView.NO_STRETCH);
		gridview.setNumColumns(size);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				if (type.equals("0")) {
					return;
				}
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				// Tapping the add cell offers the camera, and tapping a photo opens PhotoActivity
				// with its index as ID.
				if (position == bmp.size()) {
					if (bmp.size() > 3) {
						toast("图片添加已达到上限");
					} else {
						new ActionSheetDialog(SafetyPatrolActivity.this).builder()
								.setTitle("图片来源")
								.setCancelable(true)
								.setCanceledOnTouchOutside(true)
								.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.BG,
										new ActionSheetDialog.OnSheetItemClickListener() {
											@Override
											public void onClick(int which) {
												// The file name includes the current date from
												// CommonUtil.getDayTime, and the camera result comes
												// back with request code 2.
												temp_file = "xg_zg" + CommonUtil.getDayTime("date") + ".jpg";
												startActivityForResult(IntentUtils.invokeCamera(temp_file), 2);

											}
										}).show();
					}
				} else {
					Intent intent = new Intent(SafetyPatrolActivity.this, PhotoActivity.class);
					intent.putExtra("ID", position);
					startActivity(intent);
				}
			}
		});

		final HorizontalScrollView hsvSelectImg = (HorizontalScrollView) findViewById(R.id.icar_horizon);
		// Before the next draw, the scroller jumps to x = grid width, showing the right end where
		// the add cell sits. The listener removes itself so this runs once per rebuild, and
		// returning false cancels that one draw pass.
		hsvSelectImg.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			public boolean onPreDraw() {
				hsvSelectImg.scrollTo(width, 0);
				hsvSelectImg.getViewTreeObserver().removeOnPreDrawListener(this);
				return false;
			}
		});

	}

	/**
	 * Created on the main thread, so an empty message from onLocationChanged lets et_tel be set
	 * there with the first address.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			et_tel.setText(address);
		}
	};


	private double Latitude;
	private double Longitude;
	private boolean isfirst = true;

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {

		// Only the first fix is recorded; later updates are ignored even though the client keeps
		// running until deactivate.
		if (isfirst) {
			Latitude = amapLocation.getLatitude();
			Longitude = amapLocation.getLongitude();
			address = amapLocation.getAddress();
			handler.sendEmptyMessage(0);
			isfirst = false;
		}

	}

	@Override
	public void activate(OnLocationChangedListener onLocationChangedListener) {
		mListener = onLocationChangedListener;
	}

	/**
	 * Stops and destroys the location client, and onDestroy calls it so updates end with the
	 * activity. The null check makes a second call do nothing.
	 */
	@Override
	public void deactivate() {
		mListener = null;
		if (mlocationClient != null) {
			mlocationClient.stopLocation();
			mlocationClient.onDestroy();
		}
		mlocationClient = null;
	}

	@Override
	protected void onDestroy() {
		deactivate();
		super.onDestroy();
	}

	private static final int NEW = 10001;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 takes a picked image URI, 2 a camera photo at IntentUtils.filePath, and
		// 1002 a chosen location; results that are not OK are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 1:
					String filePath = IntentUtils.getPathFromUri(this, data.getData());
					image_path.add(filePath);
					bitmaps = IntentUtils.getSmallBitmap(filePath);
					PhotoActivity.bitmap.add(bitmaps);
					bmp.add(bitmaps);
					gridviewInit();
					break;
				case 2:
					image_path.add(IntentUtils.filePath);
					bitmaps = IntentUtils.getSmallBitmap(IntentUtils.filePath);
					// Halves both sides while the bitmap exceeds 2097152 bytes; for example,
					// 4000x3000 at 4 bytes per pixel is 48,000,000 bytes and goes through
					// 2000x1500 and 1000x750 to 500x375 (750,000 bytes).
					while (bitmaps.getByteCount() > 2097152) {
						bitmaps = Bitmap.createScaledBitmap(bitmaps, bitmaps.getWidth() / 2, bitmaps.getHeight() / 2, true);
					}
					LogUtils.i("zsm--->中压缩", bitmaps.getByteCount() + "");
					// Bimp.imageZoom with 200 is applied before the bitmap is added to all three
					// image lists.
					bitmaps = Bimp.imageZoom(bitmaps, 200);
					LogUtils.i("zsm--->最终压缩", bitmaps.getByteCount() + "");
					PhotoActivity.bitmap.add(bitmaps);
					bmp.add(bitmaps);
					gridviewInit();

					break;
				case 1002:
					// A location picked by the user replaces the coordinates used by submit, each
					// defaulting to 0 when absent, and replaces the address text; the address
					// string that submit sends still comes from the first fix.
					Latitude = data.getDoubleExtra("lat", Double.valueOf(0));
					Longitude = data.getDoubleExtra("lon", Double.valueOf(0));
					et_tel.setText(data.getStringExtra("address"));
					break;
			}
		}
	}

}
