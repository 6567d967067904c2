/*
 * A horizontal RecyclerView of fixed-size thumbnails that owns a ThumbAdapter and acts as its
 * listener. It updates the highlight itself before relaying each event to an outer listener. init
 * must run before any other method, since the adapter is only created there. Selection changes
 * patch the visible holders directly instead of rebinding the whole list.
 */
package com.zaltenex.edu.module.whiteboardthumb.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltenex.edu.CLog;
import com.zaltenex.ghost.utils.DisplayUtils;
import com.zaltenex.whiteboard.FrameInfo;
import com.zaltenex.whiteboard.WhiteboardService;

import java.util.ArrayList;
import java.util.List;

public class ThumbHListView extends RecyclerView implements ThumbAdapter.ThumbItemListener {

  private ThumbAdapter adapter;
  private LinearLayoutManager layoutManager;
  private ThumbAdapter.ThumbItemListener frameListener;

  public ThumbHListView(Context context) {
    super(context);
  }

  public ThumbHListView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void init(WhiteboardService service) {
    Context ctx = getContext();
    layoutManager = new LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false);
    setLayoutManager(layoutManager);
    // Each item is 68 by 51 dp, converted to pixels for the adapter's layout params.
    int thumbWidth = DisplayUtils.dp2px(ctx, 68.0F);
    int thumbHeight = DisplayUtils.dp2px(ctx, 51.0F);
    adapter = new ThumbAdapter(thumbWidth, thumbHeight);
    adapter.setListener(this);
    setAdapter(adapter);
  }

  public void release() {
  }

  public void pause() {
  }

  public void resume() {
  }

  public boolean getMultiSelectEnable() {
    return adapter.isMultiSelect();
  }

  public List<String> getMultiSelectFrames() {
    return adapter.getSelectedFrameIds();
  }

  @Override
  public void onFrameClicked(String frameId) {
    // The highlight moves before the outer listener is told, so a listener that reads the
    // selection sees the new frame.
    setSelect(frameId);
    if (frameListener != null) {
      frameListener.onFrameClicked(frameId);
    }
  }

  @Override
  public void onFrameDelete(String frameId) {
    if (frameListener != null) {
      frameListener.onFrameDelete(frameId);
    }
  }

  @Override
  public void onRetryPrepare(String frameId) {
    if (frameListener != null) {
      frameListener.onRetryPrepare(frameId);
    }
  }

  public void setMultiSelectEnable(boolean enable) {
    adapter.setMultiSelect(enable);
  }

  public void setOnFrameClickedListener(ThumbAdapter.ThumbItemListener listener) {
    frameListener = listener;
  }

  public void setSelect(String frameId) {
    CLog.i("LC:THLV", "setSelect " + frameId);

    String beforeSelectedId = adapter.getSelectedFrameId();
    // Selecting the current frame again changes nothing and does not scroll.
    if (beforeSelectedId.compareTo(frameId) == 0) {
      return;
    }
    adapter.setSelectedFrameId(frameId);

    List<String> frameIds = adapter.getFrameIds();
    int oldPos = -1;
    int newPos = -1;
    // One pass finds both positions and stops as soon as both are known. Example: old at 2, new at
    // 7 stops at i = 7.
    for (int i = 0; i < frameIds.size(); i++) {
      if (frameId.compareTo(frameIds.get(i)) == 0) {
        newPos = i;
      }
      if (beforeSelectedId.compareTo(frameIds.get(i)) == 0) {
        oldPos = i;
      }
      if (oldPos >= 0 && newPos >= 0) {
        break;
      }
    }
    if (oldPos >= 0) {
      // Off-screen positions return null; those items pick up the state in onBindViewHolder
      // through selectedFrameId.
      RecyclerView.ViewHolder holder = findViewHolderForAdapterPosition(oldPos);
      if (holder != null) {
        ((ThumbAdapter.ViewHolder) holder).bgView.setSelected(false);
      }
    }
    if (newPos >= 0) {
      RecyclerView.ViewHolder holder = findViewHolderForAdapterPosition(newPos);
      if (holder != null) {
        ((ThumbAdapter.ViewHolder) holder).bgView.setSelected(true);
      }
      // Scrolls only when the new id is in the list.
      smoothScrollToPosition(newPos);
    }
  }

  public void updateFrames(List<FrameInfo> frames) {
    List<String> frameIds = new ArrayList<>(frames.size());
    for (FrameInfo frame : frames) {
      frameIds.add(frame.frameId);
    }
    List<String> orgFrameIds = adapter.getFrameIds();
    // Compared as sets, so a reorder of the same ids, such as [a,b,c] to [c,a,b], is treated as no
    // change. The old order and the old FrameInfo objects are kept.
    boolean frameSame =
        orgFrameIds.containsAll(frameIds) && frameIds.containsAll(orgFrameIds);
    boolean frameChaned = !frameSame;
    if (frameChaned) {
      CLog.i("LC:THLV", "updateFrames");
      adapter.setFrames(frames, frameIds);
      adapter.notifyDataSetChanged();
    }
  }

  public void updateFrame(String frameId, String filePath, int status) {

    // Only the adapter's status and path change take effect; the displayed frame list is
    // untouched.
    adapter.updateFrame(frameId, filePath, status);
  }
}
