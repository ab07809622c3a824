/*
 * Feeds an equipment ledger list with three row kinds: ordinary equipment with its install date,
 * utility meters with rate, company and place, and a full-height placeholder for an entry without
 * an equipment id. Each real row also shows name, own code, manufacturer, model, a thumbnail and a
 * location header. The header appears only where the location changes from the previous row. Meter
 * details, pictures and location names are looked up from manager singletons on every bind.
 */
package com.calvetor.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.dao.Equipment;
import com.calvetor.dao.Location;
import com.calvetor.dao.MeterProperty;
import com.calvetor.dao.Picture;
import com.calvetor.manager.BuildingLocationManager;
import com.calvetor.manager.EquipmentManager;
import com.calvetor.manager.PictureManager;
import com.calvetor.util.DateUtil;
import com.calvetor.util.ScreenUtils;
import com.calvetor.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class EquipmentLedgerByEquipmentTypeAdapter extends BaseEquipmentAdapter<Equipment> {

	private Context context;
	// 设备集合
	private List<Equipment> equipments;
	// 类型总数
	private final int viewTypeCount = 3;
	// 普通设备类型
	private final int typeEquipment = 0;
	// 水电气表类型
	private final int typeMeter = 1;
	// 没有结果
	private final int typeNoResult = 2;

	// 所在位置缓存
	private SparseArray<Location> locationCache = new SparseArray<Location>();

	public EquipmentLedgerByEquipmentTypeAdapter(Context context) {
		super(new ArrayList<Equipment>());
		this.context = context;
		equipments = new ArrayList<Equipment>();
	}

	public EquipmentLedgerByEquipmentTypeAdapter(Context context, List<Equipment> equipments) {
		super(equipments);
		this.context = context;
		this.equipments = equipments;
	}

	/**
	 * 添加设备
	 * 
	 * @param equipments
	 */
	public void appendEquipments(List<Equipment> equipments) {
		this.equipments.addAll(equipments);
		notifyDataSetChanged();
	}

	/**
	 * 设置设备列表数据
	 * 
	 * @param equipments
	 */
	public void setEquipments(List<Equipment> equipments) {
		refreshData(equipments);
		this.equipments = equipments;
		notifyDataSetChanged();
	}

	@Override
	public int getViewTypeCount() {
		return viewTypeCount;
	}

	@Override
	public int getItemViewType(int position) {
		Equipment equipment = equipments.get(position);
		// An entry without an equipment id marks the empty-result placeholder and skips the other
		// checks.
		if (StringUtils.isEmpty(equipment.getEquipmentId())) {
			return typeNoResult;
		}
		String ownCode = null;
		// A failure while reading the type, such as a missing equipment type, leaves ownCode null,
		// so the row falls back to the ordinary equipment layout.
		try {
			ownCode = equipment.getEquipmentType().getOwnCode();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if ("Electric_Meter".equals(ownCode) || "Gas_Meter".equals(ownCode) || "Water_Meter".equals(ownCode)) {
			return typeMeter;
		}
		return typeEquipment;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		Equipment equipment = equipments.get(position);
		int viewType = getItemViewType(position);
		EquipmentLedgerViewHolder holder = null;
		// A new row inflates the layout for its type and caches its views in a holder. A recycled
		// row reuses the holder stored in its tag, which matches because ListView recycles only
		// within the same view type.
		if (view == null) {
			holder = new EquipmentLedgerViewHolder();
			if (viewType == typeEquipment) {
				view = LayoutInflater.from(context).inflate(R.layout.list_equipment_ledger_equipment_item, null);
				holder.installDate = (TextView) view.findViewById(R.id.install_date);
			} else if (viewType == typeMeter) {
				view = LayoutInflater.from(context).inflate(R.layout.list_equipment_ledger_meter_item, null);
				holder.rate = (TextView) view.findViewById(R.id.rate);
				holder.companyName = (TextView) view.findViewById(R.id.company_name);
				holder.place = (TextView) view.findViewById(R.id.place);
			} else {
				view = LayoutInflater.from(context).inflate(R.layout.list_equipment_no_result_item, null);
			}
			holder.manufacturer = (TextView) view.findViewById(R.id.manufacturer);
			holder.model = (TextView) view.findViewById(R.id.model);
			holder.ownCode = (TextView) view.findViewById(R.id.own_code);
			holder.locationName = (TextView) view.findViewById(R.id.location_name);
			holder.equipmentName = (TextView) view.findViewById(R.id.equipment_name);
			holder.locationInfo = view.findViewById(R.id.location_info);
			holder.top = view.findViewById(R.id.top);
			holder.equipmentImage = (ImageView) view.findViewById(R.id.equipment_image);
			view.setTag(holder);
		} else {
			holder = (EquipmentLedgerViewHolder) view.getTag();
		}
		if (viewType == typeNoResult) {
			// The placeholder's top area is sized to the screen height minus 190dp. If 190dp
			// converts to 570px on a 1920px-tall screen, top becomes 1350px tall.
			int screenHeight = ScreenUtils.getScreenHeight(context);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenHeight - ScreenUtils.dip2px(context, 190));
			holder.top.setLayoutParams(layoutParams);
		} else {
			bindLocation(equipment, position, holder);
			if (viewType == typeEquipment) {
				holder.installDate.setText(equipment.getInstallDate() != null ? DateUtil.formatDate("yyyy-MM-dd", equipment.getInstallDate()) : context.getResources()
						.getString(R.string.no_fill));
			} else {
				MeterProperty meterProperty = EquipmentManager.getInstance().getMeterProperty(equipment.getEquipmentId());
				if (meterProperty != null) {
					holder.companyName.setText(StringUtils.isEmpty(meterProperty.getCompanyName()) ? context.getString(R.string.no_fill) : meterProperty.getCompanyName());
					holder.place.setText(StringUtils.isEmpty(meterProperty.getPlace()) ? context.getString(R.string.no_fill) : meterProperty.getPlace());
					// A rate of zero is shown as 1.0, and any other rate is shown through its own
					// string form, so 2.5 shows as "2.5".
					holder.rate.setText(meterProperty.getRate().floatValue() == 0 ? "1.0" : meterProperty.getRate() + "");
				} else {
					// Without meter data, every meter field gets the no-fill text and the default
					// rate 1.0, so a recycled row shows nothing from its previous equipment.
					holder.place.setText(context.getResources().getString(R.string.no_fill));
					holder.companyName.setText(context.getResources().getString(R.string.no_fill));
					holder.rate.setText("1.0");
				}
			}
			holder.equipmentName.setText(equipment.getEquipmentName());
			holder.ownCode.setText(equipment.getOwnCode());
			holder.manufacturer.setText(StringUtils.isEmpty(equipment.getFactoryName()) ? context.getResources().getString(R.string.no_fill) : equipment.getFactoryName());
			holder.model.setText(StringUtils.isEmpty(equipment.getModel()) ? context.getResources().getString(R.string.no_fill) : equipment.getModel());
			List<Picture> pictures = PictureManager.getInstance().getPictures(equipment.getEquipmentId(), 11);
			if (pictures != null && pictures.size() > 0) {
				Picture picture = pictures.get(0);
				if (!StringUtils.isEmpty(picture.getPreviewUrl())) {
					String imageUrl = "http://static.example/" + picture.getPreviewUrl();
					ImageLoader.getInstance().displayImage(imageUrl, holder.equipmentImage);
				} else if(!StringUtils.isEmpty(picture.getPath())){
					String imageUrl = "file://" + picture.getPath();
					ImageLoader.getInstance().displayImage(imageUrl, holder.equipmentImage);
				}else {
					holder.equipmentImage.setImageResource(R.drawable.default_equipment_icon);
				}
			} else {
				holder.equipmentImage.setImageResource(R.drawable.default_equipment_icon);
			}
		}
		return view;
	}

	/**
	 * 绑定所在位置
	 * 
	 * @param equipment
	 * @param position
	 * @param holder
	 */
	private void bindLocation(Equipment equipment, int position, EquipmentLedgerViewHolder holder) {
		boolean showLocation = true;
		// Row 0 always shows its location. A later row hides it when its location id compares
		// equal with == to the previous entry's, so rows at locations 5, 5, 7 show the header on
		// rows 0 and 2 only.
		if (position != 0) {
			Equipment lastEquipment = equipments.get(position - 1);
			if (lastEquipment.getLocationId() == equipment.getLocationId()) {
				showLocation = false;
			}
		}
		// Visibility is set in both branches because a recycled row may carry the other state.
		if (showLocation) {
			holder.locationInfo.setVisibility(View.VISIBLE);
			holder.locationName.setText(BuildingLocationManager.getInstance().getLocationName(equipment.getLocationId()));
		} else {
			holder.locationInfo.setVisibility(View.GONE);
		}
	}

	class EquipmentLedgerViewHolder {
		TextView equipmentName;// 设备名称
		TextView ownCode;// 自定义编号
		TextView model;// 型号
		TextView manufacturer;// 生产厂家
		TextView installDate;// 安装日期
		TextView rate;// 倍率
		TextView locationName;// 所在位置
		TextView companyName;// 公司名称
		TextView place;// 安装位置
		View locationInfo;// 位置布局
		View top;// 顶部
		ImageView equipmentImage;//图标
	}

}
