/*
 * Links TextureView's surface lifecycle to IRender. When the texture becomes available it is
 * wrapped in a Surface and reported through the callback, and the holder passed with each event
 * binds a player to that Surface. Size changes are forwarded with format 0. On destruction the
 * callback runs first, and then the Surface is released and cleared.
 */
package render;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import base.IVideoPlayer;

/** A TextureView that a player draws on once its surface texture is available. */
public class RenderTextureView extends TextureView implements IRender, TextureView.SurfaceTextureListener {

    private IRenderCallback callback;
    private Surface surface;

    private final IRenderHolder holder = new IRenderHolder() {
        @Override
        public void bindPlayer(IVideoPlayer player) {
            // Does nothing before the surface exists or after it is destroyed, so binding too
            // early is a no-op rather than an error.
            if (player != null && surface != null) {
                player.setSurface(surface);
            }
        }
    };

    public RenderTextureView(Context context) {
        this(context, null);
    }

    public RenderTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view listens to itself, so the four texture callbacks below drive the surface field.
        setSurfaceTextureListener(this);
    }

    @Override
    public void setRenderCallback(IRenderCallback callback) {
        this.callback = callback;
    }

    /** The surface to draw on, or null before the texture is available. */
    public Surface getSurface() {
        return surface;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // Created here and owned by this view until onSurfaceTextureDestroyed releases it.
        surface = new Surface(texture);
        if (callback != null) {
            callback.onSurfaceCreated(holder, width, height);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        if (callback != null) {
            // TextureView's callback carries no pixel format, so the format argument is always 0.
            callback.onSurfaceChanged(holder, 0, width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (callback != null) {
            // The callback runs while the surface is still valid, so a player can let go of it
            // before it is released.
            callback.onSurfaceDestroy(holder);
        }
        surface.release();
        surface = null;
        // Returning true lets TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
