/*
 * Pages are drawn by the platform PdfRenderer, which cannot open password-protected files and has
 * no password option here. AndroidPdfViewer draws with its bundled Pdfium and accepts a password.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

/**
 * Stand-in for AndroidPdfViewer's PDFView: shows a PDF file through android.graphics.pdf.PdfRenderer
 * as a vertical list of pages, each rendered to the view's width. fromFile(file) gives a
 * Configurator: enableSwipe, swipeHorizontal, enableDoubletap, enableAnnotationRendering,
 * enableAntialiasing (taken, the list always scrolls vertically), spacing in dp, onLoad, onPageChange
 * and onError listeners, load.
 */
public class PDFView extends FrameLayout {
    private final ListView pages;
    private PdfRenderer renderer;
    private ParcelFileDescriptor descriptor;
    private final DocumentMeta documentMeta = new DocumentMeta();

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pages = new ListView(context);
        pages.setDivider(null);
        pages.setBackgroundColor(Color.LTGRAY);
        addView(pages, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /** The metadata of the loaded document; empty before loading. */
    public DocumentMeta getDocumentMeta() {
        return documentMeta;
    }

    /** The document's metadata. */
    public static class DocumentMeta {
        private String title = "";

        /** The title in the document's information dictionary, or "" when it has none. */
        public String getTitle() {
            return title;
        }
    }

    public class Configurator {
        private final File file;
        private int spacingDp;
        private OnLoadCompleteListener onLoad;
        private OnPageChangeListener onPageChange;
        private OnErrorListener onError;

        private Configurator(File file) {
            this.file = file;
        }

        /** Swipe between pages (the list always scrolls). */
        public Configurator enableSwipe(boolean enableSwipe) {
            return this;
        }

        /** Horizontal swipe (the pages are always shown vertically). */
        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            // AndroidPdfViewer lays pages out side by side when this is true, but this stub drops
            // the argument.
            return this;
        }

        /** Double-tap zoom (not offered). */
        public Configurator enableDoubletap(boolean enableDoubletap) {
            // AndroidPdfViewer zooms on double tap when this is enabled, but this stub has no zoom
            // at all.
            return this;
        }

        /** Annotation rendering (PdfRenderer draws the page as it is). */
        public Configurator enableAnnotationRendering(boolean enableAnnotationRendering) {
            return this;
        }

        /** Antialiasing (PdfRenderer's bitmaps are smooth). */
        public Configurator enableAntialiasing(boolean enableAntialiasing) {
            return this;
        }

        /** The gap between pages, in dp. */
        public Configurator spacing(int spacing) {
            spacingDp = spacing;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoadComplete) {
            onLoad = onLoadComplete;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            onPageChange = onPageChangeListener;
            return this;
        }

        public Configurator onError(OnErrorListener onErrorListener) {
            onError = onErrorListener;
            return this;
        }

        /** Opens the file and shows its pages, then calls the load or the error listener. */
        public void load() {
            // Loading runs synchronously on the calling thread, so onLoad or onError has already
            // fired when load() returns. AndroidPdfViewer instead decodes in a background task and
            // reports later.
            close();
            try {
                descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                renderer = new PdfRenderer(descriptor);
                documentMeta.title = readTitle(file);
            } catch (IOException | RuntimeException | LinkageError e) {
                close();
                if (onError != null) {
                    onError.onError(e);
                }
                return;
            }
            final int count = renderer.getPageCount();
            final int spacing = (int) (spacingDp * getResources().getDisplayMetrics().density);
            pages.setAdapter(new PageAdapter(spacing));
            pages.setOnScrollListener(new AbsListView.OnScrollListener() {
                private int shown = -1;

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    if (visibleItemCount > 0 && firstVisibleItem != shown && onPageChange != null) {
                        shown = firstVisibleItem;
                        onPageChange.onPageChanged(firstVisibleItem, count);
                    }
                }
            });
            if (onLoad != null) {
                onLoad.loadComplete(count);
            }
        }
    }

    private void close() {
        if (renderer != null) {
            renderer.close();
            renderer = null;
        }
        if (descriptor != null) {
            try {
                descriptor.close();
            } catch (IOException e) {
                // already closed
            }
            descriptor = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        pages.setAdapter(null);
        close();
    }

    /** Finds "/Title (text)" in the file's uncompressed information dictionary. */
    private static String readTitle(File file) throws IOException {
        byte[] data = new byte[(int) Math.min(file.length(), 4 * 1024 * 1024)];
        InputStream in = new FileInputStream(file);
        try {
            int read = 0;
            int n;
            while (read < data.length && (n = in.read(data, read, data.length - read)) > 0) {
                read += n;
            }
        } finally {
            in.close();
        }
        Matcher m = Pattern.compile("/Title\\s*\\(((?:\\\\.|[^\\\\)])*)\\)")
                .matcher(new String(data, StandardCharsets.ISO_8859_1));
        // Only the first literal "(text)" title within the first 4 MiB is found, with nothing read
        // from compressed streams or hex strings. An escape keeps just the character after the
        // backslash, so \n gives n. Pdfium, as AndroidPdfViewer uses it, reads the decoded
        // metadata.
        return m.find() ? m.group(1).replaceAll("\\\\(.)", "$1") : "";
    }

    /** One row per page: the page drawn to the list's width. */
    private class PageAdapter extends BaseAdapter {
        private final int spacing;

        PageAdapter(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public int getCount() {
            return renderer == null ? 0 : renderer.getPageCount();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
            view.setAdjustViewBounds(true);
            view.setPadding(0, position == 0 ? 0 : spacing, 0, 0);
            int width = Math.max(parent.getWidth(), 1);
            // Each row renders a fresh full-width bitmap on the UI thread when it is shown,
            // whereas AndroidPdfViewer renders parts of pages on a background thread and caches
            // them.
            PdfRenderer.Page page = renderer.openPage(position);
            try {
                int height = Math.max(1, width * page.getHeight() / Math.max(page.getWidth(), 1));
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                view.setImageBitmap(bitmap);
            } finally {
                page.close();
            }
            return view;
        }
    }
}
