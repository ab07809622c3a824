/*
 * Edits one Equipment passed in the launching Intent under "equipment" and hands it back to the
 * caller. onCreate resolves its EquipmentType, initViews wires the title bar, and setupStatusBar
 * binds the form, fills it from the Equipment, its MeterProperty and its pictures, then builds one
 * input row per type property whose TextWatcher writes straight into the Equipment. Electric, gas
 * and water meters get an extra block whose values can be filled and locked from a record picked
 * in SelectCompanyNameActivity. Done runs save(), which copies the form back, may ask to confirm a
 * duplicate own code, then saveEquipment() either caches locally and finishes or starts
 * SaveEquipmentTask, whose outcome returns as an InputEquipmentInfoEvent on EventBus handled by
 * onEvent. picturePaths, pictureUrlMap and meterInfo carry state between these steps.
 */
package com.calvetor.activity.infoget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvetor.net.ApiResponse;

import com.calvetor.R;
import com.calvetor.activity.common.BaseActivity;
import com.calvetor.activity.common.SelectCompanyNameActivity;
import com.calvetor.adapter.EquipmentFactoryNameAutoCompleteAdapter;
import com.calvetor.adapter.EquipmentModelAutoCompleteAdapter;
import com.calvetor.adapter.PictureAdapter;
import com.calvetor.dao.Equipment;
import com.calvetor.dao.EquipmentFieldType;
import com.calvetor.dao.EquipmentProperty;
import com.calvetor.dao.EquipmentPropertyValue;
import com.calvetor.dao.EquipmentSiteRelation;
import com.calvetor.dao.EquipmentType;
import com.calvetor.dao.MeterInfo;
import com.calvetor.dao.MeterProperty;
import com.calvetor.dao.Picture;
import com.calvetor.datepicker.DatePickerPopup;
import com.calvetor.event.InputEquipmentInfoEvent;
import com.calvetor.listener.StringCallback;
import com.calvetor.manager.EquipmentDataManager;
import com.calvetor.manager.EquipmentManager;
import com.calvetor.manager.MeterInfoManager;
import com.calvetor.manager.PictureManager;
import com.calvetor.task.SaveEquipmentTask;
import com.calvetor.util.ActivityNavigator;
import com.calvetor.util.DateUtil;
import com.calvetor.util.MeterUtils;
import com.calvetor.util.ProgressDialogUtil;
import com.calvetor.util.StringUtils;
import com.calvetor.util.TipDialogHelper;
import com.calvetor.view.CommonTitleView;
import com.calvetor.view.ContainsEmojiEditText;
import com.calvetor.view.CustomAutoCompleteTextView;
import com.calvetor.view.NoScrollGridView;
import com.calvetor.view.ToastUtil;
import com.calvetor.view.dialog.ConfirmDialog;
import com.calvetor.view.dialog.ItemPickerDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 输入设备信息
 */
public class InputEquipmentInfoActivity extends BaseActivity {

    private Equipment equipment;// 设备

    private ContainsEmojiEditText equipmentNameInput;// 设备名称

    private ContainsEmojiEditText ownCodeInput;//自编号
    private ContainsEmojiEditText factoryNumberInput;// 出厂编号

    private CustomAutoCompleteTextView modelInput;//型号
    private CustomAutoCompleteTextView factoryNameInput;//生产厂商
    private ContainsEmojiEditText durableYearsInput;//使用年限
    private TextView produceDateView;//出厂日期
    private TextView installDateView;//安装日期
    private TextView buyDateView;//采购日期

    private TextView isPublicView;//产权类型

    private ProgressDialogUtil progressDialog;

    private PictureAdapter pictureAdapter;

    /**
     * Full list behind the grid and the previewer, in display order. Remote entries are the asset
     * prefix plus the full-image URL, local ones are file paths, and saveEquipment tells them
     * apart by the "http:" prefix.
     */
    private List<String> picturePaths = new ArrayList<String>();
    /**
     * Keyed by the same full-image URL stored in picturePaths, so removePicture can delete the
     * stored record and saveEquipment can reuse the existing Picture instead of creating one.
     * Local paths are never keys here.
     */
    private Map<String, Picture> pictureUrlMap = new HashMap<String, Picture>();

    private ContainsEmojiEditText placeInput;//位号
    private ContainsEmojiEditText companyNameInput;//厂家
    private ContainsEmojiEditText meterRateInput; //仪表倍率

    private View selectCompanyNameButton;//选择供应商按钮

    private TextView rowNumberView;//户表号
    private TextView useTypeView;//户表设置
    private TextView ownCodeTitleView;//自编号标题

    private EquipmentType equipmentType;//设备类型

    /**
     * Request code that onActivityResult matches to read the picked "meter_info" record and fill
     * the meter fields.
     */
    private final int SELECT_COMPANY_NAME = 112;

