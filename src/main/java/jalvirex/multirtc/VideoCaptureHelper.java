/*
 * Wraps the legacy android.hardware.Camera API to capture NV21 preview frames and hand each one to
 * native code through PutFrame, tagged with the capture_device value supplied at construction.
 * Callers construct the object, then call CreateInstance to store the device index, size and fps
 * range. Start then opens the camera, binds its preview to a GL external texture, configures it
 * and begins preview, and Stop or Destroy ends capture. Frames arrive in onPreviewFrame in three
 * preallocated buffers, each handed back to the camera after PutFrame returns. m_is_running gates
 * delivery so that frames arriving after Stop are dropped.
 */
package jalvirex.multirtc;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.util.Log;

import java.io.IOException;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

class VideoCaptureHelper implements Camera.PreviewCallback
{
    private String TAG = "MultiRtc";
    private int m_dev_index = -1;
    private int m_width = -1;
    private int m_height = -1;
    private int m_min_fps = -1;
    private int m_max_fps = -1;
    private Context m_context = null;
    private Camera m_camera = null;
    private boolean m_is_running = false;
    /**
     * Opaque value kept only to be passed back unchanged with every frame in PutFrame.
     */
    private long m_capture_device = 0;
    private SurfaceTexture m_surface_texture = null;
    /**
     * Holds the single GL texture name created in Start and deleted in Stop, and is null while no
     * texture exists.
     */
    private int[] m_camera_gl_textures=null;
    public VideoCaptureHelper(Context context,long capture_device)
    {
        m_context = context;
        m_capture_device = capture_device;
        Log.d(TAG,"New capture");
    }

    /**
     * Only records the settings that Start reads later and always returns 0, because the camera is
     * not opened here.
     */
    public int CreateInstance(int dev_index, int width, int height, int min_fps, int max_fps)
    {
        Log.d(TAG,"Init capture device="+dev_index
                +",width="+width
                +",height="+height
                +"min_fps="+min_fps
                +"max_fps="+max_fps);
        m_dev_index = dev_index;
        m_width = width;
        m_height = height;
        m_min_fps = min_fps;
        m_max_fps = max_fps;
        // Start releases this texture before creating the one bound to the camera.
        m_surface_texture = new SurfaceTexture(10);
        return 0;
    }

    /**
     * Same effect and result as Stop, always 0.
     */
    public int Destroy()
    {
        Stop();
        return 0;
    }

