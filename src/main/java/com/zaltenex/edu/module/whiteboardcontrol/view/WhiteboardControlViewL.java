/*
 * Builds the landscape whiteboard tool panel inside a container the caller passes, and turns taps
 * into presenter calls or event-bus posts. Tool taps post UpdatePaintingStateEvent, undo, redo and
 * blank page call the presenter, and the image button starts a picker whose result the host
 * activity hands back through onImagesPicked. The presenter pushes state back through the View
 * methods, so tool selection, enabled tools and undo/redo state change only when it calls them.
 * setPresenter must run before any tap or destroy, since each presenter call goes through the
 * stored field.
 */
package com.zaltenex.edu.module.whiteboardcontrol.view;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zaltenex.edu.CLog;
import com.zaltenex.edu.R;
import com.zaltenex.edu.component.whiteboard.model.PaintingState;
import com.zaltenex.edu.component.whiteboard.model.PaintingTool;
import com.zaltenex.edu.module.whiteboardcontrol.message.UpdatePaintingStateEvent;
import com.zaltenex.edu.module.whiteboardcontrol.widget.LoadingDialog;
import com.zaltenex.edu.module.whiteboardcontrol.widget.TextInputDialog;
import com.zaltenex.edu.module.whiteboardthumb.message.SetWhiteboardThumbVisibleEvent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The whiteboard tools beside the board: the drawing tools the teacher allows (operation 2: brush,
 * ellipse and rectangle, 3: erase, 4: text) with undo and redo, and, when the page operations are
 * allowed, a blank page, pages of images picked from the device and the page strip. A tool
 * tapped is taken up, and put down when tapped again; none is usable on an audio or video page.
 */
public class WhiteboardControlViewL implements WhiteboardControlContractL.View {

    /**
     * Request code of the image picker; the result comes back to the activity, which must pass it
     * to onImagesPicked.
     */
    public static final int REQUEST_IMAGES = 0x5701;

    private final Activity activity;
    private final View root;
    private final View tools;
    private final View extend;
    private final View undo;
    private final View redo;
    /**
     * Insertion-ordered, so iteration and the click listeners built from it follow the order the
     * tools are put.
     */
    private final Map<PaintingTool, View> toolViews = new LinkedHashMap<>();
    private final TextInputDialog textInputDialog;
    private final LoadingDialog loadingDialog;
    private WhiteboardControlContractL.Presenter presenter;
    /**
     * Starts inactive with no tool; replaced only by setPaintingState and read by the tool click
     * handlers.
     */
    private PaintingState paintingState = new PaintingState(false, PaintingTool.None);