    /**
     * Set only by the company-name picker. When set, a successful save marks it with status 1 and
     * stores it.
     */
    private MeterInfo meterInfo;

    /**
     * Used only for the success tip in onEvent; failure messages go through ToastUtil instead.
     */
    private TipDialogHelper toastHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_equipment_info);
        // Registered here and unregistered in onDestroy, so onEvent can receive the save outcome
        // posted from SaveEquipmentTask's callbacks while this screen exists.
        EventBus.getDefault().register(this);

        // The form fills from this deserialized instance and save writes back into it, and the
        // same instance is returned in the result Intent.
        equipment = (Equipment)this.getIntent().getExtras().getSerializable("equipment");

        if(equipment != null){
            // equipmentType decides whether the meter block is shown and saved; when equipment is
            // null it stays null and the meter block stays hidden.
            equipmentType = EquipmentDataManager.getInstance().getEquipmentType(equipment.getEquipmentTypeId());
        }

        progressDialog = new ProgressDialogUtil(this);
        toastHelper = new TipDialogHelper(this);

        // initViews wires the title bar and setupStatusBar binds and fills every field, then
        // builds pictures and property rows; both need setContentView to have run first.
        initViews();
        setupStatusBar();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so a cancelled picker or camera leaves the form as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request 2321 returns one file path under "path", which createMenuPopup appends
                // to picturePaths and the grid.
                case 2321:
                    List<String> currentPhotos = new ArrayList<String>();
                    currentPhotos.add(data.getExtras().getString("path"));
                    createMenuPopup(currentPhotos);
                    break;
                case SELECT_COMPANY_NAME:
                    // Keeping meterInfo lets a successful save mark this record as used through
                    // markMeterInfoUsed.
                    meterInfo = (MeterInfo)data.getExtras().getSerializable("meter_info");
                    if(meterInfo!=null){
                        // Each value the record supplies is written into its field and the field
                        // is disabled, so the saved meter data follows the record; values the
                        // record leaves null or empty keep their field editable.
                        if(meterInfo.getRate()!=null){
                            meterRateInput.setText(meterInfo.getRate().toString());
                            meterRateInput.setEnabled(false);
                        }
                        if(!StringUtils.isEmpty(meterInfo.getCompanyName())){
                            companyNameInput.setText(meterInfo.getCompanyName());
                            companyNameInput.setEnabled(false);
                        }
                        if(!StringUtils.isEmpty(meterInfo.getPlace())){
                            placeInput.setText(meterInfo.getPlace());
                            placeInput.setEnabled(false);
                        }
                        if(!StringUtils.isEmpty(meterInfo.getOwnCode())){
                            ownCodeInput.setText(meterInfo.getOwnCode());
                            ownCodeInput.setEnabled(false);
                        }
                        if(meterInfo.getRowNum() != null){
                            // The row number is a TextView, so it is only replaced, never locked;
                            // save reads it back with Integer.parseInt.
                            rowNumberView.setText(meterInfo.getRowNum().toString());
                        }
                    }
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Start and end are paired across onResume and onPause under the simple class name, so the
        // analytics library can time this page.
        MobclickAgent.onPageStart(InputEquipmentInfoActivity.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(InputEquipmentInfoActivity.class.getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate; events posted after this are no longer delivered to
        // this Activity.
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        CommonTitleView commonTitleView = (CommonTitleView)findViewById(R.id.title);//标题布局
        commonTitleView.setTitleText(R.string.edit_equipment);
        // Back finishes without calling setResult, so the caller gets no Equipment back, even
        // though property TextWatchers may already have written into it.
        commonTitleView.setLeftOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.finishActivitySlideOut(InputEquipmentInfoActivity.this);
            }
        });
        commonTitleView.setRightText(getString(R.string.done));
        // Done runs save(), which may stop early for an empty name or wait on the own-code confirm
        // dialog.
        commonTitleView.setRightOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

    }

    /**
     * Binds every form view, shows and fills the meter block for meter types, fills the common
     * fields from equipment and attaches their pickers, then builds the picture grid and the
     * property rows.
     */
    private void setupStatusBar() {
        equipmentNameInput = (ContainsEmojiEditText)findViewById(R.id.equipment_name);
        ownCodeInput = (ContainsEmojiEditText)findViewById(R.id.own_code);
        factoryNumberInput = (ContainsEmojiEditText)findViewById(R.id.factory_number);
        modelInput = (CustomAutoCompleteTextView)findViewById(R.id.model);
        factoryNameInput = (CustomAutoCompleteTextView)findViewById(R.id.factory_name);
        durableYearsInput = (ContainsEmojiEditText)findViewById(R.id.durable_years);
        produceDateView = (TextView)findViewById(R.id.produce_date);
        installDateView = (TextView)findViewById(R.id.install_date);
        buyDateView = (TextView)findViewById(R.id.buy_date);
        isPublicView = (TextView)findViewById(R.id.is_public);
        placeInput = (ContainsEmojiEditText)findViewById(R.id.place);
        companyNameInput = (ContainsEmojiEditText)findViewById(R.id.company_name);
        meterRateInput = (ContainsEmojiEditText)findViewById(R.id.meter_rate);
        final LinearLayout meterPropertyLayout = (LinearLayout)findViewById(R.id.meter_property);
        selectCompanyNameButton = findViewById(R.id.select_company_name);
        rowNumberView = (TextView)findViewById(R.id.row_number);
        useTypeView = (TextView)findViewById(R.id.use_type);
        ownCodeTitleView = (TextView)findViewById(R.id.own_code_title);

        // The meter block applies only when the type's own code is exactly Electric_Meter,
        // Gas_Meter or Water_Meter; save() repeats the same test, so the two must change together.
        if(equipmentType != null&& (("Electric_Meter".equals(equipmentType.getOwnCode())||
                ("Gas_Meter".equals(equipmentType.getOwnCode()))||
                ("Water_Meter".equals(equipmentType.getOwnCode())))))
        {
            meterPropertyLayout.setVisibility(View.VISIBLE);  //电表、燃气表、水表才显示出位号、厂家、表倍率属性


            // A stored MeterProperty fills the fields; without one the defaults are a rate of 1.0
            // and the resident price type for the meter kind.
            MeterProperty meterProperty = EquipmentManager.getInstance().getMeterProperty(equipment.getEquipmentId());
            if(meterProperty != null){
                // A stored rate of 0 leaves the field empty, and save then writes 1.0f for an
                // empty rate, so 0 is never saved back from here.
                if(meterProperty.getRate()!=0){
                    meterRateInput.setText(String.valueOf(meterProperty.getRate()));
                }
                if(!StringUtils.isEmpty(meterProperty.getPlace())){
                    placeInput.setText(meterProperty.getPlace());
                }
                if(!StringUtils.isEmpty(meterProperty.getCompanyName())){
                    companyNameInput.setText(meterProperty.getCompanyName());
                }
                // Row number and price type are set whenever a MeterProperty exists; the price
                // type shown is the name MeterUtils gives the stored code, and save turns that
                // name back into a code with getTypeCode.
                rowNumberView.setText(meterProperty.getRowNum().toString());
                //户表类型
                useTypeView.setText(MeterUtils.getTypeNameByCode(meterProperty.getPriceType()));
            }else{
                meterRateInput.setText("1.0");
                // Only Electric_Meter and Water_Meter are tested; the outer check leaves Gas_Meter
                // as the only other type that reaches the last branch.
                if("Electric_Meter".equals(equipmentType.getOwnCode())){//默认为居民电表
                    useTypeView.setText(getString(R.string.resident_am_meter));
                } else if("Water_Meter".equals(equipmentType.getOwnCode())){//默认为居民水表
                    useTypeView.setText(getString(R.string.resident_water_meter));
                }else{                              // 默认为居民燃气表
                    useTypeView.setText(getString(R.string.resident_gas_meter));
                }
            }


            selectCompanyNameButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), SelectCompanyNameActivity.class);
                    // The picker needs the apartment from the equipment's site relation; without a
                    // relation the tap does nothing.
                    EquipmentSiteRelation equipmentSiteRelation = EquipmentManager.getInstance().getSiteRelation(equipment.getEquipmentId());
                    if(equipmentSiteRelation!=null){
                        intent.putExtra("apartment_id", equipmentSiteRelation.getApartmentId());
                        // equipmentType is non-null inside this block, so the own code is always
                        // sent as meter_type here and the empty fallback is not reached.
                        intent.putExtra("meter_type", equipmentType!=null ? equipmentType.getOwnCode() : "");
                        ActivityNavigator.startActivityForResultSlideIn(InputEquipmentInfoActivity.this, intent, SELECT_COMPANY_NAME);
                    }
                }
            });

            ownCodeTitleView.setText(getString(R.string.meter_no));//将自编号改为表编号

        }


        // The common fields and all their pickers are set up only when equipment is present; null
        // or empty values leave a field blank.
        if (equipment != null) {
            equipmentNameInput.setText(equipment.getEquipmentName());
            if(!StringUtils.isEmpty(equipment.getOwnCode())){
                ownCodeInput.setText(equipment.getOwnCode());
            }
            if (!StringUtils.isEmpty(equipment.getFactoryCode())) {
                factoryNumberInput.setText(equipment.getFactoryCode());
            }
            if(!StringUtils.isEmpty(equipment.getModel())){
                modelInput.setText(equipment.getModel());
            }
            if(!StringUtils.isEmpty(equipment.getFactoryName())){
                factoryNameInput.setText(equipment.getFactoryName());
            }
            // A durable-years value of 0 is treated like null and leaves the field blank, so a
            // save with the field still empty keeps the stored value.
            if(equipment.getDurableYears()!=null && equipment.getDurableYears()!=0){
                durableYearsInput.setText(equipment.getDurableYears()+"");
            }
            // A null property type shows the same name as 0; getUserTypeName maps 1, 2 and 3 and
            // falls back to the 'other' name for anything else.
            isPublicView.setText(equipment.getPropertyType() == null ? getUserTypeName(0) : getUserTypeName(equipment.getPropertyType()));

            if(equipment.getProduceDate() != null){
                // Dates are shown as yyyy-MM-dd, the same pattern save uses to parse them back,
                // e.g. a shown 2015-03-08 parses to that day.
                produceDateView.setText(DateUtil.formatDate("yyyy-MM-dd", equipment.getProduceDate()));
            }
            if(equipment.getInstallDate() != null){
                installDateView.setText(DateUtil.formatDate("yyyy-MM-dd", equipment.getInstallDate()));
            }
            if(equipment.getBuyDate() != null){
                buyDateView.setText(DateUtil.formatDate("yyyy-MM-dd", equipment.getBuyDate()));
            }

            // Model and factory name get suggestions from their own adapters; typed text that
            // matches no suggestion is still saved as entered.
            modelInput.setAdapter(new EquipmentModelAutoCompleteAdapter(getApplicationContext()));
            factoryNameInput.setAdapter(new EquipmentFactoryNameAutoCompleteAdapter(getApplicationContext()));

             /*生产日期*/
            produceDateView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The soft keyboard is hidden before the date popup opens at the bottom of the
                    // root view.
                    InputMethodManager manager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (manager.isActive()) {
                        manager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }

                    // The field is highlighted while the picker is open and the dismiss listener
                    // restores the normal text colour; the current text is passed to the picker
                    // and a picked date replaces it.
                    produceDateView.setTextColor(getResources().getColor(R.color.deepskyblue));
                    DatePickerPopup datePickerPopup = new DatePickerPopup(InputEquipmentInfoActivity.this, produceDateView.getText().toString(), false, new DatePickerPopup.OnDateSelectedListener() {
                        @Override
                        public void onDateSelected(String dateStr) {
                            produceDateView.setText(dateStr);
                        }
                    });
                    datePickerPopup.showAtLocation((View) findViewById(R.id.root), Gravity.BOTTOM, 0, 0);
                    datePickerPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            produceDateView.setTextColor(getResources().getColor(R.color.content_text));
                        }
                    });
                }
            });

             /*安装日期*/
            installDateView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    InputMethodManager manager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (manager.isActive()) {
                        manager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }

                    // Same flow as the production date, applied to the install date field.
                    installDateView.setTextColor(getResources().getColor(R.color.deepskyblue));
                    DatePickerPopup datePickerPopup = new DatePickerPopup(InputEquipmentInfoActivity.this, installDateView.getText().toString(), false, new DatePickerPopup.OnDateSelectedListener() {
                        @Override
                        public void onDateSelected(String dateStr) {
                            installDateView.setText(dateStr);
                        }
                    });
                    datePickerPopup.showAtLocation((View) findViewById(R.id.root), Gravity.BOTTOM, 0, 0);
                    datePickerPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            installDateView.setTextColor(getResources().getColor(R.color.content_text));
                        }
                    });
                }
            });

             /*采购日期*/
            buyDateView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    InputMethodManager manager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (manager.isActive()) {
                        manager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }

                    // Same flow as the production date, applied to the buy date field.
                    buyDateView.setTextColor(getResources().getColor(R.color.deepskyblue));
                    DatePickerPopup datePickerPopup = new DatePickerPopup(InputEquipmentInfoActivity.this, buyDateView.getText().toString(), false, new DatePickerPopup.OnDateSelectedListener() {
                        @Override
                        public void onDateSelected(String dateStr) {
                            buyDateView.setText(dateStr);
                        }
                    });
                    datePickerPopup.showAtLocation((View) findViewById(R.id.root), Gravity.BOTTOM, 0, 0);
                    datePickerPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            buyDateView.setTextColor(getResources().getColor(R.color.content_text));
                        }
                    });
                }
            });

            // Built once; the order other, public, private, shop matches codes 0 to 3, though
            // getUserTypeValue maps by text, not by index.
            final List<String> publicOptions = getPublicOptions();
            isPublicView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    final ItemPickerDialog dialog = new ItemPickerDialog(InputEquipmentInfoActivity.this,
                            R.style.listview_AlertDialog_style, publicOptions, InputEquipmentInfoActivity.this.getString(R.string.please_select_equipment_is_public));
                    // 确认框
                    dialog.setItemSelectListener(new ItemPickerDialog.ItemSelectListener() {
                        @Override
                        public void onItemSelected(int selectedIndex,String selectedValue) {
                            isPublicView.setText(selectedValue);
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                    // Preselects the current choice by its text when the field is not empty.
                    if (!StringUtils.isEmpty(isPublicView.getText().toString())) {
                        dialog.setSelectedItem(isPublicView.getText().toString());
                    }
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                }
            });

            /*户表类型*/
            useTypeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The choices depend on the type's own code; the picked name is turned into a
                    // price type code only when save runs.
                    final ItemPickerDialog dialog = new ItemPickerDialog(InputEquipmentInfoActivity.this,
                            R.style.listview_AlertDialog_style, MeterUtils.getTypeNamesForMeter(equipmentType.getOwnCode()), InputEquipmentInfoActivity.this.getString(R.string.please_select_price_type));
                    // 确认框
                    dialog.setItemSelectListener(new ItemPickerDialog.ItemSelectListener() {
                        @Override
                        public void onItemSelected(int selectedIndex,String selectedValue) {
                            useTypeView.setText(selectedValue);
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                    if (!StringUtils.isEmpty(useTypeView.getText().toString())) {
                        dialog.setSelectedItem(useTypeView.getText().toString());
                    }
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                }
            });


        }

        // Both helpers read equipment's id without a null test, so they rely on the Equipment
        // extra being present.
        initPictureGrid();

        initPropertyInputs();

    }

    private void initPictureGrid() {
        // Loads this equipment's pictures of type 11, the same type saveEquipment gives to newly
        // added local pictures.
        List<Picture> pictures = PictureManager.getInstance().getPictures(equipment.getEquipmentId(), 11);
        List<String> showPictures = new ArrayList<String>();
        for (Picture picture : pictures) {
            // A picture without a local path is remote: the grid shows its preview URL, while the
            // previewer and save use the full URL, which is also its key in pictureUrlMap. A local
            // path goes into both lists unchanged.
            if (StringUtils.isEmpty(picture.getPath())) {
                showPictures.add("http://static.equipment-assets.example/" + picture.getPreviewUrl());
                picturePaths.add("http://static.equipment-assets.example/" + picture.getUrl());
                pictureUrlMap.put("http://static.equipment-assets.example/" + picture.getUrl(), picture);
            } else {
                picturePaths.add(picture.getPath());
                showPictures.add(picture.getPath());
            }
        }

        NoScrollGridView picturesView = (NoScrollGridView)this.findViewById(R.id.pictures);
        pictureAdapter = new PictureAdapter(this);
        picturesView.setAdapter(pictureAdapter);
        // Only this first fill uses preview URLs; createMenuPopup and removePicture later pass
        // picturePaths, whose remote entries are full-image URLs.
        pictureAdapter.setPictures(showPictures);
        picturesView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes picturePaths, which lines up with the grid because
                // both lists were filled in the same order; the callback's result is the path to
                // remove.
                ActivityNavigator.previewPictures(InputEquipmentInfoActivity.this, picturePaths, position, new StringCallback() {

                    @Override
                    public void onResult(String result) {

                        removePicture(result);
                    }
                });
            }
        });
    }

    /**
     * Builds one row per property of the equipment's type and puts one EquipmentPropertyValue per
     * property on equipment, so the save carries a value object for every property, edited or not.
     */
    private void initPropertyInputs() {
        // 初始化设备属性
        LinearLayout propertyListLayout = (LinearLayout)this.findViewById(R.id.equipment_property_list);
        // Clearing first keeps rows from doubling if this runs more than once.
        propertyListLayout.removeAllViews();
        List<EquipmentProperty> equipmentProperties = EquipmentManager.getInstance().listEquipmentProperties(equipment.getEquipmentTypeId());
        if (equipmentProperties != null && equipmentProperties.size() > 0) {
            for (EquipmentProperty equipmentProperty : equipmentProperties) {
                View propertyView = getLayoutInflater().inflate(R.layout.list_equipment_property_input_text_item, null);
                TextView propertyNameView = (TextView)propertyView.findViewById(R.id.property_name);
                TextView propertyValueInputView = (TextView)propertyView.findViewById(R.id.property_value_input);
                propertyNameView.setText(equipmentProperty.getPropertyName());
                propertyValueInputView.setHint(String.format(getString(R.string.please_input_format), equipmentProperty.getPropertyName()));

                // 已有的属性值
                EquipmentPropertyValue propertyValue = EquipmentManager.getInstance().getEquipmentPropertyValue(equipment.getEquipmentId(), equipmentProperty.getPropertyId());
                // With no stored value, a new one is created holding the property id, name and
                // equipment id, so later edits have a record to write into.
                if (propertyValue == null) {
                    propertyValue = new EquipmentPropertyValue();
                    propertyValue.setPropertyId(equipmentProperty.getPropertyId());
                    propertyValue.setPropertyName(equipmentProperty.getPropertyName());
                    propertyValue.setEquipmentId(equipment.getEquipmentId());
                } else {
                    propertyValueInputView.setText(propertyValue.getPropertyValue());
                }
                // Every property gets its value object on equipment here, whether or not it has
                // text yet.
                equipment.addPropertyValue(propertyValue);

                // 输入类型
                EquipmentFieldType equipmentFieldType = equipmentProperty.getFieldType();
                if (equipmentFieldType != null) {
                    // Field type id 1 gives a decimal number keyboard capped at 5 characters, e.g.
                    // 12.75; any other type is plain text, and a null type keeps the layout's
                    // input type.
                    if (equipmentFieldType.getFieldTypeId() == 1L) {
                        propertyValueInputView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                        propertyValueInputView.setFilters(new InputFilter[] {new InputFilter.LengthFilter(5)});
                    } else {
                        propertyValueInputView.setInputType(InputType.TYPE_CLASS_TEXT);
                    }
                }

                // 监听属性值的改变
                final EquipmentPropertyValue currentPropertyValue = propertyValue;
                // The watcher writes the whole current text into this row's own value object on
                // every change, so equipment already holds the edits when save runs and no
                // read-back step is needed.
                propertyValueInputView.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        currentPropertyValue.setPropertyValue(s.toString());
                        equipment.addPropertyValue(currentPropertyValue);
                    }
                });

                propertyListLayout.addView(propertyView);
            }
        }
    }

    private void createMenuPopup(List<String> currentPhotos) {
        // Appends the new local paths and rebinds the grid to picturePaths itself, so the grid and
        // previewer indexes stay equal.
        picturePaths.addAll(currentPhotos);
        pictureAdapter.setPictures(picturePaths);
    }

    /**
     * 移除照片
     */
    public void removePicture(String path) {
        try {
            // Removes the first equal entry and refreshes the grid; any exception in these steps
            // is printed and swallowed.
            picturePaths.remove(path);
            pictureAdapter.setPictures(picturePaths);
            pictureAdapter.notifyDataSetChanged();

            // A remote picture's stored record is deleted at once, before any save; a local path
            // is just dropped from the list, and since it is gone from picturePaths, saveEquipment
            // no longer includes it.
            if (pictureUrlMap.get(path) != null) {
                // 网络照片，直接删除关联记录
                deletePictureById(pictureUrlMap.get(path).getPictureId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The meter block runs before the equipment-name check. So the meter property is attached even
     * when the name is empty and the rest of the save is skipped.
     */
    private void save() {
        // Same meter test as in setupStatusBar; a fresh MeterProperty is built from the fields on
        // each save and set on equipment.
        if (equipmentType != null&&
                 (("Electric_Meter".equals(equipmentType.getOwnCode())||
                        ("Gas_Meter".equals(equipmentType.getOwnCode()))||
                        ("Water_Meter".equals(equipmentType.getOwnCode())))) ){


            MeterProperty meterProperty = new MeterProperty();
            meterProperty.setEquipmentId(equipment.getEquipmentId());
            String meterRate = meterRateInput.getText().toString();
            String place = placeInput.getText().toString();
            String companyName = companyNameInput.getText().toString();
            String rowNum = rowNumberView.getText().toString();
            String useType = (String)useTypeView.getText();

            // An empty rate becomes 1.0f; text like "2.5" is parsed to 2.5f.
            if(!StringUtils.isEmpty(meterRate))
                meterProperty.setRate(Float.parseFloat(meterRate));
            else
                meterProperty.setRate(1.0f);

            if(!StringUtils.isEmpty(place))
                meterProperty.setPlace(place);

            if(!StringUtils.isEmpty(companyName))
                meterProperty.setCompanyName(companyName);

            // An empty row number leaves rowNum unset on the new MeterProperty.
            if(!StringUtils.isEmpty(rowNum))
                meterProperty.setRowNum(Integer.parseInt(rowNum));

            // The shown price type name is turned back into its code, the reverse of
            // getTypeNameByCode used when filling.
            meterProperty.setPriceType(MeterUtils.getTypeCode(useType));

            equipment.setMeterProperty(meterProperty);
        }

        // Everything below depends on a non-empty equipment name; with an empty name the field is
        // focused and a toast asks for it, and nothing is stored.
        if (!StringUtils.isEmpty(equipmentNameInput.getText().toString())) {
            equipment.setEquipmentName(equipmentNameInput.getText().toString());
            // Own code is the one text field set to null when emptied; the other text fields and
            // dates keep their previous values when left blank.
            if(!StringUtils.isEmpty(ownCodeInput.getText().toString())){
                equipment.setOwnCode(ownCodeInput.getText().toString());
            }else{
                equipment.setOwnCode(null);
            }
            if (!StringUtils.isEmpty(factoryNumberInput.getText().toString())) {
                equipment.setFactoryCode(factoryNumberInput.getText().toString());
            }
            if(!StringUtils.isEmpty(modelInput.getText().toString())){
                equipment.setModel(modelInput.getText().toString());
            }
            if(!StringUtils.isEmpty(factoryNameInput.getText().toString())){
                equipment.setFactoryName(factoryNameInput.getText().toString());
            }
            if(!StringUtils.isEmpty(durableYearsInput.getText().toString())){
                // Text like "15" sets 15 years; an empty field keeps the previous value.
                equipment.setDurableYears(Integer.valueOf(durableYearsInput.getText().toString()));
            }

            if(!StringUtils.isEmpty(produceDateView.getText().toString())){
                equipment.setProduceDate(DateUtil.parseDate(produceDateView.getText().toString(),"yyyy-MM-dd"));
            }
            if(!StringUtils.isEmpty(installDateView.getText().toString())){
                equipment.setInstallDate(DateUtil.parseDate(installDateView.getText().toString(),"yyyy-MM-dd"));
            }
            if(!StringUtils.isEmpty(buyDateView.getText().toString())){
                equipment.setBuyDate(DateUtil.parseDate(buyDateView.getText().toString(),"yyyy-MM-dd"));
            }
            // Property type is always rewritten from the shown name; a name matching none of the
            // four gives 0.
            equipment.setPropertyType(getUserTypeValue(isPublicView.getText().toString()));

            // checkOwnCodeConflict reads equipment.getOwnCode(), so it has to run after the own
            // code was copied above. On a conflict the user may continue and save anyway, or go
            // back, which saves nothing.
            if(checkOwnCodeConflict()){
                ConfirmDialog dialog = new ConfirmDialog(this,R.style.listview_AlertDialog_style,
                        new ConfirmDialog.ConfirmListener(){

                            @Override
                            public void onConfirm(Object result) {
                                saveEquipment();
                            }

                            @Override
                            public void onCancel() {

                            }
                        },getString(R.string.continues),getString(R.string.back));
                dialog.setContentText(getString(R.string.own_code_repetition_tip));
                dialog.show();
            }else{
                saveEquipment();
            }

        } else {
            equipmentNameInput.requestFocus();  // 获取焦点
            ToastUtil.showToast(getApplicationContext(), getString(R.string.plz_input_equipment_name));
        }
    }

    /**
     * 保存结果处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InputEquipmentInfoEvent event) {
        // 200 is posted on success, 408 for a failure with error code 0 and 500 for any other
        // failure (see saveEquipment); other values are ignored. The MAIN thread mode lets the
        // dialog and views be touched here.
        switch (event.getEventType()) {
            case 200:
                progressDialog.dismiss();
                toastHelper.showTipResource(R.string.modify_success);

                // 更新本地缓存
                EquipmentManager.getInstance().updateEquipment(equipment);
                // Marked used only after the server save succeeds, so a failed save leaves the
                // picked record unchanged.
                markMeterInfoUsed();

                // 关闭页面
                Intent intent = new Intent();
                // Returns the edited Equipment under the same "equipment" key it arrived with.
                intent.putExtra("equipment", equipment);
                setResult(Activity.RESULT_OK, intent);
                ActivityNavigator.finishActivitySlideOut(this);
                break;
            case 408:
                // Failures only dismiss the dialog and show a toast; the screen stays open with
                // the edits so the user can retry.
                progressDialog.dismiss();
                ToastUtil.showToast(getApplicationContext(), getString(R.string.no_network_tip));
                break;
            case 500:
                progressDialog.dismiss();
                ToastUtil.showToast(getApplicationContext(), getString(R.string.system_error));
                break;
        }
    }

    /**
     * Builds the picture list first, then either uploads through SaveEquipmentTask for status 0 or
     * 1, or caches locally and finishes at once.
     */
    private void saveEquipment() {
        List<Picture> picList = new ArrayList<Picture>();
        // With no pictures left, every type-11 picture record for this equipment is deleted.
        if(picturePaths.size()==0){
            PictureManager.getInstance().deletePictures(equipment.getEquipmentId(), 11);
        }else{
            //缓存设备图片记录
            for (String picturePath : picturePaths) {
                // Entries starting with "http:" are remote and reuse their Picture from
                // pictureUrlMap, skipped if none is found; any other entry is a local file saved
                // as a new Picture with status 10 and type 11.
                if (picturePath.startsWith("http:")) {
                    if(pictureUrlMap.get(picturePath)!=null){
                        picList.add(pictureUrlMap.get(picturePath));
                    }else{
                        continue;
                    }
                }else{
                    Picture picture = new Picture();
                    picture.setCreateTime(new Date());
                    picture.setRelationId(equipment.getEquipmentId());
                    picture.setPath(picturePath);
                    picture.setStatus(10);
                    picture.setType(11);//设备图片
                    picList.add(picture);
                }

            }
            // Kept remote records and new local ones go to savePictures together, and the same
            // list is set on equipment for the upload.
            PictureManager.getInstance().savePictures(picList);
        }
        equipment.setPictures(picList);

        //不同状态的保存逻辑不一样
        if(equipment.getStatus().intValue()==0 ||
                equipment.getStatus().intValue()==1){
            // Status 0 or 1 goes through the server; the result arrives later in onEvent, which
            // updates the cache and closes the screen on success.
            progressDialog.show(getString(R.string.modifying_please_wait));

            new SaveEquipmentTask(equipment, new SaveEquipmentTask.SaveEquipmentCallback() {
                @Override
                public void onSuccess(int errorCode, String msg) {
                    EventBus.getDefault().post(new InputEquipmentInfoEvent(200));
                }

                @Override
                public void onFailure(int errorCode, ApiResponse response, Exception e, String msg) {
                    // e.g. errorCode 0 posts 408 and shows the no-network toast, while errorCode 3
                    // posts 500 and shows the system error toast.
                    if (errorCode != 0) {
                        EventBus.getDefault().post(new InputEquipmentInfoEvent(500));
                    } else {
                        EventBus.getDefault().post(new InputEquipmentInfoEvent(408));
                    }
                }
            }).executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);
        }else{ //直接缓存数据
            // Any other status skips the server: the cache is updated, the picked meter record is
            // marked and the screen closes at once, the same steps as the 200 branch of onEvent.
            EquipmentManager.getInstance().updateEquipment(equipment);
            markMeterInfoUsed();

            // 关闭页面
            Intent intent = new Intent();
            intent.putExtra("equipment", equipment);
            setResult(Activity.RESULT_OK, intent);
            ActivityNavigator.finishActivitySlideOut(this);
        }
    }

    /**
     * 通过图片ID删除图片
     */
    private void deletePictureById(long pictureId) {
        PictureManager.getInstance().deletePicture(pictureId);
    }

    /**
     * Called from both save-success paths, and only after the equipment itself has been cached.
     */
    private void markMeterInfoUsed() {
        //更新表数据表中状态
        if(meterInfo != null){
            meterInfo.setStatus(1);
            MeterInfoManager.getInstance().saveMeterInfo(meterInfo);
        }
    }

    /**
     * 检查自编号是否重复
     * @return 重复true
     */
    private boolean checkOwnCodeConflict(){
        // Finds the building through the site relation and asks EquipmentManager for a count by
        // building, own code and this equipment's id; a count of 1 or more is a conflict, and
        // without a site relation there is never one.
        boolean conflict = false;

        EquipmentSiteRelation equipmentSiteRelation = EquipmentManager.getInstance().getSiteRelation(equipment.getEquipmentId());
        if(equipmentSiteRelation!=null){
            int count = EquipmentManager.getInstance().countEquipmentsByAttributes(equipmentSiteRelation.getBuildingId(),equipment.getOwnCode(),equipment.getEquipmentId());
            if(count>=1){
                conflict = true;
                // A conflict frames the own-code field in red and focuses it; nothing here resets
                // the frame afterwards.
                ownCodeInput.setBackgroundResource(R.drawable.btn_red_radius_frame_selector);
                ownCodeInput.requestFocus();
            }
        }

        return conflict;
    }

    private String getUserTypeName(int userType){
        String userTypeName;
        // 1 gives public, 2 private, 3 shop; 0 and any other value give the 'other' name, e.g. 7
        // shows as 'other'.
        switch (userType){
            case 1:
                userTypeName = getString(R.string.user_type_public);
                break;
            case 2:
                userTypeName = getString(R.string.user_type_private);
                break;
            case 3:
                userTypeName = getString(R.string.user_type_shop);
                break;
            case 0:
            default:
                userTypeName = getString(R.string.user_type_other);
                break;
        }
        return userTypeName;
    }

    private int getUserTypeValue(String userTypeName){
        // Reverse of getUserTypeName by exact text match against the same strings; text matching
        // none of them gives 0, the 'other' code.
        int userType = 0;
        if(userTypeName.equals(getString(R.string.user_type_public))){
            userType = 1;
        } else if(userTypeName.equals(getString(R.string.user_type_private))){
            userType = 2;
        } else if(userTypeName.equals(getString(R.string.user_type_shop))){
            userType=3;
        } else if(userTypeName.equals(getString(R.string.user_type_other))){
            userType=0;
        }
        return userType;
    }

    /**
     * 产权类型
     */
    private List<String> getPublicOptions(){
        // The order other, public, private, shop matches codes 0 to 3 and is the order the
        // property type picker shows.
        List<String> list  = new ArrayList<String>();
        list.add(getString(R.string.user_type_other));
        list.add(getString(R.string.user_type_public));
        list.add(getString(R.string.user_type_private));
        list.add(getString(R.string.user_type_shop));
        return list;
    }

}
