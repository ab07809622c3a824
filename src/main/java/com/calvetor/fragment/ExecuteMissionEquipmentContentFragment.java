/*
 * Shows one equipment item inside a mission: its name, a status checkbox, a note box, input views
 * for its fields and a grid of pictures, and reports edits to an EquipmentListener. setEquipment,
 * and setListener when the equipment has fields, must be called before the view is created,
 * because onCreateView and initFields use both directly. Pictures returned through
 * onActivityResult or removed via removePicture update currentPicturePaths, rebuild the pictures
 * list and notify the listener. validateInput checks required and ranged fields and then either
 * calls submit or asks for confirmation; submit turns the current paths into Picture records
 * tagged with relationId and hands them to the listener.
 */
package com.calvetor.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.adapter.PictureGridAdapter;
import com.calvetor.dao.Equipment;
import com.calvetor.dao.EquipmentField;
import com.calvetor.dao.Picture;
import com.calvetor.listener.EquipmentListener;
import com.calvetor.util.ActivityStateUtils;
import com.calvetor.util.EquipmentFieldUtil;
import com.calvetor.util.KeyboardUtils;
import com.calvetor.util.StringUtils;
import com.calvetor.view.NoScrollGridView;
import com.calvetor.view.ToastUtil;
import com.calvetor.view.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ExecuteMissionEquipmentContentFragment extends Fragment {

    private TextView equipmentNameView;
    private LinearLayout fieldListLayout;
    private View equipmentFieldLayout;
    private NoScrollGridView pictureGrid;
    private TextView pictureCountView;
    EditText noteInput;
    private CheckBox selectCheckBox;

    private PictureGridAdapter pictureAdapter;

    /**
     * Groups every picture built by submit; set once in onCreateView and kept for the life of the
     * fragment instance.
     */
    private String relationId;

    Equipment equipment;
    /**
     * Paths loaded from the equipment; submit replaces this with the same list object as
     * currentPicturePaths, not a copy.
     */
    private List<String> savedPicturePaths = new ArrayList<String>();
    /**
     * Keeps initPictureGrid from appending the equipment's picture paths a second time when the
     * view is recreated.
     */
    private boolean picturePathsLoaded;
    /**
     * Working list of paths shown in the grid after any add or remove.
     */
    List<String> currentPicturePaths = new ArrayList<String>();
    /**
     * Picture objects mirrored from currentPicturePaths by updatePictureList and passed to the
     * listener.
     */
    List<Picture> pictures;
    EquipmentListener listener;
    /**
     * Field id to its input view, filled by EquipmentFieldUtil.buildFieldViews and read by
     * highlightField.
     */
    private Map<Long, EditText> fieldViews = new TreeMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the keyboard hidden on entry and pans the window rather than resizing it when the
        // keyboard appears.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        View rootView = inflater.inflate(R.layout.fragment_execute_mission_equipment_content, null);
        // Without equipment only a toast is shown and the inflated layout is returned with no
        // views wired up.
        if(equipment!=null) {
            if(StringUtils.isEmpty(relationId)){
                // Built only when empty, so it survives view recreation; for example a clock of
                // 1700000000000 ms and equipment id 42 give "1700000000000000-42".
                relationId = System.currentTimeMillis()*1000 + "-" + equipment.getEquipmentId();
            }
            initViews(rootView);
        }else {
            ToastUtil.showResource(getActivity(), R.string.query_equipment_error);
        }
        return rootView;
    }

    private void initViews(View rootView) {
        equipmentNameView = (TextView) rootView.findViewById(R.id.equipment_name);
        fieldListLayout = (LinearLayout) rootView.findViewById(R.id.equipment_field_list);
        equipmentFieldLayout = rootView.findViewById(R.id.equipment_field_rl);
        pictureGrid = (NoScrollGridView) rootView.findViewById(R.id.locale_picture_grid);
        pictureCountView = (TextView) rootView.findViewById(R.id.picture_count);
        noteInput = (EditText) rootView.findViewById(R.id.note);
        selectCheckBox = (CheckBox) rootView.findViewById(R.id.select_cb);

        // When the equipment already has a list, that same list is used, so updatePictureList
        // later clears and refills whatever list getPictures returned.
        if (equipment.getPictures()!=null){
            pictures = equipment.getPictures();
        } else {
            pictures = new ArrayList<Picture>();
        }

        if (equipment != null) {
            // Status 1 means checked; any other status leaves the box unchecked.
            if(equipment.getStatus() == 1) {
                selectCheckBox.setChecked(true);
            } else {
                selectCheckBox.setChecked(false);
            }
            equipmentNameView.setText(equipment.getEquipmentName());
            initPictureGrid(pictureGrid);
        }
        // The note box is prefilled from the equipment's factory name when that is non-empty.
        if (!StringUtils.isEmpty(equipment.getFactoryName())) {
            noteInput.setText(equipment.getFactoryName());
        }
        // The watcher is attached after the prefill, so setting the initial text does not trigger
        // it.
        noteInput.addTextChangedListener(new NoteTextWatcher(this));
        initFields();

        // Attached after setChecked above for the same reason: the initial state fires no change.
        selectCheckBox.setOnCheckedChangeListener(new SelectCheckedListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request code 2321 is handled; a non-empty "path" extra from the
        // returned intent is added as a picture.
        if (requestCode == 2321 && resultCode == Activity.RESULT_OK) {
            ActivityStateUtils.setActivityState(getActivity(), getActivity().getClass().getSimpleName(), false);
            Bundle bundle = data.getExtras();
            String path = bundle.getString("path");
            if (!StringUtils.isEmpty(path)) {
                addPicture(path);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    private void notifyUpdate(Equipment equipment, String note, List<Picture> pictures) {
        // Skips notification when no listener has been set.
        if (listener != null){
            listener.onEquipmentChanged(equipment, note, pictures);
        }
    }

    private void validateEquipment() {
        validateInput();
    }

    final void submit(){
        // After this line both path fields refer to one list, so later adds or removes show up in
        // both.
        savedPicturePaths = currentPicturePaths;
        List<Picture> uploadPictures = new ArrayList<Picture>();
        for (String path : savedPicturePaths) {
            Picture picture = new Picture();
            picture.setCreateTime(new Date());
            picture.setPath(path);
            // Each submitted picture gets type 6, the submit time and this fragment's relationId.
            picture.setType(6);
            picture.setRelationId(relationId);
            uploadPictures.add(picture);
        }
        if (listener != null){
            listener.onEquipmentSubmit(equipment, noteInput.getText().toString(), uploadPictures);
        }
    }

    private void validateInput(){
        // Collects range errors; a non-empty message leads to a confirmation dialog, otherwise
        // submit runs at once.
        StringBuilder message = new StringBuilder();
        // 验证填写数值
        if(equipment!=null && equipment.getFields()!=null && equipment.getFields().size()>0) {
            for (EquipmentField equipmentField : equipment.getFields()) {
                // Stops at the first required field with an empty value: that field is
                // highlighted, a toast names it, and nothing is submitted.
                if(equipmentField.getRequired() == 1 && StringUtils.isEmpty(equipmentField.getFieldValue())) {
                    highlightField(equipmentField);
                    ToastUtil.showText(getActivity(), String.format(getString(R.string.please_input_format), equipmentField.getFieldName()));
                    return;
                }
            }
            StringBuilder errorMsg = new StringBuilder();
            String errorField = "";
            for (EquipmentField equipmentField : equipment.getFields()) {
                // Only fields of type 1 are range-checked; the value must parse as a number, and
                // each bound is applied only when it is non-empty.
                if(equipmentField.getFieldTypeId() == 1L) {
                    double numberValue = Double.parseDouble(equipmentField.getFieldValue());
                    if((!StringUtils.isEmpty(equipmentField.getMinFieldValue()) && numberValue<Double.parseDouble(equipmentField.getMinFieldValue()))
                        || !StringUtils.isEmpty(equipmentField.getMaxFieldValue()) && numberValue>Double.parseDouble(equipmentField.getMaxFieldValue())) {
                        // Names accumulate as "(A) (B) "; for example value 12 with min "0" and
                        // max "10" adds the field because 12 is greater than 10.
                        errorField += "("+equipmentField.getFieldName()+") ";
                    }
                }
            }

            if(!StringUtils.isEmpty(errorField)) {
                errorMsg.append(equipment.getEquipmentName())
                        .append(errorField)
                        .append(getString(R.string.equipment_field_value_error_toast));
            }

            message.append(errorMsg);
        } 

        if (!StringUtils.isEmpty(message.toString())){
            ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), R.style.listview_AlertDialog_style,
                    new ConfirmSubmitListener(this), getString(R.string.continues), getString(R.string.back_modify));
            confirmDialog.setTitleText(getString(R.string.plz_confirm));
            confirmDialog.setMessageText(StringUtils.formatMessage(getActivity(), message.toString()));
            confirmDialog.setCanceledOnTouchOutside(false);
            confirmDialog.setCancelable(true);
            confirmDialog.show();
        } else {
            submit();
        }

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void highlightField(EquipmentField equipmentField) {
        // Fields without a built input view are silently ignored.
        EditText fieldView = fieldViews.get(equipmentField.getFieldId());
        if(fieldView!=null) {
            // setBackground needs API 16, which the TargetApi annotation on this method declares.
            fieldView.setBackground(getResources().getDrawable(R.drawable.bg_red_frame_radius));
            fieldView.requestFocus();
            KeyboardUtils.showSoftInput(getActivity(), fieldView);
        }
    }

    private void initFields() {
        List<EquipmentField> fields = equipment.getFields();
        long initFieldsTime = System.currentTimeMillis();
        // A null or empty field list hides the whole field section instead of building views.
        if (fields != null && fields.size() > 0) {
            EquipmentFieldUtil.buildFieldViews(getActivity().getLayoutInflater(), getActivity(), fields, equipment, fieldListLayout, fieldViews, new FieldChangeListener(this));
            // Reports the initial state once after the field views exist; this call has no null
            // check, so the listener must already be set.
            listener.onEquipmentChanged(equipment, noteInput.getText().toString(), pictures);
        } else {
            equipmentFieldLayout.setVisibility(View.GONE);
        }
        Log.d("ExecuteMissionTime", "initEquipmentFields,time:"+(System.currentTimeMillis()-initFieldsTime));
    }


    private void initPictureGrid(NoScrollGridView pictureGrid) {
        // Reads the equipment's paths only on the first call; later calls reuse the lists already
        // filled.
        if (!picturePathsLoaded && equipment.getPictures() != null && equipment.getPictures().size() > 0) {
            for (Picture picture : equipment.getPictures()) {
                savedPicturePaths.add(picture.getPath());
                currentPicturePaths.add(picture.getPath());
            }
        }
        picturePathsLoaded = true;
        pictureAdapter = new PictureGridAdapter(getActivity(), true);
        // The adapter first shows savedPicturePaths; addPicture and removePicture later hand it
        // currentPicturePaths.
        pictureAdapter.setPictures(savedPicturePaths);
        pictureGrid.setAdapter(pictureAdapter);
        pictureGrid.setOnItemClickListener(new PictureItemClickListener(this));
    }

    private void updatePictureList(List<String> picturePaths){
        // Clears and rebuilds, so the list always matches the given paths exactly; these Picture
        // objects carry only path and time, not the type or relationId that submit sets.
        pictures.clear();
        for(String path: picturePaths){
            Picture picture = new Picture();
            picture.setCreateTime(new Date());
            picture.setPath(path);
            pictures.add(picture);
        }
    }

    private void addPicture(final String path){
        currentPicturePaths.add(path);
        pictureAdapter.setPictures(currentPicturePaths);
        // The counter shows the current number over 6, so three paths display "3/6".
        pictureCountView.setText(currentPicturePaths.size() + "/6");
        updatePictureList(currentPicturePaths);
        notifyUpdate(equipment, noteInput.getText().toString(), pictures);
    }

    public void removePicture(final String path){
        // Removes only the first entry equal to the given path, so a duplicated path leaves one
        // copy behind.
        currentPicturePaths.remove(path);
        pictureAdapter.setPictures(currentPicturePaths);
        pictureCountView.setText(currentPicturePaths.size() + "/6");
        updatePictureList(currentPicturePaths);
        notifyUpdate(equipment, noteInput.getText().toString(), pictures);
    }

    public void setEquipment(Equipment equipment) {
        // Must be called before onCreateView, which reads this value to decide whether to build
        // the views.
        this.equipment = equipment;
    }

    public void setListener(EquipmentListener listener) {
        this.listener = listener;
    }


}
