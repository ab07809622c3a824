/*
 * Lets the user write a note and attach pictures for one mission item, and hands both back to the
 * listener when the view is destroyed. onCreateView registers for EventBus and fills the screen
 * from the item's saved note and pictures. onDestroyView reports the current note and pictures and
 * then unregisters, so events are received only while the view exists. New pictures arrive as type
 * 10001 events and removals come through the photo viewer's callback. Both keep picturePaths, the
 * grid and the "n/6" counter in step. The first non-empty text or added picture marks the item as
 * checked and posts a type 10086 event once.
 */
package com.calvetor.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.adapter.PictureAdapter;
import com.calvetor.bean.ExecuteMissionItem;
import com.calvetor.dao.Picture;
import com.calvetor.event.EquipmentNoteFragmentEvent;
import com.calvetor.event.ExecuteEquipmentsEvent;
import com.calvetor.listener.StringCallback;
import com.calvetor.util.ActivityNavigator;
import com.calvetor.util.StringUtils;
import com.calvetor.view.ContainsEmojiEditText;
import com.calvetor.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EquipmentNoteFragment extends BaseFragment {
    private View rootView;
    private ContainsEmojiEditText noteEdit;
    private TextView pictureCount;
    private NoScrollGridView pictureGrid;

    private PictureAdapter pictureAdapter;
    /**
     * Paths shown in the grid. This stays null until onCreateView, which is how getPictures tells
     * whether the user could have changed the pictures.
     */
    private List<String> picturePaths;

    private NoteListener listener;
    private ExecuteMissionItem missionItem;

    public void setListener(NoteListener listener) {
        this.listener = listener;
    }

    public void setMissionItem(ExecuteMissionItem missionItem) {
        this.missionItem = missionItem;
    }

    /**
     * Once the view has been created, this builds new Picture objects that hold only a path, so
     * other data on the item's saved pictures is not carried over. Before that, it returns the
     * item's own list, or an empty list if there is none.
     */
    public List<Picture> getPictures() {
        List<Picture> list;
        if (picturePaths != null) {
            list = new ArrayList<>();
            for (String picturePath : picturePaths) {
                Picture picture = new Picture();
                picture.setPath(picturePath);
                list.add(picture);
            }
        } else {
            list = missionItem.pictures != null ? missionItem.pictures : new ArrayList<Picture>();
        }
        return list;
    }

    public String getNote() {
        // Reads the text box once it has been created; otherwise falls back to the item's note, or
        // to "" when that note is empty.
        return noteEdit != null ? noteEdit.getText().toString() : !StringUtils.isEmpty(missionItem.note) ? missionItem.note : "";
    }

    public interface NoteListener {
        void onNoteSaved(String note, List<Picture> pictures);
    }

    @Override
    public void onDestroyView() {
        if (listener != null) {
            // Must come before super.onDestroyView, so the note box and grid still hold what the
            // user entered.
            listener.onNoteSaved(getNote(), getPictures());
        }

        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_equipment_note, container, false);
        // Registered here and unregistered in onDestroyView, so registration follows the view's
        // lifetime rather than the fragment's.
        EventBus.getDefault().register(this);

        noteEdit = (ContainsEmojiEditText) rootView.findViewById(R.id.note);
        pictureCount = (TextView) rootView.findViewById(R.id.picture_count);
        pictureGrid = (NoScrollGridView) rootView.findViewById(R.id.locale_picture_grid);
        pictureAdapter = new PictureAdapter(getContext());
        pictureGrid.setAdapter(pictureAdapter);
        pictureGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The viewer returns the path of a deleted picture, which is removed from the list
                // before the grid and counter are redrawn, e.g. 4/6 becomes 3/6.
                ActivityNavigator.openPhotoCamera(getActivity(), picturePaths, position, new StringCallback() {
                    @Override
                    public void onResult(String result) {
                        picturePaths.remove(result);
                        pictureAdapter.setPaths(picturePaths);
                        pictureCount.setText(picturePaths.size() + "/6");
                    }
                });
            }
        });

        noteEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only non-empty text marks the item as checked; clearing the box does not undo
                // it.
                if (s != null && !StringUtils.isEmpty(s.toString())) {
                    notifyChecked();
                }
            }
        });

        picturePaths = new ArrayList<>();

        if (missionItem != null) {
            if (missionItem.pictures != null && missionItem.pictures.size() > 0) {
                for (Picture picture : missionItem.pictures) {
                    if (!StringUtils.isEmpty(picture.getPath())) {
                        picturePaths.add(picture.getPath());
                    }
                }
            }
            pictureCount.setText(picturePaths.size() + "/6");
            pictureAdapter.setPaths(picturePaths);
            if (!StringUtils.isEmpty(missionItem.note)) {
                // setText fires the TextWatcher added above, so restoring a non-empty saved note
                // also marks the item as checked through notifyChecked.
                noteEdit.setText(missionItem.note);
                noteEdit.setSelection(missionItem.note.length());
            }
        }
        return rootView;
    }

    private void addPicture(String path) {
        // The counter only displays the total against 6; this method itself adds the path
        // unconditionally.
        picturePaths.add(path);
        pictureAdapter.setPaths(picturePaths);
        pictureCount.setText(picturePaths.size() + "/6");
        notifyChecked();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EquipmentNoteFragmentEvent event) {
        switch (event.getEventType()) {
            case 10001:
                addPicture(event.getValue());
                break;
        }
    }

    private void notifyChecked() {
        // The flag makes the event fire once per item, since later calls see check already true
        // and post nothing.
        if (!missionItem.check) {
            missionItem.check = true;
            EventBus.getDefault().post(new ExecuteEquipmentsEvent(10086, missionItem));
        }
    }

}
