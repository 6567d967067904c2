/*
 * Turns an address from the intent into a file, opens it read-only through a ParcelFileDescriptor
 * and hands that to a PdfRenderer, which the page list reads for every row. The descriptor and
 * renderer are fields shared by open, the adapter and onDestroy; they stay open while the screen
 * lives and are closed in onDestroy. If the address is empty or the file fails to open, a toast
 * shows and the list gets no adapter.
 */
package com.lorlanex.android.tiku.ui.pdf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.tiku.health.R;
import com.lorlanex.android.platform.utils.ToastUtil;
import com.lorlanex.android.platform.widgets.TitleBar;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.yy.android.educommon.log.YLog;

import java.io.File;
import java.io.IOException;

/**
 * Shows a PDF document page by page (rendered with the platform's PdfRenderer). The document is a
 * file on the device (a path or a file:// address).
 */
public class PdfViewActivity extends BaseActivity {

    private static final String EXTRA_URL = "url";
    private static final String EXTRA_TITLE = "title";

    private RecyclerView recyclerView;
    private ParcelFileDescriptor descriptor;
    private PdfRenderer renderer;

    /**
     * Opens the document at {@code url}, a local path or file:// address ({@code isNet} is the
     * caller's flag; its one caller passes a downloaded file).
     */
    public static void startWithUrl(Context context, String url, String title, boolean isNet) {
        Intent intent = new Intent(context, PdfViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_view);
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        recyclerView = findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        final String url = getIntent().getStringExtra(EXTRA_URL);
        if (TextUtils.isEmpty(url)) {
            ToastUtil.showMessage(this, "文件不存在");
            return;
        }
        Uri uri = Uri.parse(url);
        open(new File("file".equals(uri.getScheme()) ? uri.getPath() : url));
    }

    private void open(File file) {
        try {
            descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            // PdfRenderer throws IOException for a damaged or non-PDF file, and SecurityException,
            // a RuntimeException, for a password-protected one; both land in the catch below. The
            // adapter is set only after the renderer exists.
            renderer = new PdfRenderer(descriptor);
            recyclerView.setAdapter(new PageAdapter());
        } catch (IOException | RuntimeException e) {
            YLog.e(this, "open pdf", e);
            ToastUtil.showMessage(this, "文件打开失败");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Either field can be null when opening failed or never ran, hence the checks. The
        // renderer is closed before the descriptor it reads from.
        if (renderer != null) {
            renderer.close();
        }
        if (descriptor != null) {
            try {
                descriptor.close();
            } catch (IOException ignored) {
                // closing a read-only file
            }
        }
    }

    /** One row per page, the page drawn at the list's width. */
    private class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            // With no renderer there are no pages, so the list stays empty.
            return renderer == null ? 0 : renderer.getPageCount();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // Lets the view's height follow the bitmap's aspect ratio under the WRAP_CONTENT
            // height.
            imageView.setAdjustViewBounds(true);
            return new RecyclerView.ViewHolder(imageView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // PdfRenderer allows only one open page at a time, so the page is closed in finally
            // before the next row binds.
            PdfRenderer.Page page = renderer.openPage(position);
            try {
                // Before the list is laid out its width is 0, so the page's own width is used
                // instead.
                int width = recyclerView.getWidth() > 0 ? recyclerView.getWidth() : page.getWidth();
                // Height keeps the page's aspect ratio: a 595 by 842 page drawn 1080 wide gives
                // 1080 * 842 / 595 = 1528 pixels. The Math.max calls keep a zero page size from
                // dividing by zero or making an empty bitmap.
                int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                // render draws onto the bitmap as it is, so the bitmap is filled white first.
                // Otherwise, pages without a background would show as transparent.
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                ((ImageView) holder.itemView).setImageBitmap(bitmap);
            } finally {
                page.close();
            }
        }
    }
}
