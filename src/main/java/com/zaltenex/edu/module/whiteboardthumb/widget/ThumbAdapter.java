/*
 * Binds each FrameInfo to a thumbnail item, keeps one highlighted frame id and, in multi-select
 * mode, a set of checked ids, and passes clicks to a single ThumbItemListener. setFrames supplies
 * two lists that must line up by index: onClick and updateFrame look an id up in frameIds and use
 * that index in frames. The adapter registers itself as the click and checked listener on every
 * item's child views. onBindViewHolder tags those views with the frame id, so the shared handlers
 * know which frame fired. Checked ids are cleared whenever the mode toggles.
 */
package com.zaltenex.edu.module.whiteboardthumb.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltenex.edu.R;
import com.zaltenex.whiteboard.FrameInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThumbAdapter extends RecyclerView.Adapter<ThumbAdapter.ViewHolder>
    implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

  /**
   * Kept by reference from setFrames; index i must hold the frame whose id is frameIds.get(i).
   */
  private List<FrameInfo> frames = new ArrayList<>();
  private List<String> frameIds = new ArrayList<>();
  /**
   * An empty id means nothing is highlighted; it must stay non-null because onBindViewHolder calls
   * compareTo with it.
   */
  private String selectedFrameId = "";
  private boolean multiSelect = false;
  /**
   * Used as a set: key and value are both the frame id, so checking the same frame twice keeps one
   * entry.
   */
  private Map<String, String> selectedFrames = new HashMap<>();
  private int itemWidth;
  private int itemHeight;
  private ThumbItemListener listener;

  public ThumbAdapter(int width, int height) {
    itemWidth = width;
    itemHeight = height;
  }

  /**
   * Only stores the references and does not notify; ThumbHListView.updateFrames calls
   * notifyDataSetChanged right after.
   */
  public void setFrames(List<FrameInfo> frames, List<String> frameIds) {
    this.frames = frames;
    this.frameIds = frameIds;
  }

  public boolean isMultiSelect() {
    return multiSelect;
  }

  /**
   * Builds a fresh list from the map keys, so its order follows HashMap iteration, not display
   * order.
   */
  public List<String> getSelectedFrameIds() {
    List<String> selectedFrames = new ArrayList<>();
    for (String frames : this.selectedFrames.keySet()) {
      selectedFrames.add(frames);
    }
    return selectedFrames;
  }

  public String getSelectedFrameId() {
    return selectedFrameId;
  }

  @Override
  public int getItemCount() {
    return frames.size();
  }

  @Override
  @SensorsDataInstrumented
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    // The tag is set in onBindViewHolder before setChecked. So when a rebind changes the checked
    // state, this callback updates the map under the newly bound frame's id.
    String frameId = (String) buttonView.getTag();
    if (isChecked) {
      this.selectedFrames.put(frameId, frameId);
    } else {
      this.selectedFrames.remove(frameId);
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View view) {
    int id = view.getId();
    if (R.id.lc_wbc_thumb_bg == id) {
      String frameId = (String) view.getTag();
      if (listener != null) {
        listener.onFrameClicked(frameId);
        // An id missing from frameIds gives -1 and skips the retry check. Without a listener,
        // nothing at all happens.
        int index = frameIds.indexOf(frameId);
        if (index >= 0) {
          FrameInfo frame = frames.get(index);
          if (frame != null) {
            // status 3: download failed, ask for a retry
            if (frame.downloadStatus == 3) {
              // The frame's file path, not its id, is what gets passed as the argument.
              listener.onRetryPrepare(frame.filePath);
            }
          }
        }
      }
    } else if (R.id.lc_wbc_thumb_del == id) {
      String frameId = (String) view.getTag();
      if (listener != null) {
        listener.onFrameDelete(frameId);
      }
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    Context ctx = parent.getContext();
    // The fixed item size overrides the layout's own size; the margins are raw pixels, not dp.
    View v = LayoutInflater.from(ctx).inflate(R.layout.lc_wbc_thumb_item, parent, false);
    RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) v.getLayoutParams();
    lp.width = itemWidth;
    lp.height = itemHeight;
    lp.setMargins(5, 15, 5, 5);
    ViewHolder vh = new ViewHolder(v);
    // One adapter instance serves as the listener for every holder; the view tags tell the items
    // apart.
    vh.bgView.setOnClickListener(this);
    vh.selectCheckBox.setOnCheckedChangeListener(this);
    vh.deleteView.setOnClickListener(this);
    return vh;
  }

  public List<String> getFrameIds() {
    return frameIds;
  }

  /**
   * Returns without doing anything when the id is unknown or the status is unchanged, even if
   * filePath differs. Example: frame at index 4 moving from status 1 to 2 stores the new path and
   * calls notifyItemChanged(4), whose rebind then decodes the file.
   */
  public void updateFrame(String frameId, String filePath, int state) {
    int index = frameIds.indexOf(frameId);
    if (index >= 0) {
      FrameInfo frame = frames.get(index);
      if (frame != null) {
        if (frame.downloadStatus != state) {
          frame.downloadStatus = state;
          frame.filePath = filePath;
          notifyItemChanged(index);
        }
      }
    }
  }

  public void setSelectedFrameId(String frameId) {
    selectedFrameId = frameId;
  }

  public void setMultiSelect(boolean enable) {
    // Returning early keeps existing checks when the mode is set to its current value.
    if (multiSelect == enable) {
      return;
    }
    multiSelect = enable;
    selectedFrames.clear();
    // A full rebind is needed because every visible checkbox changes visibility.
    notifyDataSetChanged();
  }

  public void setListener(ThumbItemListener listener) {
    this.listener = listener;
  }

  @Override
  public void onBindViewHolder(ThumbAdapter.ViewHolder holder, int position) {
    Log.d("ThumbAdapter", "Element " + position + " set.");

    FrameInfo frame = frames.get(position);
    switch (frame.contentType) {
      case 3:
      case 2:
        // status 2: downloaded, below 2: still loading, 3: failed
        if (frame.downloadStatus == 2) {
          try {
            File bitmapFile = new File(frame.filePath);
            if (bitmapFile.exists()) {
              // Decodes the full file on each bind, with no caching. When the file is missing,
              // only a log is written, so a recycled view keeps whatever image it showed before.
              Bitmap frameBitmap = BitmapFactory.decodeFile(frame.filePath);
              holder.thumbView.setImageBitmap(frameBitmap);
            } else {
              Log.v("ThumbAdapter", "load bitmap not exists!");
            }
          } catch (Exception e) {
            holder.thumbView.setImageResource(R.drawable.lc_loading_fail);
            Log.v("ThumbAdapter", "load bitmap fail " + frame.filePath);
          }
        } else if (frame.downloadStatus < 2) {
          holder.thumbView.setImageResource(R.drawable.lc_loading);
        } else if (frame.downloadStatus == 3) {
          holder.thumbView.setImageResource(R.drawable.lc_loading_retry);
        }
        break;
      case 4:
      case 5:
        holder.thumbView.setImageResource(R.drawable.lc_content_type_audio_play);
        break;
      default:
        holder.thumbView.setImageResource(R.color.lc_white);
        break;
    }
    holder.thumbView.setTag(frame.frameId);
    holder.bgView.setTag(frame.frameId);
    // compareTo returning 0 means the strings are equal; a null frameId here would throw.
    holder.bgView.setSelected(frame.frameId.compareTo(selectedFrameId) == 0);
    holder.selectCheckBox.setTag(frame.frameId);
    if (multiSelect) {
      holder.selectCheckBox.setVisibility(View.VISIBLE);
      // In single-select mode setChecked is skipped, so the hidden box keeps its old state.
      holder.selectCheckBox.setChecked(
          selectedFrames.containsKey(frame.frameId));
    } else {
      // INVISIBLE keeps the checkbox's space, so toggling modes does not shift the layout, unlike
      // the delete icon's GONE.
      holder.selectCheckBox.setVisibility(View.INVISIBLE);
    }
    holder.deleteView.setTag(frame.frameId);
    holder.deleteView.setVisibility(frame.deletable ? View.VISIBLE : View.GONE);
    if (frame.isWhiteboard) {
      // A fixed label replaces the page number for whiteboard frames.
      holder.pageNumberView.setText("\u767d\u677f");
    } else {
      holder.pageNumberView.setText("" + frame.pageNumber);
    }
  }

  /**
   * Looks up the item's child views once so binding does not repeat findViewById.
   */
  public static class ViewHolder extends RecyclerView.ViewHolder {
    public final View bgView;
    public final ImageView thumbView;
    public final CheckBox selectCheckBox;
    public final ImageView deleteView;
    public final TextView pageNumberView;

    public ViewHolder(View v) {
      super(v);
      // A click on the root view only logs the position; frame events come from bgView and
      // deleteView.
      v.setOnClickListener(new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
          Log.d("ThumbAdapter", "Element " + getAdapterPosition() + " clicked.");
          SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
      });
      bgView = v.findViewById(R.id.lc_wbc_thumb_bg);
      thumbView = (ImageView) v.findViewById(R.id.lc_wbc_thumb);
      selectCheckBox = (CheckBox) v.findViewById(R.id.lc_wbc_select_thumb);
      deleteView = (ImageView) v.findViewById(R.id.lc_wbc_thumb_del);
      pageNumberView = (TextView) v.findViewById(R.id.lc_wbc_thumb_page_number);
    }
  }

  /**
   * Note that ThumbAdapter passes a file path, not an id, to onRetryPrepare.
   */
  public interface ThumbItemListener {
    void onFrameClicked(String frameId);

    void onFrameDelete(String frameId);

    void onRetryPrepare(String frameId);
  }
}
