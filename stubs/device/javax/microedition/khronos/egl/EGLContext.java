package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

/**
 * Device stand-in for the EGL entry point. The host (Robolectric) has no EGL: the real class starts
 * a native EGL that can't load there. This one hands out an EGL10 that reports one config, so
 * libGDX's OpenGL ES 2.0 check passes, and answers false, 0 or null to every other call.
 */
public abstract class EGLContext {
    private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGLContext.class.getClassLoader(),
            new Class<?>[]{EGL10.class}, (proxy, method, args) -> {
                if (method.getName().equals("eglChooseConfig")) {
                    ((int[]) args[4])[0] = 1;
                    return true;
                }
                if (method.getReturnType() == boolean.class) {
                    return false;
                }
                return method.getReturnType() == int.class ? 0 : null;
            });

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract GL getGL();
}