    public WhiteboardControlViewL(Activity activity, ViewGroup container) {
        this.activity = activity;
        // Inflated without attaching, then added explicitly, so destroy can remove exactly this
        // root from its parent.
        root = LayoutInflater.from(activity).inflate(R.layout.lc_layout_wb_control, container, false);
        container.addView(root);
        tools = root.findViewById(R.id.lc_wbc_tools);
        extend = root.findViewById(R.id.lc_wbc_extend);
        toolViews.put(PaintingTool.Brush, root.findViewById(R.id.lc_wbc_brush));
        toolViews.put(PaintingTool.Ellipse, root.findViewById(R.id.lc_wbc_ellipse));
        toolViews.put(PaintingTool.Rectangle, root.findViewById(R.id.lc_wbc_rectangle));
        toolViews.put(PaintingTool.Text, root.findViewById(R.id.lc_wbc_text));
        toolViews.put(PaintingTool.Erase, root.findViewById(R.id.lc_wbc_erase));
        for (Map.Entry<PaintingTool, View> entry : toolViews.entrySet()) {
            PaintingTool tool = entry.getKey();
            // The state is read at tap time, not when the listener is built. Tapping the active
            // tool sends it inactive; any other tap sends that tool active. Example: active Brush,
            // tap Brush gives inactive Brush, then tap Ellipse gives active Ellipse. The selection
            // itself is not changed here.
            entry.getValue().setOnClickListener(v -> EventBus.getDefault().post(new UpdatePaintingStateEvent(
                    new PaintingState(!(paintingState.isActive() && paintingState.getTool() == tool), tool))));
        }
        undo = root.findViewById(R.id.lc_wbc_undo);
        undo.setOnClickListener(v -> presenter.undo());
        redo = root.findViewById(R.id.lc_wbc_redo);
        redo.setOnClickListener(v -> presenter.redo());
        root.findViewById(R.id.lc_wbc_blank).setOnClickListener(v -> presenter.addBlankFrame());
        // EXTRA_ALLOW_MULTIPLE lets the picker return several images in ClipData or one in
        // getData; onImagesPicked reads both.
        root.findViewById(R.id.lc_wbc_image).setOnClickListener(v -> activity.startActivityForResult(
                new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                        .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true), REQUEST_IMAGES));
        root.findViewById(R.id.lc_wbc_thumb).setOnClickListener(v -> EventBus.getDefault()
                .post(new SetWhiteboardThumbVisibleEvent(true, true)));
        textInputDialog = new TextInputDialog(activity);
        // All three callbacks forward the current text and size, so the board follows each change
        // and a cancel still reports the text as it stands.
        textInputDialog.setListener(new TextInputDialog.Listener() {
            @Override
            public void onInputConfirm(int fontSize, String text) {
                presenter.updateText(text, fontSize);
            }

            @Override
            public void onInputCancel(int fontSize, String text) {
                presenter.updateText(text, fontSize);
            }

            @Override
            public void onTextChanged(int fontSize, String text) {
                presenter.updateText(text, fontSize);
            }
        });
        loadingDialog = new LoadingDialog(activity);
    }

    @Override
    public void setPresenter(WhiteboardControlContractL.Presenter presenter) {
        this.presenter = presenter;
        presenter.attachView(this);
    }

    @Override
    public void destroy() {
        // Detaches first so the presenter stops driving this view before its dialogs and layout go
        // away.
        presenter.detachView();
        textInputDialog.dismiss();
        loadingDialog.dismiss();
        ((ViewGroup) root.getParent()).removeView(root);
    }

    /** The images picked for {@link #REQUEST_IMAGES}, copied to files the presenter compresses. */
    public void onImagesPicked(int resultCode, Intent data) {
        // A cancelled pick or a missing result adds nothing.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        // Multiple picks come as ClipData; a single pick may only set getData, so both are read.
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        // Picked content URIs are copied into the app cache so the presenter gets plain file
        // paths.
        File dir = new File(activity.getCacheDir(), "whiteboard/picked");
        dir.mkdirs();
        List<String> paths = new ArrayList<>();
        for (Uri uri : uris) {
            // The suffix is the count of images copied so far, so names stay apart within one
            // millisecond: two images copied at time 1000 become 1000_0.jpg and 1000_1.jpg.
            File file = new File(dir, System.currentTimeMillis() + "_" + paths.size() + ".jpg");
            try (InputStream in = activity.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                paths.add(file.getAbsolutePath());
            } catch (IOException | NullPointerException e) {
                CLog.e("LC:WBCL", "can't read the image " + uri);
            }
        }
        // Only a non-empty batch reaches the presenter, so a pick where every copy failed does
        // nothing.
        if (!paths.isEmpty()) {
            presenter.addImageFrames(paths);
        }
    }

    @Override
    public void setWhiteboardControlVisible(int who, int[] allowedOPList) {
        // who 1 sets the page group, 0 the drawing tools, and -1 hides both; any other value
        // changes nothing.
        if (who == 1 || who == -1) {
            // A null or empty list hides the page group even when who is 1.
            extend.setVisibility(who == 1 && allowedOPList != null && allowedOPList.length > 0
                    ? View.VISIBLE : View.GONE);
        }
        if (who == 0 || who == -1) {
            boolean shapes = false;
            boolean erase = false;
            boolean text = false;
            // For -1 an empty array is scanned, leaving every flag false and every tool hidden.
            // Example: who 0 with [2, 4] shows brush, ellipse, rectangle and text, hides erase,
            // and shows the tool group.
            for (int op : who == 0 && allowedOPList != null ? allowedOPList : new int[0]) {
                shapes |= op == 2;
                erase |= op == 3;
                text |= op == 4;
            }
            toolViews.get(PaintingTool.Brush).setVisibility(shapes ? View.VISIBLE : View.GONE);
            toolViews.get(PaintingTool.Ellipse).setVisibility(shapes ? View.VISIBLE : View.GONE);
            toolViews.get(PaintingTool.Rectangle).setVisibility(shapes ? View.VISIBLE : View.GONE);
            toolViews.get(PaintingTool.Erase).setVisibility(erase ? View.VISIBLE : View.GONE);
            toolViews.get(PaintingTool.Text).setVisibility(text ? View.VISIBLE : View.GONE);
            // The whole tool group hides when none of its tools is allowed.
            tools.setVisibility(shapes || erase || text ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setPaintingState(PaintingState state) {
        // Stores a new PaintingState with the same values, so the click handlers compare against
        // what was last applied.
        paintingState = new PaintingState(state.isActive(), state.getTool());
        for (Map.Entry<PaintingTool, View> entry : toolViews.entrySet()) {
            // Only the active tool is selected; an inactive state clears every selection.
            entry.getValue().setSelected(state.isActive() && state.getTool() == entry.getKey());
        }
    }

    /** Audio (4) and video (5) pages take no drawing. */
    @Override
    public void setFrameType(int frameType) {
        // Only the tool buttons are switched; undo, redo and the page group keep their state.
        boolean drawable = frameType != 4 && frameType != 5;
        for (View view : toolViews.values()) {
            view.setEnabled(drawable);
        }
    }

    @Override
    public void editText(int id, String frameId) {
        // Always opens empty at size 14; the text reaches the presenter through the dialog
        // listener set in the constructor.
        textInputDialog.showForInput(14, "");
    }

    @Override
    public void setViewVisible(boolean visible) {
        root.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setExtendVisible(boolean visible) {
        extend.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setLoadingVisible(boolean visible) {
        if (visible) {
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void setUndoEnable(boolean enable) {
        undo.setEnabled(enable);
    }

    @Override
    public void setRedoEnable(boolean enable) {
        redo.setEnabled(enable);
    }

    @Override
    public void showWhiteboardToast(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
