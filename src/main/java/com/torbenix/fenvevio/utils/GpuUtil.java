/*
 * Answers a Lua GPU-info request by creating a temporary EGL display, config, context and 1x1
 * pixel buffer, then making them current so GLES20 string queries work. The strings go back
 * through LuaCall. Every path, success or exception, ends in exactly one response, and the finally
 * block terminates the display whenever one was obtained.
 */
package com.torbenix.fenvevio.utils;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;

import com.torbenix.fenvevio.LuaCall;

import org.json.JSONObject;

/**
 * GET_GPU_INFO: the GPU's vendor, renderer and GL version, read from a small off-screen GL
 * context; {"succ": false} where no GL context can be made.
 */
public class GpuUtil {

    public static void getGpuInfoWithCbid(int cbid, JSONObject params, byte[] chunk) {
        JSONObject result = new JSONObject();
        EGLDisplay display = EGL14.EGL_NO_DISPLAY;
        try {
            display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
            int[] version = new int[2];
            // eglInitialize writes the EGL major version into version[0] and the minor into
            // version[1]. A false return is turned into an exception so the catch block reports
            // it.
            if (display == null || !EGL14.eglInitialize(display, version, 0, version, 1)) {
                throw new IllegalStateException("no EGL display");
            }
            EGLConfig[] configs = new EGLConfig[1];
            int[] count = new int[1];
            // Asks for at most one config that can render OpenGL ES 2 into a pbuffer; count
            // reports how many matched.
            EGL14.eglChooseConfig(display, new int[]{EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                    EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT, EGL14.EGL_NONE}, 0, configs, 0, 1, count, 0);
            if (count[0] == 0) {
                throw new IllegalStateException("no EGL config");
            }
            EGLContext context = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT,
                    new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
            // glGetString needs a current context, and a current context needs a surface, so a 1x1
            // off-screen buffer is the smallest that serves.
            EGLSurface surface = EGL14.eglCreatePbufferSurface(display, configs[0],
                    new int[]{EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE}, 0);
            EGL14.eglMakeCurrent(display, surface, surface, context);
            JsonUtil.putString(result, "vendor", GLES20.glGetString(GLES20.GL_VENDOR));
            JsonUtil.putString(result, "renderer", GLES20.glGetString(GLES20.GL_RENDERER));
            JsonUtil.putString(result, "version", GLES20.glGetString(GLES20.GL_VERSION));
            JsonUtil.pubObject(result, "succ", true);
            // The context and surface are unbound before they are destroyed, leaving the thread
            // with no current context.
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(display, surface);
            EGL14.eglDestroyContext(display, context);
        } catch (RuntimeException e) {
            JsonUtil.pubObject(result, "succ", false);
            JsonUtil.putString(result, "msg", String.valueOf(e.getMessage()));
        } finally {
            if (display != null && display != EGL14.EGL_NO_DISPLAY) {
                EGL14.eglTerminate(display);
            }
        }
        LuaCall.onAsyncCallResponse(cbid, result, null);
    }
}
