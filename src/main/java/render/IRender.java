package render;

import base.IVideoPlayer;

/** A view that a player draws its video on. */
public interface IRender {

    void setRenderCallback(IRenderCallback callback);

    /** The drawing surface, while it exists: binds a player to it. */
    interface IRenderHolder {
        void bindPlayer(IVideoPlayer player);
    }

    interface IRenderCallback {
        void onSurfaceCreated(IRenderHolder holder, int width, int height);

        void onSurfaceChanged(IRenderHolder holder, int format, int width, int height);

        void onSurfaceDestroy(IRenderHolder holder);
    }
}