    /**
     * Returns 0 on success and -10 if the camera cannot be opened or no supported picture size
     * covers the requested size. It returns -20 if the preview texture cannot be attached and -30
     * if configuring or starting the preview throws. The GLES20 calls act on whichever GL context
     * is current on the calling thread.
     */
    public int Start()
    {
        Log.d(TAG,"Capture start");
        try {
            m_camera = android.hardware.Camera.open(m_dev_index);
        }catch (Exception e)
        {
            Log.d(TAG,"Camera.open()"+e.getMessage());
            return -10;
        }
        try{
            m_camera_gl_textures = new int[1];
            GLES20.glGenTextures(1, m_camera_gl_textures, 0);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, m_camera_gl_textures[0]);
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_WRAP_S,
                    GL10.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
            if (m_surface_texture != null) {
                m_surface_texture.release();
            }
            // The camera writes preview images into this external texture, but no frame listener
            // is set, so frames are read only through the preview callback.
            m_surface_texture = new SurfaceTexture(m_camera_gl_textures[0]);
            m_surface_texture.setOnFrameAvailableListener(null);
            m_camera.setPreviewTexture(m_surface_texture);
        }catch (IOException e)
        {
            Log.d(TAG,"Camera.open()"+e.getMessage());
            return -20;
        }
        try {
            Camera.Parameters parameters = m_camera.getParameters();
            Log.d(TAG, "isVideoStabilizationSupported: " + parameters.isVideoStabilizationSupported());
            if (parameters.isVideoStabilizationSupported()) {
                parameters.setVideoStabilization(true);
            }
            // MAX_VALUE marks "not found", so the upper bounds in the loop never reject the first
            // covering size.
            int pic_width = Integer.MAX_VALUE;
            int pic_height = Integer.MAX_VALUE;
            List<Camera.Size> sizes = parameters.getSupportedPictureSizes();
            if (sizes.size() > 0) {
                // take the first picture size that covers the requested preview size
                for (Camera.Size size : sizes) {
                    if (size.width >= m_width && size.height >= m_height &&
                            size.width <= pic_width && size.height <= pic_height) {
                        pic_width = size.width;
                        pic_height = size.height;
                        break;
                    }
                }
            }
            // Reached when the list is empty or every size is smaller than the requested one in
            // width or height.
            if (pic_width == Integer.MAX_VALUE || pic_height == Integer.MAX_VALUE) {
                Log.d(TAG, "Cannot find fitted pic size");
                return -10;
            }
            parameters.setPictureSize(pic_width, pic_height);
            parameters.setPreviewSize(m_width, m_height);
            Log.d(TAG, "SetCameraParam pic_width:" + pic_width + " pic_height:"
                    + pic_height + " preview_width:" + m_width + " preview_height:" + m_height);
            // If no reported range matches, the requested values are kept as given. Example:
            // requesting 15 and 30 against a reported range of 15000 and 30000 passes the scaled
            // test and replaces them with 15000 and 30000.
            List<int[]> list = parameters.getSupportedPreviewFpsRange ();
            for(int ii =0;ii<list.size();ii++){
                int [] ll = list.get(ii);
                Log.d(TAG,"MinFps"+ll[0]+"   MaxFps ="+ll[1]);
                if(ll[0] == m_min_fps && ll[1] == m_max_fps){
                    break;
                }
                // ranges may be reported scaled by 1000
                if(ll[0]/1000 == m_min_fps && ll[1]/1000 == m_max_fps){
                    m_min_fps = ll[0];
                    m_max_fps = ll[1];
                    break;
                }
            }
            Log.d(TAG, "Camera preview mfps range: " + m_min_fps + " - " + m_max_fps);
            parameters.setPreviewFpsRange(m_min_fps, m_max_fps);
            int format = ImageFormat.NV21;
            parameters.setPreviewFormat(format);
            m_camera.setParameters(parameters);
            int numCaptureBuffers = 3;
            // NV21 uses 12 bits per pixel, so 640 by 480 gives 640*480*12/8 = 460800 bytes.
            // Multiplying before dividing keeps the result exact.
            int expectedFrameSize = m_width * m_height *
                    ImageFormat.getBitsPerPixel(format) / 8;
            for (int i = 0; i < numCaptureBuffers; i++) {
                byte[] buffer = new byte[expectedFrameSize];
                m_camera.addCallbackBuffer(buffer);
            }
            // With buffered callbacks the camera fills only the buffers queued above, so each one
            // must be handed back after use.
            m_camera.setPreviewCallbackWithBuffer(this);

            m_camera.startPreview();
            m_is_running = true;
        }
        catch (RuntimeException e)
        {
            Log.d(TAG,"CameraPreview"+e.getMessage());
            return -30;
        }
        return 0;
    }

    /**
     * Always returns 0. A failure while releasing is only logged, and calling it again after the
     * camera is gone just logs and returns.
     */
    public int Stop()
    {
        Log.d("MultiRtc","Capture stop");
        // Cleared first so that any frame callback still arriving returns without touching the
        // camera.
        m_is_running = false;
        if(m_camera==null)
        {
            Log.d(TAG,"Camera is already stopped!");
            return 0;
        }
        try {
            // Preview is stopped and the callback removed before release so that no further frame
            // reaches a released camera.
            m_camera.stopPreview();
            m_camera.setPreviewCallbackWithBuffer(null);
            m_camera.release();
            if (m_surface_texture != null) {
                m_surface_texture.release();
            }
            m_surface_texture = null;
            if(m_camera_gl_textures!=null)
            {GLES20.glDeleteTextures(1, m_camera_gl_textures, 0);
             m_camera_gl_textures=null;
            }
            m_camera = null;
        }
        catch (RuntimeException e)
        {
            Log.e(TAG, "Failed to stop camera", e);
        }
        return 0;
    }

    //JNI to c++
    native void PutFrame(byte[]framebuffer,int framelen,int width,int height,int rotation,long capture_device);

    //from cameraPreviewCallback
    @Override
    public void onPreviewFrame(byte[] data, Camera camera)
    {
        // Frames arriving before Start completes or after Stop are dropped without their buffer
        // being returned.
        if(!m_is_running)
            return;
        if (m_camera == null) {
            return ;
        }
        if (m_camera != camera) {
            throw new RuntimeException("Unexpected camera in callback!");
        }
        switch (0)
        {
            case 0:
                // Rotation is always passed as 0, and the stored requested size is reported rather
                // than a size read from the camera.
                PutFrame(data,data.length,m_width,m_height,0,m_capture_device);
                // Returning the buffer keeps one of the three slots available. Without it the
                // camera runs out of buffers and stops delivering frames.
                m_camera.addCallbackBuffer(data);
                break;
            default:break;
        }
    }
}
